/*
 * Shows the terms and conditions in a WebView dialog with a close button. Each time the view is
 * created, it asks the web service helper whether the device is online and the service is
 * available. If both are true it loads the online page, and otherwise it loads the copy bundled in
 * the app assets.
 */
package com.cytevia.mevo.views.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;

public class TermsAndConditionDialog extends DialogFragment {

    Unbinder unbinder;

    /**
     * The arguments bundle is empty and nothing reads it.
     */
    public static TermsAndConditionDialog newInstance() {
        Bundle args = new Bundle();

        TermsAndConditionDialog dialog = new TermsAndConditionDialog();
        dialog.setArguments(args);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_terms_and_conditions, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The WebView is looked up directly rather than through a Butter Knife field, and only the
        // close button goes through the generated binding.
        WebView termsWebView = view.findViewById(R.id.dialog_terms_and_conditions_terms_wv);
        termsWebView.getSettings().setJavaScriptEnabled(true);
        termsWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Setting a WebViewClient makes link navigation load inside this WebView instead of being
        // handed to another app.
        termsWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });

        // Called before the online and availability checks below, on every view creation.
        App.getWebserviceMethods().checkAvailability(getActivity());

        // Use the online terms when reachable, otherwise the bundled copy
        if (App.getWebserviceMethods().isOnline(getActivity()) &&
                App.getWebserviceMethods().isWebserviceAvailable()) {
            termsWebView.loadUrl("https://docs.example/terms-and-conditions-for-apps/?pure-content=1");
        } else {
            termsWebView.loadUrl("file:///android_asset/terms_and_conditions_myflightscope.html");
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the close button's listener, and the binding throws if this runs twice without
        // a new bind.
        unbinder.unbind();
    }

    @OnClick(R.id.dialog_terms_and_conditions_close_btn)
    public void onCloseClick() {
        dismiss();
    }
}
