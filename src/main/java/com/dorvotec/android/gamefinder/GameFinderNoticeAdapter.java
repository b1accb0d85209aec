/*
 * Fills list rows for game finder notices with each notice's league and postcode, its message,
 * gender icons and, when the constructor flag is set, its distance.
 */
package com.dorvotec.android.gamefinder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorvotec.android.R;
import com.dorvotec.android.webservice.GameFinderNotice;

import java.util.List;

/**
 * Adapter that applies a custom row layout to {@link GameFinderNotice} data.
 */
public class GameFinderNoticeAdapter extends ArrayAdapter<GameFinderNotice> {
    private final boolean withDistances;

    public GameFinderNoticeAdapter(Context context, List<GameFinderNotice> items, boolean withDistances) {
        // ArrayAdapter inflates game_finder_notice and puts each item's toString text into the
        // R.id.team view; getView then fills in the rest.
        super(context, R.layout.game_finder_notice, R.id.team, items);
        this.withDistances = withDistances;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        GameFinderNotice notice = getItem(position);
        TextView league = (TextView) view.findViewById(R.id.league);
        league.setText(String.format("%s - %s", notice.getLeagueName(), notice.getPostcode()));
        TextView message = (TextView) view.findViewById(R.id.message);
        message.setText(notice.getContent());
        // Each visibility is set in both branches because a recycled row still carries the
        // previous notice's state; both icons show for a notice that includes men and women.
        view.findViewById(R.id.image_gender_male).setVisibility(notice.getGender().includesMen() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.image_gender_female).setVisibility(notice.getGender().includesWomen() ? View.VISIBLE : View.GONE);

        TextView distance = (TextView) view.findViewById(R.id.distance);
        if (withDistances) {
            // One decimal place, so a distance of 2.46 shows as 2.5 miles.
            distance.setText(String.format("%1$.1f miles", notice.getDistanceMiles()));
            distance.setVisibility(View.VISIBLE);
        } else {
            distance.setVisibility(View.GONE);
        }

        return view;
    }
}
