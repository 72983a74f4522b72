/*
 * Shows a tree of SettingsItem objects as one flat RecyclerView list. The constructor flattens the
 * tree once into itemsList. getItemViewType maps each item's class to an ItemType ordinal,
 * onCreateViewHolder uses that ordinal to choose a layout from CurrentWidgets, and
 * onBindViewHolder casts the item and passes it, with the row view, to the matching CurrentWidgets
 * widget. All three methods must agree on the ItemType for each class, since the cast in binding
 * depends on it.
 */
package com.cytevia.localsettingsbase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cytevia.localsettingsbase.SettingTypes.CheckboxSetting;
import com.cytevia.localsettingsbase.SettingTypes.ComboboxSetting;
import com.cytevia.localsettingsbase.SettingTypes.NumericFloatTextInputSetting;
import com.cytevia.localsettingsbase.SettingTypes.NumericIntTextInputSetting;
import com.cytevia.localsettingsbase.SettingTypes.NumericLongTextInputSetting;
import com.cytevia.localsettingsbase.SettingTypes.SliderSetting;
import com.cytevia.localsettingsbase.SettingTypes.TextInputSetting;
import com.cytevia.localsettingsbase.SettingTypes.TextViewSetting;
import com.cytevia.localsettingsbase.SettingTypes.ToggleSetting;

import java.util.ArrayList;

