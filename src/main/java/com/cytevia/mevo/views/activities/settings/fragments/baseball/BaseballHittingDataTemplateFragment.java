/*
 * A settings screen where the user picks a one-, two- or three-slot layout for hitting data and
 * drags parameter labels from a list into the slots. The chosen layout is saved to GeneralSettings
 * as soon as it is picked. The ordered slot tags, held in savedElements, are written when the
 * fragment is destroyed. On start, saved tags are rebuilt into the visible grid and their labels
 * are taken out of the list; picking a layout clears every slot and puts each original label back
 * in the list. An inner drag listener on all six slots moves a dropped label into its slot,
 * returns any label it displaced to the list, and records the tag at the slot's position.
 */
package com.cytevia.mevo.views.activities.settings.fragments.baseball;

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
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.settings.enums.BlocksTemplateEnum;
import com.cytevia.mevo.utils.ConvertDPandPX;
import com.cytevia.mevo.views.activities.settings.enums.BaseballTemplate;
import com.cytevia.mevo.views.activities.settings.listeners.TemplateLongClickListener;
import com.cytevia.unitsconverter.UnitConverterFactory;

import java.util.ArrayList;

/**
 * Each parameter label is identified by its view tag, and that tag string is what gets stored per
 * slot and matched when rebuilding.
 */
public class BaseballHittingDataTemplateFragment extends Fragment {

