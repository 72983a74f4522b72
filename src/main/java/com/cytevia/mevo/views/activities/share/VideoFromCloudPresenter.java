/*
 * Fetches the user's cloud object list from the web service in a background task. Only entries
 * that match a local record of the logged-in user by file name and size are kept, and the pairs
 * are sent to the listener through videoListReady. A failed request sends an empty list, so the
 * listener gets a list from either callback. The constructor registers on the main bus, and
 * destroy unregisters.
 */
package com.cytevia.mevo.views.activities.share;

import android.os.AsyncTask;

import com.cytevia.handlers.ResponseHandler;
import com.cytevia.interfaces.OnS3ListUserObjects;
import com.cytevia.mevo.App;
import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.views.activities.share.models.CompareVideoCloudLocal;
import com.cytevia.mevo.webservices.WebserviceManager;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.model.S3UserObject;

import java.sql.SQLException;
import java.util.ArrayList;

public class VideoFromCloudPresenter implements com.cytevia.mevo.views.activities.share.interfaces.VideoFromCloudPresenterInterface {

    private VideoFromCloudPresenter.VideoFromCloudPresenterInterface listener;

    public VideoFromCloudPresenter(VideoFromCloudPresenterInterface listener) {
        this.listener = listener;
        MainBus.getBus().register(this);
    }

    @Override
    public void getVideoListOnCloud() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                WebserviceManager manager = new WebserviceManager(App.getWebserviceMethods());
                manager.getS3ListUserObjects(2, new OnS3ListUserObjects() {
                    @Override
                    public void onSuccessfulGetList(ArrayList<S3UserObject> responseModel) {
                        compareLocalListWithCloud(responseModel);
                    }

                    @Override
                    public void onFailed(ResponseHandler.ErrorCodeEnum errorCode) {
                        // An empty list lets the screen dismiss its dialog and show no entries.
                        listener.videoListReady(new ArrayList<CompareVideoCloudLocal>());
                    }
                });
                return null;
            }
        }.execute();
    }

    private void compareLocalListWithCloud(ArrayList<S3UserObject> cloudList) {
        ArrayList<CompareVideoCloudLocal> compareList = new ArrayList<>();
        User user = null;
        try {
            // If the user lookup throws, the stack trace is printed and the matching below runs
            // with a null user.
            user = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Example: three cloud objects, one of which has a local record with the same file name
        // and size, give a one-element list. A lookup that throws is printed and counts as no
        // match.
        for (S3UserObject s3UserObject : cloudList) {
            Record record = null;
            try {
                record = RecordManager.findRecordByVideoNameAndFileSize(user, s3UserObject.getFileName(), s3UserObject.getSize());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (record != null) {
                compareList.add(new CompareVideoCloudLocal(record, s3UserObject));
            }
        }
        listener.videoListReady(compareList);
    }

    @Override
    public void destroy() {
        MainBus.getBus().unregister(this);
    }

    /**
     * Callback the screen implements to receive the matched cloud and local pairs.
     */
    public interface VideoFromCloudPresenterInterface {
        void videoListReady(ArrayList<CompareVideoCloudLocal> videoList);
    }
}
