/*
 * Inflates the loading layout and holds its FrameLayout root and the ImageView inside it as
 * fields. The inflate overloads delegate to bind, which can also be called on an existing view.
 * bind finds the ImageView by R.id.loadingBox once, or throws an exception naming that id.
 */
package live.tadow.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.tadow.android.R;

public final class LayoutLoaingBoxBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView loadingBox;

  private LayoutLoaingBoxBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView loadingBox) {
    this.rootView = rootView;
    this.loadingBox = loadingBox;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoaingBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoaingBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root, not parent, is returned because attachToRoot is false. That root is what bind
    // searches, and attaching is left to addView.
    View root = inflater.inflate(R.layout.layout_loaing_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoaingBoxBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.loadingBox;
      ImageView loadingBox = ViewBindings.findChildViewById(rootView, id);
      if (loadingBox == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout, and any other type throws a
      // ClassCastException here.
      return new LayoutLoaingBoxBinding((FrameLayout) rootView, loadingBox);
    }
    // Only one lookup exists, so the name put into the message is always that of R.id.loadingBox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
