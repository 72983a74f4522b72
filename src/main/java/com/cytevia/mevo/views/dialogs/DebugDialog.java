/*
 * Debug screen whose four buttons are wired through ButterKnife in onCreateView and act on
 * app-wide singletons and files. The source button's label is read from the shared sample-source
 * configuration. Its handler closes the connection, flips the source between simulation and
 * device, then reopens the connection and restarts sampling. Both export paths copy the main and
 * logger databases byte for byte from the activity's database directory: one into FileUtils'
 * external cache, the other into a feedback folder that is zipped and handed to the mail sender,
 * whose callbacks close the progress dialog and this fragment. The last handler writes 20 sessions
 * of 70 records each, and each record gets a result built from the same fixed values.
 */
package com.cytevia.mevo.views.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevia.galrinix.enums.SampleSourceEnum;
import com.cytevia.loggerfs.database.DatabaseLoggerHelper;
import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevo.utils.FileUtils;
import com.cytevia.mevo.utils.GMailSender;
import com.cytevia.mevobusinesslogiclayer.DatabaseHelper;
import com.cytevia.mevobusinesslogiclayer.managers.ClubManager;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.managers.ResultManager;
import com.cytevia.mevobusinesslogiclayer.managers.SessionManager;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.Result;
import com.cytevia.mevobusinesslogiclayer.models.Session;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.mevobusinesslogiclayer.models.enums.ResultTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ServerStateEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.SessionType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Debug-only dialog. It toggles the GalriNix sample source, exports the two databases, emails
 * them as a zip, and seeds test sessions. Click handlers are wired by DebugDialog_ViewBinding
 * through ButterKnife.
 */
public class DebugDialog extends DialogFragment {

    /**
     * Tag passed to the file logger for every copy and close error in this dialog.
     */
    private static final String TAG = "DebugDialog";

    /**
     * Label shows the active sample source; it is set in onViewCreated and after each toggle.
     * ButterKnife assigns it, so it is null until onCreateView has bound the view.
     */
    @BindView(R.id.dialog_debug_focus_band_mode)
    Button galriNixSource;


    /**
     * Inflates the debug layout without attaching it to the container; the fragment places the
     * returned view itself.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_debug, container, false);
        // Binding has to happen here, before onViewCreated reads galriNixSource.
        ButterKnife.bind(DebugDialog.this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog can be null when the fragment is not shown as a dialog, in which case the
        // resize is skipped; otherwise the window is sized to its content each time the fragment
        // starts.
        Dialog dialog = DebugDialog.this.getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The source is read once when the view is created, so a change made elsewhere only shows
        // when the dialog is reopened; any source other than simulation is labelled device.
        if (App.getGalriNixManager().getInstance().getConfiguration().getSampleSource() == SampleSourceEnum.SOURCE_SIMULATION) {
            galriNixSource.setText("simulator");
        } else {
            galriNixSource.setText("device");
        }
    }

    /**
     * Copies the main database, then the logger database, into the external cache and closes the
     * dialog; copyDB only logs errors, so the dialog closes whether or not the copies succeeded.
     */
    @OnClick(R.id.dialog_debug_copy_database)
    protected void copyDatabase() {
        copyDB(DatabaseHelper.DATABASE_NAME);
        copyDB(DatabaseLoggerHelper.DATABASE_NAME);
        DebugDialog.this.dismiss();
    }

