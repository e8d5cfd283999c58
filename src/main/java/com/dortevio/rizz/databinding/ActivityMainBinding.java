/*
 * Holds typed references to the views of the activity_main layout. inflate builds the view tree
 * from that layout, can attach it to a parent, and then passes the root to bind. bind finds the
 * navigation view by its ID and wraps it together with the root.
 */
package com.dortevio.rizz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.dortevio.rizz.R;

public final class ActivityMainBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final NavigationView navView;

  private ActivityMainBinding(LinearLayout rootView, NavigationView navView) {
    this.rootView = rootView;
    this.navView = navView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added afterwards, so the parent still supplies layout
    // params but the returned root is the layout's own view; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMainBinding bind(View rootView) {
    int id;
    // Exiting this labelled block with break is the only path to the exception below.
    missingId: {
      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, or a ClassCastException is thrown.
      return new ActivityMainBinding((LinearLayout) rootView, navView);
    }
    // The resource name of the ID that failed to resolve goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
