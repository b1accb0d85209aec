/*
 * Inflates the start screen and binds it with ButterKnife. Each of its two actions puts a new
 * fragment in the content frame and on the back stack, so Back returns here. Adding first asks the
 * app's shared web service client whether a session is open.
 */
package com.dorvotec.android.gamefinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.dorvotec.android.PowerplayApplication;
import com.dorvotec.android.R;

/**
 * The game finder tab's start screen: view the notices, or add one. Adding needs a login, as in
 * GameFinderListFragment's menu.
 */
public class GameFinderFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_finder, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.title_game_finder);
    }

    void viewNotices() {
        show(new GameFinderListFragment());
    }

    void addNotice() {
        // Checked on each press, not cached: logout swaps in a new client, so this reads the
        // current one.
        if (((PowerplayApplication) getActivity().getApplication()).getWebServiceClient().isLoggedIn()) {
            show(new GameFinderPostNoticeFragment());
        } else {
            Toast.makeText(getActivity(), R.string.message_game_finder_login, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Replaces whatever fragment holds content_frame, with an open transition; committing after
     * the activity's state is saved would throw.
     */
    private void show(Fragment fragment) {
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment, "content");
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