        /**
         * Containers for the three layouts; only the one matching the current template is visible
         * at a time.
         */
        @BindView(R.id.fragment_baseball_hitting_data_template_grid_1)
        View grid1;
        @BindView(R.id.fragment_baseball_hitting_data_template_grid_2)
        View grid2;
        @BindView(R.id.fragment_baseball_hitting_data_template_grid_3)
        View grid3;
        /**
         * These three labels get long-click listeners in onViewCreated, which start drags.
         */
        @BindView(R.id.fragment_baseball_hitting_data_template_exit_speed_tv)
        TextView exitSpeedTv;
        @BindView(R.id.fragment_baseball_hitting_data_template_carry_distance_tv)
        TextView carryDistanceTv;
        @BindView(R.id.fragment_baseball_hitting_data_template_launch_angle_tv)
        TextView launchAngle;
        @BindView(R.id.fragment_baseball_hitting_data_template_stats_list)
        LinearLayout statsList;
        /**
         * Drop slots named by grid size and position: templatePlace31 is the first slot of the
         * three-slot grid, and so on. All six slots receive drops, even those in hidden grids.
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

        /**
         * Tag per slot position, where an empty string marks an unfilled slot. Drops write only
         * indices 0 to 2, which hold the first, second and third slot of the active grid.
         */
        private String[] savedElements;
        /**
         * Every label that was in statsList when the view was created, captured before any are
         * removed, so resetDataSelection can restore the full set.
         */
        private ArrayList<TextView> tempViews;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_baseball_hitting_data_template, container, false);
            // Binding must happen before onViewCreated reads statsList and the slot fields.
            ButterKnife.bind(this, view);
            return view;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            tempViews = new ArrayList<>();
            savedElements = new String[6];
            // The snapshot is taken first because loadGridView below detaches the labels already
            // placed in slots.
            for (int i = 0; i < statsList.getChildCount(); i++){
                tempViews.add((TextView) statsList.getChildAt(i));
            }

            // An empty saved array means no placement has been stored yet, so all six slots start
            // blank and nothing is rebuilt.
            if(GeneralSettings.getHittingBlockPlacement().length == 0){
                for (int i = 0; i < savedElements.length; i++) {
                    savedElements[i] = "";
                }
            } else {
                // The stored array replaces the fresh one, so later drops write into it.
                savedElements = GeneralSettings.getHittingBlockPlacement();
                loadGridView();
            }

            // Visibility follows the stored template, whether or not a placement was loaded.
            setVisibleSelectedGrid(GeneralSettings.getHittingBlockTemplate());

            exitSpeedTv.setOnLongClickListener(new TemplateLongClickListener());
            carryDistanceTv.setOnLongClickListener(new TemplateLongClickListener());
            launchAngle.setOnLongClickListener(new TemplateLongClickListener());

            // A separate listener instance per slot; the instances share no state except the
            // fragment fields.
            templatePlace11.setOnDragListener(new TemplateDragListener());
            templatePlace21.setOnDragListener(new TemplateDragListener());
            templatePlace22.setOnDragListener(new TemplateDragListener());
            templatePlace31.setOnDragListener(new TemplateDragListener());
            templatePlace32.setOnDragListener(new TemplateDragListener());
            templatePlace33.setOnDragListener(new TemplateDragListener());
        }

        /**
         * Rebuilds only the slots of the stored template from savedElements. For example, with
         * TWO_BLOCKS and saved ["Exit Speed", "", ...], slot 2_1 gets a new label and slot 2_2
         * stays empty. Each placed tag also has its label removed from the list, so a parameter is
         * not offered twice.
         */
        private void loadGridView() {
            switch(GeneralSettings.getHittingBlockTemplate()){
                case ONE_BLOCK:
                    if(!TextUtils.isEmpty(savedElements[0])){
                        templatePlace11.addView(createTextView(savedElements[0]));
                        removeTextViewFromListByTag(savedElements[0]);
                    }
                    break;
                case TWO_BLOCKS:
                    if(!TextUtils.isEmpty(savedElements[0])){
                        templatePlace21.addView(createTextView(savedElements[0]));
                        removeTextViewFromListByTag(savedElements[0]);
                    }
                    if(!TextUtils.isEmpty(savedElements[1])){
                        templatePlace22.addView(createTextView(savedElements[1]));
                        removeTextViewFromListByTag(savedElements[1]);
                    }
                    break;
                case THREE_BLOCKS:
                    if(!TextUtils.isEmpty(savedElements[0])){
                        templatePlace31.addView(createTextView(savedElements[0]));
                        removeTextViewFromListByTag(savedElements[0]);
                    }
                    if(!TextUtils.isEmpty(savedElements[1])){
                        templatePlace32.addView(createTextView(savedElements[1]));
                        removeTextViewFromListByTag(savedElements[1]);
                    }
                    if(!TextUtils.isEmpty(savedElements[2])){
                        templatePlace33.addView(createTextView(savedElements[2]));
                        removeTextViewFromListByTag(savedElements[2]);
                    }
                    break;
            }
        }

        /**
         * Builds a slot label like one set up by setupTextViewOnGrid: white on black, filling the
         * slot, with the tag as text followed by " / " and the converter's unit string for that
         * parameter.
         */
        private TextView createTextView(String tag) {
            TextView tempTV = new TextView(getContext());
            tempTV.setTextColor(App.getCtx().getResources().getColor(android.R.color.white));
            tempTV.setBackgroundColor(App.getCtx().getResources().getColor(android.R.color.black));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tempTV.setPadding((int) ConvertDPandPX.convertDpToPixel(4, getContext()), 0, 0, 0);
            tempTV.setLayoutParams(params);
            tempTV.setTag(tag);
            // The unit is resolved by mapping the tag back to a hitting parameter, so the tag must
            // be one that BaseballTemplate.Hitting recognises.
            tempTV.setText(tempTV.getTag().toString() + " / " + UnitConverterFactory.getConverterInstance().getParamUnitString(BaseballTemplate.Hitting.getParamByString(tempTV.getTag().toString())));
            tempTV.setGravity(Gravity.CENTER);
            return tempTV;
        }

        /**
         * Detaches every list label whose tag equals the given string; the comparison uses each
         * child's tag, so every list child must have a non-null tag.
         */
        private void removeTextViewFromListByTag(String tag) {
            for (int i = 0 ; i < statsList.getChildCount(); i++){
                TextView tempTV = (TextView)statsList.getChildAt(i);
                if(statsList.getChildAt(i).getTag().toString().equals(tag)){
                    if(tempTV.getParent() != null){
                        ((ViewGroup)tempTV.getParent()).removeView(tempTV);
                    }
                }
            }
        }

        @Override
        public void onDestroy() {
            // Placement is saved before the superclass teardown.
            checkIsAllElementsSelected();
            super.onDestroy();
        }

        /**
         * Writes the current slot tags to settings. If every entry is non-empty it writes them
         * again; otherwise it logs a debug line. Either way the slot tags are stored.
         */
        private void checkIsAllElementsSelected() {
            GeneralSettings.setHittingBlockPlacement(savedElements);
            boolean isSelected = true;

            // One empty entry, among all entries including the ones drops never set, is enough to
            // take the logging branch.
            for (String value : savedElements) {
                if(TextUtils.isEmpty(value)){
                    isSelected = false;
                }
            }
            if(isSelected){
                GeneralSettings.setHittingBlockPlacement(savedElements);
            } else {
                LoggerFS.mainLogger().d(BaseballHittingDataTemplateFragment.class.getSimpleName(), "Not all elements selected");
            }
        }

        /**
         * ButterKnife routes clicks on the three layout thumbnails here through the binding class.
         */
        @OnClick({R.id.fragment_baseball_hitting_data_template_to_select_1,
                R.id.fragment_baseball_hitting_data_template_to_select_2,
                R.id.fragment_baseball_hitting_data_template_to_select_3})
        protected void  onGridSelectedFromUI(ImageView image) {
            switch (image.getId()){
                case R.id.fragment_baseball_hitting_data_template_to_select_1:
                    setVisibleSelectedGrid(BlocksTemplateEnum.ONE_BLOCK);
                    GeneralSettings.setHittingBlocktemplate(BlocksTemplateEnum.ONE_BLOCK);
                    break;
                case R.id.fragment_baseball_hitting_data_template_to_select_2:
                    setVisibleSelectedGrid(BlocksTemplateEnum.TWO_BLOCKS);
                    GeneralSettings.setHittingBlocktemplate(BlocksTemplateEnum.TWO_BLOCKS);
                    break;
                case R.id.fragment_baseball_hitting_data_template_to_select_3:
                    setVisibleSelectedGrid(BlocksTemplateEnum.THREE_BLOCKS);
                    GeneralSettings.setHittingBlocktemplate(BlocksTemplateEnum.THREE_BLOCKS);
                    break;
            }
            // Switching layout always clears placements, because the slot indices in savedElements
            // mean different slots in each grid.
            resetDataSelection();
        }

        /**
         * Hides all three grids first, so exactly one is visible afterwards for any of the three
         * enum values.
         */
        private void setVisibleSelectedGrid(BlocksTemplateEnum blocksTemplateEnum) {
            grid1.setVisibility(View.GONE);
            grid2.setVisibility(View.GONE);
            grid3.setVisibility(View.GONE);
            switch (blocksTemplateEnum) {
                case ONE_BLOCK:
                    grid1.setVisibility(View.VISIBLE);
                    break;
                case TWO_BLOCKS:
                    grid2.setVisibility(View.VISIBLE);
                    break;
                case THREE_BLOCKS:
                    grid3.setVisibility(View.VISIBLE);
                    break;
            }
        }

        /**
         * Restores the list to the original labels in their original order and styling, then
         * empties every slot and blanks savedElements.
         */
        private void resetDataSelection() {
            // Clearing the list first drops any labels that createParameterOnList added, so only
            // the snapshot labels remain.
            statsList.removeAllViews();
            for (TextView tempTV : tempViews) {
                if(tempTV.getParent() != null){
                    ((ViewGroup)tempTV.getParent()).removeView(tempTV);
                }
                // Drag start has to be re-enabled because setupTextViewOnGrid clears the
                // long-click listener when a label moves into a slot.
                tempTV.setOnLongClickListener(new TemplateLongClickListener());
                tempTV.setTextColor(App.getCtx().getResources().getColor(android.R.color.black));
                tempTV.setBackgroundColor(App.getCtx().getResources().getColor(android.R.color.white));
                LinearLayout.LayoutParams params;
                // Landscape lists labels as full-width rows separated by a 2dp gap; portrait uses
                // 110dp squares with 2dp margins on every side.
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 0, (int) ConvertDPandPX.convertDpToPixel(2, getContext()));
                } else {
                    int height = (int) ConvertDPandPX.convertDpToPixel(110, getContext());
                    params = new LinearLayout.LayoutParams(height, height);
                    int margins = (int) ConvertDPandPX.convertDpToPixel(2, getContext());
                    params.setMargins(margins, margins, margins, margins);
                }

                int margin = (int) ConvertDPandPX.convertDpToPixel(2, getContext());
                tempTV.setPadding(margin, margin, margin, margin);

                tempTV.setLayoutParams(params);
                // Resetting text to the bare tag strips the " / unit" suffix added when the label
                // was placed.
                tempTV.setText(tempTV.getTag().toString());
                statsList.addView(tempTV);

            }
            // Must come after the labels are detached from their slots; it then empties and
            // whitens all six slots, hidden ones included.
            cleanBackgrounds();
            resetArrayOfSelectedElements();
        }

        private void cleanBackgrounds() {
            templatePlace11.setBackgroundColor(getResources().getColor(android.R.color.white));
            templatePlace21.setBackgroundColor(getResources().getColor(android.R.color.white));
            templatePlace22.setBackgroundColor(getResources().getColor(android.R.color.white));
            templatePlace31.setBackgroundColor(getResources().getColor(android.R.color.white));
            templatePlace32.setBackgroundColor(getResources().getColor(android.R.color.white));
            templatePlace33.setBackgroundColor(getResources().getColor(android.R.color.white));

            templatePlace11.removeAllViews();
            templatePlace21.removeAllViews();
            templatePlace22.removeAllViews();
            templatePlace31.removeAllViews();
            templatePlace32.removeAllViews();
            templatePlace33.removeAllViews();
        }

        /**
         * Drop target behaviour shared by all six slots. It reads the dragged label from the
         * drag's local state and writes into the fragment's statsList and savedElements.
         */
        private class TemplateDragListener implements View.OnDragListener {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                // Only views dragged out of the stats list are accepted
                View view = (View) event.getLocalState();
                // Returning false for ACTION_DRAG_STARTED tells Android this slot wants no further
                // events for the drag. After a drop the label's parent is a slot, so later events
                // for it are also rejected here.
                if (view == null || view.getParent() != statsList) {
                    return false;
                }

                switch (event.getAction()) {
                    // Highlights the slot under the pointer; exiting restores white.
                    case DragEvent.ACTION_DRAG_ENTERED:
                        v.setBackgroundColor(App.getCtx().getResources().getColor(R.color.colorPrimary));
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        v.setBackgroundColor(App.getCtx().getResources().getColor(android.R.color.white));
                        break;
                    case DragEvent.ACTION_DROP:
                        // Slots are LinearLayouts and the drag's local state is assumed to be a
                        // TextView; other types would throw on these casts.
                        LinearLayout layoutDrop = (LinearLayout) v;
                        TextView placeTVDrop = (TextView) event.getLocalState();
                        // An empty slot just takes the label; an occupied one swaps it out.
                        if (layoutDrop.getChildCount() == 0) {
                            addTextViewOnSelectedGrid(layoutDrop, placeTVDrop);
                        } else {
                            changeParameter(layoutDrop, placeTVDrop);
                        }
                        break;
                    // Reached only when the dragged label is still in the list, since the parent
                    // check above rejects a label that moved into a slot.
                    case DragEvent.ACTION_DRAG_ENDED:
                        TextView placeTV = (TextView) event.getLocalState();
                        placeTV.setTextColor(App.getCtx().getResources().getColor(android.R.color.black));
                        placeTV.setBackgroundColor(App.getCtx().getResources().getColor(android.R.color.white));
                        break;
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    default:
                        break;
                }
                // True tells Android the event was handled, which keeps the slot receiving this
                // drag's later events.
                return true;
            }

            /**
             * The label is detached inside setupTextViewOnGrid, so it can be added here without a
             * parent conflict.
             */
            private void addTextViewOnSelectedGrid(LinearLayout layoutDrop, TextView placeTVDrop) {
                setupTextViewOnGrid(placeTVDrop);
                layoutDrop.addView(placeTVDrop);
                decideWhereSaveElement(layoutDrop, placeTVDrop);
            }

            /**
             * Replaces the slot's label. The old label is not moved back; a fresh list entry with
             * the same tag is built instead, so the displaced parameter can be dragged again.
             */
            private void changeParameter(LinearLayout layoutDrop, TextView placeTVDrop) {
                setupTextViewOnGrid(placeTVDrop);
                TextView placeTVExisted = (TextView) layoutDrop.getChildAt(0);
                // Must read the existing child before removeAllViews clears it.
                createParameterOnList(placeTVExisted);
                layoutDrop.removeAllViews();
                layoutDrop.addView(placeTVDrop);
                decideWhereSaveElement(layoutDrop, placeTVDrop);
            }

            /**
             * Restyles a dragged list label for a slot.
             */
            private void setupTextViewOnGrid(TextView tv) {
                tv.setTextColor(App.getCtx().getResources().getColor(android.R.color.white));
                tv.setBackgroundColor(App.getCtx().getResources().getColor(android.R.color.black));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                tv.setPadding((int) ConvertDPandPX.convertDpToPixel(4, getContext()), 0, 0, 0);
                // The label is then detached from its current parent, the stats list, because
                // adding a view that still has a parent to the slot fails.
                tv.setLayoutParams(params);
                ((ViewGroup) tv.getParent()).removeView(tv);
                tv.setVisibility(View.VISIBLE);
                // A placed label cannot start a new drag; resetDataSelection puts the listener
                // back.
                tv.setOnLongClickListener(null);
                // Appends to the current text, which for a list label is the bare tag, giving for
                // example "<tag> / <unit>".
                tv.setText(tv.getText().toString() + " / " + UnitConverterFactory.getConverterInstance().getParamUnitString(BaseballTemplate.Hitting.getParamByString(tv.getTag().toString())));
            }

            /**
             * Builds a new list label carrying the displaced tag and appends it at the end of the
             * list, so list order can change after swaps.
             */
            private void createParameterOnList(TextView placeTVExisted) {
                TextView tempTV = new TextView(getContext());
                tempTV.setOnLongClickListener(new TemplateLongClickListener());
                tempTV.setTextColor(App.getCtx().getResources().getColor(android.R.color.black));
                tempTV.setBackgroundColor(App.getCtx().getResources().getColor(android.R.color.white));
                LinearLayout.LayoutParams params;
                // Landscape matches the row style of resetDataSelection with a 4dp inner padding.
                // Portrait uses a 110dp-wide, full-height column with no bottom margin, which
                // differs from the squares that reset builds.
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 0, (int) ConvertDPandPX.convertDpToPixel(2, getContext()));
                    int margin = (int) ConvertDPandPX.convertDpToPixel(4, getContext());
                    tempTV.setPadding(margin, margin, margin, margin);

                } else {
                    params = new LinearLayout.LayoutParams((int) ConvertDPandPX.convertDpToPixel(110, getContext()), ViewGroup.LayoutParams.MATCH_PARENT);
                    int margin = (int) ConvertDPandPX.convertDpToPixel(2, getContext());
                    params.setMargins(margin, margin, margin, 0);
                }

                tempTV.setGravity(Gravity.CENTER);
                tempTV.setLayoutParams(params);
                // The tag is copied by reference, so the new label matches by the same tag string
                // when placements are saved or rebuilt.
                tempTV.setTag(placeTVExisted.getTag());
                tempTV.setText(tempTV.getTag().toString());
                statsList.addView(tempTV);
            }

            /**
             * Maps the slot id to its position within its own grid. For example, a drop on
             * template_place_3_2 writes savedElements[1], and one on template_place_2_2 also
             * writes savedElements[1].
             */
            private void decideWhereSaveElement(LinearLayout layoutDrop, TextView placeTVDrop) {
                switch (layoutDrop.getId()){
                    case R.id.template_place_1_1:
                        savedElements[0] = placeTVDrop.getTag().toString();
                        break;
                    case R.id.template_place_2_1:
                        savedElements[0] = placeTVDrop.getTag().toString();
                        break;
                    case R.id.template_place_2_2:
                        savedElements[1] = placeTVDrop.getTag().toString();
                        break;
                    case R.id.template_place_3_1:
                        savedElements[0] = placeTVDrop.getTag().toString();
                        break;
                    case R.id.template_place_3_2:
                        savedElements[1] = placeTVDrop.getTag().toString();
                        break;
                    case R.id.template_place_3_3:
                        savedElements[2] = placeTVDrop.getTag().toString();
                        break;
                }
            }
        }

        /**
         * Blanks all entries with empty strings rather than nulls, so the TextUtils.isEmpty checks
         * treat them as unfilled.
         */
        private void resetArrayOfSelectedElements() {
            for(int i = 0; i < savedElements.length; i++){
                savedElements[i] = "";
            }
        }

    }
