/*
 * Checks that the phone ends up registered with the web service exactly once. It opens the home
 * screen, builds a WebserviceManager and lets AsyncTask's serial queue drain. It then reads the
 * service's saved JSON state and expects a single device carrying this phone's ANDROID_ID and app
 * version. The stored registration response must be 1.
 */
package com.cytevia.mevo.webservices;

import static org.junit.Assert.assertEquals;

import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.cytevia.mevo.App;
import com.cytevia.mevo.views.activities.home.HomeFixture;
import com.cytevia.mevo.webservices.utils.WSUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The phone registers with the web service once (deviceRegistration), whichever screens talk to the service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class DeviceRegistrationTest extends HomeFixture {

    @Test
    public void thePhoneIsRegisteredOnce() throws Exception {
        home();
        // The instance is not kept; only what building it sets off matters here, on top of
        // whatever home() already started.
        new WebserviceManager(App.getWebserviceMethods());
        CountDownLatch done = new CountDownLatch(1); // the registrations run one after another
        // The countdown task joins the serial queue behind every task already queued, so it runs
        // only after they have all finished.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // Waits 30 seconds at most and the boolean result is not checked, so a timeout shows up
        // only through the assertions that follow.
        done.await(30, TimeUnit.SECONDS);

        JsonArray devices = SyncTest.service().getAsJsonArray("devices");
        // Two callers have reached the service by now, home() and the manager, yet only one device
        // entry may exist.
        assertEquals(1, devices.size());
        JsonObject device = devices.get(0).getAsJsonObject();
        // The expected token is read the same way the app would read it: Settings.Secure
        // ANDROID_ID through the application's content resolver.
        assertEquals(Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID), device.get("deviceToken").getAsString());
        assertEquals(WSUtils.getAppVersion(), device.get("appName").getAsString());
        // 1 is the service's answer to a new device; a second registration would have stored 0.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("DEVICE_REGISTRATION_WS_RESPONSE", -1));
    }
}
