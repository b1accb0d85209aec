/*
 * Shows the details of one league. A loader built from the league in the fragment arguments
 * fetches its info, and the callback fills the bound text views and flips to either the details or
 * a no-data message. An optional field that is missing hides both its label and its value. The
 * enter-team button uses the centre ID kept from the last successful load to open the host
 * activity's enquiry form, or otherwise opens a fixed web page.
 */
package com.dorvotec.android.locations;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvotec.android.PowerplayApplication;
import com.dorvotec.android.R;
import com.dorvotec.android.RootActivity;
import com.dorvotec.android.loader.LeagueInfoLoader;
import com.dorvotec.android.webservice.League;
import com.dorvotec.android.webservice.LeagueInfo;

/**
 * Displays more info for a league.
 */
public class LeagueInfoFragment extends Fragment implements LoaderManager.LoaderCallbacks<LeagueInfo> {

  /**
   * Opened by the enter-team button when the application does not report isPowerleague.
   */
  private static final Uri ENTER_TEAM_URI =
    Uri.parse("http://leagues.example/players/enter/teams---join-a-league");

  @BindView(R.id.flipper) ViewFlipper flipper;

  @BindView(R.id.field_address) TextView addressField;
  @BindView(R.id.label_description) TextView descriptionLabel;
  @BindView(R.id.field_description) TextView descriptionField;
  @BindView(R.id.label_times) TextView timesLabel;
  @BindView(R.id.field_times) TextView timesField;
  @BindView(R.id.field_duration) TextView durationField;
  @BindView(R.id.label_price) TextView priceLabel;
  @BindView(R.id.field_price) TextView priceField;
  @BindView(R.id.label_phone) TextView phoneLabel;
  @BindView(R.id.field_phone) TextView phoneField;
  @BindView(R.id.label_map) TextView mapLabel;
  @BindView(R.id.field_map) TextView mapField;

  /**
   * Set only in onLoadFinished, so it stays null if the button is pressed before the first
   * successful load.
   */
  private String centreId;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.league_info, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  /**
   * Handles the enter team button
   */
  @OnClick(R.id.button_enter_team)
  void enterTeam() {
    // When isPowerleague is true, the host activity must be a RootActivity or the cast fails.
    if (((PowerplayApplication) getActivity().getApplication()).isPowerleague()) {
      ((RootActivity) getActivity()).showEnquiryFormForCentre(centreId);
    } else {
      startActivity(new Intent(Intent.ACTION_VIEW, ENTER_TEAM_URI));
    }
  }

  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    final LoaderManager loaderManager = LoaderManager.getInstance(this);
    // initLoader reuses an existing loader with ID 0, for example after a configuration change,
    // rather than starting a new fetch.
    loaderManager.initLoader(0, getArguments(), this);
  }

  @Override
  public Loader<LeagueInfo> onCreateLoader(final int id, final Bundle params) {
    // The arguments must hold a serialized League under "league", which LocationsListFragment
    // supplies when a row is clicked.
    return new LeagueInfoLoader(getActivity(), (League) params.getSerializable("league"));
  }

  @Override
  public void onLoadFinished(final Loader<LeagueInfo> loader, final LeagueInfo leagueInfo) {
    if (leagueInfo != null) {
      // Cache the centre ID for the case that they click the enter team button.
      centreId = leagueInfo.getCentreId();
      getActivity().setTitle(leagueInfo.getLeagueName());
      addressField.setText(leagueInfo.getLocation());
      if (leagueInfo.getLocationDetails() != null && !leagueInfo.getLocationDetails().isEmpty()) {
        descriptionField.setText(leagueInfo.getLocationDetails());
      } else {
        descriptionLabel.setVisibility(View.GONE);
        descriptionField.setVisibility(View.GONE);
      }
      // Only the start time picks the format: day "Tue", start "19:00" and end "20:00" read "Tue
      // 19:00-20:00". Without a start time the label switches to the days wording and the field
      // shows only the day.
      if (leagueInfo.getStartTime() != null && !leagueInfo.getStartTime().isEmpty()) {
        timesField.setText(String.format("%s %s-%s",
          leagueInfo.getDay(),
          leagueInfo.getStartTime(),
          leagueInfo.getEndTime()
        ));
      } else {
        timesLabel.setText(R.string.label_days);
        timesField.setText(leagueInfo.getDay());
      }
      durationField.setText(String.format("%d minutes", leagueInfo.getGameDuration()));
      if (leagueInfo.getPrice() == null) {
        priceLabel.setVisibility(View.GONE);
        priceField.setVisibility(View.GONE);
      } else {
        // Two decimal places, so a price of 5.5 reads "£5.50".
        priceField.setText(String.format("£%.2f", leagueInfo.getPrice()));
      }
      if (leagueInfo.getPhone() == null) {
        phoneLabel.setVisibility(View.GONE);
        phoneField.setVisibility(View.GONE);
      } else {
        phoneField.setText(leagueInfo.getPhone());
      }
      if (leagueInfo.getMapURL() == null) {
        mapLabel.setVisibility(View.GONE);
        mapField.setVisibility(View.GONE);
      } else {
        // The URL is wrapped in an anchor and rendered as a link span; the LinkMovementMethod set
        // next makes a tap on it follow the link.
        mapField.setText(Html.fromHtml(String.format("<a href=%s>View on Google Maps</a>", leagueInfo.getMapURL())));
        mapField.setMovementMethod(LinkMovementMethod.getInstance());
      }
      // Child 1 holds the details and child 2 holds the message view.
      flipper.setDisplayedChild(1);
    } else if (getActivity() != null) {
      TextView messageField = flipper.findViewById(R.id.no_data_message);
      messageField.setText(R.string.message_no_data);
      flipper.setDisplayedChild(2);
      Toast.makeText(getActivity(), "Unable to load league info. Check network connection.", Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void onLoaderReset(final Loader<LeagueInfo> loader) {
  }
}
