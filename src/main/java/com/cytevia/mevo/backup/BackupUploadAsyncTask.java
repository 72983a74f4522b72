/*
 * Uploads one backup file to an S3 bucket using temporary credentials, then registers the uploaded
 * file's URL with a web service and reports the outcome in a dialog. onPreExecute creates the
 * horizontal progress dialog that onProgressUpdate and onPostExecute later update and dismiss on
 * the UI thread. doInBackground uploads on the worker thread, starts the web service call, and
 * then polls the two volatile flags that soapResult sets from the callback. The local file is
 * deleted, and progress reaches 100, only after the server confirms the registration.
 */
package com.cytevia.mevo.backup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.amazonaws.event.ProgressEvent;
import com.cytevia.amazonproxy.AmazonProxy;
import com.cytevia.amazonproxy.AmazonProxyItem;
import com.cytevia.amazonproxy.enums.AmazonProxyItemType;
import com.cytevia.amazonproxy.interfaces.AmazonProxyListener;
import com.cytevia.interfaces.OnSoapResultListener;
import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.views.dialogs.ErrorDialog;
import com.cytevia.mevo.views.dialogs.backup.BackupCompleteDialogFragment;
import com.cytevia.mevo.webservices.WebserviceManager;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.model.ConfigureAppBackupResult;
import com.cytevia.model.ConfigureAppBackupResultEnum;
import com.cytevia.model.S3Credentials;

import java.io.File;
import java.sql.SQLException;
import java.util.Date;

public class BackupUploadAsyncTask extends AsyncTask<File,Integer,BackupUploadAsyncTask.UploadResult> implements OnSoapResultListener
{
    //########################################################################################################################
    // Class constants
    //########################################################################################################################
    private static final String TAG = BackupUploadAsyncTask.class.getSimpleName();

    /**
     * Result of doInBackground; onPostExecute maps every value except Complete to the same error
     * dialog.
     */
    public enum UploadResult
    {
        NoFilesToUpload,
        FileNotExisting,
        Error,
        Complete
    }

    //########################################################################################################################
    // Instance fields
    //########################################################################################################################
    private final S3Credentials s3Credentials;
    private final Activity context;
    private ProgressDialog progressDialog;
    /**
     * Written by soapResult and polled by doInBackground on another thread; volatile makes each
     * write visible to the polling loop.
     */
    private volatile boolean wsConfigureAddBackupComplete;
    private volatile boolean wsConfigureAddBackupSuccess;

    //########################################################################################################################
    // Constructor
    //########################################################################################################################
    public BackupUploadAsyncTask(Activity context, S3Credentials s3Credentials)
    {
        this.context = context;
        this.s3Credentials = s3Credentials;
    }

