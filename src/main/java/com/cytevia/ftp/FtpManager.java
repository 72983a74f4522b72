/*
 * Runs an FtpInfo upload on a worker thread while the calling thread waits for its status code. It
 * also pushes a firmware archive to a device at a given IP, using the pressureMat login and port
 * from FtpInfo.
 */
package com.cytevia.ftp;

import com.cytevia.interfaces.FTPListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class FtpManager {
    private String sourceFileName;
    private String destinationFileName;
    /**
     * Zero means the worker has not finished; volatile makes the worker's write visible to the
     * waiting loop in send().
     */
    private volatile int ftpStatus = 0;
    private FTPListener listener = null;

    /**
     * Creates new Thread to send file
     * @param source Path to file that must be uploaded.
     * @param dest Path to file after uploaded.
     * @return 1 if file is sent, 2 on sending error, 3 on connection or folder creation error.
     */
    public int send(String source, String dest) {
        sourceFileName = source;
        destinationFileName = dest;
        // This is reset before the worker starts, so a status from an earlier call on the same
        // instance is not returned at once.
        ftpStatus = 0;
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                FtpInfo ftp = new FtpInfo();
                if (ftp.connect()) {
                    int sent = ftp.sendFile(sourceFileName, destinationFileName, listener);
                    ftp.disconnect();
                    ftpStatus = sent;
                } else {
                    ftpStatus = 3;
                }
            }
        }, "Sending To FTP");
        t.start();
        // Spins until the worker stores 1, 2 or 3, so the caller is blocked for the whole connect,
        // upload and disconnect.
        while (ftpStatus == 0) {
            ;
        }
        return ftpStatus;

    }

    public static boolean sendFirmwareToPressureMat(String fileZipPath, String ip) {
        boolean result = false;
        FTPClient ftp = new FTPClient();
        FileInputStream fis = null;
        try {
            ftp.connect(ip, FtpInfo.pressureMatPort);
            if (ftp.login(FtpInfo.pressureMatLogin, FtpInfo.pressureMatPassword)) {
                ftp.enterLocalPassiveMode();
                ftp.setFileType(FTP.BINARY_FILE_TYPE);

                File file = new File(fileZipPath);
                fis = new FileInputStream(file);

                // The archive is always stored as update.zip in the login directory.
                result = ftp.storeFile("update.zip", fis);

                ftp.logout();

                // Returns the storeFile() result. A refused login or any exception falls through
                // to return false, after finally closes the file and the connection.
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (ftp.isConnected()) {
                try {
                    ftp.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public void addFTPListener(FTPListener listener) {
        this.listener = listener;
    }
}
