/*
 * Binds the expanded player screen layout into one object whose view fields are final and
 * non-null. Callers either inflate the layout through one of the two inflate overloads, both of
 * which end in bind, or pass an already inflated root to bind directly. bind looks up ten child
 * views by id in a fixed order. It builds the binding through the private constructor only when
 * all ten are found, and the first id that is absent ends the lookup with an exception naming it.
 * Fields are set once, so a binding stays tied to the view tree it was built from.
 */
package live.tadow.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import live.tadow.android.R;

public final class ActivityTadowExpandPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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
   * The field name differs from its resource id, which bind looks up as media_route_button.
   */
  @NonNull
  public final MediaRouteButton mediaRouteButton;

  @NonNull
  public final ImageView pipModeBtn;

  @NonNull
  public final ImageView playBtn;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ImageView volumeBtn;

  /**
   * Private, so instances come only from bind, which has checked every argument for null before
   * calling it.
   */
  private ActivityTadowExpandPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeBtn, @NonNull FrameLayout controllerView,
      @NonNull ImageView fullScreenBtn, @NonNull FrameLayout mCastSessionView,
      @NonNull LinearProgressIndicator mLinearProgressIndicator,
      @NonNull MediaRouteButton mediaRouteButton, @NonNull ImageView pipModeBtn,
      @NonNull ImageView playBtn, @NonNull PlayerView playerView, @NonNull ImageView volumeBtn) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.controllerView = controllerView;
    this.fullScreenBtn = fullScreenBtn;
    this.mCastSessionView = mCastSessionView;
    this.mLinearProgressIndicator = mLinearProgressIndicator;
    this.mediaRouteButton = mediaRouteButton;
    this.pipModeBtn = pipModeBtn;
    this.playBtn = playBtn;
    this.playerView = playerView;
    this.volumeBtn = volumeBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTadowExpandPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTadowExpandPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params from the
    // parent without adding the view, so the inflated layout itself, not the parent, reaches bind.
    // With attachToParent true, parent must be non-null or addView is called on null.
    View root = inflater.inflate(R.layout.activity_tadow_expand_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTadowExpandPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores its id before searching, so a break leaves id holding the first missing
    // view, and later views are never searched. For example, if closeBtn is found but
    // controllerView is not, the exception names controllerView.
    missingId: {
      id = R.id.closeBtn;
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

      id = R.id.volumeBtn;
      ImageView volumeBtn = ViewBindings.findChildViewById(rootView, id);
      if (volumeBtn == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException even when all ten children are present.
      return new ActivityTadowExpandPlayerBinding((ConstraintLayout) rootView, closeBtn,
          controllerView, fullScreenBtn, mCastSessionView, mLinearProgressIndicator,
          mediaRouteButton, pipModeBtn, playBtn, playerView, volumeBtn);
    }
    // getResourceName turns the integer into a package:type/entry name, so the message ends in
    // something like id/playerView rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
