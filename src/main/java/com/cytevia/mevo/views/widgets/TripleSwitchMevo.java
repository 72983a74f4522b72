/*
 * A three-button switch that shows at most one button as selected. A tap, or a call to
 * setCurrentSelected, resets all three buttons to a transparent background with grey text,
 * highlights the chosen one, records its position and reports it to the listener if one is set.
 * Before any selection, no button is highlighted, and getCurrentSelected and getSelectedValue
 * return null.
 */
package com.cytevia.mevo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevia.mevo.R;

public class TripleSwitchMevo extends LinearLayout {

    @BindView(R.id.view_triple_switch_btn1)
    Button viewTripleSwitchBtn1;
    @BindView(R.id.view_triple_switch_btn2)
    Button viewTripleSwitchBtn2;
    @BindView(R.id.view_triple_switch_btn3)
    Button viewTripleSwitchBtn3;
    private TripleSwitchMevoInterface mListener;
    /**
     * Null until the first selection; onBtnClick keeps it in step with the highlighted button.
     */
    private SelectedOption currentSelected;

    public TripleSwitchMevo(Context context) {
        super(context);
        initView(context);
    }

    public TripleSwitchMevo(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TripleSwitchMevo(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.view_triple_switch, this);
        ButterKnife.bind(this, rootView);

        if (isInEditMode()) {
            return;
        }

    }

    @OnClick({R.id.view_triple_switch_btn1, R.id.view_triple_switch_btn2, R.id.view_triple_switch_btn3})
    public void onBtnClick(Button clickedButton) {
        // Resetting all three first means only the button chosen below stays highlighted.
        cleanButtons();

        // A button with none of the three ids leaves all of them cleared and currentSelected
        // unchanged, and the listener still receives that earlier value.
        switch (clickedButton.getId()) {
            case R.id.view_triple_switch_btn1:
                viewTripleSwitchBtn1.setBackgroundResource(R.drawable.background_switch_check);
                viewTripleSwitchBtn1.setTextColor(getResources().getColor(android.R.color.white));
                currentSelected = SelectedOption.SELECTED_LEFT;
                break;
            case R.id.view_triple_switch_btn2:
                viewTripleSwitchBtn2.setBackgroundResource(R.drawable.background_switch_check);
                viewTripleSwitchBtn2.setTextColor(getResources().getColor(android.R.color.white));
                currentSelected = SelectedOption.SELECTED_CENTER;
                break;
            case R.id.view_triple_switch_btn3:
                viewTripleSwitchBtn3.setBackgroundResource(R.drawable.background_switch_check);
                viewTripleSwitchBtn3.setTextColor(getResources().getColor(android.R.color.white));
                currentSelected = SelectedOption.SELECTED_RIGHT;
                break;
        }

        // The listener fires for programmatic selections from setCurrentSelected as well as for
        // taps.
        if (mListener != null)
            mListener.selectedOption(currentSelected);

    }

    /**
     * titles needs at least three entries. With fewer, an ArrayIndexOutOfBoundsException is thrown
     * after the earlier buttons have already been relabelled. Entries beyond the third are
     * ignored.
     */
    public void setButtonTitles(String[] titles) {
        viewTripleSwitchBtn1.setText(titles[0]);
        viewTripleSwitchBtn2.setText(titles[1]);
        viewTripleSwitchBtn3.setText(titles[2]);
    }

    private void cleanButtons() {
        viewTripleSwitchBtn1.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        viewTripleSwitchBtn1.setTextColor(getResources().getColor(android.R.color.darker_gray));

        viewTripleSwitchBtn2.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        viewTripleSwitchBtn2.setTextColor(getResources().getColor(android.R.color.darker_gray));

        viewTripleSwitchBtn3.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        viewTripleSwitchBtn3.setTextColor(getResources().getColor(android.R.color.darker_gray));
    }

    /**
     * Returns the selected button's current label, so relabelling after a selection changes the
     * result.
     */
    public String getSelectedValue() {
        if (currentSelected == null) {
            return null;
        }
        switch (currentSelected) {
            case SELECTED_LEFT:
                return viewTripleSwitchBtn1.getText().toString();
            case SELECTED_CENTER:
                return viewTripleSwitchBtn2.getText().toString();
            case SELECTED_RIGHT:
                return viewTripleSwitchBtn3.getText().toString();
        }
        return null;
    }

    public void setListener(TripleSwitchMevoInterface mListener) {
        this.mListener = mListener;
    }

    public SelectedOption getCurrentSelected() {
        return currentSelected;
    }

    /**
     * Selecting runs the same path as a tap, so styles are updated and the listener is notified.
     * currentSelected must not be null, because the switch throws NullPointerException on a null
     * enum.
     */
    public void setCurrentSelected(SelectedOption currentSelected) {
        this.currentSelected = currentSelected;
        switch (currentSelected) {
            case SELECTED_LEFT:
                onBtnClick(viewTripleSwitchBtn1);
                break;
            case SELECTED_CENTER:
                onBtnClick(viewTripleSwitchBtn2);
                break;
            case SELECTED_RIGHT:
                onBtnClick(viewTripleSwitchBtn3);
                break;
        }
    }

    /**
     * The positions map to btn1, btn2 and btn3 in that order.
     */
    public enum SelectedOption {
        SELECTED_LEFT, SELECTED_CENTER, SELECTED_RIGHT;
    }

    public interface TripleSwitchMevoInterface {
        // Give feedback to controller class
        void selectedOption(SelectedOption selectedOption);
    }

}
