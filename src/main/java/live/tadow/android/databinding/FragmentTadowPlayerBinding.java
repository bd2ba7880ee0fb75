/*
 * Binds the player layout, a ConstraintLayout root with thirteen required children: a media3
 * PlayerView, a SurfaceView, a MediaRouteButton, a progress indicator, a FrameLayout, a TextView
 * and several ImageViews. Both inflate overloads inflate the layout and delegate to bind, and bind
 * can also be handed a view the caller inflated. bind searches for each child in field order and
 * either returns a fully populated binding or throws, naming the first child it could not find.
 * Code using the fields can therefore treat every one as non-null. The binding only holds
 * references and sets up no playback or listeners.
 */
package live.tadow.android.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import live.tadow.android.R;

public final class FragmentTadowPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bannerView;

  @NonNull
  public final FrameLayout controllerView;

  @NonNull
  public final ImageView fullScreenBtn;

  @NonNull
  public final TextView mCastSessionView;

  @NonNull
  public final LinearProgressIndicator mLinearProgressIndicator;

  @NonNull
  public final MediaRouteButton mediaRouteButton;

  @NonNull
  public final ImageView minimizeBtn;

  @NonNull
  public final ImageView pipModeBtn;

  @NonNull
  public final ImageView playBtn;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ImageView streamLiveIv;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final ImageView volumeBtn;

  /**
   * Parameters follow the same order as bind's lookups, and the private constructor makes bind the
   * only way to build an instance.
   */
  private FragmentTadowPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bannerView, @NonNull FrameLayout controllerView,
      @NonNull ImageView fullScreenBtn, @NonNull TextView mCastSessionView,
      @NonNull LinearProgressIndicator mLinearProgressIndicator,
      @NonNull MediaRouteButton mediaRouteButton, @NonNull ImageView minimizeBtn,
      @NonNull ImageView pipModeBtn, @NonNull ImageView playBtn, @NonNull PlayerView playerView,
      @NonNull ImageView streamLiveIv, @NonNull SurfaceView surfaceView,
      @NonNull ImageView volumeBtn) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.controllerView = controllerView;
    this.fullScreenBtn = fullScreenBtn;
    this.mCastSessionView = mCastSessionView;
    this.mLinearProgressIndicator = mLinearProgressIndicator;
    this.mediaRouteButton = mediaRouteButton;
    this.minimizeBtn = minimizeBtn;
    this.pipModeBtn = pipModeBtn;
    this.playBtn = playBtn;
    this.playerView = playerView;
    this.streamLiveIv = streamLiveIv;
    this.surfaceView = surfaceView;
    this.volumeBtn = volumeBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTadowPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // This form takes no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTadowPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root rather than parent, so bind receives
    // the view whose children it must search. Any requested attachment happens next.
    View root = inflater.inflate(R.layout.fragment_tadow_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTadowPlayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step assigns id before its lookup, so a break at any step carries the id of the absent
    // child out of the block.
    missingId: {
      id = R.id.bannerView;
      ImageView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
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
      TextView mCastSessionView = ViewBindings.findChildViewById(rootView, id);
      if (mCastSessionView == null) {
        break missingId;
      }

      id = R.id.mLinearProgressIndicator;
      LinearProgressIndicator mLinearProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (mLinearProgressIndicator == null) {
        break missingId;
      }

      // This lookup uses R.id.media_route_button, while the field is named mediaRouteButton. Every
      // other id in this method shares its field's name.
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

      id = R.id.playBtn;
      ImageView playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.playerView;
      // The generic lookup result is assigned to the declared type, so the view carrying this id
      // must be a PlayerView or a subclass. Otherwise the assignment throws a ClassCastException.
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.streamLiveIv;
      ImageView streamLiveIv = ViewBindings.findChildViewById(rootView, id);
      if (streamLiveIv == null) {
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

      // The layout's root must be a ConstraintLayout, or this cast throws a ClassCastException
      // even after all thirteen lookups have succeeded.
      return new FragmentTadowPlayerBinding((ConstraintLayout) rootView, bannerView, controllerView,
          fullScreenBtn, mCastSessionView, mLinearProgressIndicator, mediaRouteButton, minimizeBtn,
          pipModeBtn, playBtn, playerView, streamLiveIv, surfaceView, volumeBtn);
    }
    // For example, if pipModeBtn is absent, the first seven lookups succeed and id stays
    // R.id.pipModeBtn. The exception message then ends with that id's resource name, and playBtn
    // and the later views are not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
