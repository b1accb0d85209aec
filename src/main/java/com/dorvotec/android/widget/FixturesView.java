/*
 * Builds a titled table of fixtures in its constructor. It adds a title row whose background is
 * chosen by the current flag, then one row per Fixture in list order with alternating even and odd
 * colours. The myTeam flag picks a row layout that shows the fixture date in place of the first
 * team's name. The pitch cell is filled only when the application object reports that it is not
 * Powerleague; otherwise the cell is removed from the layout.
 */
package com.dorvotec.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dorvotec.android.PowerplayApplication;
import com.dorvotec.android.R;
import com.dorvotec.android.webservice.Fixture;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class FixturesView extends TableLayout {
  /**
   * Formats dates as two-digit day, two-digit month and four-digit year joined by dashes, so day 5
   * of month 3 becomes 05-03 followed by the year.
   */
  private static final DateFormat FIXTURE_DATE_FORMAT = new SimpleDateFormat("dd-MM-yyyy", Locale.UK);

  public FixturesView(final Context context, final String title, final List<Fixture> fixtures, final boolean myTeam,
      final boolean current) {
    super(context);
    addTitle(context, title, getResources().getColor(
        current ? R.color.table_title_background_current : R.color.table_title_background_other));
    // The application context must be a PowerplayApplication or this cast fails; the Powerleague
    // check is inverted here and passed to every row as showPitch.
    final PowerplayApplication application = (PowerplayApplication) context.getApplicationContext();
    for (int row = 0; row < fixtures.size(); row++) {
      addFixture(context, fixtures.get(row),
          getResources().getColor(row % 2 == 0 ? R.color.table_row_background_even : R.color.table_row_background_odd),
          myTeam, !application.isPowerleague());
    }
  }

  private void addTitle(final Context context, final String title, final int backgroundColour) {
    final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.title_row, this, true);
    // inflate worked ok, can now find title on the whole view
    final TextView titleView = (TextView) findViewById(R.id.title);
    titleView.setBackgroundColor(backgroundColour);
    titleView.setText(title);
  }

  private void addFixture(final Context context, final Fixture fixture, final int backgroundColour,
      final boolean myTeam, final boolean showPitch) {
    final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    final int resourceId = myTeam ? R.layout.my_team_fixture_row : R.layout.fixture_row;
    final TableRow row = (TableRow) inflater.inflate(resourceId, this, false);
    row.setBackgroundColor(backgroundColour);
    if (myTeam) {
      final TextView date = (TextView) row.findViewById(R.id.date);
      date.setText(FIXTURE_DATE_FORMAT.format(fixture.getDate()));
    } else {
      final TextView team1 = (TextView) row.findViewById(R.id.team1_name);
      team1.setText(fixture.getTeam1());
    }
    final TextView team2 = (TextView) row.findViewById(R.id.team2_name);
    team2.setText(fixture.getTeam2());
    final TextView pitch = (TextView) row.findViewById(R.id.pitch);
    if (showPitch) {
      pitch.setText(String.valueOf(fixture.getPitch()));
    } else {
      // GONE rather than INVISIBLE, so the pitch column takes no space in the row.
      pitch.setVisibility(View.GONE);
    }
    final TextView time = (TextView) row.findViewById(R.id.ko_time);
    time.setText(String.valueOf(fixture.getKickOffTime()));

    addView(row);
  }
}
