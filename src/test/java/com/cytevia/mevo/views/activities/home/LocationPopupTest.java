/*
 * Drives Home with location services switched off. The first Home shows the decision pop-up, and
 * its positive button leads to a permission request of four entries. A second Home built
 * afterwards must show nothing new. The check relies on ShadowDialog reporting the latest dialog
 * shown.
 */
package com.cytevia.mevo.views.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.cytevia.mevo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** With location off, Home shows the location pop-up once an application session; OK goes on to the radar's permissions. */
public class LocationPopupTest extends HomeFixture {
    @Test
    public void locationPopupShowsOnce() throws Exception {
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Set before home() so that the first Home already sees location off.
        shadowOf(location).setLocationEnabled(false);
        HomeActivity home = home();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.devices_location_popup_text), ((TextView) popup.findViewById(R.id.dialog_decision_message_tv)).getText().toString());
        popup.findViewById(R.id.dialog_decision_positive_btn).performClick();
        // Idling the main looper lets the work posted by the click run before the permission
        // request is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, shadowOf(home).getLastRequestedPermission().requestedPermissions.length);

        // Location is still off here, so a second pop-up would become a new, showing latest
        // dialog; the dismissed first pop-up is expected instead.
        Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
