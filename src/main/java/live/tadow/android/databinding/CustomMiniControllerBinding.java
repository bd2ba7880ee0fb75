/*
 * Wraps the custom mini controller layout's root with no child view fields, so binding needs no id
 * lookups and accepts a root of any View type.
 */
package live.tadow.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import live.tadow.android.R;

public final class CustomMiniControllerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private CustomMiniControllerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomMiniControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomMiniControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the parent only lends layout params unless attachToParent asks for it to
    // be added.
    View root = inflater.inflate(R.layout.custom_mini_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomMiniControllerBinding bind(@NonNull View rootView) {
    // This is the only validation: a null root throws with the message rootView instead of
    // producing a binding around null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CustomMiniControllerBinding(rootView);
  }
}
