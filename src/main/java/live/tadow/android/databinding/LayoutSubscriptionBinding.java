/*
 * Binds the subscription layout, a FrameLayout root holding two TextViews and a Button, each in a
 * public final field. The inflate overloads inflate the layout and pass it to bind, which also
 * accepts a view built elsewhere. bind looks the three children up in order and returns a binding
 * only when all are present. Otherwise it throws, naming the first absent child.
 */
package live.tadow.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.tadow.android.R;

public final class LayoutSubscriptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final TextView djName;

  @NonNull
  public final Button subscribeBtn;

  private LayoutSubscriptionBinding(@NonNull FrameLayout rootView, @NonNull TextView channelName,
      @NonNull TextView djName, @NonNull Button subscribeBtn) {
    this.rootView = rootView;
    this.channelName = channelName;
    this.djName = djName;
    this.subscribeBtn = subscribeBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the layout root rather than parent depends on the false argument. bind needs that
    // root, and addView handles attachment afterwards.
    View root = inflater.inflate(R.layout.layout_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSubscriptionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so a break leaves it pointing at the missing child.
    missingId: {
      id = R.id.channelName;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.djName;
      TextView djName = ViewBindings.findChildViewById(rootView, id);
      if (djName == null) {
        break missingId;
      }

      id = R.id.subscribeBtn;
      Button subscribeBtn = ViewBindings.findChildViewById(rootView, id);
      if (subscribeBtn == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws a ClassCastException after all three
      // lookups succeed.
      return new LayoutSubscriptionBinding((FrameLayout) rootView, channelName, djName,
          subscribeBtn);
    }
    // For example, if djName is missing, channelName was found and id holds R.id.djName.
    // subscribeBtn is never searched, and the message names djName's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
