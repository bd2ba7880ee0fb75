/*
 * Binds the login layout, a ScrollView root with five TextViews and two EditTexts, to an object
 * that exposes each view as a final field. inflate turns the layout resource into a tree and
 * defers to bind. bind looks up all seven ids and constructs the binding only when every one is
 * found; otherwise it throws with the first missing name.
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

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * All seven public fields are final and non-null, assigned once by the private constructor,
   * which only bind calls after every lookup succeeds.
   */
  @NonNull
  public final TextView forgotPasswordBtn;

  @NonNull
  public final TextView loginBtn;

  @NonNull
  public final TextView loginWithGoogle;

  @NonNull
  public final TextView signUpBtn;

  @NonNull
  public final TextView termsAndConditions;

  @NonNull
  public final EditText userEmail;

  @NonNull
  public final EditText userPassword;

  /**
   * Five consecutive TextView parameters and two EditText ones: swapping arguments of the same
   * type compiles but wires the wrong views, for example userEmail and userPassword exchanged.
   */
  private FragmentLoginBinding(@NonNull ScrollView rootView,
      @NonNull TextView forgotPasswordBtn, @NonNull TextView loginBtn,
      @NonNull TextView loginWithGoogle, @NonNull TextView signUpBtn,
      @NonNull TextView termsAndConditions, @NonNull EditText userEmail,
      @NonNull EditText userPassword) {
    this.rootView = rootView;
    this.forgotPasswordBtn = forgotPasswordBtn;
    this.loginBtn = loginBtn;
    this.loginWithGoogle = loginWithGoogle;
    this.signUpBtn = signUpBtn;
    this.termsAndConditions = termsAndConditions;
    this.userEmail = userEmail;
    this.userPassword = userPassword;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means the ScrollView root comes back instead of parent, and parent, if
    // non-null, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.forgotPasswordBtn;
      TextView forgotPasswordBtn = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordBtn == null) {
        break missingId;
      }

      id = R.id.loginBtn;
      TextView loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.loginWithGoogle;
      TextView loginWithGoogle = ViewBindings.findChildViewById(rootView, id);
      if (loginWithGoogle == null) {
        break missingId;
      }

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

      id = R.id.userPassword;
      EditText userPassword = ViewBindings.findChildViewById(rootView, id);
      if (userPassword == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ScrollView.
      return new FragmentLoginBinding((ScrollView) rootView, forgotPasswordBtn, loginBtn,
          loginWithGoogle, signUpBtn, termsAndConditions, userEmail, userPassword);
    }
    // With userPassword missing but the rest present, id was last set to R.id.userPassword, and
    // the message ends with its resource name in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
