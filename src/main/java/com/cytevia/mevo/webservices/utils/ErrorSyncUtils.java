/*
 * Handles sync failures caused by token or credential errors. It stops the upload, records a token
 * error, and then asks the user for their password in a dialog. The entered password is checked on
 * a background task. A correct password stores the new token and password and switches syncing
 * back on. A wrong one stops the upload again and offers a retry that reopens the prompt. One
 * static flag, shared by all calls, keeps a second password dialog from opening while one is
 * shown, and each way out of the prompt clears it.
 */
package com.cytevia.mevo.webservices.utils;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.cytevia.handlers.ResponseHandler;
import com.cytevia.handlers.TokenHandler;
import com.cytevia.interfaces.OnDBSyncFinishListener;
import com.cytevia.interfaces.OnPaswordCheckListener;
import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.manager.DBSyncManager;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.views.dialogs.DecisionDialog;
import com.cytevia.mevo.views.dialogs.GetPasswordDialog;
import com.cytevia.mevo.views.dialogs.interfaces.DialogDecisionInterface;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.mevobusinesslogiclayer.utils.SimpleEncryption;
import com.cytevia.model.CurrentLoggedUser;
import com.cytevia.model.ItemToUpload;
import com.cytevia.webservice.WebserviceMethods;

import java.sql.SQLException;

/**
 * Util for webservices sync errors.
 */
public class ErrorSyncUtils {
    /**
     * Tag used for log messages.
     */
    public static final String TAG = "ErrorSyncUtils";

    /**
     * Set only after the password dialog is shown without an exception. It is cleared on cancel,
     * on a failed or empty user lookup, when the password check finishes, and before a retry
     * reopens the prompt.
     */
    private static boolean isGetPasswordDialogRunning = false;

    /**
     * Handles webservice sync error.
     *
     * @param itemToUpload   Item used for upload to webservices.
     * @param wm             Instance of Webservica methods.
     * @param dbSyncListener DB sync listener from manager's synchronization.
     */
    public static void errorDuringSync(ItemToUpload itemToUpload, WebserviceMethods wm, OnDBSyncFinishListener dbSyncListener) {
        // Items without an error code are ignored.
        if (itemToUpload.getErrorCode() != null) {
            ResponseHandler.ErrorCodeEnum responseCode;

            responseCode = ResponseHandler.ErrorCodeEnum.stringToEnum(itemToUpload.getErrorCode());

            // Only these four codes are acted on; any other code leaves the sync state untouched.
            switch (responseCode) {
                case TOKEN_NOT_EXIST:
                case TOKEN_STATUS_REJECTED:
                case TOKEN_OUTDATED:
                case INVALID_LOGIN_OR_PASSWORD:
                    // The listener may be null; when present it is told the sync is finished
                    // before upload and token state are torn down.
                    if (dbSyncListener != null) {
                        dbSyncListener.dbSyncFinished();
                    }

                    LoggerFS.webserviceLogger().d(TAG, "[End sync with token error]");
                    wm.shouldUpdate(false);
                    wm.restartTokenManager();
                    DBSyncManager.stopUpload();
                    AccountSettings.setTokenError(true);
                    // The prompt needs a current activity to attach to, so without one only the
                    // token error flag records that the password must be re-entered.
                    if (App.getCurrentActivity() != null) {
                        notifyUiAboutIncorrectPassword(wm);
                    }

                    break;
            }
        }
    }

