/*
 * A labelled input row made of a title, an EditText and an optional extra text view, inflated from
 * a layout and bound by Butter Knife. Callers set the texts and choose one of three input modes
 * through the INPUT_TYPE constants, and they can reach the EditText and the root layout directly
 * to read or change them.
 */
package com.cytevia.mevo.views.widgets;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.mevo.R;

public class EditTextRow extends LinearLayout {
    /**
     * Only these three values change the input type in setInputType; any other value is ignored.
     */
    public static final int INPUT_TYPE_NUMBER = 1;
    public static final int INPUT_TYPE_NUMBER_DECIMAL = 2;
    public static final int INPUT_TYPE_TEXT = 3;

    @BindView(R.id.view_edit_text_title)
    TextView titleTv;
    @BindView(R.id.view_edit_text_et)
    EditText editText;
    @BindView(R.id.view_edit_text_addition_tv)
    TextView additionTv;
    @BindView(R.id.view_edit_text_root)
    LinearLayout root;


    public EditTextRow(Context context) {
        super(context);
        init(context);
    }

    public EditTextRow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditTextRow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Layout attributes passed to the constructors are not read; every setting comes from the
     * setters.
     */
    private void init(Context context) {
        final View root = LayoutInflater.from(context).inflate(R.layout.view_edit_text_row, this);
        ButterKnife.bind(this, root);

        // In the layout editor only the inflation and binding take place.
        if (isInEditMode())
            return;

    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setAdditionText(String text) {
        // Only GONE is changed to VISIBLE, so the first call reveals the view. Nothing here hides
        // it again, and an INVISIBLE view stays invisible.
        if (additionTv.getVisibility() == GONE) {
            additionTv.setVisibility(VISIBLE);
        }
        additionTv.setText(text);
    }

    public EditText getEditText() {
        return editText;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Any value other than the three constants leaves the EditText's current input type unchanged.
     */
    public void setInputType(int type) {
        switch (type) {
            case INPUT_TYPE_NUMBER:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case INPUT_TYPE_NUMBER_DECIMAL:
                // Digits plus a sign and a decimal point, so a value such as -2.5 can be typed.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
                        | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case INPUT_TYPE_TEXT:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
    }
}
