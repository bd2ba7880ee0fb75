/*
 * Gives typed, non-null access to the five text views of the event item layout, so they can be
 * filled without repeated id lookups. Both inflate overloads build the view tree from the layout
 * resource and pass its root to bind. bind must find every required child before the private
 * constructor runs, and it can also be applied to a tree inflated elsewhere.
 */
package live.tadow.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.tadow.android.R;

public final class EventItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is set once by the private constructor, which bind reaches only after all
   * five lookups succeed, so none is ever null.
   */
  @NonNull
  public final TextView decTv;

  @NonNull
  public final TextView payment;

  @NonNull
  public final TextView showDate;

  @NonNull
  public final TextView showTime;

  @NonNull
  public final TextView venueName;

  private EventItemViewBinding(@NonNull LinearLayout rootView, @NonNull TextView decTv,
      @NonNull TextView payment, @NonNull TextView showDate, @NonNull TextView showTime,
      @NonNull TextView venueName) {
    this.rootView = rootView;
    this.decTv = decTv;
    this.payment = payment;
    this.showDate = showDate;
    this.showTime = showTime;
    this.venueName = venueName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the layout's own root comes back rather than the parent; a non-null
    // parent still lends layout params, and attaching happens below only on request.
    View root = inflater.inflate(R.layout.event_item_view, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventItemViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.decTv;
      TextView decTv = ViewBindings.findChildViewById(rootView, id);
      if (decTv == null) {
        break missingId;
      }

      id = R.id.payment;
      TextView payment = ViewBindings.findChildViewById(rootView, id);
      if (payment == null) {
        break missingId;
      }

      id = R.id.showDate;
      TextView showDate = ViewBindings.findChildViewById(rootView, id);
      if (showDate == null) {
        break missingId;
      }

      id = R.id.showTime;
      TextView showTime = ViewBindings.findChildViewById(rootView, id);
      if (showTime == null) {
        break missingId;
      }

      id = R.id.venueName;
      TextView venueName = ViewBindings.findChildViewById(rootView, id);
      if (venueName == null) {
        break missingId;
      }

      return new EventItemViewBinding((LinearLayout) rootView, decTv, payment, showDate,
          showTime, venueName);
    }
    // Only reached by a break, so id holds the lookup that failed; getResourceName renders it as
    // package:id/name, so a missing payment view gives a name ending in id/payment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
