/*
 * Binds the activity_camera_cropper layout to typed view references. inflate loads the layout and
 * passes its root to bind, which finds the picture button and the texture view by ID and wraps
 * them, with the root, in a new instance. Callers reach the views through the public fields and
 * the root through getRoot. bind throws if either view is absent, so a layout edit that drops or
 * renames one fails at binding time instead of later.
 */
package com.bravalor.presenter.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravalor.presenter.R;

public final class ActivityCameraCropperBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnTakePicture;

  @NonNull
  public final TextureView textureView;

  private ActivityCameraCropperBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnTakePicture, @NonNull TextureView textureView) {
    this.rootView = rootView;
    this.btnTakePicture = btnTakePicture;
    this.textureView = textureView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraCropperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraCropperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated with attachToParent false and added afterwards, so the root is
    // returned either way; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_camera_cropper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraCropperBinding bind(@NonNull View rootView) {
    // Tracks the ID of the view being looked up so a missing one can be reported.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID of the
    // missing view, so the code after the block can name it; only a full success returns from
    // inside.
    missingId: {
      id = R.id.btnTakePicture;
      ImageView btnTakePicture = ViewBindings.findChildViewById(rootView, id);
      if (btnTakePicture == null) {
        break missingId;
      }

      id = R.id.textureView;
      TextureView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout; any other root type
      // fails here with ClassCastException.
      return new ActivityCameraCropperBinding((RelativeLayout) rootView, btnTakePicture,
          textureView);
    }
    // getResourceName turns the numeric ID into its readable resource name, so the exception names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
