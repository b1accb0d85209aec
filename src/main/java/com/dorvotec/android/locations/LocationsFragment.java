/*
 * Lets the user choose between nearby leagues and all leagues. The show button swaps in a
 * LocationsListFragment, told which choice was made, in place of the current content. The
 * transaction goes on the back stack, so Back returns to this chooser.
 */
package com.dorvotec.android.locations;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvotec.android.R;

/**
 * Shows controls for defining the set of league locations to list.
 */
public class LocationsFragment extends Fragment {

  @BindView(R.id.radio_group_locations_type) RadioGroup locationsGroup;

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.locations, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onAttach(final Activity activity) {
    super.onAttach(activity);
    // The title is set as soon as the fragment attaches, before its view exists.
    getActivity().setTitle(R.string.title_locations);
  }

  /**
   * Handles the show button. Passes the location type as a parameter.
   */
  @OnClick(R.id.button_show)
  void showLocations() {
    final FragmentManager fragmentManager = getParentFragmentManager();
    final FragmentTransaction ft = fragmentManager.beginTransaction();
    final LocationsListFragment fragment = new LocationsListFragment();
    final Bundle args = new Bundle();
    // True only when the nearby button is checked; any other selection, or none, gives the
    // all-leagues list.
    args.putBoolean("nearby", locationsGroup.getCheckedRadioButtonId() == R.id.radio_button_nearby_locations);
    fragment.setArguments(args);
    // The tag "content" labels whichever fragment now occupies the content frame.
    ft.replace(R.id.content_frame, fragment, "content");
    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    ft.addToBackStack(null);
    ft.commit();
  }

}
