/*
 * Binds an artist list item layout: a LinearLayout root with two name text views, a tag container
 * and a profile image. Inflating through either overload, or calling bind on an existing view,
 * yields a binding only when all four children exist. Otherwise an exception reports the first
 * missing id in lookup order.
 */
package live.tadow.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import live.tadow.android.R;
import live.tadow.android.extra.tagview.TagContainerLayout;

public final class ArtistItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mAdoptedName;

  @NonNull
  public final TextView mName;

  /**
   * Typed as TagContainerLayout, so a view of another class under this id makes bind throw
   * ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final TagContainerLayout mTagLayout;

  @NonNull
  public final ImageView profileImage;

  private ArtistItemViewBinding(@NonNull LinearLayout rootView, @NonNull TextView mAdoptedName,
      @NonNull TextView mName, @NonNull TagContainerLayout mTagLayout,
      @NonNull ImageView profileImage) {
    this.rootView = rootView;
    this.mAdoptedName = mAdoptedName;
    this.mName = mName;
    this.mTagLayout = mTagLayout;
    this.profileImage = profileImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArtistItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArtistItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding below means parent only supplies layout params unless
    // attaching is requested. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.artist_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArtistItemViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookup order is mAdoptedName, mName, mTagLayout, profileImage, and id always holds the last
    // id tried. A missing mName is therefore reported even when profileImage is missing too.
    missingId: {
      id = R.id.mAdoptedName;
      TextView mAdoptedName = ViewBindings.findChildViewById(rootView, id);
      if (mAdoptedName == null) {
        break missingId;
      }

      id = R.id.mName;
      TextView mName = ViewBindings.findChildViewById(rootView, id);
      if (mName == null) {
        break missingId;
      }

      id = R.id.mTagLayout;
      TagContainerLayout mTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (mTagLayout == null) {
        break missingId;
      }

      id = R.id.profileImage;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, or it throws ClassCastException.
      return new ArtistItemViewBinding((LinearLayout) rootView, mAdoptedName, mName, mTagLayout,
          profileImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
