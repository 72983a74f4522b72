/*
 * Connects LoginFragment's three view fields and four click handlers to the inflated layout, and
 * disconnects them in unbind. The constructor looks each view up by id in source and stops with an
 * error if one is absent or of the wrong type. Clicks reach the fragment through
 * DebouncingOnClickListener, so a rapid double tap runs a handler once. The constructor and unbind
 * must be paired: unbind works only once per binding.
 */
package com.cytevia.mevo.views.activities.login.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: non-null from construction until unbind clears it.
   */
  private LoginFragment target;

  /**
   * Each clicked view is kept here only so unbind can remove its listener.
   */
  private View view7f0a0166;

  private View view7f0a0167;

  private View view7f0a0165;

  private View view7f0a0169;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description is used in the error raised when the id is missing or the view is not
    // an EditText.
    target.emailEt = Utils.findRequiredViewAsType(source, R.id.fragment_login_email_et, "field 'emailEt'", EditText.class);
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.fragment_login_password_et, "field 'passwordEt'", EditText.class);
    target.logoIv = Utils.findRequiredViewAsType(source, R.id.fragment_login_logo_iv, "field 'logoIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fragment_login_by_facebook_btn, "method 'onLoginByFacebook'");
    view7f0a0166 = view;
    // Forwards the debounced click to the fragment's own handler; the clicked view p0 is not used.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginByFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_login_create_new_account_btn, "method 'onCreateNewAccount'");
    view7f0a0167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateNewAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_login_btn, "method 'onLogin'");
    view7f0a0165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_login_forgot_password_tv, "method 'onForgotPassword'");
    view7f0a0169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind on the same binding fails here instead of dereferencing the already-nulled
    // view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the fragment from holding views of a destroyed layout.
    target.emailEt = null;
    target.passwordEt = null;
    target.logoIv = null;

    // Removing the listener breaks the link from the view back to the fragment held by the
    // anonymous listener.
    view7f0a0166.setOnClickListener(null);
    view7f0a0166 = null;
    view7f0a0167.setOnClickListener(null);
    view7f0a0167 = null;
    view7f0a0165.setOnClickListener(null);
    view7f0a0165 = null;
    view7f0a0169.setOnClickListener(null);
    view7f0a0169 = null;
  }
}
