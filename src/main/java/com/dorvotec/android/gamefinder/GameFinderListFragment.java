/*
 * Lists game finder notices fetched by a loader, grouped by section name, and opens either a reply
 * screen for a tapped notice or, for a logged in user, a screen to post one. Loading starts in
 * onActivityCreated, and the loaded map of section name to notices is handled in onSuccess. If the
 * coarse location permission is granted and a last known network location exists, onSuccess stamps
 * each notice with its distance in miles and sorts each section before building one adapter per
 * section. Both screens replace the content frame and join the back stack, so Back returns to this
 * list.
 */
package com.dorvotec.android.gamefinder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.dorvotec.android.PowerplayApplication;
import com.dorvotec.android.R;
import com.dorvotec.android.loader.AbstractWebServiceLoaderListFragment;
import com.dorvotec.android.loader.GameFinderNoticesLoader;
import com.dorvotec.android.loader.LoaderResult;
import com.dorvotec.android.webservice.GameFinderNotice;
import com.renvinex.android.widget.SectionedAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameFinderListFragment extends AbstractWebServiceLoaderListFragment<Map<String, List<GameFinderNotice>>> {
    /**
     * Without this, onCreateOptionsMenu below would not be called and the post action would not
     * appear.
     */
    public GameFinderListFragment() {
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(R.string.title_game_finder);

        // Id 0 with no arguments; initLoader reuses an existing loader for this id, so recreating
        // the view does not start a second fetch.
        LoaderManager.getInstance(this).initLoader(0, null, this);
        // Hide any views showing the "Loading" text.
        ArrayList<View> loadingViews = new ArrayList<>(1);
        getView().findViewsWithText(loadingViews, "Loading", View.FIND_VIEWS_WITH_TEXT);
        for (View loadingView : loadingViews) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        GameFinderNotice selected = (GameFinderNotice) getListAdapter().getItem(position);
        Bundle arguments = new Bundle();
        arguments.putSerializable("noticeId", selected);
        // The selected notice reaches the reply screen through its arguments, which survive that
        // fragment being recreated.
        GameFinderReplyFragment replyFragment = new GameFinderReplyFragment();
        replyFragment.setArguments(arguments);

        // Replacing under the tag content and adding to the back stack lets Back restore this
        // list.
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, replyFragment, "content");
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.game_finder, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_game_finder_add) {
            // Only logged in users reach the post screen; others get the login message, and true
            // is returned either way so the item counts as handled.
            if (((PowerplayApplication) getActivity().getApplication()).getWebServiceClient().isLoggedIn()) {
                GameFinderPostNoticeFragment postFragment = new GameFinderPostNoticeFragment();
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, postFragment, "content");
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.addToBackStack(null);
                transaction.commit();
            } else {
                Toast.makeText(getActivity(), R.string.message_game_finder_login, Toast.LENGTH_LONG).show();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public Loader<LoaderResult<Map<String, List<GameFinderNotice>>>> onCreateLoader(int id, Bundle args) {
        return new GameFinderNoticesLoader(getActivity());
    }

    @Override
    protected void onSuccess(Map<String, List<GameFinderNotice>> noticesBySection) {
        // An empty map means there are no sections at all, so a message is shown in place of the
        // list.
        if (noticesBySection.isEmpty()) {
            showMessage("No notices found.");
        } else {
            LinkedHashMap sections = new LinkedHashMap<>();
            Location userLocation = null;

            // Without the location permission, distances are simply not shown.
            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

                // getLastKnownLocation returns null when no fix is cached; userLocation then stays
                // null and the sections are built without distances, as when the permission is
                // missing.
                userLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            for (Map.Entry<String, List<GameFinderNotice>> notices : noticesBySection.entrySet()) {
                if (userLocation != null) {
                    // Each notice gets its distance before Collections.sort reorders that
                    // section's list in place by the notices' natural order; without a location
                    // the loader's order is kept.
                    for (GameFinderNotice notice : notices.getValue()) {
                        notice.setDistanceMiles(getDistanceMiles(userLocation, notice));
                    }
                    Collections.sort(notices.getValue());
                }

                // The third argument makes the adapter show distances only when they were computed
                // above.
                Adapter adapter = new GameFinderNoticeAdapter(getActivity(), notices.getValue(), userLocation != null);
                // LinkedHashMap keeps the sections in the order the loaded map iterates them.
                sections.put(notices.getKey(), adapter);
            }
            setListAdapter(new SectionedAdapter(sections));
            showList();
        }
    }

    /**
     * Location.distanceBetween writes metres into element 0, and dividing by 1609.344 metres per
     * mile gives miles, so 8046.72 m becomes 5.0 miles.
     */
    private double getDistanceMiles(Location location, GameFinderNotice notice) {
        float distanceMetres[] = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), notice.getLatitude(),
                notice.getLongitude(), distanceMetres);
        return distanceMetres[0] / 1609.344;
    }


}
