package com.cytevia.mevo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytevia.mevo.R;

/**
 * A settings row with a text on the left and a button on the right, inflated from view_row_button.
 * Callers set both texts and the button's click listener.
 */
public class RowButtonView extends LinearLayout {
    private TextView leftText;
    private Button button;

    public RowButtonView(Context context) {
        super(context);
        init(context);
    }

    public RowButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RowButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_row_button, this);
        leftText = findViewById(R.id.view_row_button_left_text);
        button = findViewById(R.id.view_row_button_btn);
    }

    public TextView getLeftText() {
        return leftText;
    }

    public Button getButton() {
        return button;
    }
}
