/*
 * Hosts the app's main screen: an action bar of tabs, an optional navigation drawer, and two
 * frames (header and content) whose fragments are swapped as the user navigates. The powerleague
 * flag is read once from the application in onCreate. It picks between two tab sets and decides
 * whether the drawer exists at all. Tab selections, drawer clicks and the public methods such as
 * logout, showMyTeam and loginSuccessful mostly end in displayFragment, which clears the back
 * stack and replaces both frames in one transaction. League data views are swapped separately
 * through leagueDataSelectionChanged and removed by cleanUpFragments before other navigation.
 */
package com.dorvotec.android;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.dorvotec.android.enquiries.SubmitEnquiryFragment;
import com.dorvotec.android.gamefinder.GameFinderFragment;
import com.dorvotec.android.locations.LocationsFragment;
import com.dorvotec.android.login.LoginFragment;
import com.dorvotec.android.myteam.MyTeamFragment;
import com.dorvotec.android.myteam.TeamChooserFragment;
import com.dorvotec.android.payfees.RecurringPaymentsFragment;
import com.dorvotec.android.payfees.StoredCardPaymentFragment;
import com.dorvotec.android.tablesresultsfixtures.DataType;
import com.dorvotec.android.tablesresultsfixtures.FixturesFragment;
import com.dorvotec.android.tablesresultsfixtures.LeagueDataFragment;
import com.dorvotec.android.tablesresultsfixtures.ResultsFragment;
import com.dorvotec.android.tablesresultsfixtures.TablesFragment;
import com.dorvotec.android.tablesresultsfixtures.TablesResultsFixturesFragment;
import com.dorvotec.android.webservice.League;
import com.dorvotec.android.webservice.Team;
import com.renvinex.android.app.AbstractActionBarTabListener;

public class RootActivity extends AppCompatActivity implements ActionBar.TabListener {

    /**
     * Tags under which the header and content fragments are registered, so findFragmentByTag can
     * find them again to remove or replace them.
     */
    public static final String HEADER_FRAGMENT_TAG = "header";
    public static final String CONTENT_FRAGMENT_TAG = "content";

    @BindView(R.id.left_drawer)
    ListView drawerList;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    private ActionBarDrawerToggle drawerToggle;
    /**
     * Built by prepareTabs with an AbstractActionBarTabListener rather than this activity, so
     * selecting it does not run onTabSelected.
     */
    private ActionBar.Tab hiddenTab;

    private boolean powerleague = false;

    /**
     * Set when onCreate shows the login screen before the tabs exist; the next onTabSelected call
     * consumes and clears it instead of replacing the login fragment.
     */
    private boolean firstTime = false;

