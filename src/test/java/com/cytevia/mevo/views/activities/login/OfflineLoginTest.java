/*
 * First logs in online so the account is stored, then logs out and cuts both the service and the
 * network. A wrong password then gets the no-internet error, and the right one opens Home from the
 * stored account.
 */
package com.cytevia.mevo.views.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.content.Context;
import android.net.ConnectivityManager;
import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.start.StartApp;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import stubs.soap.SoapWebService;

public class OfflineLoginTest extends LoginScreens {
    @Test
    public void offlineAStoredUserLogsInFromTheDatabase() throws Exception {
        assertEquals(HomeActivity.class.getName(), nextScreen(logIn("golfer@example.com", "secret1")));
        AccountSettings.setIsLogged(false);
        // A second service is started on an empty folder and stopped at once, so it no longer
        // answers.
        SoapWebService down = StartApp.startSoapStandIn(data.newFolder());
        down.stop();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection at all.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        LoginActivity wrong = logIn("golfer@example.com", "secret2");
        assertNull(nextScreen(wrong));
        assertTrue(dialogTexts().contains(wrong.getString(R.string.login_error_with_no_internet_connection)));

        LoginActivity login = logIn("golfer@example.com", "secret1");
        assertEquals(HomeActivity.class.getName(), nextScreen(login));
        assertTrue(AccountSettings.getIsLogged());
    }
}
