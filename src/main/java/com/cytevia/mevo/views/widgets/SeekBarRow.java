/*
 * Row widget made of a title, a SeekBar, a progress label and a root layout, all inflated from one
 * layout into the row and bound in init. The class does no wiring between the bar and the label,
 * so callers fetch each view through its getter and do any linking themselves.
 */
package com.cytevia.mevo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.mevo.R;

public class SeekBarRow extends RelativeLayout {
    @BindView(R.id.view_seek_bar_title)
    TextView titleTv;
    @BindView(R.id.view_seek_bar_seekbar)
    SeekBar seekbar;
    @BindView(R.id.view_seek_bar_progress_tv)
    TextView progressTv;

    @BindView(R.id.view_seek_bar_root)
    RelativeLayout root;

    public SeekBarRow(Context context) {
        super(context);
        init(context);
    }

    public SeekBarRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SeekBarRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The row is passed as the parent and the views are attached, so the inflated children end
        // up inside it and the call returns the row for binding.
        View view = LayoutInflater.from(context).inflate(R.layout.view_seek_bar_row, this);
        ButterKnife.bind(this, view);

        if (isInEditMode()) {
            return;
        }
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public SeekBar getSeekBar() {
        return seekbar;
    }

    public TextView getProgressTv() {
        return progressTv;
    }

    public RelativeLayout getRoot() {
        return root;
    }
}
