/*
 * Supplies the built-in renderer for every settings widget kind. Each layout-id method names the
 * layout to inflate, and the matching set method fills that inflated view from a setting and
 * attaches a listener that writes user edits back into it. Values flow from setting to view once,
 * when bound, and from view to setting only through those listeners. The float, int, long and
 * plain text kinds share one text input layout and differ in input type and parsing. Labels and
 * option texts are string resource ids resolved through the view's context.
 */
package com.cytevia.localsettingsbase;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.cytevia.localsettingsbase.Enums.SettingValueEnum;
import com.cytevia.localsettingsbase.SettingTypes.CheckboxSetting;
import com.cytevia.localsettingsbase.SettingTypes.ComboboxSetting;
import com.cytevia.localsettingsbase.SettingTypes.NumericFloatTextInputSetting;
import com.cytevia.localsettingsbase.SettingTypes.NumericIntTextInputSetting;
import com.cytevia.localsettingsbase.SettingTypes.NumericLongTextInputSetting;
import com.cytevia.localsettingsbase.SettingTypes.SliderSetting;
import com.cytevia.localsettingsbase.SettingTypes.TextInputSetting;
import com.cytevia.localsettingsbase.SettingTypes.TextViewSetting;
import com.cytevia.localsettingsbase.SettingTypes.ToggleSetting;
import com.cytevia.localsettingsbase.WidgetInterfaces.CategoryWidget;
import com.cytevia.localsettingsbase.WidgetInterfaces.CheckboxWidget;
import com.cytevia.localsettingsbase.WidgetInterfaces.ComboboxWidget;
import com.cytevia.localsettingsbase.WidgetInterfaces.NumericFloatTextInputWidget;
import com.cytevia.localsettingsbase.WidgetInterfaces.NumericIntTextInputWidget;
import com.cytevia.localsettingsbase.WidgetInterfaces.NumericLongTextInputWidget;
import com.cytevia.localsettingsbase.WidgetInterfaces.SliderWidget;
import com.cytevia.localsettingsbase.WidgetInterfaces.TextInputWidget;
import com.cytevia.localsettingsbase.WidgetInterfaces.TextViewWidget;
import com.cytevia.localsettingsbase.WidgetInterfaces.ToggleWidget;

import java.util.Map;
import java.util.Set;

class DefaultWidgets implements CategoryWidget, CheckboxWidget, ComboboxWidget, NumericFloatTextInputWidget, NumericLongTextInputWidget, NumericIntTextInputWidget, SliderWidget, TextInputWidget, TextViewWidget, ToggleWidget {

    /**
     * Overwritten with the view's context on each combobox bind, so it keeps the context of the
     * last bound combobox view; the toggle bind uses its own local instead.
     */
    private Context context;
    @Override
    public int getCategoryWidgetLayoutId() {
        return R.layout.default_category_widget;
    }

    @Override
    public void setCategoryWidgetNameStringId(View view, Category category) {
        // The view must be inflated from the category layout; without a category_name view,
        // findViewById returns null and setText fails.
        TextView textView = view.findViewById(R.id.category_name);
        // getTitle is an int, so setText treats it as a string resource id rather than literal
        // text.
        textView.setText(category.getTitle());
    }

    @Override
    public int getCheckboxWidgetLayoutId() {
        return R.layout.default_checkbox_widget;
    }

