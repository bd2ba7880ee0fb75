/*
 * Binds the activity_main_dash_screen layout to typed view references. inflate builds the view
 * tree and passes its root to bind. bind looks up ten required views by id and returns an instance
 * holding them all, or throws naming the first one it could not find. An instance keeps no state
 * beyond these final references, so each one stays tied to the tree it was bound from. getRoot
 * returns the CoordinatorLayout at the top of that tree.
 */
package live.tadow.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import live.tadow.android.R;
import live.tadow.android.extra.RoundedCornerFrameLayout;

public final class ActivityMainDashScreenBinding implements ViewBinding {
  /**
   * Top of the bound tree: bind casts the view it receives to CoordinatorLayout, so this is the
   * same object that was passed to bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field is set once in the constructor. bind rejects any null lookup before
   * constructing, so no field is null in an instance it returns.
   */
  @NonNull
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final FrameLayout chatLayout;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final FragmentContainerView fragmentContainerViewChat;

  @NonNull
  public final LinearLayout mToolbarOne;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final ImageView profileIcon;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final RoundedCornerFrameLayout videoLayout;

  /**
   * Private, so instances come only from bind, which guarantees every argument is a found view.
   */
  private ActivityMainDashScreenBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomNavigationView bottomNavigationView, @NonNull LinearLayout bottomSheet,
      @NonNull FrameLayout chatLayout, @NonNull FragmentContainerView fragmentContainerView,
      @NonNull FragmentContainerView fragmentContainerViewChat, @NonNull LinearLayout mToolbarOne,
      @NonNull LinearLayout mainLayout, @NonNull ImageView profileIcon, @NonNull TextView titleTv,
      @NonNull RoundedCornerFrameLayout videoLayout) {
    this.rootView = rootView;
    this.bottomNavigationView = bottomNavigationView;
    this.bottomSheet = bottomSheet;
    this.chatLayout = chatLayout;
    this.fragmentContainerView = fragmentContainerView;
    this.fragmentContainerViewChat = fragmentContainerViewChat;
    this.mToolbarOne = mToolbarOne;
    this.mainLayout = mainLayout;
    this.profileIcon = profileIcon;
    this.titleTv = titleTv;
    this.videoLayout = videoLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainDashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainDashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false. parent only supplies layout params here, and attaching is done by hand
    // below, so the inflated root, not the parent, is what reaches bind.
    View root = inflater.inflate(R.layout.activity_main_dash_screen, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException, so a
      // parent is required whenever attaching is requested.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainDashScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in a fixed order and the first null jumps straight to the throw, so id holds
    // exactly the failing view's id. The label and the later String local share a name, which Java
    // allows because labels have their own namespace.
    missingId: {
      id = R.id.bottomNavigationView;
      // findChildViewById searches the views below rootView, not rootView itself, and yields null
      // when no view has this id.
      BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = R.id.bottomSheet;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.chatLayout;
      FrameLayout chatLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatLayout == null) {
        break missingId;
      }

      id = R.id.fragment_container_view;
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = R.id.fragment_container_view_chat;
      FragmentContainerView fragmentContainerViewChat = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerViewChat == null) {
        break missingId;
      }

      id = R.id.mToolbarOne;
      LinearLayout mToolbarOne = ViewBindings.findChildViewById(rootView, id);
      if (mToolbarOne == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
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

      id = R.id.videoLayout;
      RoundedCornerFrameLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups succeed. A root that is not a
      // CoordinatorLayout therefore fails here with ClassCastException rather than with the
      // missing-view error.
      return new ActivityMainDashScreenBinding((CoordinatorLayout) rootView, bottomNavigationView,
          bottomSheet, chatLayout, fragmentContainerView, fragmentContainerViewChat, mToolbarOne,
          mainLayout, profileIcon, titleTv, videoLayout);
    }
    // getResourceName renders the numeric id as package:type/entry. For example, a missing
    // bottomSheet gives a message ending in ":id/bottomSheet".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
