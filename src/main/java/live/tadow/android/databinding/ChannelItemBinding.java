/*
 * Binds a channel list item layout. Its LinearLayout root contains a ConstraintLayout, text views
 * for name, description and a live tag, a channel image, a paid icon image and a tag container.
 * bind resolves all seven in a fixed order and builds the binding only when each is present, so
 * every public field is non-null. The inflate overloads delegate to bind after inflating the
 * channel item layout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.tadow.android.R;
import live.tadow.android.extra.tagview.TagContainerLayout;

public final class ChannelItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Resolved from the resource id activity_main, not from a name matching this field.
   */
  @NonNull
  public final ConstraintLayout activityMain;

  @NonNull
  public final TextView channelDes;

  @NonNull
  public final ImageView channelImg;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final TextView liveTag;

  /**
   * Declared as TagContainerLayout; a view of another class under this id makes bind throw
   * ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final TagContainerLayout mTagLayout;

  @NonNull
  public final ImageView paidIv;

  private ChannelItemBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout activityMain, @NonNull TextView channelDes,
      @NonNull ImageView channelImg, @NonNull TextView channelName, @NonNull TextView liveTag,
      @NonNull TagContainerLayout mTagLayout, @NonNull ImageView paidIv) {
    this.rootView = rootView;
    this.activityMain = activityMain;
    this.channelDes = channelDes;
    this.channelImg = channelImg;
    this.channelName = channelName;
    this.liveTag = liveTag;
    this.mTagLayout = mTagLayout;
    this.paidIv = paidIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends only layout params. The view is added below just when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.channel_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Seven lookups run in order. If channelImg is absent, id equals R.id.channelImg when the
    // break fires, and channelName, liveTag, mTagLayout and paidIv go unchecked.
    missingId: {
      id = R.id.activity_main;
      ConstraintLayout activityMain = ViewBindings.findChildViewById(rootView, id);
      if (activityMain == null) {
        break missingId;
      }

      id = R.id.channelDes;
      TextView channelDes = ViewBindings.findChildViewById(rootView, id);
      if (channelDes == null) {
        break missingId;
      }

      id = R.id.channelImg;
      ImageView channelImg = ViewBindings.findChildViewById(rootView, id);
      if (channelImg == null) {
        break missingId;
      }

      id = R.id.channelName;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.liveTag;
      TextView liveTag = ViewBindings.findChildViewById(rootView, id);
      if (liveTag == null) {
        break missingId;
      }

      id = R.id.mTagLayout;
      TagContainerLayout mTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (mTagLayout == null) {
        break missingId;
      }

      id = R.id.paidIv;
      ImageView paidIv = ViewBindings.findChildViewById(rootView, id);
      if (paidIv == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other type throws ClassCastException after
      // every child was found.
      return new ChannelItemBinding((LinearLayout) rootView, activityMain, channelDes, channelImg,
          channelName, liveTag, mTagLayout, paidIv);
    }
    // The resource name, not the integer, goes into the message, so it reads as something ending
    // in id/paidIv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
