package com.cytevia.mevo.views.activities.home;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import com.cytevia.mevo.R;
import com.cytevia.mevo.utils.AppUpdateHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Home asks Play for an update on resume; the store stand-in has none: no dialog, and the next start asks again. */
public class InAppUpdateTest extends HomeFixture {
    @Test
    public void noUpdateShowsNothingAndLeavesTheCheckDue() throws Exception {
        HomeActivity home = home();
        for (Dialog shown : ShadowDialog.getShownDialogs())
            if (shown instanceof AlertDialog)
                assertNotEquals(home.getString(R.string.new_version_is_available), shadowOf((AlertDialog) shown).getTitle());
        assertTrue(AppUpdateHandler.getInstance().shouldCheckForUpdate());
    }
}
