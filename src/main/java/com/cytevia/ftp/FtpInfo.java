/*
 * Holds the FTP hosts and logins as static fields, and uploads a file into a remote folder path,
 * creating missing folders on the way. As in FTPSending, the constructor picks development or live
 * settings by WebserviceMethods.MODE, and connect() logs in a new FTPClient. sendFile() splits the
 * remote path into folder names and a file name, then changes into or creates each folder and
 * stores the file in the last one. It returns a status code: 1 when stored, 2 on a send or folder
 * error, and 3 when a folder is still missing after ten checks. The pressureMat fields are read by
 * FtpManager.sendFirmwareToPressureMat().
 */
package com.cytevia.ftp;

import android.util.Log;

import com.cytevia.interfaces.FTPListener;
import com.cytevia.webservice.WebserviceMethods;
import com.cytevia.webservice.WebserviceMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class FtpInfo {

    public String server;
    public String user;
    public String password;

    /**
     * These are static and non-final, so other classes read them directly; the constructors here
     * and in FTPSending copy one of the two sets into instance fields.
     */
    public static String LIVE_SERVER = "ftp-live.example";
    public static String LIVE_USER = "live-user";
    public static String LIVE_PASSWORD = "LIVE_PASSWORD_PLACEHOLDER";

    public static String DEV_SERVER = "ftp-dev.example";
    public static String DEV_USER = "dev-user";
    public static String DEV_PASSWORD = "DEV_PASSWORD_PLACEHOLDER";

    public static String pressureMatLogin = "device-user";
    public static String pressureMatPassword = "PRESSURE_MAT_PASSWORD_PLACEHOLDER";
    public static int pressureMatPort = 201;

    public FTPClient ftp;

    public FtpInfo() {
        super();
        if (WebserviceMethods.MODE == WebserviceMode.DEBUG) {
            this.server = DEV_SERVER;
            this.user = DEV_USER;
            this.password = DEV_PASSWORD;
        } else {
            this.server = LIVE_SERVER;
            this.user = LIVE_USER;
            this.password = LIVE_PASSWORD;
        }
    }

    /**
     * @return Return true if connected sucessfull
     */
    public boolean connect() {
        boolean connectedToFtp = true;
        ftp = new FTPClient();

        try {
            Log.d("FTPConnect", "Connecting to FTP");
            ftp.connect(this.server, FTP.DEFAULT_PORT);
            connectedToFtp = ftp.login(this.user, this.password);
            if (connectedToFtp) {
                Log.d("FTPConnect", "Logged to FTP server");
            } else {
                Log.d("FTPConnect", "Cant log to FTP server");
                disconnect();
            }
        } catch (SocketException e) {
            connectedToFtp = false;
            e.printStackTrace();
            Log.d("FTPConnect", "Connection to ftp: Socket Error");
            disconnect();
        } catch (IOException e) {
            connectedToFtp = false;
            e.printStackTrace();
            Log.d("FTPConnect", "Connection to ftp: IO Exception");
            disconnect();
        }

        return connectedToFtp;
    }

    /**
     * @param pathLocalFile  File to sending
     * @param pathRemoteFile Name of file after sending
     * @param listener       Interface for progress monitoring
     */
    public int sendFile(String pathLocalFile, String pathRemoteFile, FTPListener listener) {
        try {
            Log.d("FTPConnect", "Sending File");
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            ftp.enterLocalPassiveMode();
            // Splits the remote path on '/' and drops leading slashes; for example,
            // /Avatars/abc.png yields [Avatars, abc.png], and abc.png alone yields [abc.png].
            List<String> fileParts = new ArrayList<String>();
            while (!pathRemoteFile.equals("")) {
                if (pathRemoteFile.startsWith("/"))
                    pathRemoteFile = pathRemoteFile.substring(1);

                int i = pathRemoteFile.indexOf("/");
                if (i != -1) {
                    fileParts.add(pathRemoteFile.substring(0, i));
                    // The remainder keeps its leading slash, which the next pass strips.
                    pathRemoteFile = pathRemoteFile.substring((i));
                } else {
                    if (pathRemoteFile.startsWith("/"))
                        pathRemoteFile = pathRemoteFile.substring(1);

                    fileParts.add(pathRemoteFile);
                    pathRemoteFile = "";
                }
            }
            try {
                String path = "/";
                // With a single part the path stays "/" and the folder loop does not run, so the
                // file is stored in the login's working directory. An empty remote path leaves the
                // list empty, so get(0) throws and the outer catch returns 2.
                if (fileParts.size() != 1) {
                    path += fileParts.get(0);
                }
                // For each folder, the loop changes into the absolute path built so far and
                // compares printWorkingDirectory() with it. On a match it appends the next part,
                // so /Avatars becomes /Avatars/abc.png after the last folder. On a mismatch it
                // creates the folder by name relative to the current directory, which after an
                // earlier pass is the parent folder, and then retries.
                for (int i = 0; i < fileParts.size() - 1; i++) {
                    boolean created = false;
                    int prob = 0;
                    while (!created) {

                        ftp.changeWorkingDirectory(path);
                        if (ftp.printWorkingDirectory().equals(path)) {
                            if (i != fileParts.size() - 1)
                                path += "/" + fileParts.get(i + 1);
                            created = true;
                        } else {
                            prob++;
                            // Nine makeDirectory() attempts are made before the tenth failed check
                            // ends the upload.
                            if (prob == 10) return 3; //couldn't create directory error
                            ftp.makeDirectory(fileParts.get(i));
                        }
                    }
                }
            } catch (Exception e) {
                Log.d("FtpInfoCreatingFolder", "Error With Creating Folder!");
                return 2;
            }

            FileInputStream myInputStream = new FileInputStream(new File(pathLocalFile));
            try {
                ProgressInputStream progressInput = new ProgressInputStream(myInputStream, myInputStream.getChannel().size(), listener);
                // The file is stored under its bare name, so it lands in the directory the loop
                // last changed into.
                boolean stored = ftp.storeFile(fileParts.get(fileParts.size() - 1), progressInput);
                if (listener != null) {
                    listener.progressMax(myInputStream.getChannel().size());
                }
                if (!stored) {
                    Log.d("FTPConnect", "Error With Sending File");
                    return 2;
                }
                return 1;
            } finally {
                // Closing in finally covers both return paths and an IOException from storeFile(),
                // which then reaches the outer catch.
                myInputStream.close();
            }
        } catch (IOException e) {
            Log.d("FTPConnect", "Error With Sending File");
            return 2;
        }
    }

    public void disconnect() {
        try {
            Log.d("FTPConnect", "Disconnecting from ftp");
            ftp.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("FTPConnect", "Error with disconnecting from ftp");
        }
    }
}
