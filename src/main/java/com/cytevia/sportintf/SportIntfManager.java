/*
 * Wraps a native library through JNI to drive a radar device and to offer helpers that need no
 * device connection: camera and network configurations, trajectory and camera-parameter handles,
 * and zip files. It also runs three Java-side jobs: an HTTP check for a newer package, an HTTP
 * download of a firmware package, and an FTP upload of firmware for one target. Most methods first
 * test the static loaded flag and, while it is false, return an empty object, 0, false or ""
 * without touching native code. Instance methods pass the static qtHandle, so every instance
 * drives the same native state. Later results reach static Callback methods, each fanning out to a
 * static observer list that initObservers must create first. The background jobs call those
 * Callback methods from their own threads.
 */
package com.cytevia.sportintf;

import com.cytevia.sport.BatteryStatus;
import com.cytevia.sport.BeginTracking;
import com.cytevia.sport.Status;
import com.cytevia.sport.TiltRollStatus;
import com.cytevia.sport.Vector2f;
import com.cytevia.sport.Vector3f;
import com.cytevia.sport.YawPitchRoll;
import com.cytevia.sportintf.observers.RadarBatteryStatusChangedObserver;
import com.cytevia.sportintf.observers.RadarBeginTrackingObserver;
import com.cytevia.sportintf.observers.RadarCameraImagesAvailableObserver;
import com.cytevia.sportintf.observers.RadarDeviceDiscoveredObserver;
import com.cytevia.sportintf.observers.RadarDeviceDiscoveryFinishedObserver;
import com.cytevia.sportintf.observers.RadarDeviceDiscoveryStartedObserver;
import com.cytevia.sportintf.observers.RadarDidSynchronizeAVRObserver;
import com.cytevia.sportintf.observers.RadarDidSynchronizeDSPObserver;
import com.cytevia.sportintf.observers.RadarDidSynchronizePiObserver;
import com.cytevia.sportintf.observers.RadarFirmwarePackageDownloadCompleteObserver;
import com.cytevia.sportintf.observers.RadarFirmwarePackageDownloadProgressObserver;
import com.cytevia.sportintf.observers.RadarFirmwarePackageUpdateAvailableObserver;
import com.cytevia.sportintf.observers.RadarFirmwareUpdateAvailableObserver;
import com.cytevia.sportintf.observers.RadarNotSupportedDSPFirmwareApplicationObserver;
import com.cytevia.sportintf.observers.RadarNotSupportedDSPSensorModelObserver;
import com.cytevia.sportintf.observers.RadarNotifyFirmwareIsEvaluationVersionObserver;
import com.cytevia.sportintf.observers.RadarNotifyHardwareInitializationFailObserver;
import com.cytevia.sportintf.observers.RadarNotifyRearLegNotOpenObserver;
import com.cytevia.sportintf.observers.RadarNotifyResetConnectionObserver;
import com.cytevia.sportintf.observers.RadarOperatorStatusChangedObserver;
import com.cytevia.sportintf.observers.RadarPRCFileCreatedObserver;
import com.cytevia.sportintf.observers.RadarPeripheralStatusChangedObserver;
import com.cytevia.sportintf.observers.RadarSampleDownloadAvailableObserver;
import com.cytevia.sportintf.observers.RadarSampleDownloadCompleteObserver;
import com.cytevia.sportintf.observers.RadarSampleDownloadProgressObserver;
import com.cytevia.sportintf.observers.RadarSampleUploadCompleteObserver;
import com.cytevia.sportintf.observers.RadarSampleUploadProgressObserver;
import com.cytevia.sportintf.observers.RadarStatusChangedObserver;
import com.cytevia.sportintf.observers.RadarTextMessageObserver;
import com.cytevia.sportintf.observers.RadarTiltRollStatusChangedObserver;
import com.cytevia.sportintf.observers.RadarWriteFirmwareCompleteObserver;
import com.cytevia.sportintf.observers.RadarWriteFirmwareProgressObserver;
import com.cytevia.sportintf.structures.CameraConfig;
import com.cytevia.sportintf.structures.CameraMode;
import com.cytevia.sportintf.structures.CameraModes;
import com.cytevia.sportintf.structures.CameraParameters;
import com.cytevia.sportintf.structures.FirmwareUpdate;
import com.cytevia.sportintf.structures.GetCamParamsValuesResult;
import com.cytevia.sportintf.structures.GetRadarPoseFromCamPoseResult;
import com.cytevia.sportintf.structures.MorphTrajectory;
import com.cytevia.sportintf.structures.NetworkConfig;
import com.cytevia.sportintf.structures.OperatorStatus;
import com.cytevia.sportintf.structures.PeripheralStatus;
import com.cytevia.sportintf.structures.TextMessage;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.json.JSONException;
import org.json.JSONObject;

public class SportIntfManager
{
    /**
     * Static gate read by nearly every method here; this class only reads it. Until it becomes
     * true, each guarded call is a no-op that returns a default, and that includes the static
     * helpers that take no handle.
     */
    protected static boolean loaded;

    /**
     * Passed as the first argument of every instance-level native call. Being static, it is shared
     * by all SportIntfManager instances, so two instances act on one native object rather than
     * two.
     */
    protected static long qtHandle;
    /**
     * Recorded by OpenTCPConnection together with mTCPDeviceHost.
     */
    protected int mTCPDevicePort;
    /**
     * Recorded by OpenTCPConnection and used by writeFirmwarePi as the FTP server address. It
     * stays null until OpenTCPConnection has run with the library loaded, and CloseConnection does
     * not reset it, so a later Pi write still targets the last host opened.
     */
    protected String mTCPDeviceHost;
    /**
     * Written only by SetAbortFlag and tested on every pass of the FTP upload loop in
     * writeFirmwarePi. Nothing resets it after an upload, so after an abort the caller must call
     * SetAbortFlag(false) before the next Pi write; otherwise that loop stops after its first read
     * and the write reports failure.
     */
    private boolean mAbortFlag;
    /**
     * Directory that DownloadFirmwarePackage writes into. If it was never set it is null, and new
     * File(null, name) behaves like new File(name), which puts the file in the process working
     * directory.
     */
    private String mTempDownloadLocation;
    /**
     * Not gated by loaded, unlike most setters, so the download directory can be chosen before the
     * native library is available.
     */
    public void SetTempDownloadLocation(String TempDownloadLocation)
    {
        mTempDownloadLocation = TempDownloadLocation;
    }
    public String TempDownloadLocation()
    {
        return mTempDownloadLocation;
    }

    /**
     * Queries the package server on a new thread and returns at once. Every check that starts ends
     * with one call to CallbackRadarFirmwarePackageUpdateAvailable on that worker thread. When the
     * library is not loaded no thread starts and no callback fires, so observers waiting for an
     * answer get none.
     */
    protected void CheckForPackageUpdate(final String packageName, final String version)
    {
        if (!loaded)
            return;

        Runnable task = new Runnable() {
            @Override
            public void run() {

                // the setting mevo.packages.server (system property, else MEVO_PACKAGES_SERVER in the
                // environment) points the check at another package server, e.g. http://127.0.0.1:8090
                String server = System.getProperty("mevo.packages.server", System.getenv("MEVO_PACKAGES_SERVER"));
                final String baseurl = (server != null ? server : "http://packages.example") + "/Packages/Check.php?";

                // Both values are inserted as given, without URL encoding, so they must already be
                // safe in a query. For example, packageName "Radar" with version "1.2" yields
                // "Software=Radar&Version=1.2", while a name that contains '&' would split into an
                // extra parameter.
                String urlParameters = "Software=" + packageName + "&Version=" + version;

                String fullurl = baseurl + urlParameters;

                // These four starting values are exactly what the callback receives whenever the
                // request or the parsing fails: success false, available false, and empty version
                // and URL strings.
                boolean success = false;
                boolean updateAvailable = false;
                String newVersion = "";
                String zipUrl = "";

                URL url = null;
                HttpURLConnection conn = null;
                InputStream is = null;
                BufferedReader reader = null;

                try {
                    url = new URL(fullurl);

                    conn = (HttpURLConnection) url.openConnection();
                    // connect or getInputStream throws IOException on a network error or an HTTP
                    // error status. That skips parsing, goes to the catch, and leaves success
                    // false.
                    conn.connect();

                    is = conn.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(is));
                    StringBuffer buffer = new StringBuffer();

                    String line;
                    // Rebuilds the body one line at a time and adds a newline after each line; the
                    // JSON parser ignores that whitespace, so the line breaks do not affect the
                    // result.
                    while ((line = reader.readLine()) != null) {
                        buffer.append(line + "\n");
                    }

                    // An empty body skips parsing entirely, so a reply with no content counts as a
                    // failed check even when the HTTP status was fine.
                    if (buffer.length() > 0) {
                        String jsonString = buffer.toString();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(jsonString);

                            // getBoolean throws JSONException when the key is missing or its value
                            // cannot be read as a boolean. That exception is caught below and
                            // leaves success false.
                            updateAvailable = jsonObject.getBoolean("UpdateAvailable");

                            // Worked case: the reply {"UpdateAvailable":true} with no other keys
                            // sets updateAvailable to true, then the first getString throws.
                            // Observers then receive success false, available true, and empty
                            // strings for the version and the URL.
                            if (updateAvailable) {
                                // The PageURL value is read and not kept. Its presence is still
                                // required, because getString throws when the key is missing and
                                // that turns the whole check into a failure.
                                jsonObject.getString("PageURL");
                                zipUrl = jsonObject.getString("ZipURL");
                                newVersion = jsonObject.getString("Version");
                            }

                            // Reached only when every key that was needed was read without an
                            // exception. For a reply of {"UpdateAvailable":false}, that one key is
                            // enough for success.
                            success = true;
                        } catch (JSONException e) {
                            // A malformed body is only printed here; the outcome still reaches
                            // observers through the finally block.
                            e.printStackTrace();
                        }
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closes the HTTP connection on every path, including after an exception; conn
                    // is null only when the URL could not be built or opened.
                    if (conn != null) {
                        conn.disconnect();
                    }

                    // Closing the reader also closes the wrapped input stream. A failure while
                    // closing is printed and does not stop the callback below.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }

                    // Because this call sits in finally, observers hear the outcome once per
                    // check, whether the check succeeded, failed on the network or failed on the
                    // JSON.
                    CallbackRadarFirmwarePackageUpdateAvailable(success, updateAvailable, newVersion, zipUrl);
                }
            }
        };

