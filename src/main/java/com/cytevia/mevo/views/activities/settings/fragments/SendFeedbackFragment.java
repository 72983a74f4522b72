package com.cytevia.mevo.views.activities.settings.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.example.feedback.FeedbackFactory;
import com.example.feedback.FeedbackTopicsKt;
import com.cytevia.mevo.R;

/**
 * A {@link Fragment} that lets the user pick a feedback topic from a dialog,
 * write their feedback in an EditText and use the "Send" button to send it.
 */
public class SendFeedbackFragment extends Fragment {

   /**
    * Only a host Context that implements this receives the feedback. If the host does not,
    * onAttach assigns no listener.
    */
   public interface SendFeedbackFragmentInterface
   {
      /**
       * Method that gets invoked when the user presses the "send" button on the fragment.
       * @param message - message that the user wrote to send as feedback
       * @param topic - topic that the user has selected before sending the feedback
       */
      public void onSendReadyFeedback(String message, FeedbackFactory.Topic topic);
   }

   private static final String KEY_SELECTED_TOPIC = "selected_topic";
   private static final String KEY_DIALOG_WAS_OPENED = "dialog_was_opened";

   @BindView(R.id.fragment_send_feedback_message_et)
   EditText messageEt;
   @BindView(R.id.fragment_send_feedback_topic)
   TextView textViewTopic;

   private SendFeedbackFragmentInterface listener;
   private FeedbackFactory.Topic selectedTopic;
   private boolean dialogWasOpened = false;

   Unbinder unbinder;

   public static SendFeedbackFragment newInstance() {
      return new SendFeedbackFragment();
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);

      if (context instanceof SendFeedbackFragmentInterface)
         this.listener = (SendFeedbackFragmentInterface) context;

      // Reset to the default on every attach. Saved state read in onActivityCreated can overwrite
      // it.
      this.selectedTopic = FeedbackFactory.Topic.Suggestions;
   }

   @Nullable
   @Override
   public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_send_feedback, container, false);
      unbinder = ButterKnife.bind(this, view);

      return view;
   }

   @Override
   public void onActivityCreated(@Nullable Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);

      if (savedInstanceState != null) {
            // This reverses name() from onSaveInstanceState. valueOf throws
            // IllegalArgumentException if a saved name no longer matches an enum constant.
            this.selectedTopic = FeedbackFactory.Topic.valueOf(savedInstanceState.getString(KEY_SELECTED_TOPIC, FeedbackFactory.Topic.Suggestions.name()));
            this.dialogWasOpened = savedInstanceState.getBoolean(KEY_DIALOG_WAS_OPENED, false);
      }

      // This needs textViewTopic, which is bound in onCreateView, so it must run after that.
      updateSelectedTopicOnUi();

      // The topic dialog opens automatically only once; the flag survives state restoration
      if (!dialogWasOpened) {
         dialogWasOpened = true;
         openFeedbackTopics();
      }
   }

   /**
    * Saves whether the topic dialog was already shown and the selected topic,
    * so both can be restored in {@link #onActivityCreated(Bundle)}.
    */
   @Override
   public void onSaveInstanceState(@NonNull Bundle outState) {
      outState.putBoolean(KEY_DIALOG_WAS_OPENED, this.dialogWasOpened);
      outState.putString(KEY_SELECTED_TOPIC, this.selectedTopic.name());

      super.onSaveInstanceState(outState);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();

      // Sets the bound views to null, so they must not be touched after this point.
      unbinder.unbind();
   }

   @OnClick(R.id.fragment_send_feedback_send_btn)
   protected void onSendBtnClick() {
      if (listener != null)
         listener.onSendReadyFeedback(messageEt.getText().toString(), this.selectedTopic);
   }

   @OnClick(R.id.fragment_send_feedback_topic_container)
   public void onTopicClick() {
      openFeedbackTopics();
   }

   private void updateSelectedTopicOnUi() {
      textViewTopic.setText(selectedTopic.getDescription());
   }

   private void openFeedbackTopics() {
      // indexOf gives -1 when the current topic is not in the list. In that case the first item is
      // preselected, e.g. max(-1, 0) = 0.
      int selection = Math.max(FeedbackTopicsKt.getMevoGolfTopicList().indexOf(selectedTopic), 0);

      // Choosing an item commits it immediately. The single button only dismisses the dialog
      // without a change.
      new AlertDialog.Builder(requireContext())
            .setTitle(R.string.select_feedback_topic)
            .setPositiveButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
            .setSingleChoiceItems(FeedbackTopicsKt.getMevoGolfTopicsToDisplay(requireContext()), selection, (dialog, which) -> {
               // which indexes the displayed labels. It assumes the display list and the topic
               // list have the same order and length.
               selectedTopic = FeedbackTopicsKt.getMevoGolfTopicList().get(which);
               updateSelectedTopicOnUi();
               dialog.dismiss();
            })
            .show();
   }
}
