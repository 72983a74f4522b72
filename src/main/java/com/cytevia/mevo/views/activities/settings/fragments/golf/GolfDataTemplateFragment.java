/*
 * Lets the user pick a golf data layout of one to six blocks and drag parameter labels from a list
 * into that layout's slots. On view creation the list's labels are captured, any stored placement
 * is rebuilt into the stored template's slots and taken out of the list, and that template's grid
 * is shown. A drop on a slot either moves the dragged label in or swaps it with the slot's label,
 * and records the label's tag in savedElements at the slot's position. Choosing another template
 * returns every label to the list, empties all slots and clears savedElements. When the fragment
 * is destroyed the placement is stored and grid data is sent through App.getMobileToWearSpiker().
 */
package com.cytevia.mevo.views.activities.settings.fragments.golf;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarResult;
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.settings.enums.BlocksTemplateEnum;
import com.cytevia.mevo.utils.ConvertDPandPX;
import com.cytevia.mevo.utils.WearableUtilsKt;
import com.cytevia.mevo.views.activities.settings.enums.GolfTemplateEnum;
import com.cytevia.mevo.views.activities.settings.listeners.TemplateLongClickListener;
import com.cytevia.mevo.wearableshared.messages.GridData;
import com.cytevia.unitsconverter.UnitConverterFactory;

import java.util.ArrayList;

/**
 * Fields annotated with BindView are set by ButterKnife in onCreateView, so they are only usable
 * from onViewCreated onward.
 */
public class GolfDataTemplateFragment extends Fragment {

    /**
     * Tags of the placed parameters, one entry per slot. Index i holds the tag in slot
     * template_place_X_(i+1), or an empty string when that slot is empty. It starts with six
     * entries, but it is replaced by the array GeneralSettings returns when a placement is stored.
     */
    private String[] savedElements;

    /**
     * These are the draggable parameter labels in the list. Each one gets a
     * TemplateLongClickListener in onViewCreated.
     */
    @BindView(R.id.fragment_data_template_ball_speed_tv)
    TextView ballSpeedTv;

    @BindView(R.id.fragment_data_template_club_speed_tv)
    TextView clubSpeedTv;

    @BindView(R.id.fragment_data_template_smash_tv)
    TextView smashTv;

    @BindView(R.id.fragment_data_template_carry_tv)
    TextView carryTv;

    @BindView(R.id.fragment_data_template_launch_tv)
    TextView launchTv;

    @BindView(R.id.fragment_data_template_spin_rate_tv)
    TextView spinRateTv;

    @BindView(R.id.fragment_data_template_height_tv)
    TextView heightTv;

    @BindView(R.id.fragment_data_template_flight_time_tv)
    TextView flightTimeTv;

    /**
     * There is one container per template, from grid1 for one block up to grid6 for six.
     * setVisibleSelectedGrid keeps at most one of them visible.
     */
    @BindView(R.id.fragment_data_template_grid_1)
    View grid1;
    @BindView(R.id.fragment_data_template_grid_2)
    View grid2;
    @BindView(R.id.fragment_data_template_grid_3)
    View grid3;
    @BindView(R.id.fragment_data_template_grid_4)
    View grid4;
    @BindView(R.id.fragment_data_template_grid_5)
    View grid5;
    @BindView(R.id.fragment_data_template_grid_6)
    View grid6;

    /**
     * Holds the parameters not yet placed. Every child is cast to TextView and needs a tag,
     * because several methods call getTag().toString() on it.
     */
    @BindView(R.id.fragment_data_template_stats_list)
    LinearLayout statsList;

    /**
     * Drop slots are named template_place_X_Y, meaning slot Y of the X-block template. A label
     * dropped there is recorded at savedElements[Y - 1].
     */
    @BindView(R.id.template_place_1_1)
    LinearLayout templatePlace11;

    @BindView(R.id.template_place_2_1)
    LinearLayout templatePlace21;

    @BindView(R.id.template_place_2_2)
    LinearLayout templatePlace22;

