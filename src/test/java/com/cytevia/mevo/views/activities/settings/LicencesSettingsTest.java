/*
 * Opens the licences list from the settings screen, then clicks each entry in turn. For each one
 * it checks that the licence dialog's text begins with the entry's first word, and confirms the
 * dialog so that the list shows again for the next entry.
 */
package com.cytevia.mevo.views.activities.settings;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.start.StartApp;
import com.cytevia.mevo.views.widgets.RowButtonView;

import androidx.appcompat.app.AlertDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The licences list from the settings, and each licence it opens, which names its library; closing one shows the list again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class LicencesSettingsTest {

    @BeforeClass
    public static void host() {
        StartApp.host();
    }

    @Test
    public void eachLicenceOfTheListNamesItsLibrary() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.<RowButtonView>findViewById(R.id.fragment_main_settings_licences_button_row).getButton().performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        // The entry count is read once from the first list, and more than five entries are
        // required.
        int count = list.getListView().getAdapter().getCount();
        assertTrue(count > 5);
        for (int i = 0; i < count; i++) {
            // The label is read before clicking, because the list dialog is replaced while the
            // licence is showing.
            String library = list.getListView().getAdapter().getItem(i).toString();
            list.getListView().performItemClick(null, i, i);
            ShadowLooper.idleMainLooper();
            AlertDialog licence = (AlertDialog) ShadowDialog.getLatestDialog();
            String text = licence.<TextView>findViewById(R.id.licence_dialog_text).getText().toString();
            // Only the label's first word is compared, ignoring case: an entry "Foo Bar" needs
            // text starting with "foo"; on failure, the label and the full text are shown.
            assertTrue(library + ": " + text, text.toLowerCase().startsWith(library.split(" ")[0].toLowerCase()));
            licence.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // The list is fetched again after confirming, because it becomes the latest dialog
            // once more.
            list = (AlertDialog) ShadowDialog.getLatestDialog();
        }
    }
}
