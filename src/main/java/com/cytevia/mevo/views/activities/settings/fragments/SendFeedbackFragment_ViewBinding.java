/*
 * Binds a SendFeedbackFragment to its layout by filling messageEt and textViewTopic and routing
 * clicks on the topic container to onTopicClick and on the send button to onSendBtnClick. It keeps
 * those two views so that unbind can detach their listeners. The fragment calls unbind in
 * onDestroyView, using the Unbinder that ButterKnife.bind returned in onCreateView.
 */
package com.cytevia.mevo.views.activities.settings.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class SendFeedbackFragment_ViewBinding implements Unbinder {
  private SendFeedbackFragment target;

  private View view7f0a01f9;

  private View view7f0a01f7;

  @UiThread
  public SendFeedbackFragment_ViewBinding(final SendFeedbackFragment target, View source) {
    this.target = target;

    View view;
    // A missing id throws here, with the quoted field name in the message.
    target.messageEt = Utils.findRequiredViewAsType(source, R.id.fragment_send_feedback_message_et, "field 'messageEt'", EditText.class);
    target.textViewTopic = Utils.findRequiredViewAsType(source, R.id.fragment_send_feedback_topic, "field 'textViewTopic'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_send_feedback_topic_container, "method 'onTopicClick'");
    view7f0a01f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopicClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_send_feedback_send_btn, "method 'onSendBtnClick'");
    view7f0a01f7 = view;
    // Debounced, so a rapid double tap on send reaches onSendBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendFeedbackFragment target = this.target;
    // Each binding can be cleared only once; a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageEt = null;
    target.textViewTopic = null;

    // The listeners capture target, so removing them stops the views from referencing the
    // fragment.
    view7f0a01f9.setOnClickListener(null);
    view7f0a01f9 = null;
    view7f0a01f7.setOnClickListener(null);
    view7f0a01f7 = null;
  }
}
