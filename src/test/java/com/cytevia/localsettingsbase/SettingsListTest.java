/*
 * Shows a settings set of nine row types as the first tab of TabbedSettingsFragmentPageAdapter in
 * a FragmentActivity, then edits rows and reads the results back through LocalSettings. The tab is
 * a Category whose first sub-item is an empty Category, followed by each setting in insertion
 * order. That order is what lets row() find a setting's view at child index 1 + its ordinal. The
 * RecyclerView is measured and laid out by hand at 480 by 4000 px, so that all ten rows exist as
 * children before the tests look for them.
 */
package com.cytevia.localsettingsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cytevia.localsettingsbase.Enums.SettingEnum;
import com.cytevia.localsettingsbase.LocalSettingsTest.Place;
import com.cytevia.localsettingsbase.SettingTypes.CheckboxSetting;
import com.cytevia.localsettingsbase.SettingTypes.ComboboxSetting;
import com.cytevia.localsettingsbase.SettingTypes.NumericFloatTextInputSetting;
import com.cytevia.localsettingsbase.SettingTypes.NumericIntTextInputSetting;
import com.cytevia.localsettingsbase.SettingTypes.NumericLongTextInputSetting;
import com.cytevia.localsettingsbase.SettingTypes.Setting;
import com.cytevia.localsettingsbase.SettingTypes.SliderSetting;
import com.cytevia.localsettingsbase.SettingTypes.TextInputSetting;
import com.cytevia.localsettingsbase.SettingTypes.TextViewSetting;
import com.cytevia.localsettingsbase.SettingTypes.ToggleSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.LinkedHashMap;

/** The generic settings list: a tab of FlatSettingsListFragment with one row per setting. */
@RunWith(RobolectricTestRunner.class)
public class SettingsListTest {

    enum Row implements SettingEnum {
        Check, Toggle, Combo, Slider, Text, Int, Float, Long, Info;

        @Override
        public String getName() {
            return toString();
        }
    }

    static class RowSettings implements SettingsList {
        private final HashMap<SettingEnum, Setting> set = new LinkedHashMap<>();

        RowSettings() {
            // One string is used as the label of every row.
            int name = R.string.app_name;
            // Maps each combobox choice to the text resource it shows.
            HashMap<Place, Integer> places = new HashMap<>();
            places.put(Place.Indoor, android.R.string.yes);
            places.put(Place.Outdoor, android.R.string.no);
            set.put(Row.Check, new CheckboxSetting("rows", "check", false, name));
            set.put(Row.Toggle, new ToggleSetting("rows", "toggle", name, false, android.R.string.yes, android.R.string.no));
            set.put(Row.Combo, new ComboboxSetting<>("rows", "combo", Place.Indoor, name, places));
            // The slider has default 5, minimum 2 and maximum 10, and
            // sliderRowCountsFromItsMinimum reads these as a range of 8 with progress 3.
            set.put(Row.Slider, new SliderSetting("rows", "slider", 5f, name, 2f, 10f));
            set.put(Row.Text, new TextInputSetting("rows", "text", "", name));
            set.put(Row.Int, new NumericIntTextInputSetting("rows", "int", 1, name));
            set.put(Row.Float, new NumericFloatTextInputSetting("rows", "float", 1f, name));
            set.put(Row.Long, new NumericLongTextInputSetting("rows", "long", 1L, name));
            set.put(Row.Info, new TextViewSetting("rows", "info", "v1", name));
        }

        @Override
        public SettingsItem getSettingsTree() {
            Category tab = new Category(R.string.app_name);
            // The nested Category comes first, which makes child 0 a header row ahead of the
            // settings.
            tab.addSubItem(new Category(R.string.app_name));
            // The LinkedHashMap yields the settings in Row ordinal order, which row() relies on.
            for (Setting setting : set.values()) {
                tab.addSubItem(setting);
            }
            return tab;
        }

        @Override
        public HashMap<SettingEnum, Setting> getSettingsList() {
            return set;
        }
    }

    private LocalSettings settings;
    private RecyclerView list;

    @Before
    public void showTab() {
        LocalSettingsFactory.setupFactory(RuntimeEnvironment.getApplication());
        settings = LocalSettingsFactory.getInstance();
        settings.addSettingsSet(new RowSettings());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabbedSettingsFragmentPageAdapter tabs = new TabbedSettingsFragmentPageAdapter(activity.getSupportFragmentManager(), activity);
        // The first element of the factory's tree is the tab built by getSettingsTree.
        tabs.addTab((Category) settings.getSettingsTree().get(0));
        Fragment tab = tabs.getItem(0);
        // commitNow adds the fragment synchronously; the idle that follows runs any work it posted
        // to the main thread.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        list = (RecyclerView) tab.getView();
        // RecyclerView only creates children for rows inside its bounds, so the 4000 px height
        // makes room for all ten rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    private View row(Row setting) {
        // For example, Row.Check has ordinal 0 and maps to child 1, right after the header.
        return list.getChildAt(1 + setting.ordinal());
    }

    @Test
    public void showsARowPerSettingAndWritesEditsBack() {
        // Ten children: the header row plus the nine settings.
        assertEquals(10, list.getChildCount());

        row(Row.Check).findViewById(R.id.setting_checkbox).performClick();
        ((EditText) row(Row.Int).findViewById(R.id.setting_value)).setText("42");
        ((EditText) row(Row.Text).findViewById(R.id.setting_value)).setText("Mevo");

        assertTrue(((CheckBox) row(Row.Check).findViewById(R.id.setting_checkbox)).isChecked());
        // Clicking the checkbox and typing into the fields writes through to the settings, without
        // any save step.
        assertEquals(true, settings.getSetting(Row.Check).getValue());
        assertEquals(42, settings.getSettingValueAsInt(Row.Int));
        assertEquals("Mevo", settings.getSetting(Row.Text).getValue());
    }

    @Test
    public void sliderRowCountsFromItsMinimum() {
        SeekBar slider = row(Row.Slider).findViewById(R.id.setting_slider);
        // The range 2 to 10 is shown as 0 to 8, and the default 5 shows as 5 - 2 = 3.
        assertEquals(8, slider.getMax());
        assertEquals(3, slider.getProgress());

        slider.setProgress(6);
        // setProgress alone only fires onProgressChanged; the test calls onStopTrackingTouch
        // itself, and that call is when the row writes its value back.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);

        // Progress 6 plus the minimum of 2 gives 8.
        assertEquals(8f, settings.getSettingValueAsFloat(Row.Slider), 0f);
    }
}
