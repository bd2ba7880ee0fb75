/*
 * Inflates the welcome layout and keeps its FrameLayout root and the VideoView inside it. Both
 * inflate overloads call bind, which also works on a view inflated elsewhere. bind finds the
 * VideoView once and throws an exception naming it if the layout lacks it.
 */
package live.tadow.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.tadow.android.R;

public final class FragmentWelcomeScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VideoView videoview;

  private FragmentWelcomeScreenBinding(@NonNull FrameLayout rootView,
      @NonNull VideoView videoview) {
    this.rootView = rootView;
    this.videoview = videoview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root for bind. parent only lends layout params, and
    // addView performs any requested attachment.
    View root = inflater.inflate(R.layout.fragment_welcome_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomeScreenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.videoview;
      VideoView videoview = ViewBindings.findChildViewById(rootView, id);
      if (videoview == null) {
        break missingId;
      }

      // The cast assumes the root is a FrameLayout, and any other type throws a ClassCastException
      // here.
      return new FragmentWelcomeScreenBinding((FrameLayout) rootView, videoview);
    }
    // The only lookup is for the VideoView, so the resource name built here is always that of
    // R.id.videoview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
