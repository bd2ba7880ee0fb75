/*
 * Binds the video player layout, a ConstraintLayout root with fourteen required children. These
 * include a media3 PlayerView, a SurfaceView, a MediaRouteButton, a progress indicator, three
 * LinearLayout containers and several ImageView controls. The inflate overloads create the layout
 * and call bind, which can also wrap a view inflated elsewhere. bind checks every child in field
 * order and either returns a binding with all fields set or throws for the first one missing, so
 * no field needs a null check. Apart from attaching the root when asked, nothing here changes any
 * view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import live.tadow.android.R;

public final class FragmentVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The bannerView in FragmentTadowPlayerBinding is an ImageView, but this one is a LinearLayout
   * container. Code that works with both players has to use the right type for each.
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

  @NonNull
  public final ImageView logoTag;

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
  public final SurfaceView surfaceView;

  /**
   * Argument order mirrors the lookup order in bind, which is the only caller of this private
   * constructor.
   */
  private FragmentVideoPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bannerView, @NonNull LinearLayout castView,
      @NonNull ImageView closeBtn, @NonNull FrameLayout fadeScreen,
      @NonNull ImageView fullScreenBtn, @NonNull ImageView logoTag,
      @NonNull LinearProgressIndicator mLinearProgressIndicator,
      @NonNull MediaRouteButton mediaRouteButton, @NonNull ImageView minimizeBtn,
      @NonNull ImageView pipModeBtn, @NonNull LinearLayout pipView, @NonNull ImageView playBtn,
      @NonNull PlayerView playerView, @NonNull SurfaceView surfaceView) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.castView = castView;
    this.closeBtn = closeBtn;
    this.fadeScreen = fadeScreen;
    this.fullScreenBtn = fullScreenBtn;
    this.logoTag = logoTag;
    this.mLinearProgressIndicator = mLinearProgressIndicator;
    this.mediaRouteButton = mediaRouteButton;
    this.minimizeBtn = minimizeBtn;
    this.pipModeBtn = pipModeBtn;
    this.pipView = pipView;
    this.playBtn = playBtn;
    this.playerView = playerView;
    this.surfaceView = surfaceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root comes back detached and without layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate hand back the layout root itself, which is the view bind must search.
    // Attaching to parent, if requested, is done by the following addView.
    View root = inflater.inflate(R.layout.fragment_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoPlayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup, so when any check breaks out of this block, id still
    // refers to the child that was not found.
    missingId: {
      id = R.id.bannerView;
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

      id = R.id.logoTag;
      ImageView logoTag = ViewBindings.findChildViewById(rootView, id);
      if (logoTag == null) {
        break missingId;
      }

      id = R.id.mLinearProgressIndicator;
      LinearProgressIndicator mLinearProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (mLinearProgressIndicator == null) {
        break missingId;
      }

      // This lookup uses R.id.media_route_button, while the field and local are named
      // mediaRouteButton. The other ids here match their field names.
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

      id = R.id.surfaceView;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or this cast throws a ClassCastException
      // even after every child was found.
      return new FragmentVideoPlayerBinding((ConstraintLayout) rootView, bannerView, castView,
          closeBtn, fadeScreen, fullScreenBtn, logoTag, mLinearProgressIndicator, mediaRouteButton,
          minimizeBtn, pipModeBtn, pipView, playBtn, playerView, surfaceView);
    }
    // For example, if logoTag is missing, bannerView through fullScreenBtn are found and id
    // remains R.id.logoTag. The message names that resource, and the eight later children are
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