    @BindView(R.id.template_place_3_1)
    LinearLayout templatePlace31;

    @BindView(R.id.template_place_3_2)
    LinearLayout templatePlace32;

    @BindView(R.id.template_place_3_3)
    LinearLayout templatePlace33;

    @BindView(R.id.template_place_4_1)
    LinearLayout templatePlace41;

    @BindView(R.id.template_place_4_2)
    LinearLayout templatePlace42;

    @BindView(R.id.template_place_4_3)
    LinearLayout templatePlace43;

    @BindView(R.id.template_place_4_4)
    LinearLayout templatePlace44;

    @BindView(R.id.template_place_5_1)
    LinearLayout templatePlace51;

    @BindView(R.id.template_place_5_2)
    LinearLayout templatePlace52;

    @BindView(R.id.template_place_5_3)
    LinearLayout templatePlace53;

    @BindView(R.id.template_place_5_4)
    LinearLayout templatePlace54;

    @BindView(R.id.template_place_5_5)
    LinearLayout templatePlace55;

    @BindView(R.id.template_place_6_1)
    LinearLayout templatePlace61;

    @BindView(R.id.template_place_6_2)
    LinearLayout templatePlace62;

    @BindView(R.id.template_place_6_3)
    LinearLayout templatePlace63;

    @BindView(R.id.template_place_6_4)
    LinearLayout templatePlace64;

    @BindView(R.id.template_place_6_5)
    LinearLayout templatePlace65;

    @BindView(R.id.template_place_6_6)
    LinearLayout templatePlace66;

