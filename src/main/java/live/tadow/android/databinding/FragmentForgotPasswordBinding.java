/*
 * Holds typed references to the forgot-password layout's two text views and its email EditText
 * under a ScrollView root. Inflation always routes through bind, which confirms that the three ids
 * exist before the private constructor is called. A returned object therefore never holds null
 * views.
 */
package live.tadow.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.tadow.android.R;

public final class FragmentForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView signUpBtn;

  @NonNull
  public final TextView termsAndConditions;

  @NonNull
  public final EditText userEmail;

  /**
   * Argument order matters: signUpBtn and termsAndConditions are both TextViews, so swapping them
   * would compile and bind the wrong views.
   */
  private FragmentForgotPasswordBinding(@NonNull ScrollView rootView,
      @NonNull TextView signUpBtn, @NonNull TextView termsAndConditions,
      @NonNull EditText userEmail) {
    this.rootView = rootView;
    this.signUpBtn = signUpBtn;
    this.termsAndConditions = termsAndConditions;
    this.userEmail = userEmail;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the inflated root is detached and carries no parent-generated
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps the ScrollView as the returned view; a null parent with
      // attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPasswordBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.signUpBtn;
      TextView signUpBtn = ViewBindings.findChildViewById(rootView, id);
      if (signUpBtn == null) {
        break missingId;
      }

      id = R.id.termsAndConditions;
      TextView termsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditions == null) {
        break missingId;
      }

      id = R.id.userEmail;
      EditText userEmail = ViewBindings.findChildViewById(rootView, id);
      if (userEmail == null) {
        break missingId;
      }

      // A root other than ScrollView fails this cast with ClassCastException.
      return new FragmentForgotPasswordBinding((ScrollView) rootView, signUpBtn,
          termsAndConditions, userEmail);
    }
    // id keeps the value set just before the failed lookup, so the exception names exactly that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
