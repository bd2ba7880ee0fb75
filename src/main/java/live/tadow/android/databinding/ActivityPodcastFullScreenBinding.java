/*
 * Inflates or wraps the podcast full-screen layout and returns its root along with twelve required
 * descendant views as final fields, so callers can reach them without repeated lookups. Both
 * inflate overloads lead into bind, which resolves each child by ID beneath the root in a fixed
 * order and stops at the first one that is absent. The layout's top view must be a RelativeLayout,
 * because bind casts the root to that type before storing it. The constructor is private, so these
 * static factories are the only way to get an instance.
 */
package live.tadow.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import live.tadow.android.R;

public final class ActivityPodcastFullScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final FrameLayout controllerView;

  @NonNull
  public final ImageView fullScreenBtn;

  @NonNull
  public final FrameLayout mCastSessionView;

  @NonNull
  public final LinearProgressIndicator mLinearProgressIndicator;

  /**
   * This field's name differs from its layout ID, media_route_button, so searching the layout for
   * the field name will not find the view.
   */
  @NonNull
  public final MediaRouteButton mediaRouteButton;

  @NonNull
  public final ImageView pipModeBtn;

  @NonNull
  public final ConstraintLayout pipModeLayout;

  @NonNull
  public final ImageView playBtn;

  @NonNull
  public final PlayerView playerView;

  /**
   * Resolved from its own ID, separate from playerView; both are required, so a layout that lacks
   * either one cannot be bound.
   */
  @NonNull
  public final PlayerView playerViewV2;

  @NonNull
  public final ImageView volumeBtn;

  /**
   * Only stores references; all checking happens in bind, which passes the views in declaration
   * order.
   */
  private ActivityPodcastFullScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeBtn, @NonNull FrameLayout controllerView,
      @NonNull ImageView fullScreenBtn, @NonNull FrameLayout mCastSessionView,
      @NonNull LinearProgressIndicator mLinearProgressIndicator,
      @NonNull MediaRouteButton mediaRouteButton, @NonNull ImageView pipModeBtn,
      @NonNull ConstraintLayout pipModeLayout, @NonNull ImageView playBtn,
      @NonNull PlayerView playerView, @NonNull PlayerView playerViewV2,
      @NonNull ImageView volumeBtn) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.controllerView = controllerView;
    this.fullScreenBtn = fullScreenBtn;
    this.mCastSessionView = mCastSessionView;
    this.mLinearProgressIndicator = mLinearProgressIndicator;
    this.mediaRouteButton = mediaRouteButton;
    this.pipModeBtn = pipModeBtn;
    this.pipModeLayout = pipModeLayout;
    this.playBtn = playBtn;
    this.playerView = playerView;
    this.playerViewV2 = playerViewV2;
    this.volumeBtn = volumeBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPodcastFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to resolve the root's layout_* attributes against
    // until the root is attached somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPodcastFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned View is the layout's own root rather than
    // parent; a non-null parent only supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_podcast_full_screen, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null; otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing the exception is thrown while the root is
    // already inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityPodcastFullScreenBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first one missing is reported by its ID.
    int id;
    // Each failed lookup breaks out of this block, skipping the constructor call, and id still
    // holds the ID that failed. For example, if closeBtn and controllerView are found but
    // fullScreenBtn is not, id equals R.id.fullScreenBtn and no later view is checked.
    missingId: {
      id = R.id.closeBtn;
      // findChildViewById searches the views beneath rootView and returns null when none has this
      // ID; the result is cast to the declared type, so a view of another class under this ID
      // throws ClassCastException.
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.controllerView;
      FrameLayout controllerView = ViewBindings.findChildViewById(rootView, id);
      if (controllerView == null) {
        break missingId;
      }

      id = R.id.fullScreenBtn;
      ImageView fullScreenBtn = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenBtn == null) {
        break missingId;
      }

      id = R.id.mCastSessionView;
      FrameLayout mCastSessionView = ViewBindings.findChildViewById(rootView, id);
      if (mCastSessionView == null) {
        break missingId;
      }

      id = R.id.mLinearProgressIndicator;
      LinearProgressIndicator mLinearProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (mLinearProgressIndicator == null) {
        break missingId;
      }

      id = R.id.media_route_button;
      MediaRouteButton mediaRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaRouteButton == null) {
        break missingId;
      }

      id = R.id.pipModeBtn;
      ImageView pipModeBtn = ViewBindings.findChildViewById(rootView, id);
      if (pipModeBtn == null) {
        break missingId;
      }

      id = R.id.pipModeLayout;
      ConstraintLayout pipModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (pipModeLayout == null) {
        break missingId;
      }

      id = R.id.playBtn;
      ImageView playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.playerViewV2;
      PlayerView playerViewV2 = ViewBindings.findChildViewById(rootView, id);
      if (playerViewV2 == null) {
        break missingId;
      }

      id = R.id.volumeBtn;
      ImageView volumeBtn = ViewBindings.findChildViewById(rootView, id);
      if (volumeBtn == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top view is not a RelativeLayout.
      return new ActivityPodcastFullScreenBinding((RelativeLayout) rootView, closeBtn,
          controllerView, fullScreenBtn, mCastSessionView, mLinearProgressIndicator,
          mediaRouteButton, pipModeBtn, pipModeLayout, playBtn, playerView, playerViewV2,
          volumeBtn);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