    /**
     * Every list label present when the view was created, including ones later placed on the grid.
     * resetDataSelection uses it to rebuild the list.
     */
    private ArrayList<TextView> tempViews;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_golf_data_template, container, false);
        // Binding happens before the root view is returned, so the fields are set by the time
        // onViewCreated runs.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //create list
        tempViews = new ArrayList<>();

        savedElements = new String[6];
        //Loop through added views
        for (int u = 0; u < statsList.getChildCount(); u++) {
            tempViews.add((TextView) statsList.getChildAt(u)); // add view to list
        }

        // With no stored placement, the fragment starts with six empty slots. Otherwise the stored
        // array must have at least as many entries as the stored template has blocks, or
        // loadGridView reads past its end.
        if (GeneralSettings.getBlockPlacement().length == 0) {
            for (int i = 0; i < 6; i++){
               savedElements[i] = "" ;
            }
        }else {
            savedElements = GeneralSettings.getBlockPlacement();
            loadGridView();
        }

        // The grid is shown after loading, so only the stored template's grid is visible and the
        // other five stay GONE.
        setVisibleSelectedGrid(GeneralSettings.getBlocktemplate());

        // Each list label can start a drag by long click. Labels placed on the grid lose this
        // listener in setupTextViewOnGrid.
        ballSpeedTv.setOnLongClickListener(new TemplateLongClickListener());
        clubSpeedTv.setOnLongClickListener(new TemplateLongClickListener());
        smashTv.setOnLongClickListener(new TemplateLongClickListener());
        carryTv.setOnLongClickListener(new TemplateLongClickListener());
        launchTv.setOnLongClickListener(new TemplateLongClickListener());
        spinRateTv.setOnLongClickListener(new TemplateLongClickListener());
        heightTv.setOnLongClickListener(new TemplateLongClickListener());
        flightTimeTv.setOnLongClickListener(new TemplateLongClickListener());

        // All 21 slots get a drag listener, including the slots of hidden grids.
        templatePlace11.setOnDragListener(new TemplateDragListener());
        templatePlace21.setOnDragListener(new TemplateDragListener());
        templatePlace22.setOnDragListener(new TemplateDragListener());
        templatePlace31.setOnDragListener(new TemplateDragListener());
        templatePlace32.setOnDragListener(new TemplateDragListener());
        templatePlace33.setOnDragListener(new TemplateDragListener());
        templatePlace41.setOnDragListener(new TemplateDragListener());
        templatePlace42.setOnDragListener(new TemplateDragListener());
        templatePlace43.setOnDragListener(new TemplateDragListener());
        templatePlace44.setOnDragListener(new TemplateDragListener());
        templatePlace51.setOnDragListener(new TemplateDragListener());
        templatePlace52.setOnDragListener(new TemplateDragListener());
        templatePlace53.setOnDragListener(new TemplateDragListener());
        templatePlace54.setOnDragListener(new TemplateDragListener());
        templatePlace55.setOnDragListener(new TemplateDragListener());
        templatePlace61.setOnDragListener(new TemplateDragListener());
        templatePlace62.setOnDragListener(new TemplateDragListener());
        templatePlace63.setOnDragListener(new TemplateDragListener());
        templatePlace64.setOnDragListener(new TemplateDragListener());
        templatePlace65.setOnDragListener(new TemplateDragListener());
        templatePlace66.setOnDragListener(new TemplateDragListener());
    }

    /**
     * Rebuilds the stored template's slots. Each non-empty savedElements entry becomes a new label
     * in its slot, and the list label with the same tag is removed. Only as many entries as the
     * template has blocks are read; TWO_BLOCKS, for example, uses indexes 0 and 1 only.
     */
    private void loadGridView() {
        switch (GeneralSettings.getBlocktemplate()) {
            case ONE_BLOCK:
                // An empty entry leaves the slot empty and keeps that parameter in the list.
                if (!TextUtils.isEmpty(savedElements[0])) {
                    templatePlace11.addView(createTextView(savedElements[0]));
                    removeTextViewFromListByTag(savedElements[0]);
                }
                break;

            case TWO_BLOCKS:
                if (!TextUtils.isEmpty(savedElements[0])) {
                    templatePlace21.addView(createTextView(savedElements[0]));
                    removeTextViewFromListByTag(savedElements[0]);
                }
                if (!TextUtils.isEmpty(savedElements[1])) {
                    templatePlace22.addView(createTextView(savedElements[1]));
                    removeTextViewFromListByTag(savedElements[1]);
                }
                break;

            case THREE_BLOCKS:
                if (!TextUtils.isEmpty(savedElements[0])) {
                    templatePlace31.addView(createTextView(savedElements[0]));
                    removeTextViewFromListByTag(savedElements[0]);
                }
                if (!TextUtils.isEmpty(savedElements[1])) {
                    templatePlace32.addView(createTextView(savedElements[1]));
                    removeTextViewFromListByTag(savedElements[1]);
                }
                if (!TextUtils.isEmpty(savedElements[2])) {
                    templatePlace33.addView(createTextView(savedElements[2]));
                    removeTextViewFromListByTag(savedElements[2]);
                }
                break;

            case FOUR_BLOCKS:

                if (!TextUtils.isEmpty(savedElements[0])) {
                    templatePlace41.addView(createTextView(savedElements[0]));
                    removeTextViewFromListByTag(savedElements[0]);
                }
                if (!TextUtils.isEmpty(savedElements[1])) {
                    templatePlace42.addView(createTextView(savedElements[1]));
                    removeTextViewFromListByTag(savedElements[1]);
                }
                if (!TextUtils.isEmpty(savedElements[2])) {
                    templatePlace43.addView(createTextView(savedElements[2]));
                    removeTextViewFromListByTag(savedElements[2]);
                }
                if (!TextUtils.isEmpty(savedElements[3])) {
                    templatePlace44.addView(createTextView(savedElements[3]));
                    removeTextViewFromListByTag(savedElements[3]);
                }
                break;

            case FIVE_BLOCKS:
                if (!TextUtils.isEmpty(savedElements[0])) {
                    templatePlace51.addView(createTextView(savedElements[0]));
                    removeTextViewFromListByTag(savedElements[0]);
                }
                if (!TextUtils.isEmpty(savedElements[1])) {
                    templatePlace52.addView(createTextView(savedElements[1]));
                    removeTextViewFromListByTag(savedElements[1]);
                }
                if (!TextUtils.isEmpty(savedElements[2])) {
                    templatePlace53.addView(createTextView(savedElements[2]));
                    removeTextViewFromListByTag(savedElements[2]);
                }
                if (!TextUtils.isEmpty(savedElements[3])) {
                    templatePlace54.addView(createTextView(savedElements[3]));
                    removeTextViewFromListByTag(savedElements[3]);
                }
                if (!TextUtils.isEmpty(savedElements[4])) {
                    templatePlace55.addView(createTextView(savedElements[4]));
                    removeTextViewFromListByTag(savedElements[4]);
                }

                break;

            case SIX_BLOCKS:

                if (!TextUtils.isEmpty(savedElements[0])) {
                    templatePlace61.addView(createTextView(savedElements[0]));
                    removeTextViewFromListByTag(savedElements[0]);
                }
                if (!TextUtils.isEmpty(savedElements[1])) {
                    templatePlace62.addView(createTextView(savedElements[1]));
                    removeTextViewFromListByTag(savedElements[1]);
                }
                if (!TextUtils.isEmpty(savedElements[2])) {
                    templatePlace63.addView(createTextView(savedElements[2]));
                    removeTextViewFromListByTag(savedElements[2]);
                }
                if (!TextUtils.isEmpty(savedElements[3])) {
                    templatePlace64.addView(createTextView(savedElements[3]));
                    removeTextViewFromListByTag(savedElements[3]);
                }
                if (!TextUtils.isEmpty(savedElements[4])) {
                    templatePlace65.addView(createTextView(savedElements[4]));
                    removeTextViewFromListByTag(savedElements[4]);
                }
                if (!TextUtils.isEmpty(savedElements[5])) {
                    templatePlace66.addView(createTextView(savedElements[5]));
                    removeTextViewFromListByTag(savedElements[5]);
                }
                break;

            // A template outside the six cases places nothing.
            default:
                break;

        }
    }

    /**
     * Builds a grid label for a stored tag, styled the same way setupTextViewOnGrid styles a
     * dropped label. The tag is the shown parameter name. The text appends " / " and the unit, so
     * tag T with unit U reads "T / U". The exception is the smash tag, which is compared with its
     * string resource text and shown without a unit.
     */
    private TextView createTextView(String param) {
        TextView tv = new TextView(getContext());
        tv.setTextColor(App.getCtx().getResources().getColor(android.R.color.white));
        tv.setBackgroundColor(App.getCtx().getResources().getColor(android.R.color.black));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Only the left side gets padding, 8 dp converted to pixels.
        tv.setPadding((int) ConvertDPandPX.convertDpToPixel(8, getContext()), 0, 0, 0);
        tv.setLayoutParams(lp);
        tv.setTag(param);
        String paramTxt = tv.getTag().toString() + " / " + UnitConverterFactory.getConverterInstance().getParamUnitString(
                GolfTemplateEnum.getParamByString(tv.getTag().toString()));
        tv.setText(tv.getTag().toString().equals(getString(GolfTemplateEnum.SMASH.getStringResource())) ? tv.getTag().toString() : paramTxt);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * Detaches from statsList the list label whose tag equals param. The view itself stays in
     * tempViews, so resetDataSelection can re-add it.
     */
    private void removeTextViewFromListByTag(String param) {
        for (int i = 0; i < statsList.getChildCount(); i++){
            TextView tv = (TextView)statsList.getChildAt(i);
           if(statsList.getChildAt(i).getTag().toString().equals(param)){
               if (tv.getParent() != null) {
                   ((ViewGroup) tv.getParent()).removeView(tv);
               }
           }
        }
    }

    /**
     * Handles drag events for one slot. Events are accepted only while the dragged view, passed as
     * the drag's local state, is still a child of statsList. Labels already on the grid are
     * therefore never taken as a drop.
     */
    private class TemplateDragListener implements View.OnDragListener {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            View view = (View) event.getLocalState();
            // This test runs on every event. After a drop the label's parent is the slot, so its
            // ACTION_DRAG_ENDED takes the false branch and the label keeps its grid colors. A
            // label still in the list when the drag ends gets its list colors back.
            if (view != null && view.getParent() == statsList) {

                switch (event.getAction()) {

                    // Returning true here, through the shared return below, keeps this slot
                    // receiving the rest of the drag's events.
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;

                    // The slot is highlighted while the drag is over it. ACTION_DRAG_EXITED turns
                    // it white again.
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundColor(App.getCtx().getResources().getColor(R.color.colorPrimary));
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundColor(App.getCtx().getResources().getColor(android.R.color.white));
                        break;

                    case DragEvent.ACTION_DROP:
                        LinearLayout container = (LinearLayout) v;
                        TextView textView = (TextView) event.getLocalState();

                        // An empty slot takes the label directly. An occupied slot swaps: its
                        // current label goes back to the list as a new view.
                        if (container.getChildCount() == 0) {
                            addTextViewOnSelectedGrid(container, textView);
                        } else {
                            changeParameter(container, textView);
                        }
                        break;

                    // Only reached for a label still in statsList, meaning the drag did not end in
                    // a drop. It restores the black-on-white list colors.
                    case DragEvent.ACTION_DRAG_ENDED:
                        TextView draggedView = ((TextView) event.getLocalState());
                        draggedView.setTextColor(App.getCtx().getResources().getColor(android.R.color.black));
                        draggedView.setBackgroundColor(App.getCtx().getResources().getColor(android.R.color.white));
                        break;

                    default:
                        break;
                }
                return true;
            } else {
                return false;
            }
        }

        /**
         * setupTextViewOnGrid detaches the label from statsList before addView runs. addView would
         * throw for a view that still has a parent.
         */
        private void addTextViewOnSelectedGrid(LinearLayout container, TextView textView) {
            setupTextViewOnGrid(textView);
            container.addView(textView);
            decideWhereSaveElement(container, textView);
        }

        /**
         * Replaces a slot's label. The old label is not reused: a new list label is made from its
         * tag, then the slot is emptied and the dragged label is added. The slot's savedElements
         * entry is overwritten with the new tag.
         */
        private void changeParameter(LinearLayout container, TextView textView) {
            setupTextViewOnGrid(textView);
            TextView textViewToRemove = (TextView) container.getChildAt(0);
            createParameterOnList(textViewToRemove);
            container.removeAllViews();
            container.addView(textView);
            decideWhereSaveElement(container, textView);
        }

        /**
         * Turns a list label into a grid label. It gets white-on-black colors, a layout filling
         * the slot, and 8 dp left padding. It is removed from its parent and loses its long-click
         * listener, so it cannot be dragged again. The unit suffix is built from the current text,
         * so this relies on the text still being the bare name, as it is in the list.
         */
        private void setupTextViewOnGrid(TextView textView) {
            textView.setTextColor(App.getCtx().getResources().getColor(android.R.color.white));
            textView.setBackgroundColor(App.getCtx().getResources().getColor(android.R.color.black));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            textView.setPadding((int) ConvertDPandPX.convertDpToPixel(8, getContext()), 0, 0, 0);
            textView.setLayoutParams(lp);
            ((ViewGroup) textView.getParent()).removeView(textView);

            // Makes sure the label is shown, whatever visibility it had while in the list.
            textView.setVisibility(View.VISIBLE);
            textView.setOnLongClickListener(null);
            String paramTxt = textView.getText().toString() + " / " + UnitConverterFactory.getConverterInstance().getParamUnitString(
                    GolfTemplateEnum.getParamByString(textView.getTag().toString()));
            textView.setText(textView.getTag().toString().equals(getString(GolfTemplateEnum.SMASH.getStringResource())) ? textView.getText().toString() : paramTxt);

        }

        /**
         * Makes a new list label for a parameter taken off a slot and appends it at the end of
         * statsList. Its text is the bare tag, without the unit suffix the grid label carried. It
         * is not added to tempViews.
         */
        private void createParameterOnList(TextView textViewToRemove) {
            TextView listTextView = new TextView(getContext());
            listTextView.setOnLongClickListener(new TemplateLongClickListener());
            listTextView.setTextColor(App.getCtx().getResources().getColor(android.R.color.black));
            listTextView.setBackgroundColor(App.getCtx().getResources().getColor(android.R.color.white));
            LinearLayout.LayoutParams params;
            // In landscape the labels are full-width rows with 2 dp below each and 8 dp padding.
            // In portrait they are 100 dp wide columns that fill the list's height, with 2 dp
            // margins on the left, top and right.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, (int) ConvertDPandPX.convertDpToPixel(2, getContext()));
                int marginLeftRight = (int) ConvertDPandPX.convertDpToPixel(8, getContext());
                listTextView.setPadding(marginLeftRight, marginLeftRight, marginLeftRight, marginLeftRight);
            } else {
                int otherWidthHeight = (int) ConvertDPandPX.convertDpToPixel(100, getContext());
                params = new LinearLayout.LayoutParams(otherWidthHeight, LinearLayout.LayoutParams.MATCH_PARENT);
                int marginLeftRightPort = (int) ConvertDPandPX.convertDpToPixel(2, getContext());
                params.setMargins(marginLeftRightPort, marginLeftRightPort, marginLeftRightPort, 0);
            }
            listTextView.setGravity(Gravity.CENTER);
            listTextView.setLayoutParams(params);
            listTextView.setTag(textViewToRemove.getTag());
            listTextView.setText(listTextView.getTag().toString());
            statsList.addView(listTextView);
        }

        /**
         * Maps a slot id to a savedElements index by the slot's position in its template:
         * template_place_X_Y goes to index Y - 1, so template_place_4_3 stores at index 2. An id
         * outside these cases records nothing.
         */
        private void decideWhereSaveElement(LinearLayout container, TextView textView) {
            switch (container.getId()) {
                case R.id.template_place_1_1:
                case R.id.template_place_2_1:
                case R.id.template_place_3_1:
                case R.id.template_place_4_1:
                case R.id.template_place_5_1:
                case R.id.template_place_6_1:
                    savedElements[0] = textView.getTag().toString();
                    break;

                case R.id.template_place_2_2:
                case R.id.template_place_3_2:
                case R.id.template_place_4_2:
                case R.id.template_place_5_2:
                case R.id.template_place_6_2:
                    savedElements[1] = textView.getTag().toString();
                    break;

                case R.id.template_place_3_3:
                case R.id.template_place_4_3:
                case R.id.template_place_5_3:
                case R.id.template_place_6_3:
                    savedElements[2] = textView.getTag().toString();
                    break;

                case R.id.template_place_4_4:
                case R.id.template_place_5_4:
                case R.id.template_place_6_4:
                    savedElements[3] = textView.getTag().toString();
                    break;

                case R.id.template_place_5_5:
                case R.id.template_place_6_5:
                    savedElements[4] = textView.getTag().toString();
                    break;

                case R.id.template_place_6_6:
                    savedElements[5] = textView.getTag().toString();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * The placement is stored before super.onDestroy, while the fragment's context is still used
     * to build grid data.
     */
    @Override
    public void onDestroy() {
        checkIsAllElementsSelected();
        super.onDestroy();
    }

    /**
     * Stores savedElements whatever it holds, then builds grid data from a new RadarResult and
     * sends it through App.getMobileToWearSpiker().
     */
    private void checkIsAllElementsSelected() {

        GeneralSettings.setBlockPlacement(savedElements);

        GridData gridData = WearableUtilsKt.mapGolfResultToGridData(new RadarResult(), getContext());
        App.getMobileToWearSpiker().sendGridData(gridData);

        // allSelected stays true only if every entry is non-empty, and TextUtils.isEmpty counts
        // null as empty. When any entry is empty, only a log line is written; the placement was
        // already stored above.
        boolean allSelected = true;
        for (String s : savedElements) {
            allSelected = allSelected && !TextUtils.isEmpty(s);
        }
        if (allSelected) {
            GeneralSettings.setBlockPlacement(savedElements);
        } else {
            LoggerFS.mainLogger().d(GolfDataTemplateFragment.class.getSimpleName(), ("Not all elements selected"));
        }
    }

    /**
     * Hides all six grids, then shows the one matching blocktemplate. A value outside the six
     * cases leaves all of them hidden.
     */
    private void setVisibleSelectedGrid(BlocksTemplateEnum blocktemplate) {

        grid1.setVisibility(View.GONE);
        grid2.setVisibility(View.GONE);
        grid3.setVisibility(View.GONE);
        grid4.setVisibility(View.GONE);
        grid5.setVisibility(View.GONE);
        grid6.setVisibility(View.GONE);

        switch (blocktemplate) {
            case ONE_BLOCK:
                grid1.setVisibility(View.VISIBLE);
                break;
            case TWO_BLOCKS:
                grid2.setVisibility(View.VISIBLE);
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
            default:
                break;
        }
    }

    /**
     * Choosing a template shows its grid and stores it, then resetDataSelection discards the
     * current placement. This happens even when the same template is chosen again.
     */
    @OnClick({R.id.fragment_data_template_to_select_1,
            R.id.fragment_data_template_to_select_2,
            R.id.fragment_data_template_to_select_3,
            R.id.fragment_data_template_to_select_4,
            R.id.fragment_data_template_to_select_5,
            R.id.fragment_data_template_to_select_6
    })
    protected void onGridSelectedFromUI(ImageView imageView) {
        switch (imageView.getId()) {
            case R.id.fragment_data_template_to_select_1:
                setVisibleSelectedGrid(BlocksTemplateEnum.ONE_BLOCK);
                GeneralSettings.setBlocktemplate(BlocksTemplateEnum.ONE_BLOCK);
                break;
            case R.id.fragment_data_template_to_select_2:
                setVisibleSelectedGrid(BlocksTemplateEnum.TWO_BLOCKS);
                GeneralSettings.setBlocktemplate(BlocksTemplateEnum.TWO_BLOCKS);
                break;
            case R.id.fragment_data_template_to_select_3:
                setVisibleSelectedGrid(BlocksTemplateEnum.THREE_BLOCKS);
                GeneralSettings.setBlocktemplate(BlocksTemplateEnum.THREE_BLOCKS);
                break;
            case R.id.fragment_data_template_to_select_4:
                setVisibleSelectedGrid(BlocksTemplateEnum.FOUR_BLOCKS);
                GeneralSettings.setBlocktemplate(BlocksTemplateEnum.FOUR_BLOCKS);
                break;
            case R.id.fragment_data_template_to_select_5:
                setVisibleSelectedGrid(BlocksTemplateEnum.FIVE_BLOCKS);
                GeneralSettings.setBlocktemplate(BlocksTemplateEnum.FIVE_BLOCKS);
                break;
            case R.id.fragment_data_template_to_select_6:
                setVisibleSelectedGrid(BlocksTemplateEnum.SIX_BLOCKS);
                GeneralSettings.setBlocktemplate(BlocksTemplateEnum.SIX_BLOCKS);
                break;
            default:
                break;
        }
        resetDataSelection();
    }

    /**
     * Puts every label from tempViews back into the list in their captured order, with list
     * styling and a long-click listener. It then empties all slots and clears savedElements.
     * Labels made by createTextView or createParameterOnList are dropped by removeAllViews and not
     * re-added.
     */
    private void resetDataSelection() {
        statsList.removeAllViews();

        for (TextView tv : tempViews) {
            // A label may still sit in a slot, because cleanBackgrounds runs only later. It has to
            // be detached here, since statsList.addView throws for a view that has a parent.
            if (tv.getParent() != null) {
                ((ViewGroup) tv.getParent()).removeView(tv);
            }
            tv.setOnLongClickListener(new TemplateLongClickListener());
            tv.setTextColor(App.getCtx().getResources().getColor(android.R.color.black));
            tv.setBackgroundColor(App.getCtx().getResources().getColor(android.R.color.white));
            LinearLayout.LayoutParams params;
            // In landscape the labels are full-width rows with a 2 dp bottom margin. In portrait
            // they are 100 by 100 dp squares with 2 dp on every side.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, (int) ConvertDPandPX.convertDpToPixel(2, getContext()));
            } else {
                int otherWidthHeight = (int) ConvertDPandPX.convertDpToPixel(100, getContext());
                params = new LinearLayout.LayoutParams(otherWidthHeight, otherWidthHeight);
                int marginLeftRightPort = (int) ConvertDPandPX.convertDpToPixel(2, getContext());
                params.setMargins(marginLeftRightPort, marginLeftRightPort, marginLeftRightPort, marginLeftRightPort);

            }
            int marginLeftRight = (int) ConvertDPandPX.convertDpToPixel(8, getContext());
            tv.setPadding(marginLeftRight, marginLeftRight, marginLeftRight, marginLeftRight);
            tv.setLayoutParams(params);
            // Sets the text back to the bare tag, dropping any " / unit" suffix added while the
            // label was on the grid.
            tv.setText(tv.getTag().toString());
            statsList.addView(tv);
        }
        cleanBackgrounds();
        resetArrayOfSelectedElements();
    }

    /**
     * Turns all 21 slots white, including those of hidden grids, and removes their labels. This
     * clears the highlight left by a drop.
     */
    private void cleanBackgrounds() {
        templatePlace11.setBackgroundColor(getResources().getColor(android.R.color.white));
        templatePlace21.setBackgroundColor(getResources().getColor(android.R.color.white));
        templatePlace22.setBackgroundColor(getResources().getColor(android.R.color.white));
        templatePlace31.setBackgroundColor(getResources().getColor(android.R.color.white));
        templatePlace32.setBackgroundColor(getResources().getColor(android.R.color.white));
        templatePlace33.setBackgroundColor(getResources().getColor(android.R.color.white));
        templatePlace41.setBackgroundColor(getResources().getColor(android.R.color.white));
        templatePlace42.setBackgroundColor(getResources().getColor(android.R.color.white));
        templatePlace43.setBackgroundColor(getResources().getColor(android.R.color.white));
        templatePlace44.setBackgroundColor(getResources().getColor(android.R.color.white));
        templatePlace51.setBackgroundColor(getResources().getColor(android.R.color.white));
        templatePlace52.setBackgroundColor(getResources().getColor(android.R.color.white));
        templatePlace53.setBackgroundColor(getResources().getColor(android.R.color.white));
        templatePlace54.setBackgroundColor(getResources().getColor(android.R.color.white));
        templatePlace55.setBackgroundColor(getResources().getColor(android.R.color.white));
        templatePlace61.setBackgroundColor(getResources().getColor(android.R.color.white));
        templatePlace62.setBackgroundColor(getResources().getColor(android.R.color.white));
        templatePlace63.setBackgroundColor(getResources().getColor(android.R.color.white));
        templatePlace64.setBackgroundColor(getResources().getColor(android.R.color.white));
        templatePlace65.setBackgroundColor(getResources().getColor(android.R.color.white));
        templatePlace66.setBackgroundColor(getResources().getColor(android.R.color.white));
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
    }

    /**
     * The array keeps its length, whatever GeneralSettings returned, and each entry becomes an
     * empty string.
     */
    private void resetArrayOfSelectedElements() {
            for (int i = 0; i < savedElements.length; i++){
            savedElements[i] = "" ;
            }
    }
}
