package com.cytevia.galrinix.views.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;

/**
 * This class purpose is to disable the leakage of {@link Fragment#getChildFragmentManager()} removing the mChildFragmentManager from the fragment
 * any fragment holding a child fragment dynamically (adding or replacing) should extend this class
 */
public abstract class BaseFragmentGalriNix extends Fragment {

  /**
   * Screen-type codes passed to the subclasses' newInstance to pick a layout.
   */
  public static final int Phone = 1;
  public static final int TabletMedium = 2;
  public static final int TabletLarge = 3;

  /*
   * Field containing the Fragment#mChildFragmentManager field
   */
  private static final Field sChildFragmentManagerField;

  /*
   * Initializing sChildFragmentManagerField statically
   */
  static {
    // Looked up once per class load. If the platform Fragment has no such field, f stays null and
    // onDetach skips the reset.
    Field f = null;
    try {
      f = Fragment.class.getDeclaredField("mChildFragmentManager");
      f.setAccessible(true);
    } catch (NoSuchFieldException e) {
      Log.e(BaseFragmentGalriNix.class.getSimpleName(), "Error getting mChildFragmentManager field", e);
    }
    sChildFragmentManagerField = f;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof Activity)
      setInterfaceOnActivity((Activity) context);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // From API 23 the platform also calls onAttach(Context), which already sets the interface.
    // This guard keeps it to one call per attach.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
      setInterfaceOnActivity(activity);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Runs after the host activity is created, so subclasses can call back into it here.
    notifyIsFragmentAdded();
  }

  /**
   * method used to get all the references to all fragment's elements
   *
   * @param view view
   */
  abstract void getReferencesForFields(View view);

  /**
   * method used by child for removing listeners related to this fragment
   */
  abstract void removeListeners();

  /**
   * set the listener interface on the activity
   *
   * @param activity activity
   */
  abstract void setInterfaceOnActivity(Activity activity);

  /**
   * This function notify the activity that the fragment is ready
   */
  abstract void notifyIsFragmentAdded();

  @Override
  public void onDetach() {
    super.onDetach();

    // set the Fragment#mChildFragmentManager field to null
    if (sChildFragmentManagerField != null) {
      try {
        // Drops the child manager on detach, so a later attach builds a new one. A failure is only
        // logged.
        sChildFragmentManagerField.set(this, null);
      } catch (Exception e) {
        Log.e(BaseFragmentGalriNix.class.getSimpleName(), "Error setting mChildFragmentManager field", e);
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    removeListeners();
  }
}