    /**
     * Centre to prefill on the enquiry form, held only until the enquiry tab next builds its
     * fragment in the powerleague layout.
     */
    private String centreId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PowerplayApplication app = getPowerplayApplication();
        powerleague = app.isPowerleague();
        Display disp = getWindowManager().getDefaultDisplay();
        Point dispSize = new Point();
        disp.getSize(dispSize);
        // When the default display is at most 480 pixels tall, the window is made fullscreen,
        // which hides the status bar.
        if (dispSize.y <= 480) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.root);
        ButterKnife.bind(this);

        ActionBar actionBar = getSupportActionBar();

        // if we're not logged in and it isn't powerleague, show the login screen
        if (!powerleague && !getPowerplayApplication().getWebServiceClient().isLoggedIn()) {
            firstTime = true;
            // Login is shown before prepareTabs because adding the first tab selects it. The
            // resulting onTabSelected sees firstTime and leaves the login fragment in place, and
            // deselectTabs then moves the selection off the visible tabs.
            displayFragment(null, new LoginFragment());
            prepareTabs(actionBar);
            deselectTabs();
        } else {
            prepareTabs(actionBar);
        }

        // set up drawer, if required (not required for PowerLeague)
        // Set up after the first screen, whose display closes the drawer, so that a first start
        // leaves it open. drawerToggle and the drawer adapter are only created here. Every later use of
        // drawerToggle is guarded by the same !powerleague check, otherwise it would throw a
        // NullPointerException.
        if (!powerleague) {
            prepareDrawer();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
            }
        }
    }

    /**
     * Fills the drawer with entries that depend on the powerleague flag and the current login
     * state. It also creates the toggle that links the drawer to the action bar's home button.
     */
    private void prepareDrawer() {
        drawerList.setAdapter(new DrawerListAdapter(this, powerleague, getPowerplayApplication().getWebServiceClient().isLoggedIn()));

        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.open_drawer,
                R.string.close_drawer) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                hideKeyboard();
                // Recording the first opening stops prepareDrawer from forcing the drawer open on
                // later launches. Invalidating the menu makes onPrepareOptionsMenu hide or show
                // the items for the new drawer state.
                getPowerplayApplication().setDrawerHasBeenOpened();
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                invalidateOptionsMenu();
            }
        };

        // if we haven't previously presented the drawer, force it open now
        if (!getPowerplayApplication().hasDrawerBeenOpened()) {
            drawerLayout.openDrawer(drawerList);
        }
        drawerLayout.addDrawerListener(drawerToggle);
    }

    /**
     * Builds four visible tabs whose positions onTabSelected maps to screens. The powerleague
     * layout has tables, locations, about and enquiry; the other layout has tables, game finder,
     * my team and pay fees. Tab 0 is shared and only switches to a small icon under powerleague.
     */
    private void prepareTabs(ActionBar actionBar) {
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.brand_colour)));

        // hidden tab, selected so that none of the visible tabs appears selected
        hiddenTab = actionBar.newTab();
        hiddenTab.setTabListener(new AbstractActionBarTabListener());
        ActionBar.Tab tab = actionBar.newTab();
        tab.setIcon(R.drawable.ic_tables);
        tab.setTabListener(this);
        actionBar.addTab(tab);
        if (powerleague) {
            tab.setIcon(R.drawable.ic_tables_small);
            tab = actionBar.newTab();
            tab.setIcon(R.drawable.ic_locations_small);
            tab.setTabListener(this);
            actionBar.addTab(tab);
            tab = actionBar.newTab();
            tab.setIcon(R.drawable.ic_about_small);
            tab.setTabListener(this);
            actionBar.addTab(tab);
            tab = actionBar.newTab();
            tab.setIcon(R.drawable.ic_enquiry_small);
            tab.setTabListener(this);
            actionBar.addTab(tab);
        } else {
            tab = actionBar.newTab();
            tab.setIcon(R.drawable.ic_game_finder);
            tab.setTabListener(this);
            actionBar.addTab(tab);
            tab = actionBar.newTab();
            tab.setIcon(R.drawable.ic_my_team);
            tab.setTabListener(this);
            actionBar.addTab(tab);
            tab = actionBar.newTab();
            tab.setIcon(R.drawable.ic_pay_fees);
            tab.setTabListener(this);
            actionBar.addTab(tab);
        }
    }

    /**
     * Reselecting the current tab clears the back stack and any league data fragment, and closes
     * the drawer if it exists. It builds no new fragment, so whatever remains at the root stays
     * shown.
     */
    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        // pop the top backstack entry immediately
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStackImmediate(null, 0);
        }
        cleanUpFragments();
        // now pop to the root backstack entry so that the next fragment always starts clean
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (!powerleague) {
            drawerLayout.closeDrawer(drawerList);
        }
    }

    /**
     * Maps a drawer row to a tab when it can. Otherwise the clicked DrawerItem picks a standalone
     * screen, and the tabs are deselected so none looks current.
     */
    @OnItemClick(R.id.left_drawer)
    void drawerItemClicked(int pos) {
        // The item is read before pos is adjusted, so it always matches the row actually clicked.
        DrawerListAdapter.DrawerItem item = (DrawerListAdapter.DrawerItem) drawerList.getAdapter().getItem(pos);
        boolean loggedIn = powerleague || getPowerplayApplication().getWebServiceClient().isLoggedIn();
        // When signed out outside powerleague, positions shift down by one before being matched to
        // tab indexes. For example, row 1 selects tab 0, while row 0 gives -1 and falls through to
        // the switch.
        if (!loggedIn) pos--;
        if ((pos >= 0) && (pos < getSupportActionBar().getTabCount())) {
            getSupportActionBar().setSelectedNavigationItem(pos);
        } else {
            // An item not listed in this switch only leads to deselectTabs.
            switch (item) {
                case LOGIN:
                    displayFragment(null, new LoginFragment());
                    break;
                case REBILLS:
                    displayFragment(null, new RecurringPaymentsFragment());
                    break;
                case LEAGUE_LOCATIONS:
                    displayFragment(null, new LocationsFragment());
                    break;
                case ABOUT:
                    displayFragment(null, new AboutFragment());
                    break;
                case LOGOUT:
                    logout();
                    break;
            }
            deselectTabs();
        }
    }

    /**
     * Takes the window token from the window's focused view; when nothing has focus, nothing is
     * done.
     */
    public void hideKeyboard() {
        // hide the keyboard, if currently shown
        View focus = getWindow().getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Left empty because each onTabSelected call replaces the content itself.
     */
    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onBackPressed() {
        // The league data fragment is removed before the default back handling runs.
        // leagueDataSelectionChanged adds it without a back stack entry, so popping would not take
        // it away.
        cleanUpFragments();
        super.onBackPressed();
    }

    /**
     * Removes the LeagueDataFragment currently attached under the content tag, if any, so that several of them
     * don't end up in the view hierarchy at the same time.
     */
    private void cleanUpFragments() {
        Fragment content = getSupportFragmentManager().findFragmentByTag(CONTENT_FRAGMENT_TAG);
        if (content instanceof LeagueDataFragment) {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.remove(content);
            trans.commit();
        }
    }

    /**
     * Signs out through the application and shows login. It then rebuilds the drawer adapter with
     * loggedIn false so the entries match the signed-out state.
     */
    public void logout() {
        getPowerplayApplication().logout();
        displayFragment(null, new LoginFragment());
        deselectTabs();
        drawerList.setAdapter(new DrawerListAdapter(this, powerleague, false));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (!powerleague) {
            drawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (!powerleague) {
            // Passes the change to the toggle so its drawer indicator is refreshed for the new
            // configuration.
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs again after each invalidateOptionsMenu from the drawer callbacks. drawerLayout is
        // bound from the layout in both modes, so this check also runs under powerleague.
        boolean drawerOpen = drawerLayout.isDrawerOpen(drawerList);
        // hide all menu items while the drawer is open
        for (int i = 0; i < menu.size(); i++)
            menu.getItem(i).setVisible(!drawerOpen);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toggle consumes a home button press by opening or closing the drawer; any other item
        // falls through to the default handling.
        if (!powerleague && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores the centre and selects tab 3, which is the enquiry tab in the powerleague layout. The
     * stored id is handed to the fragment and cleared when that tab builds it.
     */
    public void showEnquiryFormForCentre(String centreId) {
        this.centreId = centreId;
        getSupportActionBar().getTabAt(3).select();
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        hideKeyboard();
        if (firstTime) {
            // make sure we're not switching fragments after we've just switched to the login one
            firstTime = false;
        } else if (powerleague) {
            switch (tab.getPosition()) {
                case 0:
                    // ft is the transaction the action bar passes in and commits after this
                    // callback. That is why the three-argument displayFragment is used, which
                    // never commits.
                    displayFragment(null, new TablesResultsFixturesFragment(), ft);
                    break;
                case 1:
                    displayFragment(null, new LocationsFragment(), ft);
                    break;
                case 2:
                    displayFragment(null, new AboutFragment(), ft);
                    break;
                case 3:
                    SubmitEnquiryFragment frag = new SubmitEnquiryFragment();
                    if (centreId != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("centreId", centreId);
                        frag.setArguments(bundle);
                        // Cleared once used, so a later plain selection of the tab opens an empty
                        // form.
                        centreId = null;
                    }
                    displayFragment(null, frag, ft);
                    break;
            }
        } else {
            switch (tab.getPosition()) {
                case 0:
                    displayFragment(null, new TablesResultsFixturesFragment(), ft);
                    break;
                case 1:
                    displayFragment(null, new GameFinderFragment(), ft);
                    break;
                case 2:
                    displayFragment(null, getMyTeamFragment(), ft);
                    break;
                case 3:
                    displayFragment(null, new StoredCardPaymentFragment(), ft);
                    break;
            }
        }
    }

    /**
     * Overload for calls outside tab callbacks: it opens its own transaction and commits it after
     * queuing the changes.
     */
    private void displayFragment(Fragment headerFragment, Fragment contentFragment) {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        displayFragment(headerFragment, contentFragment, trans);
        trans.commit();
    }

    /**
     * Resets navigation and then queues both frame changes on ft, which the caller must commit. A
     * null header removes the current header fragment; a null content fragment would likewise
     * remove the current content.
     */
    private void displayFragment(Fragment headerFragment, Fragment contentFragment, FragmentTransaction ft) {
        // pop the top backstack entry immediately
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStackImmediate(null, 0);
        }
        // The cleanup runs after the immediate pop, so it looks at whatever sits under the content
        // tag once the top entry is gone. It commits its own transaction, separate from ft.
        cleanUpFragments();
        // now pop to the root backstack entry so that the next fragment always starts clean
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);


        replaceFragment(headerFragment, R.id.header_frame, ft, HEADER_FRAGMENT_TAG);
        replaceFragment(contentFragment, R.id.content_frame, ft, CONTENT_FRAGMENT_TAG);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        if (!powerleague) {
            drawerLayout.closeDrawer(drawerList);
        }
    }

    /**
     * With no new fragment, the one currently under the tag is removed, if there is one; otherwise
     * replace swaps out whatever sits in the container.
     */
    private void replaceFragment(Fragment newFrag, int containerId, FragmentTransaction ft, String tag) {
        if (newFrag == null) {
            Fragment oldFrag = getSupportFragmentManager().findFragmentByTag(tag);
            if (oldFrag != null) ft.remove(oldFrag);
        } else {
            ft.replace(containerId, newFrag, tag);
        }
    }

    // Useful wrappers for TeamChooserFragment and MyTeamFragment working nicely together
    public void showMyTeam() {
        displayFragment(null, getMyTeamFragment());
    }

    /**
     * Without a preferred team the user gets the team chooser. Otherwise MyTeamFragment receives
     * the team as the serializable "team" argument.
     */
    private Fragment getMyTeamFragment() {
        Team preferredTeam = getPowerplayApplication().getPreferredTeam();
        if (preferredTeam == null)
            return new TeamChooserFragment();
        else {
            Fragment fragment = new MyTeamFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("team", preferredTeam);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * Does nothing when no tab is selected (index below 0). Any exception raised while selecting
     * the tab is ignored.
     */
    private void deselectTabs() {
        try {
            if (getSupportActionBar().getSelectedNavigationIndex() >= 0)
                getSupportActionBar().selectTab(hiddenTab);
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the drawer with signed-in entries and selects tab 2, which in the non-powerleague
     * layout is My Team, built through getMyTeamFragment.
     */
    public void loginSuccessful() {
        drawerList.setAdapter(new DrawerListAdapter(this, powerleague, true));
        getSupportActionBar().setSelectedNavigationItem(2);
    }

    /**
     * Swaps only the content frame. The current content fragment is removed and a data fragment
     * for the chosen league is added in the same transaction, with no back stack entry and the
     * header untouched.
     */
    public void leagueDataSelectionChanged(League selection, DataType dataType) {
        Fragment content = getSupportFragmentManager().findFragmentByTag(CONTENT_FRAGMENT_TAG);
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        if (content != null) trans.remove(content);
        LeagueDataFragment<?> frag = createDataFragment(dataType);
        frag.setLeague(selection);
        trans.add(R.id.content_frame, frag, CONTENT_FRAGMENT_TAG);
        trans.commit();
    }

    /**
     * RESULTS and FIXTURES get their own fragments; every other DataType value falls back to the
     * tables view.
     */
    private LeagueDataFragment<?> createDataFragment(DataType dataType) {
        switch (dataType) {
            case RESULTS:
                return new ResultsFragment();
            case FIXTURES:
                return new FixturesFragment();
            default:
                return new TablesFragment();
        }
    }

    /**
     * If the application object is not a PowerplayApplication, the cast throws ClassCastException.
     */
    public PowerplayApplication getPowerplayApplication() {
        return (PowerplayApplication) this.getApplication();
    }
}
