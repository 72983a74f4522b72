/*
 * Shows a grid of result cells whose count and placement come from GeneralSettings, and keeps
 * their values in step with results posted on the Otto bus. init inflates, binds, registers and
 * builds the cells: setupGrid picks a template, setCurrentSelectedGrid shows its container and
 * loadGridView fills it through createSingleGrid. The latest golf, pitch and hit results live in
 * three fields that each cell reads through its data input, so handlers replace a field and ask
 * every cell to reload. Template and unit events tear all cells down and rebuild them.
 */
package com.cytevia.mevo.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.base.AppType;
import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarHitResult;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarPitchResult;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarResult;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RecalculatedRadarHitResult;
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.settings.enums.BlocksTemplateEnum;
import com.cytevia.mevo.settings.enums.UnitSystem;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevobusinesslogiclayer.models.Result;
import com.cytevia.mevobusinesslogiclayer.models.Session;
import com.cytevia.mevobusinesslogiclayer.models.enums.HitTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.SessionType;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class GridView extends LinearLayout {

    /**
     * Decides which handlers store data. Recording keeps live radar results, while Playback keeps
     * only results copied from a stored Result.
     */
    public enum GridViewInstanceType{
        Playback,
        Recording
    }

    private enum ResultType{
        Golf,
        Pitch,
        Hit
    }

    /**
     * Null until setInstanceType is called. While it is null, every result handler drops its input
     * and onClearMessage does nothing.
     */
    private GridViewInstanceType instanceType;

    /**
     * Values of the styleable attribute read at index 0 and passed unchanged to each new
     * SingleGridView. SMALL_SIZE is used when the attribute is absent.
     */
    public static final int SMALL_SIZE = 1;
    public static final int BIG_SIZE = 2;

    @BindView(R.id.view_grid_floating_root)
    LinearLayout root;

    @BindView(R.id.view_grid_floating_grid_1) View grid1;
    @BindView(R.id.view_grid_floating_grid_2) View grid2;
    @BindView(R.id.view_grid_floating_grid_3) View grid3;
    @BindView(R.id.view_grid_floating_grid_4) View grid4;
    @BindView(R.id.view_grid_floating_grid_5) View grid5;
    @BindView(R.id.view_grid_floating_grid_6) View grid6;

    /**
     * Placeholder containers named by template and slot: the first digit is the template's block
     * count and the second the slot, which receives placement entry slot minus one. For example,
     * under FOUR_BLOCKS templatePlace43 holds the cell for data[2].
     */
    @BindView(R.id.template_place_1_1) LinearLayout templatePlace11;

    @BindView(R.id.template_place_2_1) LinearLayout templatePlace21;
    @BindView(R.id.template_place_2_2) LinearLayout templatePlace22;

    @BindView(R.id.template_place_3_1) LinearLayout templatePlace31;
    @BindView(R.id.template_place_3_2) LinearLayout templatePlace32;
    @BindView(R.id.template_place_3_3) LinearLayout templatePlace33;

    @BindView(R.id.template_place_4_1) LinearLayout templatePlace41;
    @BindView(R.id.template_place_4_2) LinearLayout templatePlace42;
    @BindView(R.id.template_place_4_3) LinearLayout templatePlace43;
    @BindView(R.id.template_place_4_4) LinearLayout templatePlace44;

    @BindView(R.id.template_place_5_1) LinearLayout templatePlace51;
    @BindView(R.id.template_place_5_3) LinearLayout templatePlace53;
    @BindView(R.id.template_place_5_5) LinearLayout templatePlace55;

    @BindView(R.id.template_place_5_2) LinearLayout templatePlace52;
    @BindView(R.id.template_place_5_4) LinearLayout templatePlace54;

    @BindView(R.id.template_place_6_1) LinearLayout templatePlace61;
    @BindView(R.id.template_place_6_3) LinearLayout templatePlace63;
    @BindView(R.id.template_place_6_5) LinearLayout templatePlace65;

    @BindView(R.id.template_place_6_2) LinearLayout templatePlace62;
    @BindView(R.id.template_place_6_4) LinearLayout templatePlace64;
    @BindView(R.id.template_place_6_6) LinearLayout templatePlace66;

    /**
     * Set only by the two attribute constructors. The one-argument constructor leaves it at 0.
     */
    private int displayType;

    /**
     * Holds exactly the cells of the template now shown. createSingleGrid fills it and cleanView
     * empties it. It stays null in edit mode, because init skips creating it there.
     */
    ArrayList<SingleGridView> viewsToReload;

    /**
     * Receives size changes from onSizeChanged. It is dropped on detach.
     */
    private GridViewListener listener;

    /**
     * Keeps bus registration paired with unregistration across init, attach and detach, so the
     * view is never registered twice.
     */
    private boolean registeredOnBus;

    /**
     * Null means no scale has been set yet, so new cells keep their own text size.
     */
    private Float textScale;

    public GridView(Context context) {
        super(context);
        init(context);
    }

    public GridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray is recycled in finally, so it is released even if reading the attribute
        // throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridView, 0, 0);
        try {
            displayType = a.getInt(0, SMALL_SIZE);
        } finally {
            a.recycle();
        }

        init(context);
    }

    public GridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridView, 0, 0);
        try {
            displayType = a.getInt(0, SMALL_SIZE);
        } finally {
            a.recycle();
        }

        init(context);
    }

    /**
     * Results that arrive before this call are dropped, because every handler tests instanceType
     * before storing.
     */
    public void setInstanceType(GridViewInstanceType type){
        instanceType = type;

        // Cells already in viewsToReload are updated here. Cells built later by setupGrid get the
        // type in createSingleGrid.
        for(SingleGridView singleGridView : viewsToReload){
            applyInstanceType(singleGridView);
        }

    }

    private void applyInstanceType(SingleGridView singleGridView){
        // Any value other than Playback, including null, is applied to the cell as Recording.
        if(instanceType == GridViewInstanceType.Playback){
            singleGridView.setInstanceType(SingleGridView.SingleGridViewInstanceType.Playback);
        }else{
            singleGridView.setInstanceType(SingleGridView.SingleGridViewInstanceType.Recording);
        }
    }

    private void init(Context context){
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as the parent attaches the layout's children directly to this
        // LinearLayout, and bind then fills the annotated fields from them.
        View view = layoutInflater.inflate(R.layout.view_grid_floating, this);
        ButterKnife.bind(this, view);

        // Registered on construction, unregistered on detach and registered again on reattach.
        // Events posted before construction or while detached are not delivered.
        MainBus.getBus().register(this);
        registeredOnBus = true;

        // In the layout editor the grid setup is skipped, because it reads settings and the
        // current session.
        if(isInEditMode()){
        }else{
            viewsToReload = new ArrayList<>();
            setupGrid();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(listener != null) {
            listener.onGridViewSizeChange(w, h);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first attach finds the flag already set by init and does not register again.
        if(!registeredOnBus){
            MainBus.getBus().register(this);
            registeredOnBus = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(registeredOnBus){
            MainBus.getBus().unregister(this);
            registeredOnBus = false;
        }
        // The owner has to call setListener again after a reattach to get size changes.
        listener = null;
    }

    @Subscribe
    public void onClearMessage(ClearGridValuesMessage message){
        if(instanceType == GridViewInstanceType.Recording){

            if(App.getAppType() == AppType.GOLF){
                onRadarResultReceive(new RadarResult());
            }else{
                Session session = CurrentSessionManager.getCurrentSession();

                // Without a session nothing is cleared, and the old values stay on screen.
                if(session == null){
                    return;
                }

                if(session.getSessionType() == SessionType.Hitting){
                    onHittingResult(new RadarHitResult());
                }else{
                    onPitchResult(new RadarPitchResult());
                }
            }

        }else if(instanceType == GridViewInstanceType.Playback){
            // An empty Result goes through onDbRadarResultReceive, which replaces all three result
            // fields.
            onDbRadarResultReceive(new Result());
        }
    }

    @Subscribe
    public void onGridTemplateChange(BlocksTemplateEnum blocksTemplateEnum){
        // cleanView must run first. Otherwise new cells would be added beside the old ones in the
        // placeholders, and the old cells would stay in viewsToReload.
        cleanView();
        setupGrid();
    }

    @Subscribe
    public void onUnitMeasurementChange(UnitSystem unitSystem){
        // Rebuilds every cell as a template change does. Results already stored stay in the
        // fields, and the new cells read them through their data input.
        cleanView();
        setupGrid();
    }

    /**
     * Golf uses one shared template, and other app types choose by session type. With no session
     * nothing is built, and the containers keep their previous visibility.
     */
    private void setupGrid(){
        if(App.getAppType() == AppType.GOLF){
            setCurrentSelectedGrid(GeneralSettings.getBlocktemplate());
        }else{
            Session session = CurrentSessionManager.getCurrentSession();

            if(session == null){
                return;
            }

            if(session.getSessionType() == SessionType.Hitting){
                setCurrentSelectedGrid(GeneralSettings.getHittingBlockTemplate());
            }else{
                setCurrentSelectedGrid(GeneralSettings.getPitchingBlockTemplate());
            }
        }
    }

    /**
     * The latest results, each null until first stored. Every cell reads them through the data
     * input set in createSingleGrid.
     */
    private RadarResult radarResult;
    private RadarPitchResult radarPitchResult;
    private RadarHitResult radarHitResult;

    @Subscribe
    public void onRadarResultReceive(RadarResult radarResult){
        // In Playback, live results are ignored, but the view is still invalidated and laid out
        // again.
        if(instanceType == GridViewInstanceType.Recording){
            this.radarResult = radarResult;
            refreshDataOnSingleGridElements();
        }
        invalidate();
        requestLayout();
    }
    @Subscribe
    public void onPitchResult(RadarPitchResult pitchResult){
        if(instanceType == GridViewInstanceType.Recording){
            this.radarPitchResult = pitchResult;
            refreshDataOnSingleGridElements();
        }
        invalidate();
        requestLayout();
    }
    @Subscribe
    public void onHittingResult(RadarHitResult hitResult){
        if(instanceType == GridViewInstanceType.Recording){
            this.radarHitResult = hitResult;
            refreshDataOnSingleGridElements();
        }
        invalidate();
        requestLayout();
    }

    @Subscribe
    public void onRefreshFromRecalculated(RefreshFromRecalculatedView refreshFromRecalculatedView){
        onHittingResult(refreshFromRecalculatedView.getRecalculatedRadarHitResult());
        invalidate();
        requestLayout();
    }

    public static class RefreshFromRecalculatedView{
        private RecalculatedRadarHitResult recalculatedRadarHitResult;

        public RefreshFromRecalculatedView(RecalculatedRadarHitResult hitResult){
            this.recalculatedRadarHitResult = hitResult;
        }

        public RecalculatedRadarHitResult getRecalculatedRadarHitResult() {
            return recalculatedRadarHitResult;
        }
    }

    /**
     * A marker event with no data. Its handler reaches only the cells that exist at that moment.
     */
    public static class ShowHitTypeHandButtons{
    }
    @Subscribe
    public void onShowHitTypeHandButtons(ShowHitTypeHandButtons showHitTypeHandButtons){
        // Cells built by a later template or unit rebuild do not get this call.
        for(SingleGridView view : viewsToReload){
            view.showHitTypeHandBtn();
        }
        invalidate();
        requestLayout();
    }

    @Subscribe
    public void onDbRadarResultReceive(Result result){
        if(instanceType == GridViewInstanceType.Playback){
            radarResult = new RadarResult();

            radarResult.setBallSpeed(result.getBallSpeed());
            radarResult.setCarryDistance(result.getCarryDistance());
            radarResult.setClubHeadSpeed(result.getClubHeadSpeed());
            radarResult.setLaunchAngle(result.getLaunchAngle());
            radarResult.setSmashFactor(result.getSmashFactor());
            radarResult.setSpin(result.getSpin());
            radarResult.setTotalDistance(result.getTotalDistance());
            radarResult.setFlightTime(result.getFlightTime());
            radarResult.setHeight(result.getHeight());

            radarPitchResult = new RadarPitchResult();

            radarPitchResult.setLaunchSpeed(result.getPitchSpeed());
            radarPitchResult.setSpin(result.getPitchSpin());

            radarHitResult = new RadarHitResult();

            radarHitResult.setCarryDistance(result.getCarryDistance());
            radarHitResult.setFlightTime(result.getFlightTime());
            radarHitResult.setLaunchElev(result.getLaunchAngle());
            radarHitResult.setExitSpeed(result.getExitSpeed());
            radarHitResult.setMaxHeight(result.getHeight());

            // With a null hit type, both flags keep RadarHitResult's defaults. Undefined gives
            // chosen false and ground ball false, GroundBall gives true and true, and any other
            // type gives true and false.
            if(result.getHitType() != null){
                radarHitResult.setHitTypeChosen(result.getHitType() != HitTypeEnum.Undefined);
                radarHitResult.setGroundBall(result.getHitType() == HitTypeEnum.GroundBall);
            }

            refreshDataOnSingleGridElements();
        }
    }

    /**
     * Each cell pulls its values through its data input, so the fields must be assigned before
     * this call.
     */
    private void refreshDataOnSingleGridElements(){
        for(SingleGridView singleGridView : viewsToReload){
            singleGridView.reloadDataValueOnView();
        }
        invalidate();
        requestLayout();
    }

    /**
     * Empties all 21 placeholders whatever template is shown, and drops the old cells from the
     * list so they get no further reloads, scale or instance type.
     */
    private void cleanView(){
        templatePlace11.removeAllViews();

        templatePlace21.removeAllViews();
        templatePlace22.removeAllViews();

        templatePlace31.removeAllViews();
        templatePlace32.removeAllViews();
        templatePlace33.removeAllViews();

        templatePlace41.removeAllViews();
        templatePlace42.removeAllViews();
        templatePlace43.removeAllViews();
        templatePlace44.removeAllViews();

        templatePlace51.removeAllViews();
        templatePlace52.removeAllViews();
        templatePlace53.removeAllViews();
        templatePlace54.removeAllViews();
        templatePlace55.removeAllViews();

        templatePlace61.removeAllViews();
        templatePlace62.removeAllViews();
        templatePlace63.removeAllViews();
        templatePlace64.removeAllViews();
        templatePlace65.removeAllViews();
        templatePlace66.removeAllViews();

        viewsToReload.clear();
    }

    /**
     * Hides all six containers and then shows the one for the template, so a value without a case
     * leaves every container hidden. Outside golf, the pitching placement is used only for
     * Pitching sessions, and any other session type gets the hitting placement.
     */
    private void setCurrentSelectedGrid(BlocksTemplateEnum selectedItem){

        grid1.setVisibility(View.GONE);
        grid2.setVisibility(View.GONE);
        grid3.setVisibility(View.GONE);
        grid4.setVisibility(View.GONE);
        grid5.setVisibility(View.GONE);
        grid6.setVisibility(View.GONE);

        switch (selectedItem){
            case ONE_BLOCK:
                grid1.setVisibility(View.VISIBLE);
                break;
            case TWO_BLOCKS:
                grid2.setVisibility(VISIBLE);
                break;
            case THREE_BLOCKS:
                grid3.setVisibility(View.VISIBLE);
                break;
            case FOUR_BLOCKS:
                grid4.setVisibility(View.VISIBLE);
                break;
            case FIVE_BLOCKS:
                grid5.setVisibility(View.VISIBLE);
                break;
            case SIX_BLOCKS:
                grid6.setVisibility(View.VISIBLE);
                break;
        }

        if(App.getAppType() == AppType.GOLF) {
            loadGridView(GeneralSettings.getBlockPlacement(), selectedItem);
        }else{
            if(CurrentSessionManager.getCurrentSession().getSessionType() == SessionType.Pitching){
                loadGridView(GeneralSettings.getPitchingBlockPlacement(), selectedItem);
            }else{
                loadGridView(GeneralSettings.getHittingBlockPlacement(), selectedItem);
            }
        }

        invalidate();
        requestLayout();
    }

    /**
     * The placement array must hold at least as many entries as the template has blocks. For
     * example, THREE_BLOCKS reads data[0], data[1] and data[2] into slots 31, 32 and 33. Each
     * filled placeholder loses its background.
     */
    private void loadGridView(String[] data, BlocksTemplateEnum selectedItem){
        switch (selectedItem){
            case ONE_BLOCK:
                templatePlace11.addView(createSingleGrid(data[0]));
                templatePlace11.setBackground(null);
                break;
            case TWO_BLOCKS:
                templatePlace21.addView(createSingleGrid(data[0]));
                templatePlace22.addView(createSingleGrid(data[1]));
                templatePlace21.setBackground(null);
                templatePlace22.setBackground(null);
                break;
            case THREE_BLOCKS:
                templatePlace31.addView(createSingleGrid(data[0]));
                templatePlace32.addView(createSingleGrid(data[1]));
                templatePlace33.addView(createSingleGrid(data[2]));
                templatePlace31.setBackground(null);
                templatePlace32.setBackground(null);
                templatePlace33.setBackground(null);
                break;
            case FOUR_BLOCKS:
                templatePlace41.addView(createSingleGrid(data[0]));
                templatePlace42.addView(createSingleGrid(data[1]));
                templatePlace43.addView(createSingleGrid(data[2]));
                templatePlace44.addView(createSingleGrid(data[3]));
                templatePlace41.setBackground(null);
                templatePlace42.setBackground(null);
                templatePlace43.setBackground(null);
                templatePlace44.setBackground(null);
                break;
            case FIVE_BLOCKS:
                templatePlace51.addView(createSingleGrid(data[0]));
                templatePlace52.addView(createSingleGrid(data[1]));
                templatePlace53.addView(createSingleGrid(data[2]));
                templatePlace54.addView(createSingleGrid(data[3]));
                templatePlace55.addView(createSingleGrid(data[4]));
                templatePlace51.setBackground(null);
                templatePlace52.setBackground(null);
                templatePlace53.setBackground(null);
                templatePlace54.setBackground(null);
                templatePlace55.setBackground(null);
                break;
            case SIX_BLOCKS:
                templatePlace61.addView(createSingleGrid(data[0]));
                templatePlace62.addView(createSingleGrid(data[1]));
                templatePlace63.addView(createSingleGrid(data[2]));
                templatePlace64.addView(createSingleGrid(data[3]));
                templatePlace65.addView(createSingleGrid(data[4]));
                templatePlace66.addView(createSingleGrid(data[5]));
                templatePlace61.setBackground(null);
                templatePlace62.setBackground(null);
                templatePlace63.setBackground(null);
                templatePlace64.setBackground(null);
                templatePlace65.setBackground(null);
                templatePlace66.setBackground(null);
                break;
        }
        invalidate();
        requestLayout();
    }

    private SingleGridView createSingleGrid(String dataString){
        // Each cell gets the size mode read from the layout attribute.
        SingleGridView gridView = new SingleGridView(getContext(), displayType);
        gridView.setTagOnView(dataString);
        gridView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The cell reads the latest results from this grid on every reload
        gridView.setDataInput(new SingleGridView.SingleGridViewDataInput() {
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

        // Cells built before setInstanceType keep their own default until that method loops over
        // viewsToReload.
        if(instanceType != null){
            applyInstanceType(gridView);
        }
        if(textScale != null){
            gridView.setTextScale(textScale);
        }

        // Adding the cell here is what makes it receive reloads, scale changes and hit-type button
        // events.
        viewsToReload.add(gridView);
        return gridView;
    }

    /**
     * A marker event with no data. Its handler blanks the values according to the instance type
     * and session.
     */
    public static class ClearGridValuesMessage{

    }

    /**
     * Implemented by the owner to learn the grid's size after each change.
     */
    public interface GridViewListener{
        void onGridViewSizeChange(int width, int height);
    }

    public void setListener(GridViewListener listener) {
        this.listener = listener;
    }

    public void setTextScale(float scale){
        // Applies to the current cells. Cells rebuilt after a template or unit change get the
        // same scale in createSingleGrid.
        textScale = scale;
        for(SingleGridView view : viewsToReload){
            view.setTextScale(scale);
        }
    }
}