    //########################################################################################################################
    // AsyncTask methods
    //########################################################################################################################
    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        showProgressDialog();
    }

    private void showProgressDialog()
    {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(R.string.please_wait_dialog);
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage(context.getString(R.string.upload_in_progress));
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
    }

    @Override
    protected UploadResult doInBackground(File... params)
    {
        try
        {
            if(params == null || params.length == 0)
                return UploadResult.NoFilesToUpload;

            File file = params[0];
            if(!file.exists())
                return UploadResult.FileNotExisting;

            // The length is read once before the upload starts and is the denominator for every
            // progress update.
            final long length = file.length();
            AmazonProxy proxy = new AmazonProxy(s3Credentials.getAccessKeyId(), s3Credentials.getSecretAccessKey(), s3Credentials.getSessionToken(), s3Credentials.getBackupBucket());
            proxy.addProgressListener(new AmazonProxyListener()
            {
                @Override
                public void progressChanged(AmazonProxy amazonProxy, AmazonProxyItem item, ProgressEvent progressEvent)
                {
                    // Progress is scaled to 0..99 so that 100 is published only after server
                    // confirmation; the product is computed in long before the cast, e.g. 500 of
                    // 1000 bytes gives 99*500/1000 = 49.
                    publishProgress((int) (99 * item.getBytesTransfered() / length));
                }
            });
            User user;
            try
            {
                // A database failure while loading the logged-in user ends the task as Error
                // before anything is uploaded.
                user = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
            }
            catch(SQLException e)
            {
                LoggerFS.mainLogger().exception(TAG, e);
                return UploadResult.Error;
            }
            // The object key is the user's server id, "/db/", then the file name; for example, id
            // 42 and "b.zip" give "42/db/b.zip". createUrl builds the same path after the URL
            // prefix and bucket.
            String key = user.getServerID() + "/db/" + file.getName();
            proxy.addItem(new AmazonProxyItem(file, key, AmazonProxyItemType.Upload));

            //Start upload
            proxy.getUploaderRunnable().run();

            if (proxy.getUploaderRunnable().isSuccess())
            {
                Date timeStamp = new Date(System.currentTimeMillis());
                @NonNull String url = createUrl(file, user);

                new WebserviceManager(App.getWebserviceMethods()).configureAppBackup(url, timeStamp, this);

                // Polls every 20 ms for up to 500 rounds, which is about 10 s; if no callback
                // arrives by then, the result is Error.
                int i = 0;
                final int maxTimeout = 500;
                while (!wsConfigureAddBackupComplete)
                {
                    Thread.sleep(20);
                    if (++i == maxTimeout)//10s timeout
                        return UploadResult.Error;
                }
                if (!wsConfigureAddBackupSuccess)
                    return UploadResult.Error;
                // The local copy is removed only after both the upload and the server registration
                // have succeeded.
                file.delete();
                publishProgress(100);
                return UploadResult.Complete;
            }
            else
                return UploadResult.Error;
        }
        catch (Exception e)
        {
            // Any other failure, including an interrupt during the polling sleep, is logged and
            // reported as Error.
            LoggerFS.mainLogger().exception(TAG, e);
            return UploadResult.Error;
        }
    }

    @NonNull
    private String createUrl(File file, User user)
    {
        return s3Credentials.getAmazonUrlPrefix() + s3Credentials.getBackupBucket() + "/" + user.getServerID() + "/db/" + file.getName();
    }

    @Override
    protected void onProgressUpdate(Integer... values)
    {
        // Values arrive from publishProgress in the range 0..100, matching the dialog maximum set
        // in showProgressDialog.
        progressDialog.setProgress(values[0]);
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(UploadResult uploadResult)
    {
        super.onPostExecute(uploadResult);
        progressDialog.dismiss();
        switch (uploadResult)
        {
            case NoFilesToUpload:
            case FileNotExisting:
            case Error:
                LoggerFS.mainLogger().e(TAG, "Error while making backup");
                ErrorDialog.newInstance(context.getString(R.string.backup_error_dialog),true)
                        .show(context.getFragmentManager(), ErrorDialog.class.getSimpleName());
                break;
            case Complete:
            default:
                LoggerFS.mainLogger().d(TAG, "Backup upload complete");
                BackupCompleteDialogFragment backupCompleteDialog = new BackupCompleteDialogFragment();
                backupCompleteDialog.show(context.getFragmentManager(), BackupCompleteDialogFragment.class.getSimpleName());
                break;
        }
    }

    @Override
    public void soapResult(Object result, String response)
    {
        // Any callback counts as done; only a result the server answered with a known code counts
        // as success (a failed call or an error answer parses to Unknown).
        wsConfigureAddBackupSuccess = result instanceof ConfigureAppBackupResult
                && ((ConfigureAppBackupResult) result).result != ConfigureAppBackupResultEnum.ConfigureAppBackupResult_Unknown;
        // The success flag is written before the completion flag, so once the polling loop sees
        // completion, it also reads the final success value.
        wsConfigureAddBackupComplete = true;
    }
}
