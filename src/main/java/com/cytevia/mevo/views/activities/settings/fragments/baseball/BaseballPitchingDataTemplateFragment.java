/*
 * Lets the user pick a one-slot or two-slot pitching data layout and fill the slots by dragging
 * stat labels from a list onto them. onViewCreated copies the list labels into tempViews, restores
 * saved slot contents from GeneralSettings and shows the grid for the stored template. Long-click
 * listeners start drags, and a TemplateDragListener on each slot handles the drops. savedElements
 * is the shared state: slots 1_1 and 2_1 write index 0, slot 2_2 writes index 1, and onDestroy
 * stores the array back in GeneralSettings.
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

public class BaseballPitchingDataTemplateFragment extends Fragment {
    /**
     * grid1 holds the one-slot layout and grid2 the two-slot layout; setVisibleSelectedGrid shows
     * at most one of them.
     */
    @BindView(R.id.fragment_baseball_pitching_data_template_grid_1)
    View grid1;
    @BindView(R.id.fragment_baseball_pitching_data_template_grid_2)
    View grid2;

    /**
     * Given a TemplateLongClickListener in onViewCreated so it can be dragged onto a slot.
     */
    @BindView(R.id.fragment_baseball_pitching_data_template_exit_speed_tv)
    TextView pitchSpeedTv;

    @BindView(R.id.fragment_baseball_pitching_data_template_carry_distance_tv)
    TextView pitchSpinTv;

    /**
     * Holds the labels not yet placed; the drag listener only accepts views whose parent is this
     * list.
     */
    @BindView(R.id.fragment_baseball_pitching_data_template_stats_list)
    LinearLayout statsList;

    /**
     * The only slot of the one-slot grid; a drop here writes savedElements[0].
     */
    @BindView(R.id.template_place_1_1)
    LinearLayout templatePlace11;

    /**
     * First slot of the two-slot grid; like templatePlace11, it writes savedElements[0].
     */
    @BindView(R.id.template_place_2_1)
    LinearLayout templatePlace21;

    /**
     * Second slot of the two-slot grid; it writes savedElements[1].
     */
    @BindView(R.id.template_place_2_2)
    LinearLayout templatePlace22;

    /**
     * Tag string per slot, with "" meaning empty; a fresh array has six entries, but this code
     * only writes indexes 0 and 1.
     */
    private String[] savedElements;
    /**
     * The original list labels, so resetDataSelection can put every one back even after some have
     * left statsList.
     */
    private ArrayList<TextView> tempViews;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_baseball_pitching_data_template, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The copy is taken before loadGridView removes placed labels from statsList; otherwise
        // those labels would be lost from tempViews.
        tempViews = new ArrayList();
        savedElements = new String[6];

        for (int i = 0; i < statsList.getChildCount(); i++) {
            tempViews.add((TextView) statsList.getChildAt(i));
        }

        // An empty stored placement means nothing has been saved yet, so every entry is set to ""
        // to make the later isEmpty checks and indexing work.
        if (GeneralSettings.getPitchingBlockPlacement().length == 0) {
            for (int i = 0; i < savedElements.length; i++) {
                savedElements[i] = "";
            }
        } else {
            savedElements = GeneralSettings.getPitchingBlockPlacement();
            // loadGridView reads savedElements, so the stored array must be assigned first.
            loadGridView();
        }

        setVisibleSelectedGrid(GeneralSettings.getPitchingBlockTemplate());

        pitchSpeedTv.setOnLongClickListener(new TemplateLongClickListener());
        pitchSpinTv.setOnLongClickListener(new TemplateLongClickListener());
        templatePlace11.setOnDragListener(new TemplateDragListener());
        templatePlace21.setOnDragListener(new TemplateDragListener());
        templatePlace22.setOnDragListener(new TemplateDragListener());
    }

    /**
     * For each non-empty saved tag in the active template, adds a new grid-styled label to its
     * slot and removes the matching label from statsList so it can't be placed twice; any other
     * template adds nothing.
     */
    private void loadGridView() {
        switch (GeneralSettings.getPitchingBlockTemplate()) {
            case ONE_BLOCK:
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
        }
    }

    /**
     * Builds a slot label that looks like one dropped through setupTextViewOnGrid: tag "A" with
     * unit string "B" shows "A / B".
     */
    private TextView createTextView(String param) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(App.getCtx().getResources().getColor(android.R.color.white));
        textView.setBackgroundColor(App.getCtx().getResources().getColor(android.R.color.black));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setPadding((int) ConvertDPandPX.convertDpToPixel(4, getContext()), 0, 0, 0);
        textView.setLayoutParams(params);
        textView.setTag(param);
        textView.setText(textView.getTag().toString() + " / " +
                UnitConverterFactory.getConverterInstance().getParamUnitString(
                        BaseballTemplate.Pitching.getParamByString(textView.getTag().toString())));
        textView.setGravity(Gravity.CENTER);

        return textView;
    }

    /**
     * Matches by tag string, not by view identity, because restored slot labels are new TextViews.
     */
    private void removeTextViewFromListByTag(String param) {
        TextView temp;
        for (int i = 0; i < statsList.getChildCount(); i++) {
            temp = (TextView) statsList.getChildAt(i);
            if (statsList.getChildAt(i).getTag().toString().equals(param)) {
                if (temp.getParent() != null) {
                    ((ViewGroup) temp.getParent()).removeView(temp);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Placement is stored before super.onDestroy, while savedElements still holds the current
        // selection.
        checkIsAllElementsSelected();
        super.onDestroy();
    }

    /**
     * Stores savedElements in GeneralSettings on both branches; the emptiness check only decides
     * whether a debug message is logged.
     */
    private void checkIsAllElementsSelected() {
        GeneralSettings.setPitchingBlockPlacement(savedElements);
        boolean isAllElementsSelected = true;

        for (String s : savedElements) {
            if (TextUtils.isEmpty(s)) {
                isAllElementsSelected = false;
            }
        }

        if (isAllElementsSelected) {
            GeneralSettings.setPitchingBlockPlacement(savedElements);
        } else {
            LoggerFS.mainLogger().d(BaseballPitchingDataTemplateFragment.class.getSimpleName(), "Not all elements selected");
        }
    }

    private void setVisibleSelectedGrid(BlocksTemplateEnum value) {
        // Both grids are hidden first so a switch leaves only the chosen one visible; any other
        // enum value leaves both hidden.
        grid1.setVisibility(View.GONE);
        grid2.setVisibility(View.GONE);

        switch (value) {
            case ONE_BLOCK:
                grid1.setVisibility(View.VISIBLE);
                break;
            case TWO_BLOCKS:
                grid2.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * The template is stored at once, but resetDataSelection then empties every slot, so switching
     * layouts discards earlier placements.
     */
    @OnClick({
            R.id.fragment_baseball_pitching_data_template_to_select_1,
            R.id.fragment_baseball_pitching_data_template_to_select_2
    })
    protected void onGridSelectedFromUI(ImageView imageView) {
        switch (imageView.getId()) {
            case R.id.fragment_baseball_pitching_data_template_to_select_1:
                setVisibleSelectedGrid(BlocksTemplateEnum.ONE_BLOCK);
                GeneralSettings.setPitchingBlocktemplate(BlocksTemplateEnum.ONE_BLOCK);
                break;
            case R.id.fragment_baseball_pitching_data_template_to_select_2:
                setVisibleSelectedGrid(BlocksTemplateEnum.TWO_BLOCKS);
                GeneralSettings.setPitchingBlocktemplate(BlocksTemplateEnum.TWO_BLOCKS);
                break;
        }

        resetDataSelection();
    }

    /**
     * Rebuilds statsList from tempViews in their original order, detaching each label from the
     * list or a slot. It restores the long-click listener that setupTextViewOnGrid cleared and
     * resets the text to the bare tag, dropping the " / unit" suffix.
     */
    private void resetDataSelection() {
        // Also drops list labels made by createParameterOnList, which are not in tempViews, so
        // only the original labels remain.
        statsList.removeAllViews();
        for (TextView temp : tempViews) {
            if (temp.getParent() != null) {
                ((ViewGroup) temp.getParent()).removeView(temp);
            }
            temp.setOnLongClickListener(new TemplateLongClickListener());
            temp.setTextColor(App.getCtx().getResources().getColor(android.R.color.black));
            temp.setBackgroundColor(App.getCtx().getResources().getColor(android.R.color.white));
            LinearLayout.LayoutParams layoutParams;
            // Landscape gives full-width rows with a 2dp bottom gap; portrait gives 100dp square
            // tiles with 2dp margins.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, (int) ConvertDPandPX.convertDpToPixel(2, getContext()));
            } else {
                int defaultWidthHeight = (int) ConvertDPandPX.convertDpToPixel(100, getContext());
                layoutParams = new LinearLayout.LayoutParams(defaultWidthHeight, defaultWidthHeight);
                int defaultMargin = (int) ConvertDPandPX.convertDpToPixel(2, getContext());
                layoutParams.setMargins(defaultMargin, defaultMargin, defaultMargin, defaultMargin);
            }
            int defaultPadding = (int) ConvertDPandPX.convertDpToPixel(8, getContext());
            temp.setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding);
            temp.setLayoutParams(layoutParams);
            temp.setText(temp.getTag().toString());
            statsList.addView(temp);
        }
        cleanBackgrounds();
        resetArrayOfSelectedElements();
    }

    /**
     * Clears the drag highlight colour and empties all three slots.
     */
    private void cleanBackgrounds() {
        templatePlace11.setBackgroundColor(getResources().getColor(android.R.color.white));
        templatePlace21.setBackgroundColor(getResources().getColor(android.R.color.white));
        templatePlace22.setBackgroundColor(getResources().getColor(android.R.color.white));
        templatePlace11.removeAllViews();
        templatePlace21.removeAllViews();
        templatePlace22.removeAllViews();
    }

    private void resetArrayOfSelectedElements() {
        for (int i = 0; i < savedElements.length; i++) {
            savedElements[i] = "";
        }
    }

    /**
     * Attached to each slot. Returning false when the dragged view is not in statsList means the
     * slot gets no further events for that drag; returning true keeps them coming.
     */
    private class TemplateDragListener implements View.OnDragListener {

        @Override
        public boolean onDrag(View v, DragEvent event) {
            View view = (View) event.getLocalState();
            // Only react to views dragged out of the stats list
            if (view != null && view.getParent() == statsList) {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED: {
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENTERED: {
                        // Highlights the slot while the drag is over it; ACTION_DRAG_EXITED below
                        // restores white.
                        v.setBackgroundColor(App.getCtx().getResources().getColor(R.color.colorPrimary));
                        break;
                    }
                    case DragEvent.ACTION_DRAG_EXITED: {
                        v.setBackgroundColor(App.getCtx().getResources().getColor(android.R.color.white));
                        break;
                    }
                    case DragEvent.ACTION_DROP: {
                        LinearLayout linearLayout = (LinearLayout) v;
                        TextView textView = (TextView) event.getLocalState();
                        // An empty slot just takes the label; an occupied slot swaps, sending the
                        // old tag back to the list as a new label.
                        if (linearLayout.getChildCount() == 0) {
                            addTextViewOnSelectedGrid(linearLayout, textView);
                        } else {
                            changeParameter(linearLayout, textView);
                        }
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENDED: {
                        // Because of the parent check, this runs only while the label is still in
                        // statsList, so a label moved onto a slot keeps its grid styling.
                        TextView textView = (TextView) event.getLocalState();
                        textView.setTextColor(App.getCtx().getResources().getColor(android.R.color.black));
                        textView.setBackgroundColor(App.getCtx().getResources().getColor(android.R.color.white));
                        break;
                    }
                }
                return true;
            } else {
                return false;
            }
        }

        /**
         * Placing a label in an empty slot: setupTextViewOnGrid must detach it from the list
         * first, because addView rejects a view that already has a parent.
         */
        private void addTextViewOnSelectedGrid(LinearLayout linearLayout, TextView textView) {
            setupTextViewOnGrid(textView);
            linearLayout.addView(textView);
            decideWhereSaveElement(linearLayout, textView);
        }

        /**
         * Example: dropping "B" on a slot holding "A" adds a new "A" label to the list, leaves
         * only "B" in the slot and overwrites the slot's savedElements entry with "B".
         */
        private void changeParameter(LinearLayout linearLayout, TextView textView) {
            setupTextViewOnGrid(textView);
            createParameterOnList((TextView) linearLayout.getChildAt(0));
            linearLayout.removeAllViews();
            linearLayout.addView(textView);
            decideWhereSaveElement(linearLayout, textView);
        }

        /**
         * The long-click listener is cleared so a placed label can't be dragged again. The unit
         * suffix is added to the current text, which assumes the label still shows the bare tag,
         * as list labels do.
         */
        private void setupTextViewOnGrid(TextView textView) {
            textView.setTextColor(App.getCtx().getResources().getColor(android.R.color.white));
            textView.setBackgroundColor(App.getCtx().getResources().getColor(android.R.color.black));
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            textView.setPadding((int) ConvertDPandPX.convertDpToPixel(4, getContext()), 0, 0, 0);
            ((ViewGroup) textView.getParent()).removeView(textView);
            textView.setVisibility(View.VISIBLE);
            textView.setOnLongClickListener(null);
            textView.setText(textView.getText().toString() + " / " +
                    UnitConverterFactory.getConverterInstance().getParamUnitString(
                            BaseballTemplate.Pitching.getParamByString(textView.getTag().toString())));
        }

        /**
         * Builds a list label from the tag of the slot's current occupant; its text is the bare
         * tag. Sizing differs from resetDataSelection: 4dp padding in landscape, and 100dp wide,
         * full height with no bottom margin in portrait.
         */
        private void createParameterOnList(TextView textView) {
            TextView createdTextView = new TextView(getContext());
            createdTextView.setOnLongClickListener(new TemplateLongClickListener());
            createdTextView.setTextColor(App.getCtx().getResources().getColor(android.R.color.black));
            createdTextView.setBackgroundColor(App.getCtx().getResources().getColor(android.R.color.white));
            LinearLayout.LayoutParams layoutParams;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, (int) ConvertDPandPX.convertDpToPixel(2, getContext()));
                int defaultPadding = (int) ConvertDPandPX.convertDpToPixel(4, getContext());
                createdTextView.setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding);
            } else {
                int defaultWidth = (int) ConvertDPandPX.convertDpToPixel(100, getContext());
                layoutParams = new LinearLayout.LayoutParams(defaultWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                int defaultMargin = (int) ConvertDPandPX.convertDpToPixel(2, getContext());
                layoutParams.setMargins(defaultMargin, defaultMargin, defaultMargin, 0);
            }
            createdTextView.setGravity(Gravity.CENTER);
            createdTextView.setLayoutParams(layoutParams);
            createdTextView.setTag(textView.getTag());
            createdTextView.setText(createdTextView.getTag().toString());
            statsList.addView(createdTextView);
        }

        /**
         * Maps a slot id to its savedElements index; any other id writes nothing.
         */
        private void decideWhereSaveElement(LinearLayout linearLayout, TextView textView) {
            switch (linearLayout.getId()) {
                case R.id.template_place_1_1:
                case R.id.template_place_2_1:
                    savedElements[0] = textView.getTag().toString();
                    break;
                case R.id.template_place_2_2:
                    savedElements[1] = textView.getTag().toString();
                    break;
            }
        }
    }
}
