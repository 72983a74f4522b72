/*
 * Wraps a title TextView and an EditText, inflated from view_edit_text_row, into one row with
 * setters for title, hint, value and input type. The only event it forwards is a focus change of
 * the field, passed with the field's current text to whichever RowEditTextInterface was set last.
 */
package com.cytevia.mevo.views.widgets;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytevia.mevo.R;

/**
 * A titled text field for forms and dialogs, laid out like EditTextRow (view_edit_text_row). The
 * listener hears each focus change of the field together with its text, so a disabled row never
 * reports.
 */
public class RowEditText extends LinearLayout {

    /**
     * hasFocus is true when the field gains focus and false when it loses it; value is the whole
     * text at that moment, so leaving a field holding abc reports (false, "abc").
     */
    public interface RowEditTextInterface {
        void onValueChanged(boolean hasFocus, String value);
    }

    private TextView titleTv;
    private EditText editText;
    private RowEditTextInterface listener;

    public RowEditText(Context context) {
        super(context);
        init(context);
    }

    public RowEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RowEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_edit_text_row, this);
        titleTv = findViewById(R.id.view_edit_text_title);
        editText = findViewById(R.id.view_edit_text_et);
        // Registered once at inflation, but it reads the listener field on each event, so a
        // listener set later still hears changes; while the field is null, focus changes go
        // unreported.
        editText.setOnFocusChangeListener((view, hasFocus) -> {
            if (listener != null) {
                listener.onValueChanged(hasFocus, getValue());
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops all reports.
     */
    public void setListener(RowEditTextInterface listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    /**
     * Changing the text does not reach the listener, because only focus changes report.
     */
    public void setValue(String value) {
        editText.setText(value);
    }

    public String getValue() {
        return editText.getText().toString();
    }

    /**
     * The text stays visible but can no longer be focused or changed.
     */
    public void disableEditText() {
        // Disabling stops input, and clearing focusability keeps the field from gaining focus, the
        // one event the listener hears.
        editText.setEnabled(false);
        editText.setFocusable(false);
    }

    /**
     * setInputType replaces the whole input type, so this and setEmailFieldType undo each other
     * and the one called last wins.
     */
    public void setPasswordFieldType() {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    public void setEmailFieldType() {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }
}
