/*
 * Binds the profile screen's layout by inflating it or taking an existing root, finding its eleven
 * required descendants by ID, and exposing them as final fields next to a LinearLayout root.
 * inflate hands the new tree to bind, which checks the views in field order and throws on the
 * first one absent, naming it by resource name. The root must be a LinearLayout, because bind
 * casts to that type.
 */
package live.tadow.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.tadow.android.R;

public final class ActivityProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText contactEt;

  /**
   * An AppCompat Toolbar, so the view under this ID must be that class or a subclass; a framework
   * Toolbar there fails the cast in bind.
   */
  @NonNull
  public final Toolbar mToolbar;

  @NonNull
  public final TextView nameTile;

  @NonNull
  public final EditText passwordEt;

  @NonNull
  public final ImageView passwordToggle;

  @NonNull
  public final ImageView profileBtn;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final TextView userEmail;

  @NonNull
  public final TextView userName;

  @NonNull
  public final EditText userNameEt;

  @NonNull
  public final ImageView userProfile;

  /**
   * Only stores references; bind has already confirmed that every view exists.
   */
  private ActivityProfileBinding(@NonNull LinearLayout rootView, @NonNull EditText contactEt,
      @NonNull Toolbar mToolbar, @NonNull TextView nameTile, @NonNull EditText passwordEt,
      @NonNull ImageView passwordToggle, @NonNull ImageView profileBtn, @NonNull Button submitBtn,
      @NonNull TextView userEmail, @NonNull TextView userName, @NonNull EditText userNameEt,
      @NonNull ImageView userProfile) {
    this.rootView = rootView;
    this.contactEt = contactEt;
    this.mToolbar = mToolbar;
    this.nameTile = nameTile;
    this.passwordEt = passwordEt;
    this.passwordToggle = passwordToggle;
    this.profileBtn = profileBtn;
    this.submitBtn = submitBtn;
    this.userEmail = userEmail;
    this.userName = userName;
    this.userNameEt = userNameEt;
    this.userProfile = userProfile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes have nothing to resolve against until the
    // root is attached elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root comes back; parent, if given, only supplies
    // layout params.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, otherwise this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first one missing is reported by its ID.
    int id;
    // A miss breaks out past the constructor with id still set to the failed ID. For example, if
    // contactEt through passwordToggle are found but profileBtn is not, the message names
    // profileBtn's resource and the four later views are never checked.
    missingId: {
      id = R.id.contactEt;
      // Returns null when no view under rootView has this ID; a view of a different class under it
      // throws ClassCastException on assignment.
      EditText contactEt = ViewBindings.findChildViewById(rootView, id);
      if (contactEt == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      Toolbar mToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mToolbar == null) {
        break missingId;
      }

      id = R.id.nameTile;
      TextView nameTile = ViewBindings.findChildViewById(rootView, id);
      if (nameTile == null) {
        break missingId;
      }

      id = R.id.passwordEt;
      EditText passwordEt = ViewBindings.findChildViewById(rootView, id);
      if (passwordEt == null) {
        break missingId;
      }

      id = R.id.passwordToggle;
      ImageView passwordToggle = ViewBindings.findChildViewById(rootView, id);
      if (passwordToggle == null) {
        break missingId;
      }

      id = R.id.profileBtn;
      ImageView profileBtn = ViewBindings.findChildViewById(rootView, id);
      if (profileBtn == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      Button submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.userEmail;
      TextView userEmail = ViewBindings.findChildViewById(rootView, id);
      if (userEmail == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userNameEt;
      EditText userNameEt = ViewBindings.findChildViewById(rootView, id);
      if (userNameEt == null) {
        break missingId;
      }

      id = R.id.userProfile;
      ImageView userProfile = ViewBindings.findChildViewById(rootView, id);
      if (userProfile == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout's top view is a LinearLayout.
      return new ActivityProfileBinding((LinearLayout) rootView, contactEt, mToolbar, nameTile,
          passwordEt, passwordToggle, profileBtn, submitBtn, userEmail, userName, userNameEt,
          userProfile);
    }
    // Reached only through a break; converts the failed numeric ID into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
