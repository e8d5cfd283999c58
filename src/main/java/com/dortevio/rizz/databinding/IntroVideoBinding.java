/*
 * Holds typed references to the views of the intro_video layout. inflate builds the view tree, can
 * attach it to a parent, and then passes the root to bind. bind finds the VideoView by its ID and
 * returns the root, the parent layout and the video view together.
 */
package com.dortevio.rizz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevio.rizz.R;

public final class IntroVideoBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Holds the same object as rootView, because bind passes the root for both fields.
   */
  public final RelativeLayout relativeParent;

  public final VideoView videoView;

  private IntroVideoBinding(RelativeLayout rootView,
      RelativeLayout relativeParent, VideoView videoView) {
    this.rootView = rootView;
    this.relativeParent = relativeParent;
    this.videoView = videoView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static IntroVideoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static IntroVideoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards returns the layout's own root rather than the
    // parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.intro_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static IntroVideoBinding bind(View rootView) {
    // The root view doubles as the relative parent layout
    RelativeLayout relativeParent = (RelativeLayout) rootView;

    int id;
    // Breaking out of this labelled block is the only path that reaches the exception.
    missingId: {
      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Both RelativeLayout arguments are the one root view, so the root must be a RelativeLayout
      // or a ClassCastException is thrown.
      return new IntroVideoBinding((RelativeLayout) rootView, relativeParent, videoView);
    }
    // The resource name of the ID that could not be found goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
