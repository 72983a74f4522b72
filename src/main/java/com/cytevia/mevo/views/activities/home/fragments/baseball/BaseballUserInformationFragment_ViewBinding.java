/*
 * Finds the fragment's three views in the inflated layout, assigns them to its fields and sends
 * avatar clicks to onAvatarClick. unbind clears all of these again.
 */
package com.cytevia.mevo.views.activities.home.fragments.baseball;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class BaseballUserInformationFragment_ViewBinding implements Unbinder {
  private BaseballUserInformationFragment target;

  /**
   * Holds the avatar view so unbind can remove the click listener that was set on it.
   */
  private View view7f0a0102;

  @UiThread
  public BaseballUserInformationFragment_ViewBinding(final BaseballUserInformationFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and the message names the field and method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.fragment_baseball_user_information_avatar_iv, "field 'avatarIv' and method 'onAvatarClick'");
    target.avatarIv = Utils.castView(view, R.id.fragment_baseball_user_information_avatar_iv, "field 'avatarIv'", ImageView.class);
    view7f0a0102 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid taps call
    // onAvatarClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClick();
      }
    });
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.fragment_baseball_user_information_user_name_tv, "field 'userNameTv'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.fragment_baseball_user_information_progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseballUserInformationFragment target = this.target;
    // A second call to unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarIv = null;
    target.userNameTv = null;
    target.progressBar = null;

    // Removing the listener releases the anonymous class, which still holds a reference to the
    // fragment.
    view7f0a0102.setOnClickListener(null);
    view7f0a0102 = null;
  }
}
