/*
 * Loads the logged-in user's instructor list from the web service and filters it locally by search
 * text, reporting each result to a SharePresenterInterface listener. The constructor registers on
 * the main bus and starts a background fetch of S3 credentials. getUserS3Credentials returns null
 * until that fetch's callback has stored them. The last fetched list is kept in instructorsList,
 * so filtering returns nothing until getCouchList has stored a list. destroy unregisters from the
 * bus.
 */
package com.cytevia.mevo.views.activities.share;

import android.os.AsyncTask;

import com.cytevia.interfaces.InstructorListInterface;
import com.cytevia.interfaces.OnSoapResultListener;
import com.cytevia.mevo.App;
import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.views.activities.share.interfaces.ShareActivityPresenterInterface;
import com.cytevia.mevo.webservices.WebserviceManager;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.model.InstructorModel;
import com.cytevia.model.S3Credentials;
import com.cytevia.model.UserModel;

import java.sql.SQLException;
import java.util.ArrayList;

public class SharePresenter implements ShareActivityPresenterInterface {

    private SharePresenterInterface listener;
    /**
     * Full unfiltered list from the last getCouchList; filtering reads it and never replaces it.
     */
    private ArrayList<InstructorModel> instructorsList;
    private S3Credentials s3Credentials;

    public SharePresenter(SharePresenterInterface listener) {
        this.listener = listener;
        MainBus.getBus().register(this);
        getUserS3CredentialsFromWS();
    }

    @Override
    public void getCouchList() {
        // The dialog is shown here and again in onPreExecute; it is dismissed on a database error
        // or in onPostExecute.
        listener.showProgressDialog();
        User user = null;
        WebserviceManager manager = new WebserviceManager(App.getWebserviceMethods());
        UserModel userModel = new UserModel(0);
        try {
            // The request model takes the server id and email of the local user row; a
            // SQLException ends the call after the dialog is dismissed, and no request is sent.
            user = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
        } catch (SQLException e) {
            e.printStackTrace();
            listener.dismissProgressDialog();
            return;
        }
        userModel.setServerId(user.getServerID());
        userModel.setEmail(user.getEmail());

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Orientation stays locked until onPostExecute, so a rotation does not recreate
                // the activity while this task still reports to its listener.
                listener.lockOrientation(true);
                listener.showProgressDialog();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // onParsedInstructorsList is the only callback that stores anything. onPostExecute
                // passes on the list only if a parsed list arrived.
                manager.getInstructorList(userModel, new InstructorListInterface() {
                    @Override
                    public void onParsedInstructorsList(ArrayList<InstructorModel> arrayList) {
                        instructorsList = arrayList;
                    }

                    @Override
                    public void onResponseReady(String result) {

                    }

                    @Override
                    public void failureUpload(long serverID, String methodName, String errorMessage) {

                    }
                });

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (instructorsList != null)
                    listener.onListOfCouchReady(instructorsList);
                listener.dismissProgressDialog();
                listener.lockOrientation(false);
            }
        }.execute();
    }

    @Override
    public void getCouchListByStringSentence(String s) {
        // Matching is a case-insensitive substring test on display name or email, so "ann" matches
        // the display name "Joanna". An empty string matches every entry and restores the full
        // list. Null text, or no list loaded yet, returns without calling the listener.
        if (s == null) {
            return;
        }
        ArrayList<InstructorModel> resultInstructorsList = new ArrayList<>();
        if (instructorsList == null) {
            return;
        }
        for (InstructorModel instructorModel : instructorsList) {
            if (instructorModel.getDisplayName().toLowerCase().contains(s.toLowerCase()) || instructorModel.getEmail().toLowerCase().contains(s.toLowerCase())) {
                resultInstructorsList.add(instructorModel);
            }
        }
        listener.onListOfCouchReady(resultInstructorsList);
    }

    @Override
    public void destroy() {
        MainBus.getBus().unregister(this);
    }

    private void getUserS3CredentialsFromWS() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                WebserviceManager wsManager = new WebserviceManager(App.getWebserviceMethods());
                wsManager.getS3Credentials(new OnSoapResultListener() {
                    @Override
                    public void soapResult(Object object, String methodName) {
                        // The result object is cast to S3Credentials and kept for
                        // getUserS3Credentials.
                        s3Credentials = (S3Credentials) object;
                    }
                });
                return null;
            }
        }.execute();
    }

    @Override
    public S3Credentials getUserS3Credentials() {
        return s3Credentials;
    }

    /**
     * Callbacks the hosting screen implements for list delivery, the progress dialog and the
     * orientation lock.
     */
    public interface SharePresenterInterface {
        void onListOfCouchReady(ArrayList<InstructorModel> list);
        void showProgressDialog();
        void dismissProgressDialog();
        void lockOrientation(boolean lock);
    }
}
