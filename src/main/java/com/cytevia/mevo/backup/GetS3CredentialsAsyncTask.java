/*
 * Fetches temporary S3 credentials from the web service while an indeterminate, non-cancelable
 * progress dialog is shown, then passes them to an optional listener on the UI thread.
 * doInBackground starts the request and then busy-waits in 20 ms steps until the callback sets
 * responseReceived. The callback stores both the parsed result and the raw response, and
 * onPostExecute dismisses the dialog before notifying the listener.
 */
package com.cytevia.mevo.backup;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.cytevia.interfaces.OnSoapResultListener;
import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.webservices.WebserviceManager;
import com.cytevia.model.S3Credentials;

public class GetS3CredentialsAsyncTask extends AsyncTask<Void,Void,S3Credentials>
{
    //########################################################################################################################
    // Interface
    //########################################################################################################################
    public interface GetS3CredentialsComplete {void GetS3CredentialsComplete(S3Credentials s3Credentials);}

    //########################################################################################################################
    // Class constants
    //########################################################################################################################
    private static final String TAG = GetS3CredentialsAsyncTask.class.getSimpleName();

    //########################################################################################################################
    // Instance fields
    //########################################################################################################################
    private final Context context;
    private GetS3CredentialsComplete getS3CredentialsCompleteListener;
    private ProgressDialog progressDialog;

    /**
     * Volatile, and set last in the callback, so the credentials and response written just before
     * it are visible to the worker thread once it sees true.
     */
    private volatile boolean responseReceived;
    private S3Credentials credentials;
    private String responseData;

    //########################################################################################################################
    // Constructor
    //########################################################################################################################
    public GetS3CredentialsAsyncTask(Context context)
    {
        this.context = context;
    }

    //########################################################################################################################
    // Public methods
    //########################################################################################################################
    public void setGetS3CredentialsCompleteListener(GetS3CredentialsComplete listener)
    {
        getS3CredentialsCompleteListener = listener;
    }

    //########################################################################################################################
    // AsynTask
    //########################################################################################################################
    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // The flags make the dialog indeterminate and not cancelable, so the user cannot dismiss
        // it while the request runs.
        progressDialog = ProgressDialog.show(context,context.getString(R.string.please_wait_dialog), context.getString(R.string.backup_connecting_dialog), true, false);
    }

    @Override
    protected S3Credentials doInBackground(Void... params)
    {
        new WebserviceManager(App.getWebserviceMethods()).getS3Credentials(new OnSoapResultListener()
        {
            @Override
            public void soapResult(Object result, String response)
            {
                credentials = (S3Credentials) result;
                responseData = response;
                responseReceived = true;
            }
        });
        // The wait has no timeout: it ends only when the callback fires, and an interrupt is
        // logged and the loop keeps waiting.
        while(!responseReceived)
            try
            {
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
                LoggerFS.mainLogger().exception(TAG,e);
            }
        // Both branches yield the credentials field, which is null when the callback delivered no
        // result.
        if(responseData == null && credentials == null)
            return null;
        else
            return credentials;
    }

    @Override
    protected void onPostExecute(S3Credentials s3Credentials)
    {
        super.onPostExecute(s3Credentials);
        progressDialog.dismiss();
        // A listener is optional; without one, the fetched credentials are dropped after the
        // dialog closes.
        if(getS3CredentialsCompleteListener != null)
            getS3CredentialsCompleteListener.GetS3CredentialsComplete(s3Credentials);
    }
}