public class SettingsListRecyclerAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    /**
     * Each constant's ordinal serves as the RecyclerView view type: getItemViewType produces it
     * and values()[viewType] turns it back. Both directions use this one enum, so the numbers only
     * need to agree within this class.
     */
    private enum ItemType {
        Boolean,
        Category,
        CheckBox,
        ComboBox,
        Enum,
        Float,
        Int,
        Long,
        NumericFloatTextInput,
        NumericIntTextInput,
        NumericLongTextInput,
        String,
        TextInput,
        TextView,
        Toggle,
        Slider,
    }

    /**
     * Rows in display order, flattened depth-first so that each category comes before its
     * sub-items. The list is filled only in the constructor, so later changes to the tree's
     * membership are not seen, although visibility is reapplied on each bind.
     */
    private final ArrayList<SettingsItem> itemsList = new ArrayList<>();
    private Context context = null;

    public SettingsListRecyclerAdapter(ArrayList<SettingsItem> settingsItems) {
        ScanItems(settingsItems);
    }

    /**
     * Example: [A (category) with [s1, B (category) with [s2]], s3] gives A, s1, B, s2, s3. Items
     * whose type is Category are cast to Category, so they must be instances of it. Null sub-item
     * lists are skipped.
     */
    private void ScanItems(ArrayList<SettingsItem> settings) {
        for (SettingsItem item : settings) {
            if (item.type == SettingsItemType.Category) {
                itemsList.add(item);
                ArrayList<SettingsItem> subItems = ((Category)item).getSubItems();
                if (subItems != null)
                    ScanItems(subItems);
            } else {
                // Setting classes not listed here are left out of the list and never shown,
                // because only these have a layout and a bind case.
                if (
                    item instanceof CheckboxSetting ||
                        item instanceof ComboboxSetting ||
                        item instanceof ToggleSetting ||
                        item instanceof TextInputSetting ||
                        item instanceof NumericFloatTextInputSetting ||
                        item instanceof NumericIntTextInputSetting ||
                        item instanceof NumericLongTextInputSetting ||
                        item instanceof TextViewSetting ||
                        item instanceof SliderSetting
                ) {
                    itemsList.add(item);
                }
            }
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        int layoutId = 0;
        // viewType is the ordinal from getItemViewType, so values() gives back the same constant.
        ItemType type = ItemType.values()[viewType];
        switch (type) {
            case Category:
                layoutId = CurrentWidgets.getCategoryWidget().getCategoryWidgetLayoutId();
                break;
            case CheckBox:
                layoutId = CurrentWidgets.getCheckboxWidget().getCheckboxWidgetLayoutId();
                break;
            case ComboBox:
                layoutId = CurrentWidgets.getComboboxWidget().getComboboxWidgetLayoutId();
                break;
            case Toggle:
                layoutId = CurrentWidgets.getToggleWidget().getToggleWidgetLayoutId();
                break;
            case TextInput:
                layoutId = CurrentWidgets.getTextInputWidget().getTextInputWidgetLayoutId();
                break;
            case NumericFloatTextInput:
                layoutId = CurrentWidgets.getNumericFloatTextInputWidget().getNumericFloatTextInputWidgetLayoutId();
                break;
            case NumericIntTextInput:
                layoutId = CurrentWidgets.getNumericIntTextInputWidget().getNumericIntTextInputWidgetLayoutId();
                break;
            case NumericLongTextInput:
                layoutId = CurrentWidgets.getNumericLongTextInputWidget().getNumericLongTextInputWidgetLayoutId();
                break;
            case TextView:
                layoutId = CurrentWidgets.getTextViewWidget().getTextViewWidgetLayoutId();
                break;
            case Slider:
                layoutId = CurrentWidgets.getSliderWidget().getSliderWidgetLayoutId();
                break;
        }

        // attachToRoot is false because RecyclerView adds the view itself; the parent is still
        // passed so the layout's LayoutParams resolve against it.
        View itemView = inflateItem(parent, layoutId);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The same view type that created this holder, so the cast below matches the layout
        // inflated for it.
        int viewType = holder.getItemViewType();
        ItemType type = ItemType.values()[viewType];

        SettingsItem item = itemsList.get(position);

        // Set on every bind because holders are reused across positions and may still carry the
        // previous item's visibility. A hidden item keeps its position but is drawn as GONE.
        holder.itemView.setVisibility(item.getVisibility());
        // Each case casts to the class that getItemViewType tested for; the CurrentWidgets widget
        // then fills the row view from that setting.
        switch (type) {
            case Category: {
                Category categoryItem = (Category)item;
                CurrentWidgets.getCategoryWidget().setCategoryWidgetNameStringId(holder.itemView, categoryItem);
                break;
            }

            case CheckBox: {
                CheckboxSetting setting = (CheckboxSetting)item;
                CurrentWidgets.getCheckboxWidget().setCheckboxWidgetSetting(holder.itemView, setting);
                break;
            }
            case ComboBox: {
                ComboboxSetting setting = (ComboboxSetting)item;
                CurrentWidgets.getComboboxWidget().setComboboxWidgetSetting(holder.itemView, setting);
                break;
            }
            case Toggle: {
                ToggleSetting toggleSetting = (ToggleSetting)item;
                CurrentWidgets.getToggleWidget().setToggleViewWidget(holder.itemView, toggleSetting);
                break;
            }

            case TextInput: {
                TextInputSetting textInputSetting = (TextInputSetting)item;
                CurrentWidgets.getTextInputWidget().setTextInputWidget(holder.itemView, textInputSetting);
                break;
            }
            case NumericFloatTextInput: {
                NumericFloatTextInputSetting numericFloatTextInputSetting = (NumericFloatTextInputSetting)item;
                CurrentWidgets.getNumericFloatTextInputWidget().setNumericFloatTextInputWidget(holder.itemView, numericFloatTextInputSetting);
                break;
            }
            case NumericIntTextInput: {
                NumericIntTextInputSetting numericIntTextInputSetting = (NumericIntTextInputSetting)item;
                CurrentWidgets.getNumericIntTextInputWidget().setNumericIntTextInputWidget(holder.itemView, numericIntTextInputSetting);
                break;
            }
            case NumericLongTextInput: {
                NumericLongTextInputSetting numericLongTextInputSetting = (NumericLongTextInputSetting)item;
                CurrentWidgets.getNumericLongTextInputWidget().setNumericLongTextInputWidget(holder.itemView, numericLongTextInputSetting);
                break;
            }
            case TextView: {
                TextViewSetting textViewSetting = (TextViewSetting)item;
                CurrentWidgets.getTextViewWidget().setTextViewWidget(holder.itemView, textViewSetting);
                break;
            }
            case Slider:{
                SliderSetting sliderSetting = (SliderSetting)item;
                CurrentWidgets.getSliderWidget().setSliderWidget(holder.itemView, sliderSetting);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    /**
     * The first matching instanceof wins, so if one listed class extends another, it must be
     * tested before its parent to get its own type.
     */
    @Override
    public int getItemViewType(int position) {
        SettingsItem setting = itemsList.get(position);
        ItemType type = null;

        if (setting.type == SettingsItemType.Category)
            type = ItemType.Category;
        else {
            if(setting instanceof CheckboxSetting)
                type = ItemType.CheckBox;
            else if (setting instanceof ToggleSetting)
                type = ItemType.Toggle;
            else if (setting instanceof ComboboxSetting)
                type = ItemType.ComboBox;
            else if (setting instanceof NumericFloatTextInputSetting)
                type = ItemType.NumericFloatTextInput;
            else if (setting instanceof NumericIntTextInputSetting)
                type = ItemType.NumericIntTextInput;
            else if (setting instanceof NumericLongTextInputSetting)
                type = ItemType.NumericLongTextInput;
            else if (setting instanceof TextInputSetting)
                type = ItemType.TextInput;
            else if (setting instanceof TextViewSetting)
                type = ItemType.TextView;
            else if (setting instanceof SliderSetting)
                type = ItemType.Slider;
            else
                type = ItemType.String;
        }
        return type.ordinal();
    }

    private View inflateItem(ViewGroup parent, int layoutId) {
        return LayoutInflater
                .from(parent.getContext())
                .inflate(layoutId, parent, false);
    }
};
