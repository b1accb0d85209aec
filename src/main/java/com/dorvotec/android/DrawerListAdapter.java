/*
 * Builds the drawer's row list from the login state alone and hands it to ArrayAdapter with the
 * platform's activated single-line layout. getView then replaces each row's default text with its
 * item's string resource.
 */
package com.dorvotec.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's rows. Logged out, Login comes first, so every tab row sits one below its tab
 * index; Rebills and Logout show only when logged in.
 */
public class DrawerListAdapter extends ArrayAdapter<DrawerListAdapter.DrawerItem> {

    public enum DrawerItem {
        LOGIN(R.string.drawer_login),
        TABLES(R.string.title_tables_results_fixtures),
        GAME_FINDER(R.string.title_game_finder),
        MY_TEAM(R.string.title_my_team),
        PAY_FEES(R.string.title_pay_fees),
        REBILLS(R.string.drawer_rebills),
        LEAGUE_LOCATIONS(R.string.title_locations),
        ABOUT(R.string.title_about),
        LOGOUT(R.string.drawer_logout);

        /**
         * A string resource id, which getView resolves to text through setText.
         */
        private final int label;

        DrawerItem(int label) {
            this.label = label;
        }
    }

    /**
     * The Powerleague build has no drawer, so powerleague changes no row.
     */
    public DrawerListAdapter(Context context, boolean powerleague, boolean loggedIn) {
        super(context, android.R.layout.simple_list_item_activated_1, items(loggedIn));
    }

    /**
     * Keeps enum order and only drops rows. Logged out gives 7 rows: LOGIN, TABLES through
     * PAY_FEES, LEAGUE_LOCATIONS, ABOUT. Logged in gives 8: REBILLS comes after PAY_FEES and
     * LOGOUT comes last, so LEAGUE_LOCATIONS is row 5 either way.
     */
    private static List<DrawerItem> items(boolean loggedIn) {
        List<DrawerItem> items = new ArrayList<>();
        if (!loggedIn) {
            items.add(DrawerItem.LOGIN);
        }
        items.add(DrawerItem.TABLES);
        items.add(DrawerItem.GAME_FINDER);
        items.add(DrawerItem.MY_TEAM);
        items.add(DrawerItem.PAY_FEES);
        if (loggedIn) {
            items.add(DrawerItem.REBILLS);
        }
        items.add(DrawerItem.LEAGUE_LOCATIONS);
        items.add(DrawerItem.ABOUT);
        if (loggedIn) {
            items.add(DrawerItem.LOGOUT);
        }
        return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast needs the layout's root to be a TextView. super.getView may recycle
        // convertView, so the text must be set on every call.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).label);
        return view;
    }
}
