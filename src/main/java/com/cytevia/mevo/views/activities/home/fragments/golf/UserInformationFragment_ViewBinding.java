/*
 * Links UserInformationFragment's fields to the views in its inflated layout and wires the avatar
 * click. The constructor looks up each view by id and fails at once, naming the field, if a
 * required view is missing or has the wrong type. unbind reverses the binding by clearing every
 * field and the click listener, and it may run only once.
 */
package com.cytevia.mevo.views.activities.home.fragments.golf;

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

public class UserInformationFragment_ViewBinding implements Unbinder {
  private UserInformationFragment target;

  /**
   * Kept separately from target.avatarIv so unbind can still remove the listener after the field
   * has been cleared.
   */
  private View avatarIvView;

  @UiThread
  public UserInformationFragment_ViewBinding(final UserInformationFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fragment_user_information_avatar_iv, "field 'avatarIv' and method 'onAvatarClick'");
    target.avatarIv = Utils.castView(view, R.id.fragment_user_information_avatar_iv, "field 'avatarIv'", ImageView.class);
    avatarIvView = view;
    // The debouncing listener ignores rapid repeat clicks, so one tap starts one permission check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClick();
      }
    });
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.fragment_user_information_user_name_tv, "field 'userNameTv'", TextView.class);
    target.swingInfoTitleTv = Utils.findRequiredViewAsType(source, R.id.fragment_user_information_swing_info_tv, "field 'swingInfoTitleTv'", TextView.class);
    target.numberOfSwingsTv = Utils.findRequiredViewAsType(source, R.id.fragment_user_information_number_of_swings_tv, "field 'numberOfSwingsTv'", TextView.class);
    target.avgOfSwingsTv = Utils.findRequiredViewAsType(source, R.id.fragment_user_information_avg_of_swings_tv, "field 'avgOfSwingsTv'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.fragment_user_information_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.avgDriverHeaderTv = Utils.findRequiredViewAsType(source, R.id.fragment_user_information_avg_header_tv, "field 'avgDriverHeaderTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInformationFragment target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarIv = null;
    target.userNameTv = null;
    target.swingInfoTitleTv = null;
    target.numberOfSwingsTv = null;
    target.avgOfSwingsTv = null;
    target.progressBar = null;
    target.avgDriverHeaderTv = null;

    avatarIvView.setOnClickListener(null);
    avatarIvView = null;
  }
}
