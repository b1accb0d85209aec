/*
 * Lists either the leagues near the device or all leagues, reloading through loader 0 whenever the
 * choice or the location changes. The params Bundle is the shared state: it holds the nearby flag,
 * the radius and the latest location, and restartLoader hands it to onCreateLoader to build the
 * matching LeaguesLoader. In nearby mode a load waits for a location, taken from a recent
 * last-known fix or from a one-shot listener, and a permission request loops back into the same
 * path. Results appear as a flat list with distances or as alphabetical sections.
 */
package com.dorvotec.android.locations;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvotec.android.R;
import com.dorvotec.android.loader.LeaguesLoader;
import com.dorvotec.android.webservice.League;
import com.renvinex.android.widget.SectionedAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Shows the locations list, in the manner defined by the parent fragment.
 */
public class LocationsListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<List<League>> {

  private static final int REQUEST_PERMISSION_LOCATION = 1;
  /**
   * 900000 ms: both the maximum age of a reusable last-known fix and the listener's minimum update
   * interval.
   */
  private static final long FIFTEEN_MINUTES = 15 * 60 * 1000;

  @BindView(R.id.no_data_message) TextView messageView;
  @BindView(R.id.flipper) ViewFlipper flipper;
  @BindView(R.id.radio_group_locations_type) RadioGroup radioGroup;

  /**
   * The same Bundle object reaches onCreateLoader through restartLoader, so what is stored here
   * decides the next loader.
   */
  private final Bundle params = new Bundle();
  /**
   * Non-null only while a listener is registered.
   */
  private LocationListener locationListener = null;
  private LocationManager locationManager;

  /**
   * Constructor.
   */
  public LocationsListFragment() {
    // Defaults used until the arguments are read: nearby on, and a radius of 30.0 passed to the
    // loader.
    params.putBoolean("nearby", true);
    params.putDouble("radius", 30.0);
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.locations_list, container, false);
    ButterKnife.bind(this, view);

    // A missing "nearby" argument counts as nearby.
    if (getArguments().getBoolean("nearby", true)) {
      radioGroup.check(R.id.radio_button_nearby_locations);
    } else {
      radioGroup.check(R.id.radio_button_all);
    }

