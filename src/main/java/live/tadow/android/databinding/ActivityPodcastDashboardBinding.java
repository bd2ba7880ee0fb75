/*
 * Binds the activity_podcast_dashboard layout, whose root is a LinearLayout, to typed references
 * for four required views. inflate builds the tree and hands the root to bind. bind either returns
 * an immutable holder of all four views or throws with the name of the first missing one. getRoot
 * returns the LinearLayout for display or attachment.
 */
package live.tadow.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import live.tadow.android.R;

public final class ActivityPodcastDashboardBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Final fields set by the private constructor. bind checks each one for null first, so none is
   * null.
   */
  @NonNull
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final LinearLayout mToolbarOne;

  @NonNull
  public final ImageView profileIcon;

  @NonNull
  public final TextView titleTv;

  private ActivityPodcastDashboardBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView bottomNavigationView, @NonNull LinearLayout mToolbarOne,
      @NonNull ImageView profileIcon, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.bottomNavigationView = bottomNavigationView;
    this.mToolbarOne = mToolbarOne;
    this.profileIcon = profileIcon;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPodcastDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPodcastDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the line below, so the parent only contributes layout params, and a
    // null parent with attachToParent true throws NullPointerException there.
    View root = inflater.inflate(R.layout.activity_podcast_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPodcastDashboardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The first null among the four lookups exits with id still set to that view's id.
    missingId: {
      id = R.id.bottomNavigationView;
      BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = R.id.mToolbarOne;
      LinearLayout mToolbarOne = ViewBindings.findChildViewById(rootView, id);
      if (mToolbarOne == null) {
        break missingId;
      }

      id = R.id.profileIcon;
      ImageView profileIcon = ViewBindings.findChildViewById(rootView, id);
      if (profileIcon == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed. A non-LinearLayout root throws
      // ClassCastException here.
      return new ActivityPodcastDashboardBinding((LinearLayout) rootView, bottomNavigationView,
          mToolbarOne, profileIcon, titleTv);
    }
    // For example, a missing titleTv gives a message ending in ":id/titleTv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
