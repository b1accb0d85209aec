/*
 * Builds a league table widget entirely in its constructor. It adds a title row showing the
 * division name, then a header row, then one inflated row per TeamLeagueRecord in list order. Row
 * backgrounds alternate between the even and odd colours, starting with even at index zero. Each
 * row's cells are filled, as text, with the record's position, team, played, won, drawn, lost,
 * goals for and against, goal difference and points.
 */
package com.dorvotec.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dorvotec.android.R;
import com.dorvotec.android.webservice.TeamLeagueRecord;

import java.util.List;

public class DivisionTableView extends TableLayout {
  public DivisionTableView(final Context context, final String divisionName, final List<TeamLeagueRecord> records) {
    super(context);
    addDivisionTitle(context, divisionName);
    // An empty list leaves only the title and header rows; row 0 takes the even colour, row 1 the
    // odd, row 2 the even again, and so on.
    for (int row = 0; row < records.size(); row++) {
      addTeam(context, records.get(row),
          getResources().getColor(row % 2 == 0 ? R.color.table_row_background_even : R.color.table_row_background_odd));
    }
  }

  private void addDivisionTitle(final Context context, final String divisionName) {
    final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Passing true attaches the title row to this table straight away, which is what lets
    // findViewById on this view find it next.
    inflater.inflate(R.layout.title_row, this, true);
    // inflate worked ok, can now find title on the whole view
    final TextView title = (TextView) findViewById(R.id.title);
    title.setText(divisionName);
    // now the table header, too
    inflater.inflate(R.layout.league_table_header, this, true);
  }

  private void addTeam(final Context context, final TeamLeagueRecord record, final int background) {
    final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated with attachToRoot false, so the table supplies the layout params while the row
    // itself is only added by addView at the end, once its cells are filled.
    final TableRow row = (TableRow) inflater.inflate(R.layout.league_table_row, this, false);
    row.setBackgroundColor(background);
    final TextView pos = (TextView) row.findViewById(R.id.table_position);
    pos.setText(String.valueOf(record.getPosition()));
    final TextView team = (TextView) row.findViewById(R.id.table_team);
    team.setText(record.getTeam());
    final TextView played = (TextView) row.findViewById(R.id.table_played);
    played.setText(String.valueOf(record.getPlayed()));
    final TextView won = (TextView) row.findViewById(R.id.table_won);
    won.setText(String.valueOf(record.getWon()));
    final TextView drawn = (TextView) row.findViewById(R.id.table_drawn);
    drawn.setText(String.valueOf(record.getDrawn()));
    final TextView lost = (TextView) row.findViewById(R.id.table_lost);
    lost.setText(String.valueOf(record.getLost()));
    final TextView gf = (TextView) row.findViewById(R.id.table_goals_for);
    gf.setText(String.valueOf(record.getGoalsFor()));
    final TextView ga = (TextView) row.findViewById(R.id.table_goals_against);
    ga.setText(String.valueOf(record.getGoalsAgainst()));
    final TextView gd = (TextView) row.findViewById(R.id.table_goal_difference);
    gd.setText(String.valueOf(record.getGoalDifference()));
    final TextView points = (TextView) row.findViewById(R.id.table_points);
    points.setText(String.valueOf(record.getPoints()));
    addView(row);
  }
}
