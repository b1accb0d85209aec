/*
 * Lists leagues. The base ArrayAdapter puts each league's string form into text1, and getView
 * fills text2 with the distance for results from a location query or clears it otherwise.
 */
package com.dorvotec.android.locations;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorvotec.android.R;
import com.dorvotec.android.webservice.League;

import java.util.List;

/**
 * Displays a league, with its distance in miles when the results are from a location query.
 */
public class LocationsAdapter extends ArrayAdapter<League> {

  private final boolean nearby;

  /**
   * Constructor.
   *
   * @param context context to display in.
   * @param data initial data.
   * @param nearby are the results from a location query.
   */
  public LocationsAdapter(final Context context, final List<League> data, final boolean nearby) {
    super(context, R.layout.location_row, android.R.id.text1, data);
    this.nearby = nearby;
  }

  @Override
  public View getView(final int position, final View convertView, final ViewGroup parent) {
    final League league = getItem(position);
    final View view = super.getView(position, convertView, parent);
    TextView tv = view.findViewById(android.R.id.text2);
    // Formatted to one decimal place, so 2.46 reads "2.5 miles". The empty string matters because
    // rows are recycled and would otherwise keep a previous row's distance.
    tv.setText(nearby ? String.format("%.1f miles", league.getDistanceInMiles()): "");
    return view;
  }

}
