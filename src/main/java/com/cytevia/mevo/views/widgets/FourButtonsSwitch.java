/*
 * A four-segment selector whose segments stand for all, day, month and year. The selected segment
 * gets a red background with white text, and the others get grey with black text. A click is
 * mapped from the button id to an enum value, and notifyAboutClick restyles all four buttons and
 * then informs the listener, if one is set. init selects ALL before any listener can be set, so a
 * listener is told only about later clicks. The listener is dropped when the view leaves the
 * window.
 */
package com.cytevia.mevo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevia.mevo.R;

public class FourButtonsSwitch extends LinearLayout {

    @BindView(R.id.view_group_switch_1_btn)
    Button viewGroupSwitch1Btn;
    @BindView(R.id.view_group_switch_2_btn)
    Button viewGroupSwitch2Btn;
    @BindView(R.id.view_group_switch_3_btn)
    Button viewGroupSwitch3Btn;
    @BindView(R.id.view_group_switch_4_btn)
    Button viewGroupSwitch4Btn;

    /**
     * Null until setButtonsListener is called, and null again after detach.
     */
    private FourButtonsSwitchInterface listener;

    /**
     * The values follow the buttons in order: 1 is ALL_BTN, 2 DAY_BTN, 3 MONTH_BTN and 4 YEAR_BTN.
     */
    public enum FourButtonsSwitchEnumButton {
        ALL_BTN,
        DAY_BTN,
        MONTH_BTN,
        YEAR_BTN,
    }

    public interface FourButtonsSwitchInterface {
        public void onButtonSwitch(FourButtonsSwitchEnumButton enumBtn);
    }

    public FourButtonsSwitch(Context context) {
        super(context);
        init(context);
    }

    public FourButtonsSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FourButtonsSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach, clicks still restyle the buttons but nobody is notified until a listener
        // is set again.
        listener = null;
    }

    private void init(Context context) {
        final View root = LayoutInflater.from(context).inflate(R.layout.view_group_switch, this);
        ButterKnife.bind(this, root);

        if (isInEditMode())
            return;
        // The listener is always null at this point, so this only applies the initial styling with
        // ALL selected.
        notifyAboutClick(FourButtonsSwitchEnumButton.ALL_BTN);
    }

    public void setButtonsListener(FourButtonsSwitchInterface listener) {
        this.listener = listener;
    }

    @OnClick({R.id.view_group_switch_1_btn, R.id.view_group_switch_2_btn, R.id.view_group_switch_3_btn,
            R.id.view_group_switch_4_btn})
    protected void onBtnClick(View view) {
        // Views other than the four buttons match no case and do nothing.
        switch (view.getId()) {
            case R.id.view_group_switch_1_btn:
                notifyAboutClick(FourButtonsSwitchEnumButton.ALL_BTN);
                break;

            case R.id.view_group_switch_2_btn:
                notifyAboutClick(FourButtonsSwitchEnumButton.DAY_BTN);
                break;

            case R.id.view_group_switch_3_btn:
                notifyAboutClick(FourButtonsSwitchEnumButton.MONTH_BTN);
                break;

            case R.id.view_group_switch_4_btn:
                notifyAboutClick(FourButtonsSwitchEnumButton.YEAR_BTN);
                break;
        }
    }

    /**
     * All four buttons are restyled on every call, so earlier highlights never stay. The end
     * buttons use left and right shapes and the two middle ones use a center shape, in red when
     * selected and grey otherwise.
     */
    private void notifyAboutClick(FourButtonsSwitchEnumButton enumBtn) {
        switch (enumBtn) {
            case ALL_BTN:
                viewGroupSwitch1Btn.setBackgroundResource(R.drawable.background_switch_red_left);
                viewGroupSwitch2Btn.setBackgroundResource(R.drawable.background_switch_grey_center);
                viewGroupSwitch3Btn.setBackgroundResource(R.drawable.background_switch_grey_center);
                viewGroupSwitch4Btn.setBackgroundResource(R.drawable.background_switch_grey_right);
                viewGroupSwitch1Btn.setTextColor(getResources().getColor(android.R.color.white));
                viewGroupSwitch2Btn.setTextColor(getResources().getColor(android.R.color.black));
                viewGroupSwitch3Btn.setTextColor(getResources().getColor(android.R.color.black));
                viewGroupSwitch4Btn.setTextColor(getResources().getColor(android.R.color.black));
                break;

            case DAY_BTN:
                viewGroupSwitch1Btn.setBackgroundResource(R.drawable.background_switch_grey_left);
                viewGroupSwitch2Btn.setBackgroundResource(R.drawable.background_switch_red_center);
                viewGroupSwitch3Btn.setBackgroundResource(R.drawable.background_switch_grey_center);
                viewGroupSwitch4Btn.setBackgroundResource(R.drawable.background_switch_grey_right);
                viewGroupSwitch1Btn.setTextColor(getResources().getColor(android.R.color.black));
                viewGroupSwitch2Btn.setTextColor(getResources().getColor(android.R.color.white));
                viewGroupSwitch3Btn.setTextColor(getResources().getColor(android.R.color.black));
                viewGroupSwitch4Btn.setTextColor(getResources().getColor(android.R.color.black));

                break;

            case MONTH_BTN:
                viewGroupSwitch1Btn.setBackgroundResource(R.drawable.background_switch_grey_left);
                viewGroupSwitch2Btn.setBackgroundResource(R.drawable.background_switch_grey_center);
                viewGroupSwitch3Btn.setBackgroundResource(R.drawable.background_switch_red_center);
                viewGroupSwitch4Btn.setBackgroundResource(R.drawable.background_switch_grey_right);
                viewGroupSwitch1Btn.setTextColor(getResources().getColor(android.R.color.black));
                viewGroupSwitch2Btn.setTextColor(getResources().getColor(android.R.color.black));
                viewGroupSwitch3Btn.setTextColor(getResources().getColor(android.R.color.white));
                viewGroupSwitch4Btn.setTextColor(getResources().getColor(android.R.color.black));
                break;
            case YEAR_BTN:
                viewGroupSwitch1Btn.setBackgroundResource(R.drawable.background_switch_grey_left);
                viewGroupSwitch2Btn.setBackgroundResource(R.drawable.background_switch_grey_center);
                viewGroupSwitch3Btn.setBackgroundResource(R.drawable.background_switch_grey_center);
                viewGroupSwitch4Btn.setBackgroundResource(R.drawable.background_switch_red_right);
                viewGroupSwitch1Btn.setTextColor(getResources().getColor(android.R.color.black));
                viewGroupSwitch2Btn.setTextColor(getResources().getColor(android.R.color.black));
                viewGroupSwitch3Btn.setTextColor(getResources().getColor(android.R.color.black));
                viewGroupSwitch4Btn.setTextColor(getResources().getColor(android.R.color.white));
                break;
        }

        // The null check covers both the state before setButtonsListener is called and the state
        // after detach.
        if (listener != null) {
            listener.onButtonSwitch(enumBtn);
        }

    }
}
