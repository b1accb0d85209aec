/*
 * Builds a titled table of match results in its constructor, in the same way as FixturesView: a
 * title row coloured by the current flag, then one row per Result in list order with alternating
 * even and odd backgrounds. With myTeam set, each row uses a layout showing the date and one
 * combined score; otherwise it shows the first team's name and each score in its own cell. The
 * second team's name is filled in with either layout.
 */
package com.dorvotec.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dorvotec.android.R;
import com.dorvotec.android.webservice.Result;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class ResultsView extends TableLayout {
  /**
   * Same dd-MM-yyyy pattern as FixturesView, but built without a locale argument, so it uses the
   * device's default locale.
   */
  private static final DateFormat RESULT_DATE_FORMAT = new SimpleDateFormat("dd-MM-yyyy");

  public ResultsView(final Context context, final String title, final List<Result> results, final boolean myTeam,
      final boolean current) {
    super(context);
    addTitle(context, title, getResources().getColor(
        current ? R.color.table_title_background_current : R.color.table_title_background_other));
    for (int row = 0; row < results.size(); row++) {
      addResult(context, results.get(row),
          getResources().getColor(row % 2 == 0 ? R.color.table_row_background_even : R.color.table_row_background_odd),
          myTeam);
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

  private void addResult(final Context context, final Result result, final int backgroundColour,
      final boolean myTeam) {
    final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    final int resourceId = myTeam ? R.layout.my_team_result_row : R.layout.result_row;
    final TableRow row = (TableRow) inflater.inflate(resourceId, this, false);
    row.setBackgroundColor(backgroundColour);
    if (myTeam) {
      final TextView date = (TextView) row.findViewById(R.id.date);
      date.setText(RESULT_DATE_FORMAT.format(result.getDate()));
      final TextView score = (TextView) row.findViewById(R.id.score);
      // hasScore needs both scores to be non-negative, so a result with team1Score 2 and
      // team2Score -1 shows an empty cell instead of "2 - -1".
      if (result.hasScore()) {
        score.setText(String.format("%d - %d", result.getTeam1Score(), result.getTeam2Score()));
      } else {
        score.setText("");
      }
    } else {
      final TextView team1 = (TextView) row.findViewById(R.id.team1_name);
      team1.setText(result.getTeam1());
      final TextView score1 = (TextView) row.findViewById(R.id.team1_score);
      // Each score cell checks hasScore separately, but both cells go blank together whenever
      // either score is negative.
      score1.setText(result.hasScore() ? String.valueOf(result.getTeam1Score()) : "");
      final TextView score2 = (TextView) row.findViewById(R.id.team2_score);
      score2.setText(result.hasScore() ? String.valueOf(result.getTeam2Score()) : "");
    }
    final TextView team2 = (TextView) row.findViewById(R.id.team2_name);
    team2.setText(result.getTeam2());
    addView(row);
  }
}
