/*
 * Row widget pairing a title label with a TripleSwitchMevo, both taken from a layout inflated into
 * the row during construction. Callers set the label text through setTitle and reach the switch
 * itself through getTripleSwitch to work with it directly.
 */
package com.cytevia.mevo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.mevo.R;

public class RowTripleSwitch extends LinearLayout {
    @BindView(R.id.view_row_triple_switch_title)
    TextView titleTv;
    @BindView(R.id.view_row_triple_switch)
    TripleSwitchMevo tripleSwitch;

    public RowTripleSwitch(Context context) {
        super(context);
        initView(context);
    }

    public RowTripleSwitch(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RowTripleSwitch(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's children to the row, and the returned
        // view is the row itself, which the bind call then searches.
        View v = LayoutInflater.from(context).inflate(R.layout.view_row_triple_switch, this);
        ButterKnife.bind(this, v);

        if (isInEditMode()) {
            return;
        }
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public TripleSwitchMevo getTripleSwitch() {
        return tripleSwitch;
    }
}
