/*
 * A compound widget that shows the selected shot's ordinal next to the shot count of the current
 * session, all read from CurrentSessionManager. A single tap moves the selection to the next
 * record, refreshes both labels and sends the new ordinal to the wearable. A double tap opens a
 * dialog that lists the session's display results, and picking a row selects the record whose
 * ordinal is the row position plus one. While the view is attached to a window it is registered on
 * the main bus, so each posted Record re-reads both numbers.
 */
package com.cytevia.mevo.views.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevobusinesslogiclayer.managers.models.DisplayResultData;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.Session;
import com.squareup.otto.Subscribe;

import java.util.List;

public class NewShotSwitchView extends RelativeLayout implements DialogInterface.OnClickListener {

    /**
     * Built only outside edit mode; onTouchEvent hands it every touch event so taps can be
     * classified.
     */
    private GestureDetector gestureDetector;

    @BindView(R.id.switch_current_shot_number_tv)
    TextView currentShotNumberTv;
    @BindView(R.id.switch_number_of_shots_tv)
    TextView numberOfShotsTv;

    public NewShotSwitchView(Context context) {
        super(context);
        init(context);
    }

    public NewShotSwitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewShotSwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout with this view as its parent, so the layout's views are added straight
     * into this RelativeLayout, and binds the two labels before anything else uses them.
     */
    private void init(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_new_shot_switch, this);
        ButterKnife.bind(this, v);
        // Bus registration happens in onAttachedToWindow. The matching unregister is in
        // onDetachedFromWindow.

        if (isInEditMode()) {
            // In the layout editor the method stops here, so neither the gesture detector nor the
            // session data from CurrentSessionManager is touched.
            return;
        }

        // SimpleOnGestureListener reports onSingleTapConfirmed only once the double-tap timeout
        // has passed, so a double tap opens the list without also advancing the shot.
        gestureDetector = new GestureDetector(context, new ClickListener());

        loadValues();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach keeps the pairs matched, since Otto's
        // unregister throws for an object it does not hold.
        MainBus.getBus().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MainBus.getBus().unregister(this);
    }

    private class ClickListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (CurrentSessionManager.getCurrentSelectedRecord() == null) {
                // With no selected record the tap is still consumed, but nothing changes and
                // nothing is sent to the wearable.
                return true;
            }

            // The order matters: jump first, then refresh the labels, then send the ordinal, so
            // both the labels and the watch see the value after the jump.
            CurrentSessionManager.jumpToNextRecord();
            loadValues();
            App.getMobileToWearSpiker().changeShotNumberOnWear(CurrentSessionManager.getCurrentSelectedRecordOrdinalNumber());
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (CurrentSessionManager.getNumberOfShotsFromSession() == 0) {
                // With zero shots there is nothing to list, so no dialog is shown and the double
                // tap is reported as unhandled.
                return false;
            }
            showShotList();
            return true;
        }
    }

    @Subscribe
    public void onRecordUpdate(Record record) {
        // The posted Record itself is not read; both numbers are taken again from
        // CurrentSessionManager.
        numberOfShotsTv.setText(Integer.toString(CurrentSessionManager.getNumberOfShotsFromSession()));
        currentShotNumberTv.setText(Integer.toString(CurrentSessionManager.getCurrentSelectedRecordOrdinalNumber()));
    }

    private void loadValues() {
        Session session = CurrentSessionManager.getCurrentSession();
        // With no current session the labels keep whatever text they already have.
        if (session != null) {
            numberOfShotsTv.setText(Integer.toString(CurrentSessionManager.getNumberOfShotsFromSession()));
            currentShotNumberTv.setText(Integer.toString(CurrentSessionManager.getCurrentSelectedRecordOrdinalNumber()));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning true for every event, including ACTION_DOWN, keeps the rest of each gesture
        // coming to this view, which the detector needs in order to see taps and double taps.
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the zero-based row position, while record ordinals start at 1: tapping the
        // third row gives which = 2 and selects record 3.
        CurrentSessionManager.setRecordByOrdinalNumber(which + 1);
        App.getMobileToWearSpiker().changeShotNumberOnWear(CurrentSessionManager.getCurrentSelectedRecordOrdinalNumber());
        loadValues();
    }

    private void showShotList() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        TextView title = new TextView(getContext());

        // With no session, or a type not listed here, the title TextView stays empty.
        Session session = CurrentSessionManager.getCurrentSession();
        if (session != null) {
            switch (session.getSessionType()) {
                case Golf:
                    title.setText(R.string.switch_select_a_swing);
                    break;
                case Hitting:
                    title.setText(R.string.switch_select_a_hit);
                    break;
                case Pitching:
                    title.setText(R.string.switch_select_a_pitch);
                    break;
            }
        }

        title.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);

        builder.setCustomTitle(title);

        // The rows come from getAllDisplayResultData in list order, so row i must match the record
        // with ordinal i + 1 for onClick to pick the right shot; this view is the click listener,
        // and AlertDialog closes after an adapter row is picked.
        builder.setAdapter(new ShotListAdapter(getContext(), CurrentSessionManager.getAllDisplayResultData()), this);

        builder.create().show();
    }

    /**
     * Renders each DisplayResultData as one row showing its result name.
     */
    private class ShotListAdapter extends ArrayAdapter<DisplayResultData> {

        public ShotListAdapter(@NonNull Context context, @NonNull List<DisplayResultData> objects) {
            super(context, R.layout.new_shot_switch_tv, objects);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            DisplayResultData displayResultData = getItem(position);

            if (convertView == null) {
                // Rows are reused when the list hands one back and inflated only when none is
                // offered.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.new_shot_switch_tv, parent, false);
            }

            // The cast needs the root of new_shot_switch_tv to be a TextView.
            TextView text = (TextView) convertView;
            text.setText(displayResultData.getResultName());

            return convertView;
        }
    }
}