    // The listener is attached after the initial check, so that programmatic check does not start
    // a load.
    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        // Child 0 shows while the new load or location lookup is pending.
        flipper.setDisplayedChild(0);
        final boolean nearby = group.getCheckedRadioButtonId() == R.id.radio_button_nearby_locations;
        params.putBoolean("nearby", nearby);
        // Kept in the arguments too, which onStart reads, so a restart keeps the user's choice.
        getArguments().putBoolean("nearby", nearby);
        if (nearby) {
          startListeningToLocation();
        } else {
          stopListeningToLocation();
          final LoaderManager loaderManager = LoaderManager.getInstance(LocationsListFragment.this);
          loaderManager.restartLoader(0, params, LocationsListFragment.this);
        }
      }
    });

    return view;
  }

  @Override
  public void onListItemClick(final ListView list, final View view, final int position, final long id) {
    // The League is passed under "league", the key that LeagueInfoFragment's loader reads.
    final League league = (League) list.getItemAtPosition(position);
    final Bundle args = new Bundle();
    args.putSerializable("league", league);
    final LeagueInfoFragment fragment = new LeagueInfoFragment();
    fragment.setArguments(args);
    final FragmentManager fragmentManager = getParentFragmentManager();
    final FragmentTransaction ft = fragmentManager.beginTransaction();
    ft.replace(R.id.content_frame, fragment);
    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    ft.addToBackStack(null);
    ft.commit();
  }

  @Override
  public void onStart() {
    super.onStart();
    getActivity().setTitle(getString(R.string.title_locations));
    // Read again on every start, so the arguments decide the mode each time the fragment becomes
    // visible.
    params.putBoolean("nearby", getArguments().getBoolean("nearby", true));
    if (params.getBoolean("nearby", false)) {
      startListeningToLocation();
    } else {
      stopListeningToLocation();
      final LoaderManager loaderManager = LoaderManager.getInstance(this);
      loaderManager.restartLoader(0, params, this);
    }
  }

  /**
   * Unregisters the location listener, if any.
   */
  private void stopListeningToLocation() {
    // Both must be set. When a fresh last-known fix was used, no listener exists and the manager
    // reference is left in place.
    if (locationManager != null && locationListener != null) {
      locationManager.removeUpdates(locationListener);
      locationManager = null;
      locationListener = null;
    }
  }

  /**
   * Registers a location listener.
   */
  private void startListeningToLocation() {
    locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
    // Only the network provider is consulted; when it is off, the message child is shown instead
    // of a list.
    if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
      if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        // The answer arrives in onRequestPermissionsResult, which calls this method again if
        // access was granted.
        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSION_LOCATION);
      } else {
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // A fix taken 10 minutes ago (600000 ms) is used at once; one taken 20 minutes ago causes
        // a listener to be registered instead.
        if (location != null && System.currentTimeMillis() - location.getTime() < FIFTEEN_MINUTES) {
          params.putParcelable("location", location);
          final LoaderManager loaderManager = LoaderManager.getInstance(LocationsListFragment.this);
          loaderManager.restartLoader(0, params, LocationsListFragment.this);
        } else {
          locationListener = new LocationListener() {
            public void onLocationChanged(final Location location) {
              params.putParcelable("location", location);
              final LoaderManager loaderManager = LoaderManager.getInstance(LocationsListFragment.this);
              loaderManager.restartLoader(0, params, LocationsListFragment.this);
              // Unregistering after the first fix makes the listener one-shot, so later movement
              // does not reload the list.
              stopListeningToLocation();
            }

            public void onProviderDisabled(final String provider) {
              messageView.setText(R.string.message_no_location);
              flipper.setDisplayedChild(2);
            }

            public void onProviderEnabled(final String provider) {
            }

            public void onStatusChanged(final String provider, final int status, final Bundle extras) {
            }
          };
          // At least 900000 ms and 1000 metres between updates.
          locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, FIFTEEN_MINUTES, 1000, locationListener);
        }
      }
    } else {
      messageView.setText(R.string.message_no_location);
      flipper.setDisplayedChild(2);
    }
  }

  /**
   * A stopped list listens for no fix; onStart starts listening again in nearby mode.
   */
  @Override
  public void onStop() {
    super.onStop();
    stopListeningToLocation();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    stopListeningToLocation();
  }

  @Override
  public void onRequestPermissionsResult(
    final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResult) {
    if (requestCode == REQUEST_PERMISSION_LOCATION) {
      // Only one permission was requested, so its result is the first entry; an empty array counts
      // as denied.
      if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
        startListeningToLocation();
      } else {
        messageView.setText(R.string.message_no_location);
        flipper.setDisplayedChild(2);
      }
    }
  }

  @Override
  public Loader<List<League>> onCreateLoader(final int id, final Bundle params) {
    // Nearby loads pass the stored location and radius; the all-leagues load passes no location
    // and -1.0.
    if (params.getBoolean("nearby", false)) {
      return new LeaguesLoader(getActivity(), (Location) params.getParcelable("location"),
        params.getDouble("radius"), true);
    } else {
      return new LeaguesLoader(getActivity(), null, -1.0, true);
    }
  }

  @Override
  public void onLoadFinished(final Loader<List<League>> loader, final List<League> leagues) {
    if (leagues != null && !leagues.isEmpty()) {
      // Taken from params, so the list style matches the mode that started the load.
      final boolean nearby = params.getBoolean("nearby", false);
      final BaseAdapter adapter;
      if (nearby) {
        adapter = new LocationsAdapter(getActivity(), leagues, nearby);
      } else {
        // Split into sections by first letter
        final SortedMap<String, List<League>> leaguesBySection = new TreeMap<>();
        for (final League league : leagues) {
          String section = league.getName().substring(0, 1).toUpperCase();
          List<League> leaguesInSection = leaguesBySection.get(section);
          if (leaguesInSection == null) {
            leaguesInSection = new ArrayList<>();
            leaguesBySection.put(section, leaguesInSection);
          }
          leaguesInSection.add(league);
        }
        final SortedMap<String, BaseAdapter> adaptersBySection = new TreeMap<>();
        for (final Map.Entry<String, List<League>> entry: leaguesBySection.entrySet()) {
          // Section adapters show no distances.
          adaptersBySection.put(entry.getKey(), new LocationsAdapter(getActivity(), entry.getValue(), false));
        }
        adapter = new SectionedAdapter(adaptersBySection);
      }
      getListView().setAdapter(adapter);
      flipper.setDisplayedChild(1);
    } else {
      messageView.setText(R.string.message_no_leagues);
      flipper.setDisplayedChild(2);
      if (leagues == null && getActivity() != null) {
        Toast.makeText(getActivity(), "Unable to load leagues list. Check network connection.", Toast.LENGTH_LONG)
          .show();
      }
    }
  }

  @Override
  public void onLoaderReset(final Loader<List<League>> loader) {
  }
}
