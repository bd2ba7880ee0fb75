/*
 * Binds the DJ profile layout: four TextViews, five ImageViews including the profile image, the
 * availability button and the toolbar. inflate creates the tree and bind resolves the eleven ids
 * in alphabetical order, stopping at the first one absent and throwing with its resource name.
 */
package live.tadow.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.tadow.android.R;

/**
 * Binding for activity_dj_profile. All views are required, including the initially hidden ones.
 */
public final class ActivityDjProfileBinding implements ViewBinding {
  /**
   * Typed LinearLayout to match the cast in bind, which throws ClassCastException for any other
   * root type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final Button checkAvbBtn;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView djName;

  @NonNull
  public final ImageView facebookBtn;

  @NonNull
  public final ImageView instagramBtn;

  @NonNull
  public final Toolbar mToolbar;

  @NonNull
  public final ImageView profileDj;

  @NonNull
  public final TextView stageName;

  @NonNull
  public final ImageView xBtn;

  @NonNull
  public final ImageView youtubeBtn;

  /**
   * Private, so a binding comes only from bind or inflate, after every view has been found; the
   * constructor just stores each reference.
   */
  private ActivityDjProfileBinding(@NonNull LinearLayout rootView, @NonNull TextView address,
      @NonNull Button checkAvbBtn, @NonNull TextView description, @NonNull TextView djName,
      @NonNull ImageView facebookBtn, @NonNull ImageView instagramBtn, @NonNull Toolbar mToolbar,
      @NonNull ImageView profileDj, @NonNull TextView stageName, @NonNull ImageView xBtn,
      @NonNull ImageView youtubeBtn) {
    this.rootView = rootView;
    this.address = address;
    this.checkAvbBtn = checkAvbBtn;
    this.description = description;
    this.djName = djName;
    this.facebookBtn = facebookBtn;
    this.instagramBtn = instagramBtn;
    this.mToolbar = mToolbar;
    this.profileDj = profileDj;
    this.stageName = stageName;
    this.xBtn = xBtn;
    this.youtubeBtn = youtubeBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDjProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDjProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the layout's root, not the parent; the parent, when
    // given, only shapes the root's LayoutParams, and attaching below needs it non-null.
    View root = inflater.inflate(R.layout.activity_dj_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDjProfileBinding bind(@NonNull View rootView) {
    // The first missing required view is reported by its id.
    int id;
    // A break exits with id left at the lookup that failed; reaching the return needs all eleven
    // present. With several views missing only the earliest in this order is reported, so a layout
    // lacking both djName and xBtn reports djName.
    missingId: {
      id = R.id.address;
      // findChildViewById searches only the root's descendants; a match of the wrong view type
      // throws ClassCastException at the assignment instead of yielding null.
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.checkAvbBtn;
      Button checkAvbBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkAvbBtn == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.djName;
      TextView djName = ViewBindings.findChildViewById(rootView, id);
      if (djName == null) {
        break missingId;
      }

      id = R.id.facebookBtn;
      ImageView facebookBtn = ViewBindings.findChildViewById(rootView, id);
      if (facebookBtn == null) {
        break missingId;
      }

      id = R.id.instagramBtn;
      ImageView instagramBtn = ViewBindings.findChildViewById(rootView, id);
      if (instagramBtn == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      Toolbar mToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mToolbar == null) {
        break missingId;
      }

      id = R.id.profileDj;
      ImageView profileDj = ViewBindings.findChildViewById(rootView, id);
      if (profileDj == null) {
        break missingId;
      }

      id = R.id.stageName;
      TextView stageName = ViewBindings.findChildViewById(rootView, id);
      if (stageName == null) {
        break missingId;
      }

      id = R.id.xBtn;
      ImageView xBtn = ViewBindings.findChildViewById(rootView, id);
      if (xBtn == null) {
        break missingId;
      }

      id = R.id.youtubeBtn;
      ImageView youtubeBtn = ViewBindings.findChildViewById(rootView, id);
      if (youtubeBtn == null) {
        break missingId;
      }

      return new ActivityDjProfileBinding((LinearLayout) rootView, address, checkAvbBtn,
          description, djName, facebookBtn, instagramBtn, mToolbar, profileDj, stageName, xBtn,
          youtubeBtn);
    }
    // The resource name comes in package:type/entry form, so the message ends with e.g.
    // id/profileDj when that image view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
