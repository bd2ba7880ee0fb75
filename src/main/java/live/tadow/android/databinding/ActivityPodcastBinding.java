/*
 * Binds the activity_podcast layout to typed references for a player screen under a HaulerView
 * root. Its seventeen public views cover playback controls, the player and surface views, a
 * progress indicator, a media-route button and a scroll container. inflate creates the tree and
 * passes its root to bind. bind resolves sixteen views by id beneath the root and uses the root
 * itself as haulerView. It returns an immutable holder, or throws naming the first missing view,
 * and getRoot returns that same HaulerView.
 */
package live.tadow.android.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import live.tadow.android.R;
import live.tadow.android.extra.hauler.HaulerView;
import live.tadow.android.extra.hauler.IgnoredAreaView;
import live.tadow.android.extra.hauler.LockableNestedScrollView;

public final class ActivityPodcastBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to HaulerView. This is the same object as the public haulerView
   * field.
   */
  @NonNull
  private final HaulerView rootView;

  /**
   * Every public field is final and set once by the constructor. bind constructs only after every
   * lookup has succeeded, so none is null.
   */
  @NonNull
  public final LinearLayout bannerView;

  @NonNull
  public final LinearLayout castView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final FrameLayout fadeScreen;

  @NonNull
  public final ImageView fullScreenBtn;

  /**
   * Not found by id like the others: bind fills it with the root view itself.
   */
  @NonNull
  public final HaulerView haulerView;

  @NonNull
  public final IgnoredAreaView ignoredAreaView;

  @NonNull
  public final LinearProgressIndicator mLinearProgressIndicator;

  @NonNull
  public final MediaRouteButton mediaRouteButton;

  @NonNull
  public final ImageView minimizeBtn;

  @NonNull
  public final ImageView pipModeBtn;

  @NonNull
  public final LinearLayout pipView;

  @NonNull
  public final ImageView playBtn;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final LockableNestedScrollView scrollViewParent;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final ImageView volumeBtn;

  /**
   * Private so that instances come only from bind with fully checked arguments.
   */
  private ActivityPodcastBinding(@NonNull HaulerView rootView, @NonNull LinearLayout bannerView,
      @NonNull LinearLayout castView, @NonNull ImageView closeBtn, @NonNull FrameLayout fadeScreen,
      @NonNull ImageView fullScreenBtn, @NonNull HaulerView haulerView,
      @NonNull IgnoredAreaView ignoredAreaView,
      @NonNull LinearProgressIndicator mLinearProgressIndicator,
      @NonNull MediaRouteButton mediaRouteButton, @NonNull ImageView minimizeBtn,
      @NonNull ImageView pipModeBtn, @NonNull LinearLayout pipView, @NonNull ImageView playBtn,
      @NonNull PlayerView playerView, @NonNull LockableNestedScrollView scrollViewParent,
      @NonNull SurfaceView surfaceView, @NonNull ImageView volumeBtn) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.castView = castView;
    this.closeBtn = closeBtn;
    this.fadeScreen = fadeScreen;
    this.fullScreenBtn = fullScreenBtn;
    this.haulerView = haulerView;
    this.ignoredAreaView = ignoredAreaView;
    this.mLinearProgressIndicator = mLinearProgressIndicator;
    this.mediaRouteButton = mediaRouteButton;
    this.minimizeBtn = minimizeBtn;
    this.pipModeBtn = pipModeBtn;
    this.pipView = pipView;
    this.playBtn = playBtn;
    this.playerView = playerView;
    this.scrollViewParent = scrollViewParent;
    this.surfaceView = surfaceView;
    this.volumeBtn = volumeBtn;
  }

  @Override
  @NonNull
  public HaulerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPodcastBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only shapes layout params. The code then
    // attaches by hand, so bind always receives the HaulerView root rather than the parent.
    View root = inflater.inflate(R.layout.activity_podcast, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPodcastBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups go in a fixed order and stop at the first null. id is reassigned before each lookup,
    // so it names exactly the view that was missing.
    missingId: {
      id = R.id.bannerView;
      // findChildViewById looks only beneath rootView, never at rootView itself, and returns null
      // when nothing matches this id.
      LinearLayout bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.castView;
      LinearLayout castView = ViewBindings.findChildViewById(rootView, id);
      if (castView == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.fadeScreen;
      FrameLayout fadeScreen = ViewBindings.findChildViewById(rootView, id);
      if (fadeScreen == null) {
        break missingId;
      }

      id = R.id.fullScreenBtn;
      ImageView fullScreenBtn = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenBtn == null) {
        break missingId;
      }

      // The root itself serves as haulerView because child lookups never see it. This cast runs
      // after the first five lookups, so a root of another type throws ClassCastException here,
      // before the remaining views are checked.
      HaulerView haulerView = (HaulerView) rootView;

      id = R.id.ignoredAreaView;
      IgnoredAreaView ignoredAreaView = ViewBindings.findChildViewById(rootView, id);
      if (ignoredAreaView == null) {
        break missingId;
      }

      id = R.id.mLinearProgressIndicator;
      LinearProgressIndicator mLinearProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (mLinearProgressIndicator == null) {
        break missingId;
      }

      // The id name differs from the field name. If this view is missing, the error therefore
      // names ":id/media_route_button", not mediaRouteButton.
      id = R.id.media_route_button;
      MediaRouteButton mediaRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaRouteButton == null) {
        break missingId;
      }

      id = R.id.minimizeBtn;
      ImageView minimizeBtn = ViewBindings.findChildViewById(rootView, id);
      if (minimizeBtn == null) {
        break missingId;
      }

      id = R.id.pipModeBtn;
      ImageView pipModeBtn = ViewBindings.findChildViewById(rootView, id);
      if (pipModeBtn == null) {
        break missingId;
      }

      id = R.id.pipView;
      LinearLayout pipView = ViewBindings.findChildViewById(rootView, id);
      if (pipView == null) {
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

      id = R.id.scrollViewParent;
      LockableNestedScrollView scrollViewParent = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewParent == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.volumeBtn;
      ImageView volumeBtn = ViewBindings.findChildViewById(rootView, id);
      if (volumeBtn == null) {
        break missingId;
      }

      // This cast repeats the one above on the same object, so getRoot() and haulerView refer to
      // one view.
      return new ActivityPodcastBinding((HaulerView) rootView, bannerView, castView, closeBtn,
          fadeScreen, fullScreenBtn, haulerView, ignoredAreaView, mLinearProgressIndicator,
          mediaRouteButton, minimizeBtn, pipModeBtn, pipView, playBtn, playerView,
          scrollViewParent, surfaceView, volumeBtn);
    }
    // Turns the last assigned id into its package:type/entry name. For example, a missing
    // playerView gives a message ending in ":id/playerView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
