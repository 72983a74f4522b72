/*
 * Title bar with left and right arrows that turns arrow taps into onLeftSwitch and onRightSwitch
 * calls on a registered ShotSwitchInterface. The layout is inflated and bound during construction.
 * The bound click handler routes each tap by the tapped view's id, and setListener decides which
 * object receives the calls, with a later call replacing the earlier one.
 */
package com.cytevia.mevo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevia.mevo.R;

public class ShotSwitchView extends LinearLayout {
    @BindView(R.id.view_shot_switch_left_arrow)
    ImageView leftArrow;
    @BindView(R.id.view_shot_switch_title)
    TextView titleTv;
    @BindView(R.id.view_shot_switch_right_arrow)
    ImageView rightArrow;

    /**
     * Receives arrow events. It is set by setListener and read on every arrow click.
     */
    private ShotSwitchInterface listener;

    public ShotSwitchView(Context context) {
        super(context);
        init(context);
    }

    public ShotSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShotSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.view_shot_switch, this);
        ButterKnife.bind(this, view);

        if (isInEditMode()) {
            return;
        }
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    @OnClick({R.id.view_shot_switch_left_arrow, R.id.view_shot_switch_right_arrow})
    protected void onArrowClick(View v) {
        // Only the two arrow ids are wired to this method, so any other id falls through without
        // calling the listener.
        switch (v.getId()) {
            case R.id.view_shot_switch_left_arrow:
                listener.onLeftSwitch();
                break;
            case R.id.view_shot_switch_right_arrow:
                listener.onRightSwitch();
                break;
        }
    }

    public void setListener(ShotSwitchInterface listener) {
        this.listener = listener;
    }

    /**
     * Callback contract for the two arrow taps.
     */
    public interface ShotSwitchInterface {
        void onLeftSwitch();

        void onRightSwitch();
    }
}
