/*
 * Gives the bottom video screen typed access to its bottom navigation, persistent button, chat
 * container, PlayerView and video container. inflate builds the layout and passes the root to
 * bind, which resolves the five ids in turn and builds the binding only when all are present,
 * otherwise throwing with the resource name of the first one missing.
 */
package live.tadow.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import live.tadow.android.R;

/**
 * Binding for activity_bottom_video. The field for R.id.chat_view is named chatView.
 */
public final class ActivityBottomVideoBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout because bind casts the root to it; a layout with another root fails
   * there with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final Button buttonBottomSheetPersistent;

  @NonNull
  public final LinearLayout chatView;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final FrameLayout videoLayout;

  private ActivityBottomVideoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull Button buttonBottomSheetPersistent,
      @NonNull LinearLayout chatView, @NonNull PlayerView playerView,
      @NonNull FrameLayout videoLayout) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.buttonBottomSheetPersistent = buttonBottomSheetPersistent;
    this.chatView = chatView;
    this.playerView = playerView;
    this.videoLayout = videoLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBottomVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBottomVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout's own root; the parent only supplies the
    // LayoutParams type, and attaching below needs it non-null.
    View root = inflater.inflate(R.layout.activity_bottom_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBottomVideoBinding bind(@NonNull View rootView) {
    // The first missing required view is reported by its id.
    int id;
    // Each break keeps the failed id in id for the message after the block. The order here decides
    // which id is named when several are missing: bottomNavigation is checked first, videoLayout
    // last.
    missingId: {
      id = R.id.bottomNavigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.buttonBottomSheetPersistent;
      Button buttonBottomSheetPersistent = ViewBindings.findChildViewById(rootView, id);
      if (buttonBottomSheetPersistent == null) {
        break missingId;
      }

      id = R.id.chat_view;
      LinearLayout chatView = ViewBindings.findChildViewById(rootView, id);
      if (chatView == null) {
        break missingId;
      }

      id = R.id.playerView;
      // A view with this id that is not a PlayerView fails with ClassCastException on this line
      // instead of giving null.
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.videoLayout;
      FrameLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      return new ActivityBottomVideoBinding((CoordinatorLayout) rootView, bottomNavigation,
          buttonBottomSheetPersistent, chatView, playerView, videoLayout);
    }
    // The message carries the package:type/entry name, e.g. ending in id/chat_view when the chat
    // container is absent, which is the id to look for in the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
