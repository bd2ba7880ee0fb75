/*
 * Binds a chat message row. Its LinearLayout root holds a date text, a message text and image, a
 * user name text inside its own LinearLayout, and an extra view of no specific type. bind looks
 * each one up by id in a fixed order and only then creates the binding. The inflate overloads
 * inflate the chat item layout and hand its root to bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.tadow.android.R;

public final class ChatItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView datetime;

  /**
   * Kept as a plain View, so any view class in the layout satisfies the lookup; only its absence
   * fails.
   */
  @NonNull
  public final View extraView;

  @NonNull
  public final TextView userMsg;

  @NonNull
  public final ImageView userMsgImg;

  @NonNull
  public final TextView userName;

  @NonNull
  public final LinearLayout userNameLayout;

  private ChatItemBinding(@NonNull LinearLayout rootView, @NonNull TextView datetime,
      @NonNull View extraView, @NonNull TextView userMsg, @NonNull ImageView userMsgImg,
      @NonNull TextView userName, @NonNull LinearLayout userNameLayout) {
    this.rootView = rootView;
    this.datetime = datetime;
    this.extraView = extraView;
    this.userMsg = userMsg;
    this.userMsgImg = userMsgImg;
    this.userName = userName;
    this.userNameLayout = userNameLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind receives this row's root; it is added to parent below
    // only on request, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.chat_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run datetime, extraView, userMsg, userMsgImg, userName, userNameLayout. If
    // userMsgImg is missing, id holds R.id.userMsgImg at the break, and userName and
    // userNameLayout are not searched.
    missingId: {
      id = R.id.datetime;
      TextView datetime = ViewBindings.findChildViewById(rootView, id);
      if (datetime == null) {
        break missingId;
      }

      id = R.id.extraView;
      View extraView = ViewBindings.findChildViewById(rootView, id);
      if (extraView == null) {
        break missingId;
      }

      id = R.id.userMsg;
      TextView userMsg = ViewBindings.findChildViewById(rootView, id);
      if (userMsg == null) {
        break missingId;
      }

      id = R.id.userMsgImg;
      ImageView userMsgImg = ViewBindings.findChildViewById(rootView, id);
      if (userMsgImg == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userNameLayout;
      LinearLayout userNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (userNameLayout == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout, or the cast throws ClassCastException.
      return new ChatItemBinding((LinearLayout) rootView, datetime, extraView, userMsg, userMsgImg,
          userName, userNameLayout);
    }
    // Reports the resource name of the first missing id, not its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
