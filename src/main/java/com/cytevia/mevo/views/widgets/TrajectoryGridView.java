/*
 * Shows one SingleGridView tile per GolfTemplateEnum value, laid out in one or two rows, and keeps
 * the tiles showing the latest radar data posted on the app's event bus. Each subscriber method
 * stores the newest hit, pitch or general result in a field, then asks every tile to reload. Tiles
 * are not handed the data; they read these fields back through a callback set in createSingleGrid,
 * so all tiles see the same current values. A unit-system change rebuilds the tiles from scratch
 * before reloading.
 */
package com.cytevia.mevo.views.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.mevo.R;
import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarHitResult;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarPitchResult;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarResult;
import com.cytevia.mevo.settings.enums.UnitSystem;
import com.cytevia.mevo.utils.ConvertDPandPX;
import com.cytevia.mevo.views.activities.settings.enums.GolfTemplateEnum;
import com.cytevia.mevobusinesslogiclayer.models.Result;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class TrajectoryGridView extends LinearLayout {


    /**
     * Margin in dp, converted to pixels for each tile in createSingleGrid.
     */
    public static final float SINGLE_GRID_MARGIN = 8;

    @BindView(R.id.view_grid_trajectory_first_level)
    LinearLayout firstRowLL;
    @BindView(R.id.view_grid_trajectory_second_level)
    LinearLayout secondRowLL;
    /**
     * Built only outside edit mode; holds the tiles currently shown, in enum order.
     */
    private ArrayList<SingleGridView> views;
    private RadarResult radarResult;
    private RadarHitResult radarHitResult;
    private RadarPitchResult radarPitchResult;
    /**
     * Tracks bus registration so register and unregister stay paired across attach and detach
     * cycles.
     */
    private boolean registeredOnBus;

    public TrajectoryGridView(Context context) {
        super(context);
        init(context);
    }

    public TrajectoryGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TrajectoryGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.view_grid_trajectory, this);
        // Binding must follow inflation so that both row layouts exist for addGridsToView.
        ButterKnife.bind(this, rootView);
        // Registered on construction, so a result posted before the first attach (the activity's
        // onResume) still arrives; unregistered on detach and registered again on reattach.
        MainBus.getBus().register(this);
        registeredOnBus = true;
        // In the layout editor the tiles are not built, and views stays null.
        if (isInEditMode()) {
            return;
        }
        views = new ArrayList<>();
        addGridsToView();

    }

    private void addGridsToView() {
        // Creates fresh tiles on each call. Callers that rebuild must first empty both rows, as
        // onUnitMeasurementChange does, or the old tiles stay on screen beside the new ones.
        views.clear();
        for (GolfTemplateEnum golfTemplateEnum : GolfTemplateEnum.values()) {
            SingleGridView singleGridView = createSingleGrid(getContext().getString(golfTemplateEnum.getStringResource()));
            views.add(singleGridView);
        }
        // Orientation is read when the tiles are built.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape
            for (SingleGridView view : views) {
                firstRowLL.addView(view);
            }
        } else {
            // In portrait
            for (int i = 0; i<views.size(); i++) {
                // Integer division puts the smaller half in the first row. With 7 values, indexes
                // 0-2 go to the first row and 3-6 to the second; with 6 values, each row gets
                // three.
                if (i<views.size()/2) {
                    firstRowLL.addView(views.get(i));
                } else {
                    secondRowLL.addView(views.get(i));
                }
            }
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!registeredOnBus) {
            MainBus.getBus().register(this);
            registeredOnBus = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (registeredOnBus) {
            MainBus.getBus().unregister(this);
            registeredOnBus = false;
        }
    }

    @Subscribe
    public void onRadarResultReceive(RadarResult radarResult) {
        this.radarResult = radarResult;
        refreshDataOnSingleGridElements();
    }

    @Subscribe
    public void onPitchResult(RadarPitchResult radarPitchResult) {
        this.radarPitchResult = radarPitchResult;
        refreshDataOnSingleGridElements();
    }

    @Subscribe
    public void onHittingResult(RadarHitResult radarHitResult) {
        this.radarHitResult = radarHitResult;
        refreshDataOnSingleGridElements();
    }

    @Subscribe
    public void onDbRadarResultReceive(Result dbResult) {
        // The stored Result is copied into a new RadarResult that replaces the previous one. Any
        // RadarResult field not copied here keeps its default, while the hit and pitch results
        // stay as they were.
        radarResult = new RadarResult();
        radarResult.setBallSpeed(dbResult.getBallSpeed());
        radarResult.setCarryDistance(dbResult.getCarryDistance());
        radarResult.setClubHeadSpeed(dbResult.getClubHeadSpeed());
        radarResult.setLaunchAngle(dbResult.getLaunchAngle());
        radarResult.setSmashFactor(dbResult.getSmashFactor());
        radarResult.setSpin(dbResult.getSpin());
        radarResult.setTotalDistance(dbResult.getTotalDistance());

        radarResult.setFlightTime(dbResult.getFlightTime());
        radarResult.setHeight(dbResult.getHeight());
        refreshDataOnSingleGridElements();
    }

    @Subscribe
    public void onUnitMeasurementChange(UnitSystem unitSystem) {
        // Rows are emptied first because addGridsToView clears and refills views without removing
        // the old tiles from the layout.
        firstRowLL.removeAllViews();
        secondRowLL.removeAllViews();
        addGridsToView();
        refreshDataOnSingleGridElements();
    }


    private void refreshDataOnSingleGridElements() {
        // Each tile pulls its values through its data input, so this reload is how new field
        // values reach the screen.
        for (SingleGridView view :
                views) {
            view.reloadDataValueOnView();
        }
    }

    private SingleGridView createSingleGrid(String name) {
        final SingleGridView singleGridView = new SingleGridView(getContext(), GridView.SMALL_SIZE);
        singleGridView.setTagOnView(name);
        // The callback reads the fields at call time instead of capturing their values, so tiles
        // built once still show results that arrive later.
        singleGridView.setDataInput(new SingleGridView.SingleGridViewDataInput() {
            @Override
            public RadarResult getResultData() {
                return radarResult;
            }

            @Override
            public RadarHitResult getHitResult() {
                return radarHitResult;
            }

            @Override
            public RadarPitchResult getPitchResult() {
                return radarPitchResult;
            }
        });



        // Each value is truncated to int. For example, at a density of 2, 8 dp gives 16 px, so the
        // top and bottom margins are 16 px and the left and right margins are 16 / 4 = 4 px.
        int leftOffset = (int) ConvertDPandPX.convertDpToPixel(SINGLE_GRID_MARGIN, getContext());
        int topOffset = (int) ConvertDPandPX.convertDpToPixel(SINGLE_GRID_MARGIN, getContext());
        int rightOffset = (int) ConvertDPandPX.convertDpToPixel(SINGLE_GRID_MARGIN, getContext());
        int bottomOffset = (int) ConvertDPandPX.convertDpToPixel(SINGLE_GRID_MARGIN, getContext());

        // Weight 1 on every tile makes the tiles in a row share its space evenly.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
        layoutParams.setMargins((leftOffset / 4), topOffset, (rightOffset / 4), bottomOffset);

        singleGridView.setLayoutParams(layoutParams);
        return singleGridView;
    }
}
