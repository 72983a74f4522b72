/*
 * Inflates view_row_switch into this LinearLayout and lets ButterKnife fill the annotated fields,
 * leaving callers a title setter and the SwitchMevo to configure.
 */
package com.cytevia.mevo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.mevo.R;

/**
 * A titled row holding a two-option SwitchMevo, inflated from view_row_switch into this layout.
 * Callers set the texts, selection and listener on the switch itself.
 */
public class RowSwitchView extends LinearLayout {
    /**
     * ButterKnife's generated binder assigns these fields directly, so they cannot be private, and
     * each id must exist in view_row_switch or binding fails.
     */
    @BindView(R.id.view_row_switch)
    SwitchMevo switchMevo;
    @BindView(R.id.view_row_switch_root)
    LinearLayout root;
    @BindView(R.id.view_row_switch_title)
    TextView titleTv;

    public RowSwitchView(Context context) {
        super(context);
        init(context);
    }

    public RowSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RowSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_row_switch, this);
        // Must follow inflate: bind looks the ids up among this view's children, which exist only
        // after inflation.
        ButterKnife.bind(this);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public SwitchMevo getSwitchMevo() {
        return switchMevo;
    }
}
