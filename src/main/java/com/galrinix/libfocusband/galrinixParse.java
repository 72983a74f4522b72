/*
 * Loads a named profile and its frequency bands from a Parse backend and reports them to one
 * listener, with two timed fallbacks. loadProfile queries the cloud for the Profile row, then for
 * its Frequency rows ordered by "index". If both arrive within 5 s, it fills the public lists,
 * notifies with LOADEDPROFILE and pins the rows locally. Otherwise delloadLocalProfile cancels the
 * pending query and repeats the lookup in the local datastore. That lookup is guarded in turn by a
 * 500 ms timer that builds an in-memory Default profile. All three paths write the same shared
 * fields, and only the local and default paths prefix the reported name with "*".
 */
package com.galrinix.libfocusband;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galrinix.libfocusband.api.galrinixListener;
import com.parse.FindCallback;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class galrinixParse {

    private static final String TAG = "galrinixParse";
    /**
     * Created by the first getInstance call and returned by every later one.
     */
    private static galrinixParse objParse = null;
    private galrinixListener mfocusbandListener;
    /**
     * Reassigned by every lookup, so it refers to the most recently started query; the two timeout
     * runnables cancel whichever query that is.
     */
    private ParseQuery<ParseObject> query;
    /**
     * Set by loadProfile and read by loadLocalProfile, so the local fallback searches for the same
     * name the cloud lookup used.
     */
    private String mProfileName;
    private Handler handler;
    /**
     * Set true by whichever path delivers bands; delloadLocalProfile clears it when the cloud
     * lookup times out.
     */
    public boolean isProfileLoaded =  false;

    public ParseObject fbProfile;
    /**
     * Replaced by the list a Frequency query returns, or cleared and refilled by
     * loadDefaultProfile; its order follows "index".
     */
    public List<ParseObject> fbFrequencyBands;
    /**
     * loadProfile collects every cloud Profile name here, the local path only the names it finds,
     * and the default path only "Default".
     */
    public List<String> fbAvailableProfiles;
    /**
     * Rebuilt after each band update with the "name" of each band, at the same positions as in
     * fbFrequencyBands.
     */
    public List<String> fbFrequencyBandNames;

    private galrinixParse(Context context) {

        // enableLocalDataStore is required for the pinning in saveLocalProfile and for the
        // fromLocalDatastore queries in loadLocalProfile. The profile cloud is the setting
        // galrinix.parse.server (system property, else GALRINIX_PARSE_SERVER in the environment),
        // by default a Parse server on this machine.
        String server = System.getProperty("galrinix.parse.server", System.getenv("GALRINIX_PARSE_SERVER"));
        // Runs only once, because the constructor is reached only from getInstance while objParse
        // is null.
        Parse.initialize(new Parse.Configuration.Builder(context)
                .applicationId("YOUR_PARSE_APPLICATION_ID")
                .clientKey("YOUR_PARSE_CLIENT_KEY")
                .server(server != null ? server : "http://127.0.0.1:1337/parse/")
                .enableLocalDataStore()
                .build()
        );

        fbFrequencyBands = new ArrayList<>();
        fbAvailableProfiles = new ArrayList<>();
        fbFrequencyBandNames = new ArrayList<>();

        // Built on the main looper, so the delayed fallback runnables posted to it run on the main
        // thread.
        handler = new Handler(Looper.getMainLooper());

    }
    /**
     * The context from the first call is the one handed to Parse.initialize; contexts passed on
     * later calls are ignored.
     */
    public static galrinixParse getInstance(Context context) {
        if(objParse == null) {
            objParse = new galrinixParse(context);
        }
        return objParse;
    }

    /**
     * Must be called before any load, because every success path calls the listener without a null
     * check.
     */
    public void setListener(galrinixListener listener) {
        mfocusbandListener = listener;
    }

    /**
     * Pins the cloud profile and its bands so that the fromLocalDatastore queries in
     * loadLocalProfile can find them on a later lookup whose cloud query times out. Both pins run
     * in the background, and their results are not checked.
     */
    private void saveLocalProfile() {

        fbProfile.pinInBackground();
        ParseObject.pinAllInBackground(fbFrequencyBands);

    }

    private void loadLocalProfile() {

        // Refilled below only with names found in the local store.
        fbAvailableProfiles.clear();

        // If the local lookup has not delivered bands within 500 ms, delloadDefaultProfile cancels
        // it and builds the Default profile. An error or an empty result here simply leaves this
        // timer to fire.
        handler.postDelayed(delloadDefaultProfile, 500);

        query = ParseQuery.getQuery("Profile");
        query.whereEqualTo("name", mProfileName);
        query.fromLocalDatastore();
        query.findInBackground(new FindCallback<ParseObject>() {

            @Override
            public void done(List<ParseObject> objectList, ParseException e) {
                if (e == null) {

                    // This query has no limit, so each matching row starts its own Frequency
                    // query, and the last one to finish sets the bands.
                    for (ParseObject object : objectList) {
                        fbAvailableProfiles.add(object.getString("name"));
                        fbProfile = object;

                        query = ParseQuery.getQuery("Frequency");
                        query.whereEqualTo("profileName", fbProfile.getString("name"));
                        query.fromLocalDatastore();
                        query.orderByAscending("index");
                        query.findInBackground(new FindCallback<ParseObject>() {

                            @Override
                            public void done(List<ParseObject> objectList, ParseException e) {
                                if (e == null) {
                                    // Takes the returned list itself rather than copying it into
                                    // the existing one.
                                    fbFrequencyBands = objectList;

                                    fbFrequencyBandNames.clear();
                                    for (ParseObject object : fbFrequencyBands) {
                                        fbFrequencyBandNames.add(object.getString("name"));
                                    }

                                    // The bands have arrived, so the Default fallback is no longer
                                    // needed.
                                    handler.removeCallbacks(delloadDefaultProfile);

                                    List<String> params = new ArrayList<String>();
                                    // The "*" prefix marks a result served from the local store;
                                    // the cloud path sends the bare name.
                                    params.add("*" + fbProfile.getString("name"));
                                    isProfileLoaded = true;
                                    mfocusbandListener.didReceiveGalriNixData(galrinixListener.LOADEDPROFILE, params);
                                }
                            }
                        });
                    }
                }
            }


        });

    }

    /**
     * Starts the cloud lookup for profileName and arms the 5 s fallback. It returns at once, and
     * results are delivered through the listener.
     */
    public void loadProfile(String profileName) {

        // This first query only gathers every cloud profile name into fbAvailableProfiles; it
        // neither waits on nor cancels the timers.
        fbAvailableProfiles.clear();
        query = ParseQuery.getQuery("Profile");
        query.findInBackground(new FindCallback<ParseObject>() {

            @Override
            public void done(List<ParseObject> objectList, ParseException e) {
                if (e == null) {
                    for (ParseObject object : objectList) {
                        fbAvailableProfiles.add(object.getString("name"));
                    }
                }
            }
        });

        // Remembered so that delloadLocalProfile can repeat the lookup locally.
        mProfileName = profileName;

        query = ParseQuery.getQuery("Profile");
        query.whereEqualTo("name", profileName);
        // The limit of 1 means at most one Frequency query is started below.
        query.setLimit(1);

        // Removing any earlier pending timeout first means repeated calls leave only one 5 s
        // fallback armed, timed from the latest call.
        handler.removeCallbacks(delloadLocalProfile);
        // If the bands arrive after 2 s, the callback below removes this runnable; with no answer
        // by 5 s it runs and switches to the local store.
        handler.postDelayed(delloadLocalProfile, 5000);

        query.findInBackground(new FindCallback<ParseObject>() {

            @Override
            public void done(List<ParseObject> objectList, ParseException e) {
                // On an error or an empty result nothing happens here, and the 5 s timer takes
                // over.
                if (e == null) {
                    for (ParseObject object : objectList) {

                        fbProfile = object;

                        query = ParseQuery.getQuery("Frequency");
                        query.whereEqualTo("profileName", fbProfile.getString("name"));
                        query.orderByAscending("index");
                        query.findInBackground(new FindCallback<ParseObject>() {

                            @Override
                            public void done(List<ParseObject> objectList, ParseException e) {
                                if (e == null) {
                                    fbFrequencyBands = objectList;

                                    fbFrequencyBandNames.clear();
                                    for (ParseObject object : fbFrequencyBands) {
                                        fbFrequencyBandNames.add(object.getString("name"));
                                    }

                                    // Disarms the local fallback only once the bands, not just the
                                    // profile, have arrived.
                                    handler.removeCallbacks(delloadLocalProfile);

                                    List<String> params = new ArrayList<String>();
                                    params.add(fbProfile.getString("name"));
                                    isProfileLoaded = true;
                                    mfocusbandListener.didReceiveGalriNixData(galrinixListener.LOADEDPROFILE, params);

                                    // Pinning happens after notifying, so the listener does not
                                    // wait on the local store.
                                    saveLocalProfile();
                                }
                            }
                        });
                    }
                }
            }

        });

    }

    /**
     * Fires 500 ms into a local lookup that has not delivered bands; it stops the pending query
     * before the Default bands are built.
     */
    private Runnable delloadDefaultProfile = new Runnable() {
        @Override
        public void run() {
            query.cancel();

            loadDefaultProfile();
        }
    };

    /**
     * Fires 5 s after loadProfile when the cloud has not delivered bands. It clears
     * isProfileLoaded, cancels the pending cloud query and retries against the local datastore.
     */
    private Runnable delloadLocalProfile = new Runnable() {
        @Override
        public void run() {
            isProfileLoaded = false;

            query.cancel();

            loadLocalProfile();
        }
    };

    /**
     * Builds an in-memory Default profile with eleven Frequency bands, indexed 0 to 10, and
     * reports it. Nothing here is saved or pinned, so each fallback rebuilds it. Each band's
     * "profileName" equals the profile name, the same link the queries filter on.
     */
    private void loadDefaultProfile() {

        //Profile
        fbProfile = new ParseObject("Profile");
        fbProfile.put("name", "Default");
        fbProfile.put("response", 1.0);
        fbProfile.put("GalrinixGain", 5.0);
        fbProfile.put("frequencyMax", 44.0);
        fbProfile.put("frequencyMin", 4.0);

        // Only "Default" is offered, replacing any names gathered earlier.
        fbAvailableProfiles.clear();
        fbAvailableProfiles.add("Default");

        // Cleared and refilled in index order, so positions match what orderByAscending("index")
        // gives on the query paths.
        fbFrequencyBands.clear();

        //Frequency
        //Left Brain
        ParseObject fbFrequency1 = new ParseObject("Frequency");
        fbFrequency1.put("name", "Left Brain");
        fbFrequency1.put("index", 0);
        fbFrequency1.put("frequencyMin", 4.0);
        fbFrequency1.put("frequencyMax", 44.0);
        fbFrequency1.put("thresholdMin", 51.0);
        fbFrequency1.put("thresholdMax", 240.0);
        fbFrequency1.put("sensitivity", 240.0);
        fbFrequency1.put("profileName", "Default");

        fbFrequencyBands.add(fbFrequency1);

        //Light Mushin
        ParseObject fbFrequency2 = new ParseObject("Frequency");
        fbFrequency2.put("name", "Light Mushin");
        fbFrequency2.put("index", 1);
        fbFrequency2.put("frequencyMin", 4.0);
        fbFrequency2.put("frequencyMax", 44.0);
        // The three Mushin bands share the 4–44 range and have adjacent, non-overlapping threshold
        // ranges: Light 40–50, Medium 21–39 and Deep 5–20.
        fbFrequency2.put("thresholdMin", 40.0);
        fbFrequency2.put("thresholdMax", 50.0);
        fbFrequency2.put("sensitivity", 240.0);
        fbFrequency2.put("profileName", "Default");

        fbFrequencyBands.add(fbFrequency2);

        //Medium Mushin
        ParseObject fbFrequency3 = new ParseObject("Frequency");
        fbFrequency3.put("name", "Medium Mushin");
        fbFrequency3.put("index", 2);
        fbFrequency3.put("frequencyMin", 4.0);
        fbFrequency3.put("frequencyMax", 44.0);
        fbFrequency3.put("thresholdMin", 21.0);
        fbFrequency3.put("thresholdMax", 39.0);
        fbFrequency3.put("sensitivity", 240.0);
        fbFrequency3.put("profileName", "Default");

        fbFrequencyBands.add(fbFrequency3);

        //Deep Mushin
        ParseObject fbFrequency4 = new ParseObject("Frequency");
        fbFrequency4.put("name", "Deep Mushin");
        fbFrequency4.put("index", 3);
        fbFrequency4.put("frequencyMin", 4.0);
        fbFrequency4.put("frequencyMax", 44.0);
        fbFrequency4.put("thresholdMin", 5.0);
        fbFrequency4.put("thresholdMax", 20.0);
        fbFrequency4.put("sensitivity", 240.0);
        fbFrequency4.put("profileName", "Default");

        fbFrequencyBands.add(fbFrequency4);

        //Wide Focus
        ParseObject fbFrequency5 = new ParseObject("Frequency");
        fbFrequency5.put("name", "Wide Focus");
        fbFrequency5.put("index", 4);
        fbFrequency5.put("frequencyMin", 4.0);
        fbFrequency5.put("frequencyMax", 9.0);
        // Likewise, the three Focus bands share 4–9, with thresholds Wide 100–240, Medium 50–99
        // and Narrow 5–49.
        fbFrequency5.put("thresholdMin", 100.0);
        fbFrequency5.put("thresholdMax", 240.0);
        fbFrequency5.put("sensitivity", 240.0);
        fbFrequency5.put("profileName", "Default");

        fbFrequencyBands.add(fbFrequency5);

        //Medium Focus
        ParseObject fbFrequency6 = new ParseObject("Frequency");
        fbFrequency6.put("name", "Medium Focus");
        fbFrequency6.put("index", 5);
        fbFrequency6.put("frequencyMin", 4.0);
        fbFrequency6.put("frequencyMax", 9.0);
        fbFrequency6.put("thresholdMin", 50.0);
        fbFrequency6.put("thresholdMax", 99.0);
        fbFrequency6.put("sensitivity", 240.0);
        fbFrequency6.put("profileName", "Default");

        fbFrequencyBands.add(fbFrequency6);

        //Narrow Focus
        ParseObject fbFrequency7 = new ParseObject("Frequency");
        fbFrequency7.put("name", "Narrow Focus");
        fbFrequency7.put("index", 6);
        fbFrequency7.put("frequencyMin", 4.0);
        fbFrequency7.put("frequencyMax", 9.0);
        fbFrequency7.put("thresholdMin", 5.0);
        fbFrequency7.put("thresholdMax", 49.0);
        fbFrequency7.put("sensitivity", 240.0);
        fbFrequency7.put("profileName", "Default");

        fbFrequencyBands.add(fbFrequency7);

        //Quiet Eye
        ParseObject fbFrequency8 = new ParseObject("Frequency");
        fbFrequency8.put("name", "Quiet Eye");
        fbFrequency8.put("index", 7);
        fbFrequency8.put("frequencyMin", 8.0);
        fbFrequency8.put("frequencyMax", 14.0);
        fbFrequency8.put("thresholdMin", 5.0);
        fbFrequency8.put("thresholdMax", 30.0);
        fbFrequency8.put("sensitivity", 240.0);
        fbFrequency8.put("profileName", "Default");

        fbFrequencyBands.add(fbFrequency8);

        //Face Tension
        ParseObject fbFrequency9 = new ParseObject("Frequency");
        fbFrequency9.put("name", "Face Tension");
        fbFrequency9.put("index", 8);
        fbFrequency9.put("frequencyMin", 14.0);
        fbFrequency9.put("frequencyMax", 25.0);
        fbFrequency9.put("thresholdMin", 150.0);
        fbFrequency9.put("thresholdMax", 190.0);
        fbFrequency9.put("sensitivity", 240.0);
        fbFrequency9.put("profileName", "Default");

        fbFrequencyBands.add(fbFrequency9);

        //Anxiety
        ParseObject fbFrequency10 = new ParseObject("Frequency");
        fbFrequency10.put("name", "Anxiety");
        fbFrequency10.put("index", 9);
        fbFrequency10.put("frequencyMin", 9.0);
        fbFrequency10.put("frequencyMax", 18.0);
        fbFrequency10.put("thresholdMin", 100.0);
        fbFrequency10.put("thresholdMax", 150.0);
        fbFrequency10.put("sensitivity", 240.0);
        fbFrequency10.put("profileName", "Default");

        fbFrequencyBands.add(fbFrequency10);

        //Blink
        ParseObject fbFrequency11 = new ParseObject("Frequency");
        fbFrequency11.put("name", "Blink");
        fbFrequency11.put("index", 10);
        fbFrequency11.put("frequencyMin", 8.0);
        fbFrequency11.put("frequencyMax", 14.0);
        fbFrequency11.put("thresholdMin", 65.0);
        fbFrequency11.put("thresholdMax", 100.0);
        fbFrequency11.put("sensitivity", 240.0);
        fbFrequency11.put("profileName", "Default");

        fbFrequencyBands.add(fbFrequency11);

        // Names are derived from the bands just built, in the same order.
        fbFrequencyBandNames.clear();
        for (ParseObject frequency : fbFrequencyBands) {
            fbFrequencyBandNames.add(frequency.getString("name"));
        }

        isProfileLoaded = true;

        List<String> params = new ArrayList<String>();
        // Uses the same "*" prefix as the local path, so the listener receives "*Default".
        params.add("*" + fbProfile.getString("name"));
        mfocusbandListener.didReceiveGalriNixData(galrinixListener.LOADEDPROFILE,params);

    }

}
