/*
 * Gives the artist booking screen typed access to its ten views, each looked up once instead of at
 * every use. inflate builds the layout tree and hands its root to bind, which resolves every
 * required id and either returns a binding or throws naming the first id it could not find. The
 * fields are final and set only by the private constructor, so each binding stays tied to the one
 * tree it was bound to.
 */
package live.tadow.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.tadow.android.R;

/**
 * Binding for activity_artist_booking. dateAndTime and timeZone are TextViews filled by pickers,
 * the other inputs are EditTexts.
 */
public final class ActivityArtistBookingBinding implements ViewBinding {
  /**
   * The root bind was given; bind casts it to LinearLayout, so a layout with another root type
   * fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText comment;

  @NonNull
  public final EditText contactNumber;

  @NonNull
  public final TextView dateAndTime;

  @NonNull
  public final Toolbar mToolbar;

  @NonNull
  public final EditText musicPreference;

  @NonNull
  public final EditText proposedPrice;

  @NonNull
  public final EditText showDuration;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final TextView timeZone;

  @NonNull
  public final EditText venueName;

  private ActivityArtistBookingBinding(@NonNull LinearLayout rootView, @NonNull EditText comment,
      @NonNull EditText contactNumber, @NonNull TextView dateAndTime, @NonNull Toolbar mToolbar,
      @NonNull EditText musicPreference, @NonNull EditText proposedPrice,
      @NonNull EditText showDuration, @NonNull Button submitBtn, @NonNull TextView timeZone,
      @NonNull EditText venueName) {
    this.rootView = rootView;
    this.comment = comment;
    this.contactNumber = contactNumber;
    this.dateAndTime = dateAndTime;
    this.mToolbar = mToolbar;
    this.musicPreference = musicPreference;
    this.proposedPrice = proposedPrice;
    this.showDuration = showDuration;
    this.submitBtn = submitBtn;
    this.timeZone = timeZone;
    this.venueName = venueName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have nothing to build LayoutParams from and are
   * not applied here.
   */
  @NonNull
  public static ActivityArtistBookingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArtistBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the inflated root rather than the parent, which bind
    // needs; the parent still decides the LayoutParams type, and attaching happens below, for
    // which parent must be non-null.
    View root = inflater.inflate(R.layout.activity_artist_booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArtistBookingBinding bind(@NonNull View rootView) {
    // The first missing required view is reported by its id.
    int id;
    // A break leaves the block with id still holding the id that failed, and the two lines after
    // the block turn it into the error; the return is reached only when all ten lookups succeed.
    // Lookups run in this order, so with several views missing only the earliest, comment first,
    // is named.
    missingId: {
      id = R.id.comment;
      // findChildViewById searches the root's descendants; a view found under this id but of
      // another type fails with ClassCastException at this assignment rather than giving null.
      EditText comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.contactNumber;
      EditText contactNumber = ViewBindings.findChildViewById(rootView, id);
      if (contactNumber == null) {
        break missingId;
      }

      id = R.id.dateAndTime;
      TextView dateAndTime = ViewBindings.findChildViewById(rootView, id);
      if (dateAndTime == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      Toolbar mToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mToolbar == null) {
        break missingId;
      }

      id = R.id.musicPreference;
      EditText musicPreference = ViewBindings.findChildViewById(rootView, id);
      if (musicPreference == null) {
        break missingId;
      }

      id = R.id.proposedPrice;
      EditText proposedPrice = ViewBindings.findChildViewById(rootView, id);
      if (proposedPrice == null) {
        break missingId;
      }

      id = R.id.showDuration;
      EditText showDuration = ViewBindings.findChildViewById(rootView, id);
      if (showDuration == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      Button submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.timeZone;
      TextView timeZone = ViewBindings.findChildViewById(rootView, id);
      if (timeZone == null) {
        break missingId;
      }

      id = R.id.venueName;
      EditText venueName = ViewBindings.findChildViewById(rootView, id);
      if (venueName == null) {
        break missingId;
      }

      return new ActivityArtistBookingBinding((LinearLayout) rootView, comment, contactNumber,
          dateAndTime, mToolbar, musicPreference, proposedPrice, showDuration, submitBtn, timeZone,
          venueName);
    }
    // getResourceName gives the package:type/entry form, so a layout lacking venueName yields a
    // message ending in id/venueName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
