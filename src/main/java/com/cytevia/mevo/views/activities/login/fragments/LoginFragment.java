/*
 * Shows the login screen: an email field, a password field, a logo chosen by app type, and buttons
 * whose clicks are forwarded to a LoginFragmentInterface listener. The listener is stored by
 * newInstance and is replaced in onAttach whenever the host context itself implements the
 * interface. ButterKnife binds the fields and click handlers in onCreateView, so anything that
 * touches logoIv must run later, as onActivityCreated does. The forgot-password link opens a
 * bottom sheet, and only that sheet's send button reaches the listener.
 */
package com.cytevia.mevo.views.activities.login.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.base.AppType;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Class, that represents UI for Login / Social account flow
 */
public class LoginFragment extends Fragment {

  @BindView(R.id.fragment_login_email_et)
  EditText emailEt;

  @BindView(R.id.fragment_login_password_et)
  EditText passwordEt;

  @BindView(R.id.fragment_login_logo_iv)
  ImageView logoIv;

  /**
   * Receives every user action from this screen; the login, Facebook and create-account handlers
   * call it directly, so it must be set before those buttons can be clicked, while the
   * forgot-password send checks it for null first.
   */
  private LoginFragmentInterface listener;


  public interface LoginFragmentInterface {
    void onLogin(String email, String password);
    void onCreateNewAccount();
    void onLoginByFacebook();
    void onForgotPassword();
  }


  public LoginFragment() {

  }

  /**
   * Keeps the listener only in the field, not in the arguments Bundle; if the host context
   * implements the interface, onAttach later overwrites it.
   */
  public static LoginFragment newInstance(LoginFragmentInterface listener) {
    LoginFragment fragment = new LoginFragment();

    fragment.listener = listener;
    return fragment;
  }


  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    View view_main = inflater.inflate(R.layout.fragment_login, container, false);
    // Assigns emailEt, passwordEt and logoIv and wires the four click handlers below, so none of
    // them exists before this call.
    ButterKnife.bind(this, view_main);

    return view_main;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // A host that does not implement the interface leaves the listener given to newInstance in
    // place.
    if (context instanceof LoginFragmentInterface) {
      listener = (LoginFragmentInterface) context;
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Golf gets the golf logo; every other app type falls through to the baseball logo.
    if (App.getAppType() == AppType.GOLF) {
      logoIv.setImageResource(R.drawable.login_logo_golf_fs);
    } else {
      logoIv.setImageResource(R.drawable.login_logo_baseball_fs);
    }
  }

  @OnClick(R.id.fragment_login_by_facebook_btn)
  protected void onLoginByFacebook() {
    listener.onLoginByFacebook();
  }

  @OnClick(R.id.fragment_login_create_new_account_btn)
  protected void onCreateNewAccount(){
    listener.onCreateNewAccount();
  }

  @OnClick(R.id.fragment_login_btn)
  protected void onLogin() {
    // Reads both fields at click time and passes the raw text, so empty or untrimmed input reaches
    // the listener unchanged.
    listener.onLogin(emailEt.getText().toString(), passwordEt.getText().toString());
  }

  @OnClick(R.id.fragment_login_forgot_password_tv)
  protected void onForgotPassword() {
    // A new dialog and content view are built on every click, so no sheet state is kept between
    // openings.
    final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
    final View view = getLayoutInflater(null).inflate(R.layout.bottom_sheet_password_recovery, null);

    dialog.setContentView(view);
    // The parent exists only after setContentView, so this must follow it; 200 dp is turned into
    // pixels, e.g. 400 px at density 2.0, for the collapsed height.
    BottomSheetBehavior.from((View) view.getParent()).setPeekHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics()));
    TextView cancelButton = view.findViewById(R.id.bottom_sheet_password_recovery_cancel);
    TextView sendButton = view.findViewById(R.id.bottom_sheet_password_recovery_send);

    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });

    sendButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The sheet closes before the listener runs, so the listener's work does not start with
        // the dialog still on screen.
        dialog.dismiss();
        if (listener != null) {
          listener.onForgotPassword();
        }
      }
    });
    dialog.show();
  }
}
