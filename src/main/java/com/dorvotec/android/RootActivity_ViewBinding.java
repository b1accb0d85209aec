/*
 * Connects RootActivity to its view tree by looking up the drawer layout and drawer list by id and
 * storing them in the activity's fields. Item clicks on the list are forwarded to
 * drawerItemClicked with the clicked position. unbind reverses this once, clearing the fields and
 * the listener.
 */
package com.dorvotec.android;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RootActivity_ViewBinding implements Unbinder {
  private RootActivity target;

  private View drawerListView;

  public RootActivity_ViewBinding(RootActivity target) {
    // Without an explicit source view, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public RootActivity_ViewBinding(final RootActivity target, View source) {
    this.target = target;

    View view;
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    // If the view is missing, findRequiredView throws, naming the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.left_drawer, "field 'drawerList' and method 'drawerItemClicked'");
    target.drawerList = Utils.castView(view, R.id.left_drawer, "field 'drawerList'", ListView.class);
    drawerListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.drawerItemClicked(position);
      }
    });
  }

  @Override
  public void unbind() {
    RootActivity target = this.target;
    // A second unbind fails at once, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.drawerList = null;

    ((AdapterView<?>) drawerListView).setOnItemClickListener(null);
    drawerListView = null;
  }
}
