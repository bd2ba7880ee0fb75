/*
 * Binds the sign-up layout, a ScrollView root holding four TextViews and four EditTexts, each kept
 * in a public final field. The inflate overloads create the view tree and pass it to bind, which
 * resolves all eight children in a fixed order. bind builds the binding only if every child is
 * present. A missing child stops the search at that point and raises an exception naming it, so a
 * returned binding never has a null field.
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

public final class FragmentSignUpBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView loginBtn;

  @NonNull
  public final TextView signUpBtn;

  @NonNull
  public final TextView term;

  @NonNull
  public final TextView termsAndConditions;

  @NonNull
  public final EditText userEmail;

  @NonNull
  public final EditText userName;

  @NonNull
  public final EditText userNumber;

  @NonNull
  public final EditText userPassword;

  /**
   * The constructor is private, so instances come only from bind, after every argument has been
   * checked for null.
   */
  private FragmentSignUpBinding(@NonNull ScrollView rootView, @NonNull TextView loginBtn,
      @NonNull TextView signUpBtn, @NonNull TextView term, @NonNull TextView termsAndConditions,
      @NonNull EditText userEmail, @NonNull EditText userName, @NonNull EditText userNumber,
      @NonNull EditText userPassword) {
    this.rootView = rootView;
    this.loginBtn = loginBtn;
    this.signUpBtn = signUpBtn;
    this.term = term;
    this.termsAndConditions = termsAndConditions;
    this.userEmail = userEmail;
    this.userName = userName;
    this.userNumber = userNumber;
    this.userPassword = userPassword;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false, so the inflated root itself is returned for bind. parent, when
    // given, only supplies layout params until addView attaches the root below.
    View root = inflater.inflate(R.layout.fragment_sign_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignUpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order of the fields. id is reassigned before each one, so at any break it
    // identifies the view that failed.
    missingId: {
      id = R.id.loginBtn;
      TextView loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.signUpBtn;
      TextView signUpBtn = ViewBindings.findChildViewById(rootView, id);
      if (signUpBtn == null) {
        break missingId;
      }

      id = R.id.term;
      TextView term = ViewBindings.findChildViewById(rootView, id);
      if (term == null) {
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

      id = R.id.userName;
      EditText userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userNumber;
      EditText userNumber = ViewBindings.findChildViewById(rootView, id);
      if (userNumber == null) {
        break missingId;
      }

      id = R.id.userPassword;
      EditText userPassword = ViewBindings.findChildViewById(rootView, id);
      if (userPassword == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ScrollView, and any other root type throws a
      // ClassCastException here.
      return new FragmentSignUpBinding((ScrollView) rootView, loginBtn, signUpBtn, term,
          termsAndConditions, userEmail, userName, userNumber, userPassword);
    }
    // For example, if userName is missing, loginBtn through userEmail are found and id is left as
    // R.id.userName. The message then ends with that id's resource name, and the views after it
    // are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