    private static void notifyUiAboutIncorrectPassword(final WebserviceMethods webserviceMethods) {
        // Checked again here because the method is also entered from the retry button, not only
        // from errorDuringSync.
        if (App.getCurrentActivity() == null) {
            return;
        }

        LoggerFS.webserviceLogger().e(TAG, "notifyUiAboutIncorrectPassword");
        GetPasswordDialog getPasswordDialog = GetPasswordDialog.newInstance(App.getCurrentActivity().getString(R.string.information), App.getCurrentActivity().getString(R.string.changes_on_account), new DialogDecisionInterface() {
            @Override
            public void onYes() {

            }

            @Override
            public void onNo() {
                // Clearing the flag on cancel lets a later sync error open the prompt again.
                isGetPasswordDialogRunning = false;
            }

            @Override
            public void onYes(String password) {
                final User finalUser;

                try {
                    // The logged-in user is reloaded from the database. If that fails or finds
                    // nothing, the flag is cleared and no password check runs.
                    finalUser = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
                } catch (SQLException e) {
                    LoggerFS.webserviceLogger().exception(TAG, e);
                    isGetPasswordDialogRunning = false;
                    return;
                }

                if (finalUser == null) {
                    isGetPasswordDialogRunning = false;
                    return;
                }

                // The password is kept encrypted on this in-memory user. It is written to the
                // database only if the server accepts it.
                finalUser.setPassword(SimpleEncryption.encryptString(password));

                new AsyncTask<Void, Void, Boolean>() {
                    private ProgressDialog progressDialog;
                    private boolean isPasswordCorrect = false;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // The progress dialog is bound to whichever activity is current when the
                        // task starts, and it is dismissed in onPostExecute.
                        progressDialog = new ProgressDialog(App.getCurrentActivity());
                        progressDialog.setMessage(App.getCurrentActivity().getString(R.string.please_wait));
                        progressDialog.show();
                    }

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        // The task result is the isPasswordCorrect field as it stands when
                        // checkPlayerPassword returns. It stays false unless the listener has set
                        // it by then.
                        webserviceMethods.checkPlayerPassword(finalUser.getEmail(), password, new OnPaswordCheckListener() {
                            @Override
                            public void onPasswordCheck(boolean isCorrect, String newToken) {
                                if (isCorrect) {
                                    // The new token is parsed onto the user only on success, so
                                    // the saved user holds it.
                                    finalUser.setToken(TokenHandler.parseTokenData(newToken));
                                }

                                isPasswordCorrect = isCorrect;
                            }
                        });

                        return isPasswordCorrect;
                    }

                    @Override
                    protected void onPostExecute(Boolean isPasswordCorrect) {
                        super.onPostExecute(isPasswordCorrect);
                        LoggerFS.webserviceLogger().e(TAG, "getPasswordDialog, password = " + isPasswordCorrect);
                        progressDialog.dismiss();
                        // Clearing the flag before branching lets either outcome be followed by a
                        // new prompt.
                        isGetPasswordDialogRunning = false;

                        if (isPasswordCorrect) {
                            try {
                                // A failed save is only logged, and the logged-in user on the
                                // webservice is still updated below.
                                UserManager.update(finalUser);
                            } catch (SQLException e) {
                                LoggerFS.webserviceLogger().exception(TAG, e);
                            }

                            // The stored password is decrypted back to plain text for the
                            // logged-user model, which is set on the app-wide WebserviceMethods
                            // instead of the instance passed in.
                            CurrentLoggedUser model = new CurrentLoggedUser(finalUser.getId(), finalUser.getEmail(), SimpleEncryption.decryptString(finalUser.getPassword()));

                            App.getWebserviceMethods().setCurrentLoggedUser(model);
                            App.getWebserviceMethods().shouldUpdate(true);
                            App.getWebserviceMethods().checkAvailability(App.getCurrentActivity());
                        } else {
                            // On a wrong password the upload is stopped again, and the retry
                            // dialog appears only if an activity is still present.
                            DBSyncManager.stopUpload();
                            if (App.getCurrentActivity() == null) {
                                return;
                            }
                            DecisionDialog errorDialog = DecisionDialog.newInstance(App.getCurrentActivity().getString(R.string.error), App.getCurrentActivity().getString(R.string.incorrect_password_to_cytevia_account), App.getCurrentActivity().getString(R.string.try_again), App.getCurrentActivity().getString(R.string.cancel), new DecisionDialog.DecisionDialogInterface() {
                                @Override
                                public void onPositiveClick() {
                                    // The flag is cleared first so the guard at the end of
                                    // notifyUiAboutIncorrectPassword lets the new prompt show.
                                    isGetPasswordDialogRunning = false;
                                    notifyUiAboutIncorrectPassword(webserviceMethods);
                                }

                                @Override
                                public void onNegativeClick() {

                                }
                            });
                            errorDialog.show(App.getCurrentActivity().getFragmentManager(), null);
                        }
                    }
                }.execute();
            }
        });

        // The dialog is always built but shown only if none is open. If showing throws, the error
        // is logged and the flag stays clear.
        if (!isGetPasswordDialogRunning && App.getCurrentActivity() != null) {
            try {
                getPasswordDialog.show(App.getCurrentActivity().getSupportFragmentManager(), null);
                // Set only after show returns, so a throwing show leaves later prompts possible.
                isGetPasswordDialogRunning = true;
            } catch (Exception e) {
                LoggerFS.webserviceLogger().exception(TAG, e);
            }
        }
    }

}