    @Override
    public void setCheckboxWidgetSetting(View view, final CheckboxSetting setting) {
        TextView textView = view.findViewById(R.id.setting_label);
        textView.setText(setting.getDisplayNameStringId());


        CheckBox checkBox = view.findViewById(R.id.setting_checkbox);
        // The checked state is set before the listener is attached, so filling the view does not
        // write the value back into the setting.
        checkBox.setChecked(setting.getValue());

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every tap stores the new state at once; there is no separate save step.
                setting.setValue(isChecked);
            }
        });
    }

    @Override
    public int getNumericFloatTextInputWidgetLayoutId() {
        return R.layout.default_text_input_widget;
    }

    @Override
    public void setNumericFloatTextInputWidget(View view, final NumericFloatTextInputSetting setting) {
        TextView textView = view.findViewById(R.id.setting_label);
        textView.setText(setting.getDisplayNameStringId());

        EditText editText = view.findViewById(R.id.setting_value);
        // Float.toString shows a whole number with a trailing .0, for example 3 as 3.0. The text
        // is set before the watcher is added, so it is not parsed back.
        editText.setText(setting.getValue().toString());
        // Only digits and a decimal point are requested from the keyboard; no sign flag is set.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Empty text is skipped, so clearing the field keeps the last value. Deleting 2.5
                // one character at a time stores 2.0 for 2. and for 2, and the empty field leaves
                // 2.0.
                if (text.length() > 0) {
                    try {
                        setting.setValue(Float.parseFloat(text));
                    } catch (NumberFormatException e) {
                        // Incomplete input such as a lone decimal point leaves the setting at its
                        // last value.
                    }
                }

            }
        });
    }

    @Override
    public int getNumericIntTextInputWidgetLayoutId() {
        return R.layout.default_text_input_widget;
    }

    @Override
    public void setNumericIntTextInputWidget(View view, final NumericIntTextInputSetting setting) {
        TextView textView = view.findViewById(R.id.setting_label);
        textView.setText(setting.getDisplayNameStringId());

        EditText editText = view.findViewById(R.id.setting_value);
        editText.setText(setting.getValue().toString());
        // Requests a digits-only keyboard.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (text.length() > 0) {
                    // Each change stores the parsed number: typing 4 then 2 writes 4 and then 42,
                    // and an empty field leaves the last value.
                    setting.setValue(Integer.parseInt(text));
                }

            }
        });
    }

    @Override
    public int getNumericLongTextInputWidgetLayoutId() {
        return R.layout.default_text_input_widget;
    }

    @Override
    public void setNumericLongTextInputWidget(View view, final NumericLongTextInputSetting setting) {
        TextView textView = view.findViewById(R.id.setting_label);
        textView.setText(setting.getDisplayNameStringId());

        EditText editText = view.findViewById(R.id.setting_value);
        editText.setText(setting.getValue().toString());
        // Same digits-only input as the int field, but the text is parsed as a long.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (text.length() > 0) {
                    // Parsed as long, so entries past the int range, such as 3000000000, are
                    // stored exactly.
                    setting.setValue(Long.parseLong(text));
                }

            }
        });
    }

    @Override
    public int getSliderWidgetLayoutId() {
        return R.layout.default_slider_widget;
    }

    @Override
    public void setSliderWidget(View view, final SliderSetting setting) {
        TextView textView = view.findViewById(R.id.setting_label);
        textView.setText(setting.getDisplayNameStringId());

        SeekBar seekBar = view.findViewById(R.id.setting_slider);
        // The bar runs from 0 to max minus min, and the setting maps onto it by subtracting min.
        // Example: min 10, max 50, value 25 gives a bar of 0 to 40 positioned at 15. Both
        // differences are truncated to int.
        seekBar.setMax((int) (setting.getMaxValue() - setting.getMinValue()));
        seekBar.setProgress((int) (setting.getValue() - setting.getMinValue()));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value is written only when the drag ends, as progress plus min, so 15 on the
                // bar above stores 25. onProgressChanged is empty, so intermediate positions and
                // programmatic changes write nothing.
                setting.setValue(seekBar.getProgress() + setting.getMinValue());
            }
        });
    }

    @Override
    public int getTextInputWidgetLayoutId() {
        return R.layout.default_text_input_widget;
    }

    @Override
    public void setTextInputWidget(View view, final TextInputSetting setting) {
        TextView textView = view.findViewById(R.id.setting_label);
        textView.setText(setting.getDisplayNameStringId());

        EditText editText = view.findViewById(R.id.setting_value);
        // Set before the watcher is added, so the initial text is not written back.
        editText.setText(setting.getValue());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the numeric fields, every change is stored, including an empty string
                // when the field is cleared.
                setting.setValue(s.toString());
            }
        });
    }

    @Override
    public int getTextViewWidgetLayoutId() {
        return R.layout.default_text_view_widget;
    }

    @Override
    public void setTextViewWidget(View view, TextViewSetting setting) {
        TextView textView = view.findViewById(R.id.setting_label);
        textView.setText(setting.getDisplayNameStringId());

        // The same local is reused for the value view. No listener is attached, so this widget
        // only displays.
        textView = view.findViewById(R.id.setting_value);
        textView.setText(setting.getValue());
    }

    @Override
    public int getToggleWidgetLayoutId() {
        return R.layout.default_toggle_widget;
    }

    @Override
    public void setToggleViewWidget(View view, final ToggleSetting setting) {

        // Applied to the whole row. The value goes straight to View.setVisibility, so it must be
        // one of the View visibility constants.
        view.setVisibility(setting.getVisibility());
        TextView textView = view.findViewById(R.id.setting_label);
        textView.setText(setting.getDisplayNameStringId());

        SwitchCompat switchCompat = view.findViewById(R.id.setting_toggle);
        // Showing text makes the switch draw the on and off labels set below, which are resolved
        // from the setting's string ids through the view's context.
        switchCompat.setShowText(true);
        // Checked before the listener is attached, so binding does not store the value again.
        switchCompat.setChecked(setting.getValue());
        Context context = view.getContext();
        switchCompat.setTextOn(context.getString(setting.getTrueStringId()));
        switchCompat.setTextOff(context.getString(setting.getFalseStringId()));

        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setting.setValue(isChecked);
            }
        });
    }

    @Override
    public int getComboboxWidgetLayoutId() {
        return R.layout.default_combo_box_widget;
    }


    @Override
    public void setComboboxWidgetSetting(View view, final ComboboxSetting setting) {

        TextView textView = view.findViewById(R.id.setting_label);
        textView.setText(setting.getDisplayNameStringId());

        Spinner spinner = view.findViewById(R.id.setting_combo_box);
        Set<Map.Entry<SettingValueEnum, Integer>> entrySet = setting.getStringIdForValues().entrySet();
        // The array is sized to the map and filled by each key's ordinal, so the key ordinals must
        // be exactly 0 to size minus 1. Example: entries for ordinals 1 and 0 give a two-slot
        // array with ordinal 0's text first, whatever the map's iteration order.
        String[] itemArray = new String[entrySet.size()];
        Integer value;
        context = view.getContext();
        for (Map.Entry<SettingValueEnum, Integer> item: entrySet) {
            value = item.getValue();
            itemArray[item.getKey().ordinal()] = context.getString(value);
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter(view.getContext(), R.layout.default_combo_box_widget_row, itemArray);
        spinner.setAdapter(arrayAdapter);
        // Spinner positions equal enum ordinals because of how the array was filled, so the
        // current value's ordinal selects its own entry.
        spinner.setSelection(setting.getValue().ordinal());
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is passed as a plain int, which equals the chosen key's ordinal.
                setting.setValue(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
