/*
 * A two-sided switch: an inflated layout supplies a left and a right radio button inside an inner
 * radio group, plus a catch area that turns flings and taps into a side selection. Selections from
 * code, gestures or button presses all reach the inner group, and each change of its checked id
 * fires onCheckedChanged, which recolors both labels and notifies the listener. The clickable flag
 * is shared by gesture handling, background choice and label colors, and only clickable() writes
 * it.
 */
package com.cytevia.mevo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.mevo.R;

public class SwitchMevo extends RadioGroup implements RadioGroup.OnCheckedChangeListener, View.OnTouchListener {

    private Context context;
    private SwitchMevoEnum currentlySelectedSide;
    private SwitchMevoInterface listener;
    private GestureDetector gestureDetector;
    private boolean isClickable = true;

    @BindView(R.id.switch_left_eb)
    RadioButton leftRb;
    @BindView(R.id.switch_right_rb)
    RadioButton rightRb;
    @BindView(R.id.switch_root_rg)
    RadioGroup rootRg;
    @BindView(R.id.switch_fling_catch_area)
    View flingCatchAreaVw;

    public SwitchMevo(Context context) {
        super(context);
        init(context);
    }

    public SwitchMevo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        // With this as root, the layout is attached to the switch and the switch itself is
        // returned, so binding from it finds all four views.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_switch, this);

        ButterKnife.bind(this, view);

        // The layout editor preview stops here, with no listeners and no gesture detector set up.
        if (isInEditMode()) {
            return;
        }

        rootRg.setOnCheckedChangeListener(this);
        gestureDetector = new GestureDetector(context, new FlingGestureListener());
        flingCatchAreaVw.setOnTouchListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // No callbacks arrive after detaching unless setSwitchListener is called again.
        listener = null;
    }

    /**
     * check fires onCheckedChanged only when the id actually changes, so the explicit text update
     * below covers re-selecting the side that is already checked.
     */
    public void setSelectedSide(SwitchMevoEnum selectedSide) {
        currentlySelectedSide = selectedSide;

        if (selectedSide == SwitchMevoEnum.LEFT_CHECKED) {
            rootRg.check(leftRb.getId());
            setSelectedLeftText();
        } else if (selectedSide == SwitchMevoEnum.RIGHT_CHECKED) {
            rootRg.check(rightRb.getId());
            setSelectedRightText();
        }
    }

    public void setButtonsText(String leftBtnName, String rightBtnName) {
        leftRb.setText(leftBtnName);
        rightRb.setText(rightBtnName);
    }

    /**
     * The selected label is white when enabled and light grey when disabled; the other label is
     * dark grey in both states.
     */
    private void setSelectedLeftText() {
        if (isClickable) {
            leftRb.setTextColor(getResources().getColor(android.R.color.white));
            rightRb.setTextColor(getResources().getColor(R.color.grey_dark));
        } else {
            leftRb.setTextColor(getResources().getColor(R.color.grey_light));
            rightRb.setTextColor(getResources().getColor(R.color.grey_dark));
        }
    }

    private void setSelectedRightText() {
        if (isClickable) {
            rightRb.setTextColor(getResources().getColor(android.R.color.white));
            leftRb.setTextColor(getResources().getColor(R.color.grey_dark));
        } else {
            rightRb.setTextColor(getResources().getColor(R.color.grey_light));
            leftRb.setTextColor(getResources().getColor(R.color.grey_dark));
        }
    }

    public int getCheckedRadioButton() {
        return rootRg.getCheckedRadioButtonId();
    }

    public void setSwitchListener(SwitchMevoInterface listener) {
        this.listener = listener;
    }

    /**
     * Reads the group's checked id rather than i; a cleared or unknown id recolors nothing and
     * notifies no one.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (radioGroup.getCheckedRadioButtonId() == R.id.switch_left_eb) {
            setSelectedLeftText();
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.switch_right_rb) {
            setSelectedRightText();
        }

        if (listener != null) {
            if (radioGroup.getCheckedRadioButtonId() == R.id.switch_left_eb) {
                listener.onSwitchChange(SwitchMevoEnum.LEFT_CHECKED);
            } else if (radioGroup.getCheckedRadioButtonId() == R.id.switch_right_rb) {
                listener.onSwitchChange(SwitchMevoEnum.RIGHT_CHECKED);
            }
        }
    }

    /**
     * A side must be checked first, since the checked id is looked up and that button's label is
     * returned.
     */
    public String getSelectedValue() {
        RadioButton checkedRadioButton = findViewById(rootRg.getCheckedRadioButtonId());
        return checkedRadioButton.getText().toString();
    }

    public RadioGroup getRootRg() {
        return rootRg;
    }

    /**
     * The repaint at the end uses the side last passed to setSelectedSide; before any such call
     * the label colors stay as they are.
     */
    public void clickable(boolean clickable) {
        isClickable = clickable;

        rootRg.setClickable(clickable);
        leftRb.setClickable(clickable);
        rightRb.setClickable(clickable);

        if (clickable) {
            leftRb.setBackgroundResource(R.drawable.settings_switch_color_selector);
            rightRb.setBackgroundResource(R.drawable.settings_switch_color_selector);
        } else {
            leftRb.setBackgroundResource(R.drawable.settings_switch_color_selector_inactive);
            rightRb.setBackgroundResource(R.drawable.settings_switch_color_selector_inactive);
        }

        if (currentlySelectedSide == SwitchMevoEnum.LEFT_CHECKED) {
            setSelectedLeftText();
        } else if (currentlySelectedSide == SwitchMevoEnum.RIGHT_CHECKED) {
            setSelectedRightText();
        }
    }

    /**
     * Routes the framework call into clickable() so the inner views, drawables and colors follow
     * the outer clickable state.
     */
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        clickable(clickable);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (isClickable) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    public interface SwitchMevoInterface {
        void onSwitchChange(SwitchMevoEnum selectedSide);
    }

    private class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (velocityX > 0) {
                setSelectedSide(SwitchMevoEnum.RIGHT_CHECKED);
            } else {
                setSelectedSide(SwitchMevoEnum.LEFT_CHECKED);
            }

            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The half width is integer-divided: for width 301 the split is 150, so a tap at x 150
            // selects right and one at 149.5 selects left.
            if (e.getX() < flingCatchAreaVw.getMeasuredWidth() / 2) {
                setSelectedSide(SwitchMevoEnum.LEFT_CHECKED);
            } else {
                setSelectedSide(SwitchMevoEnum.RIGHT_CHECKED);
            }

            return true;
        }
    }

    public enum SwitchMevoEnum {
        LEFT_CHECKED,
        RIGHT_CHECKED
    }
}
