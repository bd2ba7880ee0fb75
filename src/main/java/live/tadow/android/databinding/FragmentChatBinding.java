/*
 * Collects the twenty views of the chat screen layout into one object with a typed final field per
 * view; among them are a RecyclerView, a ChatEditText, a ReadMoreTextView and a
 * TagContainerLayout. inflate builds the tree from the layout resource and hands the root to bind.
 * bind resolves each id in a fixed sequence and constructs the binding only when all are present.
 * Callers therefore get either every reference or an exception naming the first one absent.
 */
package live.tadow.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.tadow.android.R;
import live.tadow.android.extra.ChatEditText;
import live.tadow.android.extra.ReadMoreTextView;
import live.tadow.android.extra.tagview.TagContainerLayout;

public final class FragmentChatBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type narrows ViewBinding's View to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout channelLayout;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ReadMoreTextView description;

  @NonNull
  public final LinearLayout djLayout;

  @NonNull
  public final TextView djName;

  @NonNull
  public final ImageView djProfile;

  @NonNull
  public final LinearLayout eventLayout;

  @NonNull
  public final TextView followBtn;

  @NonNull
  public final TextView followerCount;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final ChatEditText msg;

  @NonNull
  public final TextView playingTime;

  @NonNull
  public final TextView playingTimeV2;

  @NonNull
  public final TextView restaurantName;

  @NonNull
  public final ImageView sendMsgBtn;

  @NonNull
  public final TextView shareBtn;

  @NonNull
  public final TagContainerLayout tags;

  @NonNull
  public final ImageView tipBtn;

  @NonNull
  public final TextView viewCount;

  /**
   * Parameters are positional and many share a type (nine TextViews, three ImageViews, four
   * LinearLayouts besides the root), so reordering them or the arguments in bind would silently
   * swap views rather than fail to compile.
   */
  private FragmentChatBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout channelLayout,
      @NonNull TextView channelName, @NonNull LinearLayout contentLayout,
      @NonNull ReadMoreTextView description, @NonNull LinearLayout djLayout,
      @NonNull TextView djName, @NonNull ImageView djProfile, @NonNull LinearLayout eventLayout,
      @NonNull TextView followBtn, @NonNull TextView followerCount,
      @NonNull RecyclerView mRecyclerView, @NonNull ChatEditText msg,
      @NonNull TextView playingTime, @NonNull TextView playingTimeV2,
      @NonNull TextView restaurantName, @NonNull ImageView sendMsgBtn, @NonNull TextView shareBtn,
      @NonNull TagContainerLayout tags, @NonNull ImageView tipBtn, @NonNull TextView viewCount) {
    // Only references are stored; no listeners or view state are set up here, so configuring the
    // views is left to whoever holds the binding.
    this.rootView = rootView;
    this.channelLayout = channelLayout;
    this.channelName = channelName;
    this.contentLayout = contentLayout;
    this.description = description;
    this.djLayout = djLayout;
    this.djName = djName;
    this.djProfile = djProfile;
    this.eventLayout = eventLayout;
    this.followBtn = followBtn;
    this.followerCount = followerCount;
    this.mRecyclerView = mRecyclerView;
    this.msg = msg;
    this.playingTime = playingTime;
    this.playingTimeV2 = playingTimeV2;
    this.restaurantName = restaurantName;
    this.sendMsgBtn = sendMsgBtn;
    this.shareBtn = shareBtn;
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
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's root itself, which bind needs; the
    // optional attach is done by hand below.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, otherwise NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one breaks out with its id.
    int id;
    // The order only matters when several views are missing: the one checked first is reported, so
    // with both channelLayout and viewCount absent the message names channelLayout.
    missingId: {
      id = R.id.channelLayout;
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
      // findChildViewById's generic result is cast to the declared type at this assignment, so a
      // view of another class under this id throws ClassCastException instead of breaking out.
      ReadMoreTextView description = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.djProfile;
      ImageView djProfile = ViewBindings.findChildViewById(rootView, id);
      if (djProfile == null) {
        break missingId;
      }

      id = R.id.eventLayout;
      LinearLayout eventLayout = ViewBindings.findChildViewById(rootView, id);
      if (eventLayout == null) {
        break missingId;
      }

      id = R.id.followBtn;
      TextView followBtn = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.msg;
      // The same typed check applies here: the layout must place a ChatEditText or subclass under
      // this id.
      ChatEditText msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.playingTime;
      TextView playingTime = ViewBindings.findChildViewById(rootView, id);
      if (playingTime == null) {
        break missingId;
      }

      id = R.id.playingTimeV2;
      TextView playingTimeV2 = ViewBindings.findChildViewById(rootView, id);
      if (playingTimeV2 == null) {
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

      id = R.id.shareBtn;
      TextView shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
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

      // Argument order must mirror the constructor's; the root cast requires the layout's top view
      // to be a LinearLayout.
      return new FragmentChatBinding((LinearLayout) rootView, channelLayout, channelName,
          contentLayout, description, djLayout, djName, djProfile, eventLayout, followBtn,
          followerCount, mRecyclerView, msg, playingTime, playingTimeV2, restaurantName,
          sendMsgBtn, shareBtn, tags, tipBtn, viewCount);
    }
    // Reached only via break; getResourceName gives the package:id/name form, so a missing tipBtn
    // is reported with a name ending in id/tipBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