        (new Thread(task)).start();
    }

    /**
     * Copies the resource at url into mTempDownloadLocation on a new thread, sending a progress
     * callback for each chunk read. It ends in every case by passing the outcome to
     * SetFirmwarePackageDownloadFinished; the method itself returns at once.
     */
    public void DownloadFirmwarePackage(final String url)
    {
        if (!loaded)
            return;

        Runnable task = new Runnable() {
            @Override
            public void run() {
                String destinationFile = "";
                boolean fileDownloaded = false;
                InputStream input = null;
                OutputStream output = null;

                try {
                    // A malformed url throws MalformedURLException here, which the catch-all below
                    // handles; the finish call then receives false and an empty path.
                    URL u = new URL(url);
                    URLConnection conn = u.openConnection();
                    conn.connect();
                    // URLConnection.getContentLength returns -1 when the length is unknown or
                    // larger than Integer.MAX_VALUE. In that case every progress callback reports
                    // -1 as the total.
                    long filesize = conn.getContentLength();

                    // The bytes come from a second request opened by openStream. conn served only
                    // to read the length, so the two requests could in principle see different
                    // content.
                    input = new BufferedInputStream(u.openStream());
                    String outputFileName = new File(u.getFile()).getName();

                    File outputFile = new File(mTempDownloadLocation, outputFileName);
                    destinationFile = outputFile.toString();

                    // Removes an earlier file of the same name before writing, so the existence
                    // check at the end cannot be satisfied by a file left over from an earlier
                    // download.
                    if (outputFile.exists())
                        outputFile.delete();

                    byte data[] = new byte[1024];

                    long totalWritten = 0;

                    int count;
                    output = new FileOutputStream(destinationFile);
                    // Each chunk of up to 1024 bytes raises the running total and notifies
                    // observers before it is written. For example, if each read fills the buffer,
                    // a 2500-byte file reports 1024, 2048 and 2500 against a total of 2500.
                    while ((count = input.read(data)) != -1) {
                        totalWritten += count;

                        CallbackRadarFirmwarePackageDownloadProgress(totalWritten, filesize);
                        output.write(data, 0, count);
                    }

                    // Flushes and closes the file before the existence check; these closes run
                    // only on the success path.
                    output.flush();
                    output.close();
                    input.close();

                    // Counts the download as finished if the file exists after the copy. The
                    // number of bytes written is not compared with filesize.
                    fileDownloaded = (new File(destinationFile)).exists();

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success and on any exception. On an early failure destinationFile is
                    // still empty; a failure partway through passes false together with the path
                    // of the partly written file.
                    SetFirmwarePackageDownloadFinished(fileDownloaded, destinationFile);
                }
            }
        };

        (new Thread(task)).start();
    }

    /**
     * Static: it changes native behaviour without any device handle and does nothing until the
     * library is loaded.
     */
    public static void SetBypassNetworkProxy(boolean Bypass)
    {
        if (!loaded)
            return;
        JNISetBypassNetworkProxy(Bypass);
    }

    private static native void JNISetBypassNetworkProxy(boolean Bypass);

    /**
     * Builds a blank CameraConfig first, but that object is returned only when the library is not
     * loaded; otherwise the native result is returned directly.
     */
    public static CameraConfig GetCalibrationCameraConfiguration(CameraParameters params)
    {
        CameraConfig config = new CameraConfig();

        if (! loaded)
            return config;

        return JNIGetCalibrationCameraConfiguration(params);
    }

    /**
     * Application and SensorModel are passed as ints here, while other helpers take them as bytes;
     * the values are forwarded unchanged.
     */
    public static CameraConfig GetStandardCameraConfiguration(int Application, int SensorModel, CameraParameters params) {
        CameraConfig config = new CameraConfig();

        if (! loaded)
            return config;

        return JNIGetStandardCameraConfiguration(Application, SensorModel, params);
    }

    /**
     * Turns a firmware application code into text on the native side. It returns "" when not
     * loaded, so an empty result does not on its own mean the code is unknown.
     */
    public static String DSPFirmwareApplicationString(byte Application)
    {
        if (! loaded)
            return "";

        return JNIDSPFirmwareApplicationString(Application);
    }

    /**
     * Text for a sensor model code; the byte returned by DSPSensorModel matches this parameter
     * type.
     */
    public static String DSPSensorModelString(byte SensorModel)
    {
        if (! loaded)
            return "";

        return JNIDSPSensorModelString(SensorModel);
    }

    /**
     * The ETH0 and WLAN0 factories below share one shape: a blank NetworkConfig when not loaded,
     * otherwise the native result. The GetDefault forms take no addresses, while the Create forms
     * forward the caller's values.
     */
    public static NetworkConfig GetDefaultETH0StaticIPNetworkConfig()
    {
        NetworkConfig config = new NetworkConfig();

        if (! loaded)
            return config;

        return JNIGetDefaultETH0StaticIPNetworkConfig();
    }

    /**
     * The three address arrays are forwarded as they are. Their lengths and byte order are not
     * checked on the Java side, so any format rule is enforced only by the native code.
     */
    public static NetworkConfig CreateETH0StaticIPNetworkConfig(byte IPAddress[], byte NetMask[], byte Gateway[])
    {
        NetworkConfig config = new NetworkConfig();

        if (! loaded)
            return config;

        return JNICreateETH0StaticIPNetworkConfig(IPAddress, NetMask, Gateway);
    }

    /**
     * Same default-or-native pattern as the static IP form above, but it calls a separate native
     * function for the DHCP-server variant.
     */
    public static NetworkConfig GetDefaultETH0StaticIPDHCPServerNetworkConfig()
    {
        NetworkConfig config = new NetworkConfig();

        if (! loaded)
            return config;

        return JNIGetDefaultETH0StaticIPDHCPServerNetworkConfig();
    }

    /**
     * Takes the same three arrays as CreateETH0StaticIPNetworkConfig and forwards them unchanged,
     * but to a different native builder.
     */
    public static NetworkConfig CreateETH0StaticIPDHCPServerNetworkConfig(byte IPAddress[], byte NetMask[], byte Gateway[])
    {
        NetworkConfig config = new NetworkConfig();

        if (! loaded)
            return config;

        return JNICreateETH0StaticIPDHCPServerNetworkConfig(IPAddress, NetMask, Gateway);
    }

    /**
     * Needs no arguments because a DHCP client gets its addresses from the network.
     */
    public static NetworkConfig GetDefaultETH0DHCPClientNetworkConfig()
    {
        NetworkConfig config = new NetworkConfig();

        if (! loaded)
            return config;

        return JNIGetDefaultETH0DHCPClientNetworkConfig();
    }

    /**
     * Takes no arguments, like its GetDefault counterpart above, yet calls its own native
     * function; the two may return different configurations.
     */
    public static NetworkConfig CreateETH0DHCPClientNetworkConfig()
    {
        NetworkConfig config = new NetworkConfig();

        if (! loaded)
            return config;

        return JNICreateETH0DHCPClientNetworkConfig();
    }

    /**
     * Returns an empty array rather than null when not loaded, so callers can loop over the result
     * without a null check. It always passes a fixed start_channel of 11.
     */
    public static int[] SupportedChannelsWLAN0AccessPointHost24GHz()
    {
        int[] channels = {};

        if (! loaded)
            return channels;

        return JNISupportedChannelsWLAN0AccessPointHost24GHz(11);
    }

    /**
     * Application is a byte and SensorModel an int in this signature; both pass straight to the
     * native default builder.
     */
    public static NetworkConfig GetDefaultWLAN0AccessPointHost2_4GHzStaticIPDHCPServerNetworkConfig(byte Application, int SensorModel)
    {
        NetworkConfig config = new NetworkConfig();

        if (! loaded)
            return config;

        return JNIGetDefaultWLAN0AccessPointHost24GHzStaticIPDHCPServerNetworkConfig(Application, SensorModel);
    }


    /**
     * Channel is a signed Java byte, so it can directly hold only -128 to 127. Every other
     * argument, including the SSID and password strings, is forwarded unchanged.
     */
    public static NetworkConfig CreateWLAN0AccessPointHost2_4GHzStaticIPDHCPServerNetworkConfig(final String SSID, final String Password, final byte Channel, final byte IPAddress[], final byte NetMask[], final byte Gateway[])
    {
        NetworkConfig config = new NetworkConfig();

        if (! loaded)
            return config;

        return JNICreateWLAN0AccessPointHost24GHzStaticIPDHCPServerNetworkConfig(SSID, Password, Channel, IPAddress, NetMask, Gateway);
    }


    /**
     * Forwards both flags with a fixed start_channel of 15. Like the 2.4 GHz variant, it returns
     * an empty array when not loaded.
     */
    public static int[] SupportedChannelsWLAN0AccessPointHost5GHz(boolean Extended, boolean IncludeDFS)
    {
        int[] channels = {};

        if (! loaded)
            return channels;

        return JNISupportedChannelsWLAN0AccessPointHost5GHz(Extended, IncludeDFS, 15);
    }

    /**
     * Same inputs as the 2.4 GHz default builder, routed to the 5 GHz native function.
     */
    public static NetworkConfig GetDefaultWLAN0AccessPointHost5GHzStaticIPDHCPServerNetworkConfig(byte Application, int SensorModel)
    {
        NetworkConfig config = new NetworkConfig();

        if (! loaded)
            return config;

        return JNIGetDefaultWLAN0AccessPointHost5GHzStaticIPDHCPServerNetworkConfig(Application, SensorModel);
    }

    /**
     * Channel is again a signed byte: a channel such as 149 must be passed as (byte)149, which
     * holds -107 in Java.
     */
    public static NetworkConfig CreateWLAN0AccessPointHost5GHzStaticIPDHCPServerNetworkConfig(final String SSID, final String Password, final byte Channel, final byte IPAddress[], final byte NetMask[], final byte Gateway[])
    {
        NetworkConfig config = new NetworkConfig();

        if (! loaded)
            return config;

        return JNICreateWLAN0AccessPointHost5GHzStaticIPDHCPServerNetworkConfig(SSID, Password, Channel, IPAddress, NetMask, Gateway);
    }

    /**
     * Default client configuration chosen from the application and sensor model; a blank config
     * when not loaded.
     */
    public static NetworkConfig GetDefaultWLAN0AccessPointClientStaticIPNetworkConfig(byte Application, int SensorModel)
    {
        NetworkConfig config = new NetworkConfig();

        if (! loaded)
            return config;

        return JNIGetDefaultWLAN0AccessPointClientStaticIPNetworkConfig(Application, SensorModel);
    }

    /**
     * Unlike the access-point host builders it takes no channel, only credentials and addresses.
     */
    public static NetworkConfig CreateWLAN0AccessPointClientStaticIPNetworkConfig(final String SSID, final String Password, final byte IPAddress[], final byte NetMask[], final byte Gateway[])
    {
        NetworkConfig config = new NetworkConfig();

        if (! loaded)
            return config;

        return JNICreateWLAN0AccessPointClientStaticIPNetworkConfig(SSID, Password, IPAddress, NetMask, Gateway);
    }

    /**
     * Default DHCP-client setup for WLAN0, chosen by application and sensor model.
     */
    public static NetworkConfig GetDefaultWLAN0AccessPointClientDHCPClientNetworkConfig(byte Application, int SensorModel)
    {
        NetworkConfig config = new NetworkConfig();

        if (! loaded)
            return config;

        return JNIGetDefaultWLAN0AccessPointClientDHCPClientNetworkConfig(Application, SensorModel);
    }

    /**
     * Only the SSID and password are needed, because addressing comes from DHCP.
     */
    public static NetworkConfig CreateWLAN0AccessPointClientDHCPClientNetworkConfig(final String SSID, final String Password)
    {
        NetworkConfig config = new NetworkConfig();

        if (! loaded)
            return config;

        return JNICreateWLAN0AccessPointClientDHCPClientNetworkConfig(SSID, Password);
    }

    /**
     * Returns a native handle, or 0 when not loaded. The MorphTrajectory calls below take this
     * handle as their first argument, and DestroyMorphTrajectory takes it at the end.
     */
    public static long CreateMorphTrajectory()
    {
        if (!loaded)
            return 0;

        return JNICreateMorphTrajectory();
    }

    /**
     * Does nothing when not loaded, so the 0 handle given out in that state never reaches native
     * code through these wrappers.
     */
    public static void DestroyMorphTrajectory(long MorphTrajectory)
    {
        if (!loaded)
            return;

        JNIDestroyMorphTrajectory(MorphTrajectory);
    }


    /**
     * Acts on the state behind the handle; the Java side holds no trajectory data of its own.
     */
    public static void MorphTrajectoryClear(long MorphTrajectory)
    {
        if (!loaded)
            return;

        JNIMorphTrajectoryClear(MorphTrajectory);
    }

    /**
     * The three coordinate arrays are forwarded as they are. This method does not check that their
     * lengths match.
     */
    public static void MorphTrajectorySet(long MorphTrajectory, final float Xs[], final float Ys[], final float Zs[], float Tilt, float time_start)
    {
        if (!loaded)
            return;

        JNIMorphTrajectorySet(MorphTrajectory, Xs, Ys, Zs, Tilt, time_start);
    }

    /**
     * Asks the native side for the trajectory state at Time, and returns a blank MorphTrajectory
     * when not loaded.
     */
    public static MorphTrajectory MorphTrajectoryGetCurrent(long MorphTrajectory, float Time)
    {
        MorphTrajectory traj = new MorphTrajectory();
        if (!loaded)
            return traj;

        return JNIMorphTrajectoryGetCurrent(MorphTrajectory, Time);
    }

    /**
     * Handle for a native camera-parameter object, or 0 when not loaded; every CamParams call
     * below takes it as its first argument.
     */
    public static long NewCamParams()
    {
        if (!loaded)
            return 0;

        return JNINewCamParams();
    }

    /**
     * Does nothing when not loaded, so the 0 handle from NewCamParams is never passed on.
     */
    public static void DestroyCamParams(long CamParams)
    {
        if (!loaded)
            return;

        JNIDestroyCamParams(CamParams);
    }

    /**
     * Forwards to JNIInitLocalCamParamsFromCameraParametersWithCameraMode. It also returns false
     * when not loaded, so false alone does not tell a failed initialisation from a missing
     * library.
     */
    public static boolean GetLocalCamParamsFromCameraParametersWithCameraMode(long CamParams, CameraParameters cameraParameters, CameraMode cameraMode)
    {
        if (!loaded)
            return false;

        return JNIInitLocalCamParamsFromCameraParametersWithCameraMode(CamParams, cameraParameters, cameraMode);
    }

    /**
     * Same as the variant above but without a CameraMode argument.
     */
    public static boolean GetLocalCamParamsFromCameraParametersWithoutCameraMode(long CamParams, CameraParameters cameraParameters)
    {
        if (!loaded)
            return false;

        return JNIInitLocalCamParamsFromCameraParametersWithoutCameraMode(CamParams, cameraParameters);
    }

    /**
     * Passes position, orientation, pixel geometry and the Distortion array unchanged. It returns
     * false when not loaded, the same as a native failure.
     */
    public static boolean InitCamParamsWithValues(long CamParams, Vector3f CameraLocalPosition, YawPitchRoll CameraLocalOrientation, double PixelDensity, Vector2f PixelAspectRatio, int PixelsWide, int PixelsHigh, float Distortion[])
    {
        if (!loaded)
            return false;

        return JNIInitCamParamsWithValues(CamParams, CameraLocalPosition, CameraLocalOrientation, PixelDensity, PixelAspectRatio, PixelsWide, PixelsHigh, Distortion);
    }

    /**
     * Returns an empty result object when not loaded instead of null.
     */
    public static GetCamParamsValuesResult GetCamParamsValues(long CamParams) {
        if (!loaded)
            return new GetCamParamsValuesResult();

        return JNIGetCamParamsValues(CamParams);
    }

    /**
     * Converts a camera pose to a radar pose on the native side; a blank result when not loaded.
     */
    public static GetRadarPoseFromCamPoseResult GetRadarPoseFromCamPose(long CamParams, Vector3f CameraPosition, YawPitchRoll CameraOrientation)
    {
        if (!loaded)
            return new GetRadarPoseFromCamPoseResult();

        return JNIGetRadarPoseFromCamPose(CamParams, CameraPosition, CameraOrientation);
    }

    /**
     * Returns a long from native code, or 0 when not loaded; the value has the same type as the
     * CamParams handles.
     */
    public static long GetLocalCamParamsFromWorld(long CamParams, Vector3f RadarPosition, YawPitchRoll RadarOrientation)
    {
        if (!loaded)
            return 0;

        return JNIGetLocalCamParamsFromWorld(CamParams, RadarPosition, RadarOrientation);
    }

    /**
     * Mirror of GetLocalCamParamsFromWorld with the opposite direction in its name; it also
     * returns 0 when not loaded.
     */
    public static long GetWorldCamParamsFromLocal(long CamParams, Vector3f RadarPosition, YawPitchRoll RadarOrientation)
    {
        if (!loaded)
            return 0;

        return JNIGetWorldCamParamsFromLocal(CamParams, RadarPosition, RadarOrientation);
    }

    /**
     * Native implementations behind the static helpers above. Unlike the instance-level natives
     * further down, none of them takes qtHandle.
     */
    private static native CameraConfig JNIGetCalibrationCameraConfiguration(CameraParameters params);
    private static native CameraConfig JNIGetStandardCameraConfiguration(int Application, int SensorModel, CameraParameters params);
    private static native String JNIDSPFirmwareApplicationString(byte Application);
    private static native String JNIDSPSensorModelString(byte SensorModel);
    private static native NetworkConfig JNIGetDefaultETH0StaticIPNetworkConfig();
    private static native NetworkConfig JNICreateETH0StaticIPNetworkConfig(byte IPAddress[], byte NetMask[], byte Gateway[]);
    private static native NetworkConfig JNIGetDefaultETH0StaticIPDHCPServerNetworkConfig();
    private static native NetworkConfig JNICreateETH0StaticIPDHCPServerNetworkConfig(byte IPAddress[], byte NetMask[], byte Gateway[]);
    private static native NetworkConfig JNIGetDefaultETH0DHCPClientNetworkConfig();
    private static native NetworkConfig JNICreateETH0DHCPClientNetworkConfig();
    private static native int[] JNISupportedChannelsWLAN0AccessPointHost24GHz(int start_channel);
    private static native NetworkConfig JNIGetDefaultWLAN0AccessPointHost24GHzStaticIPDHCPServerNetworkConfig(byte Application, int SensorModel);
    private static native NetworkConfig JNICreateWLAN0AccessPointHost24GHzStaticIPDHCPServerNetworkConfig(final String SSID, final String Password, final byte Channel, final byte IPAddress[], final byte NetMask[], final byte Gateway[]);
    private static native int[] JNISupportedChannelsWLAN0AccessPointHost5GHz(boolean Extended, boolean IncludeDFS, int start_channel);
    private static native NetworkConfig JNIGetDefaultWLAN0AccessPointHost5GHzStaticIPDHCPServerNetworkConfig(byte Application, int SensorModel);
    private static native NetworkConfig JNICreateWLAN0AccessPointHost5GHzStaticIPDHCPServerNetworkConfig(final String SSID, final String Password, final byte Channel, final byte IPAddress[], final byte NetMask[], final byte Gateway[]);
    private static native NetworkConfig JNIGetDefaultWLAN0AccessPointClientStaticIPNetworkConfig(byte Application, int SensorModel);
    private static native NetworkConfig JNICreateWLAN0AccessPointClientStaticIPNetworkConfig(final String SSID, final String Password, final byte IPAddress[], final byte NetMask[], final byte Gateway[]);
    private static native NetworkConfig JNIGetDefaultWLAN0AccessPointClientDHCPClientNetworkConfig(byte Application, int SensorModel);
    private static native NetworkConfig JNICreateWLAN0AccessPointClientDHCPClientNetworkConfig(final String SSID, final String Password);
    private static native long JNICreateMorphTrajectory();

    private static native void JNIDestroyMorphTrajectory(long MorphTrajectory);
    private static native void JNIMorphTrajectoryClear(long MorphTrajectory);
    private static native void JNIMorphTrajectorySet(long MorphTrajectory, final float Xs[], final float Ys[], final float Zs[], float Tilt, float time_start);
    private static native MorphTrajectory JNIMorphTrajectoryGetCurrent(long MorphTrajectory, float Time);
    private static native long JNINewCamParams();

    private static native void JNIDestroyCamParams(long CamParams);
    private static native boolean JNIInitLocalCamParamsFromCameraParametersWithCameraMode(long CamParams, CameraParameters cameraParameters, CameraMode cameraMode);
    private static native boolean JNIInitLocalCamParamsFromCameraParametersWithoutCameraMode(long CamParams, CameraParameters cameraParameters);
    private static native boolean JNIInitCamParamsWithValues(long CamParams, Vector3f CameraLocalPosition, YawPitchRoll CameraLocalOrientation, double PixelDensity, Vector2f PixelAspectRatio, int PixelsWide, int PixelsHigh, float Distortion[]);
    private static native GetCamParamsValuesResult JNIGetCamParamsValues(long CamParams);
    private static native GetRadarPoseFromCamPoseResult JNIGetRadarPoseFromCamPose(long CamParams, Vector3f CameraPosition, YawPitchRoll CameraOrientation);
    private static native long JNIGetLocalCamParamsFromWorld(long CamParams, Vector3f RadarPosition, YawPitchRoll RadarOrientation);
    private static native long JNIGetWorldCamParamsFromLocal(long CamParams, Vector3f RadarPosition, YawPitchRoll RadarOrientation);

    //----------------------------------------------------------------------------------------------

    public void TestCallbacks()
    {
        if (! loaded)
            return;

        // Forwards to the shared native handle; any effect on observers comes through the static
        // Callback methods below.
        JNITestCallbacks(qtHandle);
    }

    public void FindTCPDevices()
    {
        if (! loaded)
            return;

        // Starts device search on the native side. Discovery progress arrives through the
        // DeviceDiscoveryStarted, DeviceDiscovered and DeviceDiscoveryFinished callbacks, and
        // results are read back through the index-based getters that follow.
        JNIFindTCPDevices(qtHandle);
    }

    /**
     * Returns 0 when not loaded, so callers that loop up to this count make no index calls in that
     * state.
     */
    public int GetTCPDeviceCount()
    {
        if (! loaded)
            return 0;

        return JNIGetTCPDeviceCount(qtHandle);
    }

    /**
     * DeviceIndex is forwarded without a range check on the Java side.
     */
    public String GetTCPDeviceName(int DeviceIndex)
    {
        if (! loaded)
            return "";

        return JNIGetTCPDeviceName(qtHandle, DeviceIndex);
    }

    /**
     * The host string from here, together with GetTCPDevicePort, is what OpenTCPConnection
     * expects.
     */
    public String GetTCPDeviceHost(int DeviceIndex)
    {
        if (!loaded)
            return "";

        return JNIGetTCPDeviceHost(qtHandle, DeviceIndex);
    }

    public int GetTCPDevicePort(int DeviceIndex)
    {
        if (!loaded)
            return 0;

        return JNIGetTCPDevicePort(qtHandle, DeviceIndex);
    }

    /**
     * Records host and port before the native open, so writeFirmwarePi targets the last host
     * requested here even if the native connect fails. The values are recorded only when loaded.
     */
    public void OpenTCPConnection(String Host, int Port)
    {
        if (! loaded)
            return;

        mTCPDeviceHost = Host; // store this, so we can resolve the FTP connection for writing firmware
        mTCPDevicePort = Port;

        JNIOpenTCPConnection(qtHandle, Host, Port);
    }

    public void CloseConnection()
    {
        if (! loaded)
            return;

        // Leaves mTCPDeviceHost and mTCPDevicePort as they were.
        JNICloseConnection(qtHandle);
    }

    public boolean Active()
    {
        if (! loaded)
            return false;

        return JNIActive(qtHandle);
    }

    /**
     * The native int is mapped through Status.IOStatusEnum.fromInt. When not loaded, the method
     * returns iosClosed.
     */
    public Status.IOStatusEnum IOStatus()
    {
        if (! loaded)
            return Status.IOStatusEnum.iosClosed;

        return Status.IOStatusEnum.fromInt(JNIIOStatus(qtHandle));
    }

    /**
     * Like the boolean status getters after it, this reports false when not loaded, so false can
     * mean either "no" or "library unavailable".
     */
    public boolean AVRConnected()
    {
        if (! loaded)
            return false;

        return JNIAVRConnected(qtHandle);
    }

    public boolean DSPPowerOff()
    {
        if (! loaded)
            return false;

        return JNIDSPPowerOff(qtHandle);
    }

    public boolean Leveling()
    {
        if (! loaded)
            return false;

        return JNILeveling(qtHandle);
    }

    public boolean DSPConnected()
    {
        if (! loaded)
            return false;

        return JNIDSPConnected(qtHandle);
    }

    public boolean DSPArming()
    {
        if (! loaded)
            return false;

        return JNIDSPArming(qtHandle);
    }

    public boolean DSPArmed()
    {
        if (! loaded)
            return false;

        return JNIDSPArmed(qtHandle);
    }

    public boolean DSPTracking()
    {
        if (! loaded)
            return false;

        return JNIDSPTracking(qtHandle);
    }

    /**
     * Returns 0 when not loaded, which cannot be told apart from a real reading of 0.
     */
    public int DSPTemprature()
    {
        if (! loaded)
            return 0;

        return JNIDSPTemprature(qtHandle);
    }

    public boolean BatteryExternalPowerConnected()
    {
        if (! loaded)
            return false;

        return JNIBatteryExternalPowerConnected(qtHandle);
    }

    public boolean BatteryCharging()
    {
        if (! loaded)
            return false;

        return JNIBatteryCharging(qtHandle);
    }

    /**
     * 0 when not loaded, indistinguishable from a reported empty battery.
     */
    public int BatteryPercentageLevel()
    {
        if (! loaded)
            return 0;

        return JNIBatteryPercentageLevel(qtHandle);
    }

    public boolean AVRInBootman()
    {
        if (! loaded)
            return false;

        return JNIAVRInBootman(qtHandle);
    }

    /**
     * Returns "" when not loaded rather than null.
     */
    public String AVRFirmwareVersion()
    {
        if (! loaded)
            return "";

        return JNIAVRFirmwareVersion(qtHandle);
    }

    /**
     * Returns an int identifier from native code, or 0 when not loaded.
     */
    public int AVRHardwareApplicationID()
    {
        if (! loaded)
            return 0;

        return JNIAVRHardwareApplicationID(qtHandle);
    }


    public boolean HasSerialNumber()
    {
        if (! loaded)
            return false;

        return JNIHasSerialNumber(qtHandle);
    }


    /**
     * Returns 0 when not loaded, a state in which HasSerialNumber also answers false.
     */
    public int SerialNumber()
    {
        if (! loaded)
            return 0;

        return JNISerialNumber(qtHandle);
    }


    public boolean CanSelfLevel()
    {
        if (! loaded)
            return false;

        return JNICanSelfLevel(qtHandle);
    }

    public boolean CanSleep()
    {
        if (! loaded)
            return false;

        return JNICanSleep(qtHandle);
    }

    public boolean CanForceBatteryCharge()
    {
        if (! loaded)
            return false;

        return JNICanForceBatteryCharge(qtHandle);
    }

    /**
     * Setter and getter both go to native state. The Java object keeps no copy, so
     * ShouldPowerOffOnClose reads back what the native side holds.
     */
    public void SetShouldPowerOffOnClose(boolean ShouldPowerOffOnClose)
    {
        if (! loaded)
            return;

        JNISetShouldPowerOffOnClose(qtHandle, ShouldPowerOffOnClose);
    }

    public boolean ShouldPowerOffOnClose()
    {
        if (! loaded)
            return false;

        return JNIShouldPowerOffOnClose(qtHandle);
    }


    /**
     * The value is forwarded as a float without range checks; TargetTilt reads it back from native
     * code.
     */
    public void SetTargetTilt(float TargetTilt)
    {
        if (! loaded)
            return;

        JNISetTargetTilt(qtHandle, TargetTilt);
    }

    /**
     * Returns 0.0f when not loaded, the same value as a real target of zero.
     */
    public float TargetTilt()
    {
        if (! loaded)
            return 0.0f;

        return JNITargetTilt(qtHandle);
    }

    /**
     * No arguments and no result; the outcome arrives, if at all, through the status callbacks.
     */
    public void Relevel()
    {
        if (! loaded)
            return;

        JNIRelevel(qtHandle);
    }

    public boolean DSPInBootman()
    {
        if (! loaded)
            return false;

        return JNIDSPInBootman(qtHandle);
    }

    public String DSPFirmwareVersion()
    {
        if (!loaded)
            return "";

        return JNIDSPFirmwareVersion(qtHandle);
    }

    public String DSPBootmanVersion()
    {
        if (!loaded)
            return "";

        return JNIDSPBootmanVersion(qtHandle);
    }

    /**
     * The only status getter here that returns a long; 0 when not loaded.
     */
    public long DSPHardwareID()
    {
        if (!loaded)
            return 0;

        return JNIDSPHardwareID(qtHandle);
    }

    /**
     * The byte fits the parameter of DSPSensorModelString, which can turn it into text.
     */
    public byte DSPSensorModel()
    {
        if (!loaded)
            return 0;

        return JNIDSPSensorModel(qtHandle);
    }

    public byte DSPSensorApplication()
    {
        if (!loaded)
            return 0;

        return JNIDSPSensorApplication(qtHandle);
    }

    /**
     * The byte fits the parameter of DSPFirmwareApplicationString, which can turn it into text.
     */
    public byte DSPFirmwareApplication()
    {
        if (!loaded)
            return 0;

        return JNIDSPFirmwareApplication(qtHandle);
    }

    /**
     * An int identifier, 0 when not loaded.
     */
    public int DSPFullAppID()
    {
        if (!loaded)
            return 0;

        return JNIDSPFullAppID(qtHandle);
    }

    public boolean DSPDemoUnit()
    {
        if (!loaded)
            return false;

        return JNIDSPDemoUnit(qtHandle);
    }

    /**
     * Returns 0.0f when not loaded, which looks like a level reading.
     */
    public float Tilt()
    {
        if (!loaded)
            return 0.0f;

        return JNITilt(qtHandle);
    }

    /**
     * Like Tilt, this returns 0.0f when not loaded.
     */
    public float Roll()
    {
        if (!loaded)
            return 0.0f;

        return JNIRoll(qtHandle);
    }

    public boolean HasCameraParameters()
    {
        if (!loaded)
            return false;

        return JNIHasCameraParameters(qtHandle);
    }

    /**
     * Returns a blank CameraParameters when not loaded. The result has the type taken by
     * GetCalibrationCameraConfiguration, GetStandardCameraConfiguration and the CamParams
     * initialisers.
     */
    public CameraParameters CameraParameters()
    {
        CameraParameters params = new CameraParameters();

        if (!loaded)
            return params;

        return JNICameraParameters(qtHandle);
    }

    public boolean HasCameraModes()
    {
        if (!loaded)
            return false;

        return JNIHasCameraModes(qtHandle);
    }

    /**
     * Returns a blank CameraModes when not loaded; HasCameraModes is a separate native query.
     */
    public CameraModes CameraModes()
    {
        CameraModes modes = new CameraModes();

        if (!loaded)
            return modes;

        return JNICameraModes(qtHandle);
    }

    /**
     * Each Set/get pair from here to Reprocess writes and reads native state; the getter returns
     * what native code holds, not a Java-side copy.
     */
    public void SetTargetPowerSaveMode(boolean Enabled)
    {
        if (!loaded)
            return;

        JNISetTargetPowerSaveMode(qtHandle, Enabled);
    }

    public boolean TargetPowerSaveMode()
    {
        if (!loaded)
            return false;

        return JNITargetPowerSaveMode(qtHandle);
    }

    public void SetSingleShotMode(boolean Enabled)
    {
        if (!loaded)
            return;

        JNISetSingleShotMode(qtHandle, Enabled);
    }

    public boolean SingleShotMode()
    {
        if (!loaded)
            return false;

        return JNISingleShotMode(qtHandle);
    }

    public void SetTargetArmed(boolean Enabled)
    {
        if (!loaded)
            return;

        JNISetTargetArmed(qtHandle, Enabled);
    }

    public boolean TargetArmed()
    {
        if (!loaded)
            return false;

        return JNITargetArmed(qtHandle);
    }

    public void SetReprocess(boolean Enabled)
    {
        if (!loaded)
            return;

        JNISetReprocess(qtHandle, Enabled);
    }

    public boolean Reprocess()
    {
        if (!loaded)
            return false;

        return JNIReprocess(qtHandle);
    }

    /**
     * Ball is forwarded as an int without any check on the Java side.
     */
    public void FakeTrigger(int Ball)
    {
        if (!loaded)
            return;

        JNIFakeTrigger(qtHandle, Ball);
    }

    /**
     * Separate from SetTargetArmed(false); it calls a native function of its own.
     */
    public void Disarm()
    {
        if (!loaded)
            return;

        JNIDisarm(qtHandle);
    }

    public boolean HasStreamingCamera()
    {
        if (!loaded)
            return false;

        return JNIHasStreamingCamera(qtHandle);
    }

    public boolean HasUSBCamera()
    {
        if (!loaded)
            return false;

        return JNIHasUSBCamera(qtHandle);
    }

    public boolean StreamingCameraRunning()
    {
        if (!loaded)
            return false;

        return JNIStreamingCameraRunning(qtHandle);
    }

    public boolean StreamingCameraSupportsDynamicBrightness()
    {
        if (!loaded)
            return false;

        return JNIStreamingCameraSupportsDynamicBrightness(qtHandle);
    }


    /**
     * The int is forwarded unchecked; StreamingCameraSupportsDynamicBrightness is the separate
     * capability query.
     */
    public void SetStreamingCameraDynamicBrightness(int DynamicBrightness)
    {
        if (!loaded)
            return;

        JNISetStreamingCameraDynamicBrightness(qtHandle, DynamicBrightness);
    }

    public boolean HasCameraConfig()
    {
        if (!loaded)
            return false;

        return JNIHasCameraConfig(qtHandle);
    }

    /**
     * Returns a blank CameraConfig when not loaded, otherwise the native object.
     */
    public CameraConfig GetCameraConfig()
    {
        CameraConfig config = new CameraConfig();

        if (!loaded)
            return config;

        return JNIGetCameraConfig(qtHandle);
    }

    public boolean HasETH0NetworkConfig()
    {
        if (!loaded)
            return false;

        return JNIHasETH0NetworkConfig(qtHandle);
    }

    /**
     * Returns a blank NetworkConfig when not loaded; HasETH0NetworkConfig is the separate presence
     * check.
     */
    public NetworkConfig Eth0NetworkConfig() {
        NetworkConfig config = new NetworkConfig();

        if (!loaded)
            return config;

        return JNIEth0NetworkConfig(qtHandle);
    }

    public boolean HasWLAN0NetworkConfig()
    {
        if (!loaded)
            return false;

        return JNIHasWLAN0NetworkConfig(qtHandle);
    }

    /**
     * Same pattern as Eth0NetworkConfig, for WLAN0.
     */
    public NetworkConfig Wlan0NetworkConfig()
    {
        NetworkConfig config = new NetworkConfig();

        if (!loaded)
            return config;

        return JNIWlan0NetworkConfig(qtHandle);
    }

    public boolean WLAN0Supports5GHz()
    {
        if (!loaded)
            return false;

        return JNIWLAN0Supports5GHz(qtHandle);
    }

    public boolean WLAN0Support5GHzChannels()
    {
        if (!loaded)
            return false;

        return JNIWLAN0Support5GHzChannels(qtHandle);
    }

    public boolean WLAN0Support5GHzChannelsExtendedRange()
    {
        if (!loaded)
            return false;

        return JNIWLAN0Support5GHzChannelsExtendedRange(qtHandle);
    }

    public void StartCamera()
    {
        if (!loaded)
            return;

        JNIStartCamera(qtHandle);
    }

    public void StopCamera()
    {
        if (!loaded)
            return;

        JNIStopCamera(qtHandle);
    }

    /**
     * Forwards the config object as it is; nothing on the Java side validates it.
     */
    public void SetCameraConfig(CameraConfig Config)
    {
        if (!loaded)
            return;

        JNISetCameraConfig(qtHandle, Config);
    }

    /**
     * SetETH0NetworkConfig and SetWLAN0NetworkConfig only pass a config on;
     * ApplyNetworkConfigAndReset is a separate call.
     */
    public void SetETH0NetworkConfig(NetworkConfig Config)
    {
        if (!loaded)
            return;

        JNISetETH0NetworkConfig(qtHandle, Config);
    }

    public void SetWLAN0NetworkConfig(NetworkConfig Config)
    {
        if (!loaded)
            return;

        JNISetWLAN0NetworkConfig(qtHandle, Config);
    }

    /**
     * Any connection reset that follows is reported through CallbackRadarNotifyResetConnection
     * with a reconnect time in milliseconds.
     */
    public void ApplyNetworkConfigAndReset()
    {
        if (!loaded)
            return;

        JNIApplyNetworkConfigAndReset(qtHandle);
    }

    /**
     * The path is kept on the native side; PRCFileLocation reads it back, or "" when not loaded.
     */
    public void SetPRCFileLocation(String PRCFileLocation)
    {
        if (!loaded)
            return;

        JNISetPRCFileLocation(qtHandle, PRCFileLocation);
    }

    public String PRCFileLocation()
    {
        if (!loaded)
            return "";

        return JNIPRCFileLocation(qtHandle);
    }

    /**
     * Progress and the result come back through the SampleDownload callbacks below.
     */
    public void DownloadSample()
    {
        if (!loaded)
            return;

        JNIDownloadSample(qtHandle);
    }

    /**
     * Updates the Java field that the FTP loop reads and also forwards the flag to native code, so
     * one call covers both upload paths. When not loaded neither is changed, but in that state
     * writeFirmwarePi cannot run anyway.
     */
    public void SetAbortFlag(boolean AbortFlag)
    {
        if (!loaded)
            return;

        mAbortFlag = AbortFlag;
        JNISetAbortFlag(qtHandle, AbortFlag);
    }

    /**
     * The parameter name FirmwareLocationn is forwarded to the native setter unchanged.
     */
    public void SetFirmwareLocation(String FirmwareLocationn)
    {
        if (! loaded)
            return;

        JNISetFirmwareLocation(qtHandle, FirmwareLocationn);
    }

    public String FirmwareLocation()
    {
        if (! loaded)
            return "";

        return JNIFirmwareLocation(qtHandle);
    }

    public String FirmwarePackageVersion()
    {
        if (! loaded)
            return "";

        return JNIFirmwarePackageVersion(qtHandle);
    }

    /**
     * Returns an empty FirmwareUpdate when not loaded, instead of null.
     */
    public FirmwareUpdate CheckFirmwareUpdateAvailable()
    {
        if (! loaded)
            return new FirmwareUpdate();

        return JNICheckFirmwareUpdateAvailable(qtHandle);
    }

    /**
     * Uploads one local file by FTP to mTCPDeviceHost on a new thread. It sends a progress
     * callback per chunk and always finishes with one CallbackRadarWriteFirmwareComplete call. It
     * does not check loaded itself; WriteFirmware, its only caller here, does.
     */
    private void writeFirmwarePi(final String localFilePath)
    {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                boolean successful = false;
                FTPClient ftpClient = new FTPClient();

                try {
                    // FTP.DEFAULT_PORT is the standard FTP control port 21; only the host comes
                    // from OpenTCPConnection.
                    ftpClient.connect(mTCPDeviceHost, FTP.DEFAULT_PORT);
                    ftpClient.login("update", "<ftp-password>");
                    // Passive mode makes the client open the data connection that storeFileStream
                    // uses.
                    ftpClient.enterLocalPassiveMode();
                    // Binary type sends the bytes unchanged; ASCII mode could rewrite line endings
                    // and corrupt the archive.
                    ftpClient.setFileType(FTP.BINARY_FILE_TYPE);

                    File file = new File(localFilePath);
                    String filename = file.getName();
                    InputStream inputStream = new FileInputStream(file);

                    // Only the file name is sent, so the file lands in the server's current
                    // directory under the same name as locally.
                    OutputStream outputStream = ftpClient.storeFileStream(filename);
                    // No stream when the login or the store was refused: the write fails.
                    if (outputStream == null)
                        throw new IOException(ftpClient.getReplyString());

                    byte[] bytesIn = new byte[4096];
                    // The progress callback takes ints, so totalSize is narrowed with (int). A
                    // file above Integer.MAX_VALUE bytes would report a wrapped total.
                    int read = 0, totalRead = 0;
                    long totalSize = file.length();

                    // The read happens before the abort test. With the flag already set, one chunk
                    // is read but nothing is written, so totalRead stays 0.
                    while(  ((read = inputStream.read(bytesIn)) != -1) && !mAbortFlag) {
                        outputStream.write(bytesIn, 0, read);

                        totalRead += read;
                        CallbackRadarWriteFirmwareProgress(totalRead, (int) totalSize);
                    }
                    // Closing the output stream ends the data transfer, and completePendingCommand
                    // then reads the server's final reply, as the library requires after
                    // storeFileStream.
                    inputStream.close();
                    outputStream.close();

                    // Success needs both the server's confirmation and a full byte count. A
                    // 10000-byte file sends 4096, 8192 and 10000 and succeeds, but an abort after
                    // the first chunk stops at 4096 and reports false.
                    if ( ftpClient.completePendingCommand() && totalRead == totalSize)
                        successful = true;

                } catch (IOException ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        // Logs out and disconnects only if the control connection is open. Errors
                        // here are printed and do not change the outcome.
                        if (ftpClient.isConnected()) {
                            ftpClient.logout();
                            ftpClient.disconnect();
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }

                    // Sits in finally, so observers always receive exactly one completion per
                    // upload, on the worker thread.
                    CallbackRadarWriteFirmwareComplete(successful);
                }
            }
        };

        (new Thread(task)).start();
    }

    /**
     * Chooses one of two upload paths by target code and file name. For example, Target 0x30 with
     * "fw/update.zip" or "my_update.zip" goes over FTP, while Target 0x30 with "fw/image.bin", or
     * any other target, goes to the native writer. FirmwareVersionString is used only on the
     * native path.
     */
    public void WriteFirmware(byte Target, String FirmwareFile, String FirmwareVersionString)
    {
        if (! loaded)
            return;

        // special handling for Pi
        if (Target == 0x30 && FirmwareFile.endsWith("update.zip"))
            writeFirmwarePi(FirmwareFile);
        else
            JNIWriteFirmware(qtHandle, Target, FirmwareFile, FirmwareVersionString);
    }

    /**
     * The zip calls keep no Java state; the file list they build lives behind the shared qtHandle.
     */
    public void ZipFunc_ClearFileList()
    {
        if (! loaded)
            return;

        JNIZipFuncClearFileList(qtHandle);
    }

    /**
     * Each call passes one path to the native list; duplicates are not filtered here.
     */
    public void ZipFunc_AddFile(String Path)
    {
        if (! loaded)
            return;

        JNIZipFuncAddFile(qtHandle, Path);
    }

    /**
     * Returns false both on native failure and when not loaded.
     */
    public boolean ZipFunc_CreateZipFile(String FullPath)
    {
        if (! loaded)
            return false;

        return JNIZipFuncCreateZipFile(qtHandle, FullPath);
    }

    /**
     * Same as CreateZipFile with a password forwarded; false also when not loaded.
     */
    public boolean ZipFunc_CreateZipFileWithPassword(String FullPath, String Password)
    {
        if (! loaded)
            return false;

        return JNIZipFuncCreateZipFileWithPassword(qtHandle, FullPath, Password);
    }

    /**
     * The destination directory is forwarded as it is, with no check on the Java side.
     */
    public boolean ZipFunc_ExtractZipFile(String FullPath, String DestinationDirectory)
    {
        if (!loaded)
            return false;

        return JNIZipFuncExtractZipFile(qtHandle, FullPath, DestinationDirectory);
    }

    /**
     * Same as ExtractZipFile with a password; false also when not loaded.
     */
    public boolean ZipFunc_ExtractZipFileWithPassword(String FullPath, String DestinationDirectory, String Password)
    {
        if (!loaded)
            return false;

        return JNIZipFuncExtractZipFileWithPassword(qtHandle, FullPath, DestinationDirectory, Password);
    }



    /**
     * Public, and also called from DownloadFirmwarePackage's finally block, so the native side
     * learns every download outcome. When not loaded the outcome goes nowhere.
     */
    public void SetFirmwarePackageDownloadFinished(boolean Successful, String FullPathToDownloadedFile) {
        if (! loaded)
            return;

        JNISetFirmwarePackageDownloadFinished(qtHandle, Successful, FullPathToDownloadedFile);
    }

    /**
     * Native side of SetFirmwarePackageDownloadFinished; like the instance-level natives below, it
     * takes the handle first.
     */
    private static native void JNISetFirmwarePackageDownloadFinished(long qtHandle, boolean Successful, String FullPathToDownloadedFile);


    /**
     * Every native method from here on takes the shared handle as its first argument.
     */
    private static native void JNITestCallbacks(long qtHandle);
    private static native void JNIFindTCPDevices(long qtHandle);
    private static native int JNIGetTCPDeviceCount(long qtHandle);
    private static native String JNIGetTCPDeviceName(long qtHandle, int DeviceIndex);
    private static native String JNIGetTCPDeviceHost(long qtHandle, int DeviceIndex);
    private static native int JNIGetTCPDevicePort(long qtHandle, int DeviceIndex);
    private static native void JNIOpenTCPConnection(long qtHandle, String Host, int Port);

    private static native void JNICloseConnection(long qtHandle);
    private static native boolean JNIActive(long qtHandle);
    private static native int JNIIOStatus(long qtHandle);
    private static native boolean JNIAVRConnected(long qtHandle);
    private static native boolean JNIDSPPowerOff(long qtHandle);
    private static native boolean JNILeveling(long qtHandle);
    private static native boolean JNIDSPConnected(long qtHandle);
    private static native boolean JNIDSPArming(long qtHandle);
    private static native boolean JNIDSPArmed(long qtHandle);
    private static native boolean JNIDSPTracking(long qtHandle);
    private static native int JNIDSPTemprature(long qtHandle);
    private static native boolean JNIBatteryExternalPowerConnected(long qtHandle);
    private static native boolean JNIBatteryCharging(long qtHandle);
    private static native int JNIBatteryPercentageLevel(long qtHandle);
    private static native boolean JNIAVRInBootman(long qtHandle);
    private static native String JNIAVRFirmwareVersion(long qtHandle);
    private static native int JNIAVRHardwareApplicationID(long qtHandle);
    private static native boolean JNIHasSerialNumber(long qtHandle);
    private static native int JNISerialNumber(long qtHandle);
    private static native boolean JNICanSelfLevel(long qtHandle);
    private static native boolean JNICanSleep(long qtHandle);
    private static native boolean JNICanForceBatteryCharge(long qtHandle);
    private static native void JNISetShouldPowerOffOnClose(long qtHandle, boolean ShouldPowerOffOnClose);
    private static native boolean JNIShouldPowerOffOnClose(long qtHandle);
    private static native void JNISetTargetTilt(long qtHandle, float TargetTilt);
    private static native float JNITargetTilt(long qtHandle);
    private static native void JNIRelevel(long qtHandle);
    private static native boolean JNIDSPInBootman(long qtHandle);
    private static native String JNIDSPFirmwareVersion(long qtHandle);
    private static native String JNIDSPBootmanVersion(long qtHandle);
    private static native long JNIDSPHardwareID(long qtHandle);
    private static native byte JNIDSPSensorModel(long qtHandle);
    private static native byte JNIDSPSensorApplication(long qtHandle);
    private static native byte JNIDSPFirmwareApplication(long qtHandle);
    private static native int JNIDSPFullAppID(long qtHandle);
    private static native boolean JNIDSPDemoUnit(long qtHandle);
    private static native float JNITilt(long qtHandle);
    private static native float JNIRoll(long qtHandle);
    private static native boolean JNIHasCameraParameters(long qtHandle);
    private static native CameraParameters JNICameraParameters(long qtHandle);
    private static native boolean JNIHasCameraModes(long qtHandle);
    private static native CameraModes JNICameraModes(long qtHandle);
    private static native void JNISetTargetPowerSaveMode(long qtHandle, boolean Enabled);
    private static native boolean JNITargetPowerSaveMode(long qtHandle);
    private static native void JNISetSingleShotMode(long qtHandle, boolean Enabled);
    private static native boolean JNISingleShotMode(long qtHandle);
    private static native void JNISetTargetArmed(long qtHandle, boolean Enabled);
    private static native boolean JNITargetArmed(long qtHandle);
    private static native void JNISetReprocess(long qtHandle, boolean Enabled);
    private static native boolean JNIReprocess(long qtHandle);
    private static native void JNIFakeTrigger(long qtHandle, int Ball);
    private static native void JNIDisarm(long qtHandle);
    private static native boolean JNIHasStreamingCamera(long qtHandle);
    private static native boolean JNIHasUSBCamera(long qtHandle);
    private static native boolean JNIStreamingCameraRunning(long qtHandle);
    private static native void JNISetStreamingCameraDynamicBrightness(long qtHandle, int DynamicBrightness);
    private static native boolean JNIStreamingCameraSupportsDynamicBrightness(long qtHandle);
    private static native boolean JNIHasCameraConfig(long qtHandle);
    private static native CameraConfig JNIGetCameraConfig(long qtHandle);
    private static native boolean JNIHasETH0NetworkConfig(long qtHandle);
    private static native NetworkConfig JNIEth0NetworkConfig(long qtHandle);
    private static native boolean JNIHasWLAN0NetworkConfig(long qtHandle);
    private static native NetworkConfig JNIWlan0NetworkConfig(long qtHandle);
    private static native boolean JNIWLAN0Supports5GHz(long qtHandle);
    private static native boolean JNIWLAN0Support5GHzChannels(long qtHandle);
    private static native boolean JNIWLAN0Support5GHzChannelsExtendedRange(long qtHandle);
    private static native void JNIStartCamera(long qtHandle);
    private static native void JNIStopCamera(long qtHandle);
    private static native void JNISetCameraConfig(long qtHandle, CameraConfig Config);
    private static native void JNISetETH0NetworkConfig(long qtHandle, NetworkConfig Config);
    private static native void JNISetWLAN0NetworkConfig(long qtHandle, NetworkConfig Config);
    private static native void JNIApplyNetworkConfigAndReset(long qtHandle);
    private static native void JNISetPRCFileLocation(long qtHandle, String PRCFileLocation);
    private static native String JNIPRCFileLocation(long qtHandle);
    private static native void JNIDownloadSample(long qtHandle);
    private static native void JNISetAbortFlag(long qtHandle, boolean AbortFlag);
    private static native void JNISetFirmwareLocation(long qtHandle, String FirmwareLocation);
    private static native String JNIFirmwareLocation(long qtHandle);
    private static native String JNIFirmwarePackageVersion(long qtHandle);
    private static native FirmwareUpdate JNICheckFirmwareUpdateAvailable(long qtHandle);
    private static native void JNIWriteFirmware(long qtHandle, byte Target, String FirmwareFile, String FirmwareVersionString);

    private static native void JNIZipFuncClearFileList(long qtHandle);
    private static native void JNIZipFuncAddFile(long qtHandle, String Path);
    private static native boolean JNIZipFuncCreateZipFile(long qtHandle, String FullPath);
    private static native boolean JNIZipFuncCreateZipFileWithPassword(long qtHandle, String FullPath, String Password);
    private static native boolean JNIZipFuncExtractZipFile(long qtHandle, String FullPath, String DestinationDirectory);
    private static native boolean JNIZipFuncExtractZipFileWithPassword(long qtHandle, String FullPath, String DestinationDirectory, String Password);

    //----------------------------------------------------------------------------------------------
    // callbacks

    private static ArrayList<RadarDeviceDiscoveryStartedObserver> radarDeviceDiscoveryStartedObserverList;
    /**
     * add appends without a duplicate check, so a listener added twice is called twice; remove
     * drops only its first occurrence. Because the list is static, these instance methods affect
     * all instances, and they throw NullPointerException until initObservers has run.
     */
    public void addRadarDeviceDiscoveryStartedListener(RadarDeviceDiscoveryStartedObserver listener) {
        radarDeviceDiscoveryStartedObserverList.add(listener);
    }

    public void removeRadarDeviceDiscoveryStartedListener(RadarDeviceDiscoveryStartedObserver listener) {
        radarDeviceDiscoveryStartedObserverList.remove(listener);
    }

    /**
     * Notifies observers in the order they were added, on the calling thread. An observer that
     * adds or removes one of the same kind during the loop makes the for-each throw
     * ConcurrentModificationException.
     */
    public static void CallbackRadarDeviceDiscoveryStarted(int DeviceCount)
    {
        for (RadarDeviceDiscoveryStartedObserver o : radarDeviceDiscoveryStartedObserverList)
            o.radarDeviceDiscoveryStartedReceived(DeviceCount);
    }


    private static ArrayList<RadarDeviceDiscoveredObserver> radarDeviceDiscoveredObserverList;
    public void addRadarDeviceDiscoveredListener(RadarDeviceDiscoveredObserver listener) {
        radarDeviceDiscoveredObserverList.add(listener);
    }

    public void removeRadarDeviceDiscoveredListener(RadarDeviceDiscoveredObserver listener) {
        radarDeviceDiscoveredObserverList.remove(listener);
    }

    /**
     * Both ints are passed to every observer unchanged.
     */
    public static void CallbackRadarDeviceDiscovered(int detected, int count)
    {
        for (RadarDeviceDiscoveredObserver o : radarDeviceDiscoveredObserverList)
            o.radarDeviceDiscoveredReceived(detected, count);
    }

    private static ArrayList<RadarDeviceDiscoveryFinishedObserver> radarDeviceDiscoveryFinishedObserverList;
    public void addRadarDeviceDiscoveryFinishedListener(RadarDeviceDiscoveryFinishedObserver listener) {
        radarDeviceDiscoveryFinishedObserverList.add(listener);
    }

    public void removeRadarDeviceDiscoveryFinishedListener(RadarDeviceDiscoveryFinishedObserver listener) {
        radarDeviceDiscoveryFinishedObserverList.remove(listener);
    }

    /**
     * Like the other dispatchers, it throws NullPointerException if initObservers has not run.
     */
    public static void CallbackRadarDeviceDiscoveryFinished(int DeviceCount)
    {
        for (RadarDeviceDiscoveryFinishedObserver o : radarDeviceDiscoveryFinishedObserverList)
            o.radarDeviceDiscoveryFinishedReceived(DeviceCount);
    }

    private static ArrayList<RadarOperatorStatusChangedObserver> radarOperatorStatusChangedObserverList;
    public void addRadarOperatorStatusChangedListener(RadarOperatorStatusChangedObserver listener) {
        radarOperatorStatusChangedObserverList.add(listener);
    }

    public void removeRadarOperatorStatusChangedListener(RadarOperatorStatusChangedObserver listener) {
        radarOperatorStatusChangedObserverList.remove(listener);
    }

    /**
     * Every observer receives the same OperatorStatus instance, so a change one observer makes to
     * it is seen by the observers after it.
     */
    public static void CallbackRadarOperatorStatusChanged(OperatorStatus operatorStatus)
    {
        for (RadarOperatorStatusChangedObserver o : radarOperatorStatusChangedObserverList)
            o.radarOperatorStatusChanged(operatorStatus);
    }

    private static ArrayList<RadarNotifyResetConnectionObserver> radarNotifyResetConnectionObserverList;
    public void addRadarNotifyResetConnectionListener(RadarNotifyResetConnectionObserver listener) {
        radarNotifyResetConnectionObserverList.add(listener);
    }

    public void removeRadarNotifyResetConnectionListener(RadarNotifyResetConnectionObserver listener) {
        radarNotifyResetConnectionObserverList.remove(listener);
    }

    /**
     * msReconnectTime is forwarded unchanged; going by its name, it is in milliseconds.
     */
    public static void CallbackRadarNotifyResetConnection(int msReconnectTime)
    {
        for (RadarNotifyResetConnectionObserver o : radarNotifyResetConnectionObserverList)
            o.radarNotifyResetConnectionReceived(msReconnectTime);
    }

    private static ArrayList<RadarNotifyRearLegNotOpenObserver> radarNotifyRearLegNotOpenObserverList;
    public void addRadarNotifyRearLegNotOpenListener(RadarNotifyRearLegNotOpenObserver listener) {
        radarNotifyRearLegNotOpenObserverList.add(listener);
    }

    public void removeRadarNotifyRearLegNotOpenListener(RadarNotifyRearLegNotOpenObserver listener) {
        radarNotifyRearLegNotOpenObserverList.remove(listener);
    }

    /**
     * Carries no payload; observers learn only that the event happened.
     */
    public static void CallbackRadarNotifyRearLegNotOpen()
    {
        for (RadarNotifyRearLegNotOpenObserver o : radarNotifyRearLegNotOpenObserverList)
            o.radarNotifyRearLegNotOpenReceived();
    }

    private static ArrayList<RadarNotifyHardwareInitializationFailObserver> radarNotifyHardwareInitializationFailObserverList;
    public void addRadarNotifyHardwareInitializationFailListener(RadarNotifyHardwareInitializationFailObserver listener) {
        radarNotifyHardwareInitializationFailObserverList.add(listener);
    }

    public void removeRadarNotifyHardwareInitializationFailListener(RadarNotifyHardwareInitializationFailObserver listener) {
        radarNotifyHardwareInitializationFailObserverList.remove(listener);
    }

    public static void CallbackRadarNotifyHardwareInitializationFail()
    {
        for (RadarNotifyHardwareInitializationFailObserver o : radarNotifyHardwareInitializationFailObserverList)
            o.radarNotifyHardwareInitializationFailReceived();
    }

    private static ArrayList<RadarNotifyFirmwareIsEvaluationVersionObserver> radarNotifyFirmwareIsEvaluationVersionObserverList;
    public void addRadarNotifyFirmwareIsEvaluationVersionListener(RadarNotifyFirmwareIsEvaluationVersionObserver listener) {
        radarNotifyFirmwareIsEvaluationVersionObserverList.add(listener);
    }

    public void removeRadarNotifyFirmwareIsEvaluationVersionListener(RadarNotifyFirmwareIsEvaluationVersionObserver listener) {
        radarNotifyFirmwareIsEvaluationVersionObserverList.remove(listener);
    }

    /**
     * Carries no arguments; each observer is called once per native notification.
     */
    public static void CallbackRadarNotifyFirmwareIsEvaluationVersion()
    {
        for (RadarNotifyFirmwareIsEvaluationVersionObserver o : radarNotifyFirmwareIsEvaluationVersionObserverList)
            o.radarNotifyFirmwareIsEvaluationVersionReceived();
    }

    private static ArrayList<RadarDidSynchronizeAVRObserver> radarDidSynchronizeAVRObserverList;
    public void addRadarDidSynchronizeAVRListener(RadarDidSynchronizeAVRObserver listener) {
        radarDidSynchronizeAVRObserverList.add(listener);
    }

    public void removeRadarDidSynchronizeAVRListener(RadarDidSynchronizeAVRObserver listener) {
        radarDidSynchronizeAVRObserverList.remove(listener);
    }

    /**
     * The AVR, DSP and Pi synchronisation events each have a separate list, so observers subscribe
     * to each one on its own.
     */
    public static void CallbackRadarDidSynchronizeAVR()
    {
        for (RadarDidSynchronizeAVRObserver o : radarDidSynchronizeAVRObserverList)
            o.radarDidSynchronizeAVRReceived();
    }

    private static ArrayList<RadarDidSynchronizeDSPObserver> radarDidSynchronizeDSPObserverList;
    public void addRadarDidSynchronizeDSPListener(RadarDidSynchronizeDSPObserver listener) {
        radarDidSynchronizeDSPObserverList.add(listener);
    }

    public void removeRadarDidSynchronizeDSPListener(RadarDidSynchronizeDSPObserver listener) {
        radarDidSynchronizeDSPObserverList.remove(listener);
    }

    public static void CallbackRadarDidSynchronizeDSP()
    {
        for (RadarDidSynchronizeDSPObserver o : radarDidSynchronizeDSPObserverList)
            o.radarDidSynchronizeDSPReceived();
    }

    private static ArrayList<RadarDidSynchronizePiObserver> radarDidSynchronizePiObserverList;
    public void addRadarDidSynchronizePiListener(RadarDidSynchronizePiObserver listener) {
        radarDidSynchronizePiObserverList.add(listener);
    }

    public void removeRadarDidSynchronizePiListener(RadarDidSynchronizePiObserver listener) {
        radarDidSynchronizePiObserverList.remove(listener);
    }

    public static void CallbackRadarDidSynchronizePi()
    {
        for (RadarDidSynchronizePiObserver o : radarDidSynchronizePiObserverList)
            o.radarDidSynchronizePiReceived();
    }

    private static ArrayList<RadarNotSupportedDSPFirmwareApplicationObserver> radarNotSupportedDSPFirmwareApplicationObserverList;
    public void addRadarNotSupportedDSPFirmwareApplicationListener(RadarNotSupportedDSPFirmwareApplicationObserver listener) {
        radarNotSupportedDSPFirmwareApplicationObserverList.add(listener);
    }

    public void removeRadarNotSupportedDSPFirmwareApplicationListener(RadarNotSupportedDSPFirmwareApplicationObserver listener) {
        radarNotSupportedDSPFirmwareApplicationObserverList.remove(listener);
    }

    /**
     * Forwards the byte code, which DSPFirmwareApplicationString can turn into text.
     */
    public static void CallbackRadarNotSupportedDSPFirmwareApplication(byte DSPFirmwareApplication)
    {
        for (RadarNotSupportedDSPFirmwareApplicationObserver o : radarNotSupportedDSPFirmwareApplicationObserverList)
            o.radarNotSupportedDSPFirmwareApplicationReceived(DSPFirmwareApplication);
    }

    private static ArrayList<RadarNotSupportedDSPSensorModelObserver> radarNotSupportedDSPSensorModelObserverList;
    public void addRadarNotSupportedDSPSensorModelListener(RadarNotSupportedDSPSensorModelObserver listener) {
        radarNotSupportedDSPSensorModelObserverList.add(listener);
    }

    public void removeRadarNotSupportedDSPSensorModelListener(RadarNotSupportedDSPSensorModelObserver listener) {
        radarNotSupportedDSPSensorModelObserverList.remove(listener);
    }

    /**
     * Forwards the byte code, which DSPSensorModelString can turn into text.
     */
    public static void CallbackRadarNotSupportedDSPSensorModel(byte DSPSensorModel)
    {
        for (RadarNotSupportedDSPSensorModelObserver o : radarNotSupportedDSPSensorModelObserverList)
            o.radarNotSupportedDSPSensorModelReceived(DSPSensorModel);
    }

    /**
     * This list, unlike most here, is protected rather than private.
     */
    protected static ArrayList<RadarStatusChangedObserver> radarStatusChangedObserverList;
    public void addRadarStatusChangedListener(RadarStatusChangedObserver listener) {
        radarStatusChangedObserverList.add(listener);
    }

    public void removeRadarStatusChangedListener(RadarStatusChangedObserver listener) {
        radarStatusChangedObserverList.remove(listener);
    }

    /**
     * Every observer receives the same Status instance.
     */
    public static void CallbackRadarStatusChanged(Status status)
    {
        for (RadarStatusChangedObserver o : radarStatusChangedObserverList)
            o.radarStatusChanged(status);
    }

    private static ArrayList<RadarTiltRollStatusChangedObserver> radarTiltRollStatusChangedObserverList;
    public void addRadarTiltRollStatusChangedListener(RadarTiltRollStatusChangedObserver listener) {
        radarTiltRollStatusChangedObserverList.add(listener);
    }

    public void removeRadarTiltRollStatusChangedListener(RadarTiltRollStatusChangedObserver listener) {
        radarTiltRollStatusChangedObserverList.remove(listener);
    }

    /**
     * The TiltRollStatus object is shared among all observers of one call.
     */
    public static void CallbackRadarTiltRollStatusChanged(TiltRollStatus tiltrollStatus)
    {
        for (RadarTiltRollStatusChangedObserver o : radarTiltRollStatusChangedObserverList)
            o.radarTiltRollStatusChanged(tiltrollStatus);
    }

    private static ArrayList<RadarBatteryStatusChangedObserver> radarBatteryStatusChangedObserverList;
    public void addRadarBatteryStatusChangedListener(RadarBatteryStatusChangedObserver listener) {
        radarBatteryStatusChangedObserverList.add(listener);
    }

    public void removeRadarBatteryStatusChangedListener(RadarBatteryStatusChangedObserver listener) {
        radarBatteryStatusChangedObserverList.remove(listener);
    }

    /**
     * Every observer sees the same BatteryStatus instance.
     */
    public static void CallbackRadarBatteryStatusChanged(BatteryStatus batteryStatus)
    {
        for (RadarBatteryStatusChangedObserver o : radarBatteryStatusChangedObserverList)
            o.radarBatteryStatusChanged(batteryStatus);
    }

    private static ArrayList<RadarPeripheralStatusChangedObserver> radarPeripheralStatusChangedObserverList;
    public void addRadarPeripheralStatusChangedListener(RadarPeripheralStatusChangedObserver listener) {
        radarPeripheralStatusChangedObserverList.add(listener);
    }

    public void removeRadarPeripheralStatusChangedListener(RadarPeripheralStatusChangedObserver listener) {
        radarPeripheralStatusChangedObserverList.remove(listener);
    }

    public static void CallbackRadarPeripheralStatusChanged(PeripheralStatus peripheralStatus)
    {
        for (RadarPeripheralStatusChangedObserver o : radarPeripheralStatusChangedObserverList)
            o.radarPeripheralStatusChanged(peripheralStatus);
    }

    private static ArrayList<RadarTextMessageObserver> radarTextMessageObserverList;
    public void addRadarTextMessageListener(RadarTextMessageObserver listener) {
        radarTextMessageObserverList.add(listener);
    }

    public void removeRadarTextMessageListener(RadarTextMessageObserver listener) {
        radarTextMessageObserverList.remove(listener);
    }

    /**
     * The same TextMessage instance goes to every observer.
     */
    public static void CallbackRadarTextMessage(TextMessage textMessage)
    {
        for (RadarTextMessageObserver o : radarTextMessageObserverList)
            o.radarTextMessageReceived(textMessage);
    }

    private static ArrayList<RadarBeginTrackingObserver> radarBeginTrackingObserverList;
    public void addRadarBeginTrackingListener(RadarBeginTrackingObserver listener) {
        radarBeginTrackingObserverList.add(listener);
    }

    public void removeRadarBeginTrackingListener(RadarBeginTrackingObserver listener) {
        radarBeginTrackingObserverList.remove(listener);
    }

    /**
     * The BeginTracking object is shared by all observers of one call.
     */
    public static void CallbackRadarBeginTracking(BeginTracking beginTracking)
    {
        for (RadarBeginTrackingObserver o : radarBeginTrackingObserverList)
            o.radarBeginTrackingReceived(beginTracking);
    }

    private static ArrayList<RadarCameraImagesAvailableObserver> radarCameraImagesAvailableObserverList;
    public void addRadarCameraImagesAvailableListener(RadarCameraImagesAvailableObserver listener) {
        radarCameraImagesAvailableObserverList.add(listener);
    }

    public void removeRadarCameraImagesAvailableListener(RadarCameraImagesAvailableObserver listener) {
        radarCameraImagesAvailableObserverList.remove(listener);
    }

    /**
     * The flag is passed as it arrives and is not checked against HasStreamingCamera.
     */
    public static void CallbackRadarCameraImagesAvailable(boolean hasStreamingCamera)
    {
        for (RadarCameraImagesAvailableObserver o : radarCameraImagesAvailableObserverList)
            o.radarCameraImagesAvailableReceived(hasStreamingCamera);
    }

    private static ArrayList<RadarPRCFileCreatedObserver> radarPRCFileCreatedObserverList;
    public void addRadarPRCFileCreatedListener(RadarPRCFileCreatedObserver listener) {
        radarPRCFileCreatedObserverList.add(listener);
    }

    public void removeRadarPRCFileCreatedListener(RadarPRCFileCreatedObserver listener) {
        radarPRCFileCreatedObserverList.remove(listener);
    }

    /**
     * The parameter named URL is a String that shadows the imported java.net.URL type inside this
     * method.
     */
    public static void CallbackRadarPRCFileCreated(boolean Successful, String URL)
    {
        for (RadarPRCFileCreatedObserver o : radarPRCFileCreatedObserverList)
            o.radarPRCFileCreatedReceived(Successful, URL);
    }

    private static ArrayList<RadarSampleDownloadAvailableObserver> radarSampleDownloadAvailableObserverList;
    public void addRadarSampleDownloadAvailableListener(RadarSampleDownloadAvailableObserver listener) {
        radarSampleDownloadAvailableObserverList.add(listener);
    }

    public void removeRadarSampleDownloadAvailableListener(RadarSampleDownloadAvailableObserver listener) {
        radarSampleDownloadAvailableObserverList.remove(listener);
    }

    public static void CallbackRadarSampleDownloadAvailable()
    {
        for (RadarSampleDownloadAvailableObserver o : radarSampleDownloadAvailableObserverList)
            o.radarSampleDownloadAvailableReceived();
    }

    private static ArrayList<RadarSampleDownloadProgressObserver> radarSampleDownloadProgressObserverList;
    public void addRadarSampleDownloadProgressListener(RadarSampleDownloadProgressObserver listener) {
        radarSampleDownloadProgressObserverList.add(listener);
    }

    public void removeRadarSampleDownloadProgressListener(RadarSampleDownloadProgressObserver listener) {
        radarSampleDownloadProgressObserverList.remove(listener);
    }

    /**
     * Passes four ints unchanged. Their meaning is set by the native caller, and the total does
     * not grow beyond the int range.
     */
    public static void CallbackRadarSampleDownloadProgress(int FileType, int ReceivedBytes, int TotalBytes, int TotalSamples)
    {
        for (RadarSampleDownloadProgressObserver o : radarSampleDownloadProgressObserverList)
            o.radarSampleDownloadProgressReceived(FileType, ReceivedBytes, TotalBytes, TotalSamples);
    }

    private static ArrayList<RadarSampleDownloadCompleteObserver> radarSampleDownloadCompleteObserverList;
    public void addRadarSampleDownloadCompleteListener(RadarSampleDownloadCompleteObserver listener) {
        radarSampleDownloadCompleteObserverList.add(listener);
    }

    public void removeRadarSampleDownloadCompleteListener(RadarSampleDownloadCompleteObserver listener) {
        radarSampleDownloadCompleteObserverList.remove(listener);
    }

    public static void CallbackRadarSampleDownloadComplete(boolean Successful, String SampleName)
    {
        for (RadarSampleDownloadCompleteObserver o : radarSampleDownloadCompleteObserverList)
            o.radarSampleDownloadCompleteReceived(Successful, SampleName);
    }

    private static ArrayList<RadarSampleUploadProgressObserver> radarSampleUploadProgressObserverList;
    public void addRadarSampleUploadProgressListener(RadarSampleUploadProgressObserver listener) {
        radarSampleUploadProgressObserverList.add(listener);
    }

    public void removeRadarSampleUploadProgressListener(RadarSampleUploadProgressObserver listener) {
        radarSampleUploadProgressObserverList.remove(listener);
    }

    /**
     * Reason sits in the fourth position, where the download variant passes TotalSamples.
     */
    public static void CallbackRadarSampleUploadProgress(int FileType, int ReceivedBytes, int TotalBytes, int Reason)
    {
        for (RadarSampleUploadProgressObserver o : radarSampleUploadProgressObserverList)
            o.radarSampleUploadProgressReceived(FileType, ReceivedBytes, TotalBytes, Reason);
    }

    private static ArrayList<RadarSampleUploadCompleteObserver> radarSampleUploadCompleteObserverList;
    public void addRadarSampleUploadCompleteListener(RadarSampleUploadCompleteObserver listener) {
        radarSampleUploadCompleteObserverList.add(listener);
    }

    public void removeRadarSampleUploadCompleteListener(RadarSampleUploadCompleteObserver listener) {
        radarSampleUploadCompleteObserverList.remove(listener);
    }

    public static void CallbackRadarSampleUploadComplete(boolean Successful)
    {
        for (RadarSampleUploadCompleteObserver o : radarSampleUploadCompleteObserverList)
            o.radarSampleUploadCompleteReceived(Successful);
    }

    private static ArrayList<RadarWriteFirmwareProgressObserver> radarWriteFirmwareProgressObserverList;
    public void addRadarWriteFirmwareProgressListener(RadarWriteFirmwareProgressObserver listener) {
        radarWriteFirmwareProgressObserverList.add(listener);
    }

    public void removeRadarWriteFirmwareProgressListener(RadarWriteFirmwareProgressObserver listener) {
        radarWriteFirmwareProgressObserverList.remove(listener);
    }

    /**
     * Called from writeFirmwarePi with the running byte count and the int-narrowed file size; for
     * example, it goes 4096, then 8192, then 10000 of 10000.
     */
    public static void CallbackRadarWriteFirmwareProgress(int ReceivedBytes, int TotalBytes)
    {
        for (RadarWriteFirmwareProgressObserver o : radarWriteFirmwareProgressObserverList)
            o.radarWriteFirmwareProgressReceived(ReceivedBytes, TotalBytes);
    }

    private static ArrayList<RadarWriteFirmwareCompleteObserver> radarWriteFirmwareCompleteObserverlist;
    public void addRadarWriteFirmwareCompleteListener(RadarWriteFirmwareCompleteObserver listener) {
        radarWriteFirmwareCompleteObserverlist.add(listener);
    }

    public void removeRadarWriteFirmwareCompleteListener(RadarWriteFirmwareCompleteObserver listener) {
        radarWriteFirmwareCompleteObserverlist.remove(listener);
    }

    /**
     * writeFirmwarePi calls this once per upload from its finally block.
     */
    public static void CallbackRadarWriteFirmwareComplete(boolean Successful)
    {
        for (RadarWriteFirmwareCompleteObserver o : radarWriteFirmwareCompleteObserverlist)
            o.radarWriteFirmwareCompleteReceived(Successful);
    }

    // firmware package callbacks
    protected static ArrayList<RadarFirmwarePackageUpdateAvailableObserver> radarFirmwarePackageUpdateAvailableObserverList;
    public void addRadarFirmwarePackageUpdateAvailableListener(RadarFirmwarePackageUpdateAvailableObserver listener) {
        radarFirmwarePackageUpdateAvailableObserverList.add(listener);
    }

    public void removeRadarFirmwarePackageUpdateAvailableListener(RadarFirmwarePackageUpdateAvailableObserver listener) {
        radarFirmwarePackageUpdateAvailableObserverList.remove(listener);
    }

    private static ArrayList<RadarFirmwarePackageDownloadProgressObserver> radarFirmwarePackageDownloadProgressObserverList;
    public void addRadarFirmwarePackageDownloadProgressListener(RadarFirmwarePackageDownloadProgressObserver listener) {
        radarFirmwarePackageDownloadProgressObserverList.add(listener);
    }

    public void removeRadarFirmwarePackageDownloadProgressListener(RadarFirmwarePackageDownloadProgressObserver listener) {
        radarFirmwarePackageDownloadProgressObserverList.remove(listener);
    }

    /**
     * Called from DownloadFirmwarePackage's thread once per chunk. total is -1 when the server
     * sent no usable length, so observers must handle that before computing a percentage.
     */
    public static void CallbackRadarFirmwarePackageDownloadProgress(long downloaded, long total)
    {
        for (RadarFirmwarePackageDownloadProgressObserver o : radarFirmwarePackageDownloadProgressObserverList)
            o.radarFirmwarePackageDownloadProgressReceived(downloaded, total);
    }


    private static ArrayList<RadarFirmwarePackageDownloadCompleteObserver> radarFirmwarePackageDownloadCompleteObserverList;
    public void addRadarFirmwarePackageDownloadCompleteListener(RadarFirmwarePackageDownloadCompleteObserver listener) {
        radarFirmwarePackageDownloadCompleteObserverList.add(listener);
    }

    public void removeRadarFirmwarePackageDownloadCompleteListener(RadarFirmwarePackageDownloadCompleteObserver listener) {
        radarFirmwarePackageDownloadCompleteObserverList.remove(listener);
    }

    /**
     * DownloadFirmwarePackage reports its end through SetFirmwarePackageDownloadFinished rather
     * than through this method.
     */
    public static void CallbackRadarFirmwarePackageDownloadComplete(boolean Successful)
    {
        for (RadarFirmwarePackageDownloadCompleteObserver o : radarFirmwarePackageDownloadCompleteObserverList)
            o.radarFirmwarePackageDownloadCompleteReceived(Successful);
    }

    /**
     * Called from CheckForPackageUpdate's worker thread. When checkSuccess is false, newVersion
     * and newPackageURL are empty, and available can still be true if the reply failed partway.
     */
    public static void CallbackRadarFirmwarePackageUpdateAvailable(boolean checkSuccess, boolean available, String newVersion, String newPackageURL)
    {
        for (RadarFirmwarePackageUpdateAvailableObserver o : radarFirmwarePackageUpdateAvailableObserverList)
            o.radarFirmwarePackageUpdateAvailableReceived(checkSuccess, available, newVersion, newPackageURL);
    }

    private static ArrayList<RadarFirmwareUpdateAvailableObserver> radarFirmwareUpdateAvailableObserverList;
    public void addRadarFirmwareUpdateAvailableListener(RadarFirmwareUpdateAvailableObserver listener) {
        radarFirmwareUpdateAvailableObserverList.add(listener);
    }

    public void removeRadarFirmwareUpdateAvailableListener(RadarFirmwareUpdateAvailableObserver listener) {
        radarFirmwareUpdateAvailableObserverList.remove(listener);
    }

    /**
     * The byte, version and path are passed through unchanged to each observer.
     */
    public static void CallbackRadarFirmwareUpdateAvailable(byte DeviceClass, String Version, String UpdatePath)
    {
        for (RadarFirmwareUpdateAvailableObserver o : radarFirmwareUpdateAvailableObserverList)
            o.radarFirmwareUpdateAvailableReceived(DeviceClass, Version, UpdatePath);
    }





    /**
     * Static: replaces every observer list with a new empty one and drops any listeners already
     * registered. It must run before any add, remove or Callback call, because until then the
     * lists are null.
     */
    protected static void initObservers()
    {
        radarDeviceDiscoveryStartedObserverList = new ArrayList<RadarDeviceDiscoveryStartedObserver>();
        radarDeviceDiscoveredObserverList = new ArrayList<RadarDeviceDiscoveredObserver>();
        radarDeviceDiscoveryFinishedObserverList = new ArrayList<RadarDeviceDiscoveryFinishedObserver>();
        radarOperatorStatusChangedObserverList = new ArrayList<RadarOperatorStatusChangedObserver>();
        radarNotifyResetConnectionObserverList = new ArrayList<RadarNotifyResetConnectionObserver>();
        radarNotifyRearLegNotOpenObserverList = new ArrayList<RadarNotifyRearLegNotOpenObserver>();
        radarNotifyHardwareInitializationFailObserverList = new ArrayList<RadarNotifyHardwareInitializationFailObserver>();
        radarNotifyFirmwareIsEvaluationVersionObserverList = new ArrayList<RadarNotifyFirmwareIsEvaluationVersionObserver>();
        radarDidSynchronizeAVRObserverList = new ArrayList<RadarDidSynchronizeAVRObserver>();
        radarDidSynchronizeDSPObserverList = new ArrayList<RadarDidSynchronizeDSPObserver>();
        radarDidSynchronizePiObserverList = new ArrayList<RadarDidSynchronizePiObserver>();
        radarNotSupportedDSPFirmwareApplicationObserverList = new ArrayList<RadarNotSupportedDSPFirmwareApplicationObserver>();
        radarNotSupportedDSPSensorModelObserverList = new ArrayList<RadarNotSupportedDSPSensorModelObserver>();
        radarStatusChangedObserverList = new ArrayList<RadarStatusChangedObserver>();
        radarTiltRollStatusChangedObserverList = new ArrayList<RadarTiltRollStatusChangedObserver>();
        radarBatteryStatusChangedObserverList = new ArrayList<RadarBatteryStatusChangedObserver>();
        radarPeripheralStatusChangedObserverList = new ArrayList<RadarPeripheralStatusChangedObserver>();
        radarTextMessageObserverList = new ArrayList<RadarTextMessageObserver>();
        radarBeginTrackingObserverList = new ArrayList<RadarBeginTrackingObserver>();
        radarCameraImagesAvailableObserverList = new ArrayList<RadarCameraImagesAvailableObserver>();
        radarPRCFileCreatedObserverList = new ArrayList<RadarPRCFileCreatedObserver>();
        radarSampleDownloadAvailableObserverList = new ArrayList<RadarSampleDownloadAvailableObserver>();
        radarSampleDownloadProgressObserverList = new ArrayList<RadarSampleDownloadProgressObserver>();
        radarSampleDownloadCompleteObserverList = new ArrayList<RadarSampleDownloadCompleteObserver>();
        radarSampleUploadProgressObserverList = new ArrayList<RadarSampleUploadProgressObserver>();
        radarSampleUploadCompleteObserverList = new ArrayList<RadarSampleUploadCompleteObserver>();
        radarWriteFirmwareCompleteObserverlist = new ArrayList<RadarWriteFirmwareCompleteObserver>();
        radarWriteFirmwareProgressObserverList = new ArrayList<RadarWriteFirmwareProgressObserver>();

        radarFirmwarePackageUpdateAvailableObserverList = new ArrayList<RadarFirmwarePackageUpdateAvailableObserver>();
        radarFirmwarePackageDownloadProgressObserverList = new ArrayList<RadarFirmwarePackageDownloadProgressObserver>();
        radarFirmwarePackageDownloadCompleteObserverList = new ArrayList<RadarFirmwarePackageDownloadCompleteObserver>();

        radarFirmwareUpdateAvailableObserverList = new ArrayList<RadarFirmwareUpdateAvailableObserver>();
    }

    /**
     * Empties, in place, the same lists that initObservers creates, keeping the list objects. It
     * is an instance method over static lists, so it removes the listeners of every instance, and
     * it throws NullPointerException if initObservers never ran.
     */
    protected void clearObservers()
    {
        radarDeviceDiscoveryStartedObserverList.clear();
        radarDeviceDiscoveredObserverList.clear();
        radarDeviceDiscoveryFinishedObserverList.clear();
        radarOperatorStatusChangedObserverList.clear();
        radarNotifyResetConnectionObserverList.clear();
        radarNotifyRearLegNotOpenObserverList.clear();
        radarNotifyHardwareInitializationFailObserverList.clear();
        radarNotifyFirmwareIsEvaluationVersionObserverList.clear();
        radarDidSynchronizeAVRObserverList.clear();
        radarDidSynchronizeDSPObserverList.clear();
        radarDidSynchronizePiObserverList.clear();
        radarNotSupportedDSPFirmwareApplicationObserverList.clear();
        radarNotSupportedDSPSensorModelObserverList.clear();
        radarStatusChangedObserverList.clear();
        radarTiltRollStatusChangedObserverList.clear();
        radarBatteryStatusChangedObserverList.clear();
        radarPeripheralStatusChangedObserverList.clear();
        radarTextMessageObserverList.clear();
        radarBeginTrackingObserverList.clear();
        radarCameraImagesAvailableObserverList.clear();
        radarPRCFileCreatedObserverList.clear();
        radarSampleDownloadAvailableObserverList.clear();
        radarSampleDownloadProgressObserverList.clear();
        radarSampleDownloadCompleteObserverList.clear();
        radarSampleUploadProgressObserverList.clear();
        radarSampleUploadCompleteObserverList.clear();
        radarWriteFirmwareCompleteObserverlist.clear();
        radarWriteFirmwareProgressObserverList.clear();

        radarFirmwarePackageUpdateAvailableObserverList.clear();
        radarFirmwarePackageDownloadProgressObserverList.clear();
        radarFirmwarePackageDownloadCompleteObserverList.clear();

        radarFirmwareUpdateAvailableObserverList.clear();
    }
}
