/*
 * Binds one time zone row: a LinearLayout root holding one TextView, timeZoneTv. inflate builds
 * the row and bind resolves timeZoneTv, throwing with its resource name when it is absent.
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

/**
 * Binding for timezone_item, one row of the time zone list.
 */
public final class TimezoneItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView timeZoneTv;

  private TimezoneItemBinding(@NonNull LinearLayout rootView, @NonNull TextView timeZoneTv) {
    this.rootView = rootView;
    this.timeZoneTv = timeZoneTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimezoneItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimezoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the row's layout_ attributes become LayoutParams of the parent's
    // type, while attachToRoot false keeps bind working on the row root; with attachToParent true
    // the parent must be non-null.
    View root = inflater.inflate(R.layout.timezone_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimezoneItemBinding bind(@NonNull View rootView) {
    // The first missing required view is reported by its id.
    int id;
    missingId: {
      id = R.id.timeZoneTv;
      TextView timeZoneTv = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneTv == null) {
        break missingId;
      }

      // A row root that is not a LinearLayout throws ClassCastException here.
      return new TimezoneItemBinding((LinearLayout) rootView, timeZoneTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