    /**
     * Copies the named database from the activity's database path to a file of the same name in
     * the external cache directory, overwriting any earlier copy; getActivity is dereferenced, so
     * the fragment must be attached.
     */
    private void copyDB(String dbName) {
        Environment.getExternalStorageDirectory();
        String storeLocal = FileUtils.getExternalCacheDir() + "/" + dbName;
        File dbPath = DebugDialog.this.getActivity().getDatabasePath(dbName);
        File backup = new File(storeLocal);

        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            int len = 0;
            in = new BufferedInputStream(new FileInputStream(dbPath));
            out = new BufferedOutputStream(new FileOutputStream(backup), 8 * 1024);
            // read returns -1 at end of file, which ends the loop; with the 8192-byte buffer a
            // 20000-byte file is written as 8192, 8192 and 3616 bytes.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            // Any failure, such as a missing database file, is only logged, and a partly written
            // backup can remain.
            LoggerFS.mainLogger().e(TAG, e.toString());
        } finally {
            // The output is closed first so its buffer is flushed to the backup; each close has
            // its own try, so a failure closing one stream still lets the other be closed.
            try {
                if (out != null) out.close();
            } catch (Exception e1) {
                LoggerFS.mainLogger().e(TAG, e1.toString());
            }
            try {
                if (in != null) in.close();
            } catch (Exception e1) {
                LoggerFS.mainLogger().e(TAG, e1.toString());
            }

        }
    }

    @OnClick(R.id.dialog_debug_focus_band_mode)
    protected void onGalriNixSourceClick() {
        // The connection is closed before the source changes and reopened afterwards, so the
        // reopened connection uses the new source. Example: starting from simulation, the source
        // becomes the device, the label reads device, and sampling restarts on the device
        // connection.
        App.getGalriNixManager().getInstance().closeConnection();
        if (App.getGalriNixManager().getInstance().getConfiguration().getSampleSource() == SampleSourceEnum.SOURCE_SIMULATION) {
            App.getGalriNixManager().getInstance().getConfiguration().setSampleSource(SampleSourceEnum.SOURCE_GALRINIX);
            galriNixSource.setText("device");
        } else {
            App.getGalriNixManager().getInstance().getConfiguration().setSampleSource(SampleSourceEnum.SOURCE_SIMULATION);
            galriNixSource.setText("simulator");
        }
        App.getGalriNixManager().getInstance().openConnection();
        App.getGalriNixManager().getInstance().startSampling();
        DebugDialog.this.dismiss();
    }

    @OnClick(R.id.dialog_debug_feedback_developer)
    protected void onDeveloperFeedbackClick() {
        // Runs entirely on the click: both copies and the zip finish before the progress dialog
        // appears, and only the sending ends through the listener.
        String cacheDir = com.cytevia.sharedmodules.ZipUtils.ZipUtils.getExternalCacheDir(this.getActivity().getApplicationContext());
        // The folder path already ends with a separator, and copyDatabase adds another one;
        // java.io.File collapses the doubled separator.
        String backupFolderPath = cacheDir + File.separator + "feedbackFiles" + File.separator;

        final File file = new File(backupFolderPath);
        // mkdirs also creates missing parents. Its result is not checked, so a failure shows up
        // only as failed copies that are left out of the list.
        if (!file.exists()) {
            file.mkdirs();
        }

        final ArrayList<String> files = new ArrayList<String>();

        // Only copies that succeeded are listed, so the archive holds zero, one or two databases.
        String mainCopy = copyDatabase(backupFolderPath, DatabaseHelper.DATABASE_NAME);
        if (mainCopy != null) files.add(mainCopy);
        String loggerCopy = copyDatabase(backupFolderPath, DatabaseLoggerHelper.DATABASE_NAME);
        if (loggerCopy != null) files.add(loggerCopy);

        final String zipLocation = cacheDir;
        final String zipName = "files.zip";

        // The archive is written to the cache root, outside the feedback folder, so deleting the
        // loose copies next does not touch it.
        com.cytevia.sharedmodules.ZipUtils.ZipUtils.ZipFiles(files, zipLocation + File.separator + zipName, "cytevia");

        // Deletes the loose database copies now that they are archived, and empties the list in
        // place, so the list handed to the mail sender holds only the entry added next.
        cleanupFiles(files);

        files.add(zipLocation + File.separator + zipName + File.separator);

        // The progress dialog belongs to the activity rather than this fragment, so each callback
        // dismisses it as well as the fragment.
        final ProgressDialog dialog = new ProgressDialog(this.getActivity());
        dialog.setTitle(R.string.information);
        dialog.setMessage(getString(R.string.please_wait));
        dialog.show();

        // Success and error end the same way: the outcome is logged at error level and both
        // dialogs close, so the user sees no difference.
        GMailSender.sendSupportEmailToDevelopers(this.getActivity(), "Android CyteVia Mevo Logs", "debug", files, new GMailSender.GMailSenderListener() {
            @Override
            public void onMailSent() {
                LoggerFS.mainLogger().e(DebugDialog.class.getSimpleName(), "send feedback to developer");
                dialog.dismiss();
                DebugDialog.this.dismiss();
            }

            @Override
            public void onMailError() {
                LoggerFS.mainLogger().e(DebugDialog.class.getSimpleName(), "error feedback to developer");
                dialog.dismiss();
                DebugDialog.this.dismiss();
            }
        });
    }

    /**
     * Deletes each listed path without checking the results, then clears the caller's own list
     * object.
     */
    private void cleanupFiles(ArrayList<String> files) {
        for (String file : files) {
            File f = new File(file);
            f.delete();
        }

        files.clear();
    }

    /**
     * Copies the named database into the given folder and returns the path of the copy, or null
     * if the copy failed.
     */
    private String copyDatabase(String backupFolderPath, String dbName) {
        // Does the same copy as copyDB but into the given folder, and it records whether the copy
        // failed.
        Environment.getExternalStorageDirectory();
        String storeLocal = backupFolderPath + File.separator + dbName;
        // Set by a failed open, read or write, and also by a failed output close, because
        // unflushed buffered bytes may then be missing from the copy.
        boolean failed = false;
        File dbPath = DebugDialog.this.getActivity().getDatabasePath(dbName);
        File backup = new File(storeLocal);

        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            int len = 0;
            in = new BufferedInputStream(new FileInputStream(dbPath));
            out = new BufferedOutputStream(new FileOutputStream(backup), 8 * 1024);
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            LoggerFS.mainLogger().e(TAG, e.toString());
            failed = true;
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception e1) {
                LoggerFS.mainLogger().e(TAG, e1.toString());
                failed = true;
            }
            // A failure closing the input cannot affect the copy already written, so unlike the
            // output close it is only logged.
            try {
                if (in != null) in.close();
            } catch (Exception e1) {
                LoggerFS.mainLogger().e(TAG, e1.toString());
            }

        }
        // Null is returned when the copy failed, so the caller leaves it out of the archive.
        return failed ? null : backup.getAbsolutePath();
    }

    @OnClick(R.id.generate_sessions)
    public void generateTestSessions() {
        try {
            final int NUMBER_OF_TEST_SESSION = 20;
            final int NUMBER_OF_TEST_SHOT = 70;
            Log.e("Test", "Start generating " + NUMBER_OF_TEST_SESSION + " session");
            // The player is looked up once, and that same user is set on every session and every
            // record.
            User user = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
            for (int i = 0; i < NUMBER_OF_TEST_SESSION; i++) {
                Log.w("Test", "Add new session " + (i + 1));
                long FITTING = 100L;
                Session session = new Session();
                session.setCreateDate(new Date(System.currentTimeMillis()));
                session.setDisplayName("Session name " + (i + 1));
                session.setServerID(0L);
                session.setServerState(ServerStateEnum.SYNCHRONIZED);
                // The later call decides the stored value, so every session is saved with server
                // id 100 and state SYNCHRONIZED.
                session.setServerID(FITTING);
                session.setRemoved(false);
                session.setLocationSetup(false);
                session.setLanguage(Locale.getDefault().getLanguage());
                session.setUser(CurrentSessionManager.getCurrentLoggedUser());
                session.setSessionType(SessionType.Golf);
                // Replaces the user set two lines above, so the user from AccountSettings is the
                // one stored.
                session.setUser(user);

                // The session is created before its records because each record refers to it.
                SessionManager.createSession(session);

                for (int j = 0; j < NUMBER_OF_TEST_SHOT; j++) {
                    Log.d("Test", "Add new shot " + (j + 1));
                    Record record = new Record();
                    record.setCreateDate(new Timestamp(System.currentTimeMillis()));
                    record.setRemoved(false);
                    record.setServerState(ServerStateEnum.SYNCHRONIZED);
                    record.setSession(session);
                    record.setUser(user);
                    // The name uses the session index i, so all 70 records of the first session
                    // are named "Name 0".
                    record.setName("Name " + i);
                    // The club is looked up again for each record from the currently selected club
                    // id.
                    record.setClub(ClubManager.getClub(AccountSettings.getCurrentSelectedClub()));
                    Result result = getResult();
                    // The result is stored before the record that refers to it; getResult builds a
                    // new object each time, with its own random GUID.
                    ResultManager.createResult(result);
                    record.setResult(result);
                    RecordManager.createRecord(record);
                }
            }
            Log.e("Test", "End generating " + NUMBER_OF_TEST_SESSION + " session");
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a test result in which every field except the GUID and the server create date has the
     * same constant value on each call. It is marked invalid, its total distance and track time
     * are NaN, and the three five-element polynomial arrays are set as written.
     */
    private Result getResult() {
        Result result = new Result();
        result.setResultTypeEnum(ResultTypeEnum.Text);
        result.setBallSpeed(30.71482276916504d);
        result.setCarryDistance(66.21694946289062d);
        result.setClubHeadSpeed(35.029998779296875d);
        result.setInvalid(true);
        result.setLaunchAngle(37.602481842041016d);
        result.setSmashFactor(0.8768148422241211d);
        result.setSpin(8784.0d);
        result.setTotalDistance(Double.NaN);
        result.setFlightTime(4.507540225982666d);
        result.setHeight(19.92578125d);
        result.setTrackTime(Double.NaN);
        result.setPolyX(new Double[]{0d, 0d, 0d, 0d, 0d});
        result.setPolyY(new Double[]{0d, 23.893478393554688d, -4.28130578994751d, 0.707673192024231d, -0.04677139222621918d});
        result.setPolyZ(new Double[]{0d, 18.943775177001953d, -4.659053325653076d, 0.04940223693847656d, 0.011501416563987732d});
        result.setSensorModel(0);
        result.setPRCGUID(UUID.randomUUID().toString());
        result.setServerCreateDate(new Timestamp(System.currentTimeMillis()));
        result.setServerState(ServerStateEnum.SYNCHRONIZED);
        result.setServerID(100L);
        result.setRemoved(false);
        return result;
    }
}
