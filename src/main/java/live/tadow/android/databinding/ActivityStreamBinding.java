/*
 * Binds the stream screen's layout, a LinearLayout root with twenty-one required descendants
 * exposed as final fields. Among them are a PlayerView, a RecyclerView, and two widgets from the
 * app's own packages, ChatEditText and TagContainerLayout. Both inflate overloads end in bind,
 * which resolves every view by ID in field order and throws on the first one that is absent, so a
 * binding either has all twenty-one views or is never created. Nothing here configures the views;
 * adapters, listeners and content are left to callers.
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
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.tadow.android.R;
import live.tadow.android.extra.ChatEditText;
import live.tadow.android.extra.tagview.TagContainerLayout;

public final class ActivityStreamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout channelLayout;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout djLayout;

  @NonNull
  public final TextView djName;

  @NonNull
  public final LinearLayout eventLayout;

  @NonNull
  public final Button followBtn;

  @NonNull
  public final TextView followerCount;

  /**
   * bind only finds this view; no adapter or layout manager is set in this class.
   */
  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final Toolbar mToolbar;

  @NonNull
  public final LinearLayout moreMenuLayout;

  /**
   * The view under R.id.msg must be ChatEditText or a subclass, or the cast in bind fails.
   */
  @NonNull
  public final ChatEditText msg;

  @NonNull
  public final LinearLayout offlineLayout;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final TextView playingTime;

  @NonNull
  public final TextView restaurantName;

  @NonNull
  public final ImageView sendMsgBtn;

  /**
   * Like msg, this is an app-defined view class, so the layout must declare exactly this type, or
   * a subclass, under R.id.tags.
   */
  @NonNull
  public final TagContainerLayout tags;

  @NonNull
  public final ImageView tipBtn;

  @NonNull
  public final TextView viewCount;

  /**
   * Only stores references in declaration order; every argument has already been checked as
   * non-null by bind.
   */
  private ActivityStreamBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout channelLayout, @NonNull TextView channelName,
      @NonNull LinearLayout contentLayout, @NonNull TextView description,
      @NonNull LinearLayout djLayout, @NonNull TextView djName, @NonNull LinearLayout eventLayout,
      @NonNull Button followBtn, @NonNull TextView followerCount,
      @NonNull RecyclerView mRecyclerView, @NonNull Toolbar mToolbar,
      @NonNull LinearLayout moreMenuLayout, @NonNull ChatEditText msg,
      @NonNull LinearLayout offlineLayout, @NonNull PlayerView playerView,
      @NonNull TextView playingTime, @NonNull TextView restaurantName,
      @NonNull ImageView sendMsgBtn, @NonNull TagContainerLayout tags, @NonNull ImageView tipBtn,
      @NonNull TextView viewCount) {
    this.rootView = rootView;
    this.channelLayout = channelLayout;
    this.channelName = channelName;
    this.contentLayout = contentLayout;
    this.description = description;
    this.djLayout = djLayout;
    this.djName = djName;
    this.eventLayout = eventLayout;
    this.followBtn = followBtn;
    this.followerCount = followerCount;
    this.mRecyclerView = mRecyclerView;
    this.mToolbar = mToolbar;
    this.moreMenuLayout = moreMenuLayout;
    this.msg = msg;
    this.offlineLayout = offlineLayout;
    this.playerView = playerView;
    this.playingTime = playingTime;
    this.restaurantName = restaurantName;
    this.sendMsgBtn = sendMsgBtn;
    this.tags = tags;
    this.tipBtn = tipBtn;
    this.viewCount = viewCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStreamBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes have nothing to resolve against
    // until it is attached somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned View is the layout's root; a non-null parent
    // contributes only layout params.
    View root = inflater.inflate(R.layout.activity_stream, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    // Binding happens after attaching, so a missing view throws while the root is already a child
    // of parent.
    return bind(root);
  }

  @NonNull
  public static ActivityStreamBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first one missing is reported by its ID.
    int id;
    // A miss breaks out of the block, skipping the constructor, with id left at the failed ID. For
    // example, if the first nine views resolve but mRecyclerView does not, the message names
    // mRecyclerView's resource and the remaining eleven lookups never run.
    missingId: {
      id = R.id.channelLayout;
      // findChildViewById looks only beneath rootView and returns null if no view there has this
      // ID; a view of another class under the ID throws ClassCastException on assignment.
      LinearLayout channelLayout = ViewBindings.findChildViewById(rootView, id);
      if (channelLayout == null) {
        break missingId;
      }

      id = R.id.channelName;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.djLayout;
      LinearLayout djLayout = ViewBindings.findChildViewById(rootView, id);
      if (djLayout == null) {
        break missingId;
      }

      id = R.id.djName;
      TextView djName = ViewBindings.findChildViewById(rootView, id);
      if (djName == null) {
        break missingId;
      }

      id = R.id.eventLayout;
      LinearLayout eventLayout = ViewBindings.findChildViewById(rootView, id);
      if (eventLayout == null) {
        break missingId;
      }

      id = R.id.followBtn;
      Button followBtn = ViewBindings.findChildViewById(rootView, id);
      if (followBtn == null) {
        break missingId;
      }

      id = R.id.followerCount;
      TextView followerCount = ViewBindings.findChildViewById(rootView, id);
      if (followerCount == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      Toolbar mToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mToolbar == null) {
        break missingId;
      }

      id = R.id.moreMenuLayout;
      LinearLayout moreMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreMenuLayout == null) {
        break missingId;
      }

      id = R.id.msg;
      // ChatEditText comes from the app's own package; a plain EditText under this ID would fail
      // this assignment with a ClassCastException.
      ChatEditText msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.offlineLayout;
      LinearLayout offlineLayout = ViewBindings.findChildViewById(rootView, id);
      if (offlineLayout == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.playingTime;
      TextView playingTime = ViewBindings.findChildViewById(rootView, id);
      if (playingTime == null) {
        break missingId;
      }

      id = R.id.restaurantName;
      TextView restaurantName = ViewBindings.findChildViewById(rootView, id);
      if (restaurantName == null) {
        break missingId;
      }

      id = R.id.sendMsgBtn;
      ImageView sendMsgBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendMsgBtn == null) {
        break missingId;
      }

      id = R.id.tags;
      TagContainerLayout tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      id = R.id.tipBtn;
      ImageView tipBtn = ViewBindings.findChildViewById(rootView, id);
      if (tipBtn == null) {
        break missingId;
      }

      id = R.id.viewCount;
      TextView viewCount = ViewBindings.findChildViewById(rootView, id);
      if (viewCount == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout's top view is a LinearLayout.
      return new ActivityStreamBinding((LinearLayout) rootView, channelLayout, channelName,
          contentLayout, description, djLayout, djName, eventLayout, followBtn, followerCount,
          mRecyclerView, mToolbar, moreMenuLayout, msg, offlineLayout, playerView, playingTime,
          restaurantName, sendMsgBtn, tags, tipBtn, viewCount);
    }
    // Reached only through a break; getResourceName gives the failed ID's full package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as a NullPointerException carrying that name, not as a resource or
    // inflation exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
