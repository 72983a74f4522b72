/*
 * Builds the user agent string sent with webservice calls and creates a WebserviceMethods instance
 * configured with it, both from the context given to the constructor. The string has the form "<OS
 * part> - <app name> - <app version>", and each part falls back to an "Unknown ..." text when it
 * cannot be read. getUserAgent and getWebserviceMethods rebuild and log the string on every call,
 * so nothing is cached between calls.
 */
package com.cytevia.mevo.webservices;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.App;
import com.cytevia.mevo.base.AppType;
import com.cytevia.webservice.WebserviceMethods;

/**
 * Class is responsible for generating webservice methods instance and user agent string for webservices connection.
 */
public class WebserviceConnectionBuilder {

    /**
     * Current app context.
     */
    private Context context;

    /**
     * Construct builder with app context.
     *
     * @param context Current app context;
     */
    public WebserviceConnectionBuilder(Context context) {
        this.context = context;
    }

    /**
     * Get configured user agent for webservice connection.
     *
     * @return User agent for webservice connection.
     */
    public String getUserAgent() {
        return buildUserAgentString();
    }

    public WebserviceMethods getWebserviceMethods() {
        // Each call returns a new instance carrying a freshly built user agent, with internet
        // checks forced and updating switched on before it is returned.
        WebserviceMethods webserviceMethods = new WebserviceMethods(context, true, getUserAgent(), null);
        webserviceMethods.forceInternetCheck(true);
        webserviceMethods.shouldUpdate(true);
        return webserviceMethods;
    }

    /**
     * Build user agent string for webservices methods.
     */
    private String buildUserAgentString() {
        String appName;

        // GOLF maps to "Mevo"; every other app type maps to "Mevo Baseball".
        if (App.getAppType() == AppType.GOLF) {
            appName = "Mevo";
        } else {
            appName = "Mevo Baseball";
        }

        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        // This default is what gets returned if the package lookup throws, because the catch below
        // only logs the error.
        String userAgentString = "Unknown Android version - " + appName + " - Unknown app version";

        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);

            if (info != null) {
                if (info.versionName != null) {
                    if (Build.VERSION.RELEASE != null) {
                        // For example, release "10" and versionName "1.2.3" in the golf app give
                        // "Android 10 - Mevo - 1.2.3".
                        userAgentString = "Android " + Build.VERSION.RELEASE + " - " + appName + " - " + info.versionName;
                    } else {
                        userAgentString = "Unknown Android version - " + appName + " - " + info.versionName;
                    }
                } else {
                    if (Build.VERSION.RELEASE != null) {
                        userAgentString = "Android " + Build.VERSION.RELEASE + " - " + appName + " - Unknown app version";
                    } else {
                        userAgentString = "Unknown Android version - " + appName + " - Unknown app version";
                    }
                }
            } else {
                // A null PackageInfo is handled the same way as a null versionName, so only the OS
                // part can still be known.
                if (Build.VERSION.RELEASE != null) {
                    userAgentString = "Android " + Build.VERSION.RELEASE + " - " + appName + " - Unknown app version";
                } else {
                    userAgentString = "Unknown Android version - " + appName + " - Unknown app version";
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LoggerFS.webserviceLogger().exception(WebserviceConnectionBuilder.class.getSimpleName(), e);
        }

        // The result is logged on every build, including when it is the fallback.
        LoggerFS.webserviceLogger().i(WebserviceConnectionBuilder.class.getSimpleName(), "userAgent = " + userAgentString);
        return userAgentString;
    }
}
