/*
 * Puts Java methods in front of a native controller. The static initializer creates the six Mevo
 * observer lists, loads the native library and stores the controller handle in qtHandle, setting
 * loaded only when both steps succeed. Each public call checks loaded and either forwards to its
 * JNI counterpart with qtHandle or returns a fixed value ("", 0, false, or the caller's default).
 * Results come back through the public static Callback methods, each handing its object to every
 * listener in its list. The lists and handle are static, so getInstance's object and any other
 * instance share them.
 */
package com.cytevia.mevointf;

import android.content.Context;

import com.cytevia.mevo.MevoBaseballHitResult;
import com.cytevia.mevo.MevoBaseballPitchResult;
import com.cytevia.mevo.MevoError;
import com.cytevia.mevo.MevoGolfResult;
import com.cytevia.mevointf.observers.MevoBaseballHitResultObserver;
import com.cytevia.mevointf.observers.MevoBaseballPitchResultObserver;
import com.cytevia.mevointf.observers.MevoErrorObserver;
import com.cytevia.mevointf.observers.MevoGolfResultObserver;
import com.cytevia.mevointf.observers.MevoRunBaseballHitModelResultObserver;
import com.cytevia.mevointf.observers.MevoWriteDfuFirmwareStartObserver;
import com.cytevia.sportintf.SportIntfManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/**
 * The Mevo radar's interface: the sport interface plus the Mevo's own calls and callbacks, over
 * the native library libmevointf (the device side). The first use loads the library and creates
 * its controller; without the library every call returns its default.
 */
public class MevoIntfManager extends SportIntfManager
{
    /**
     * Base name for System.loadLibrary; System.mapLibraryName turns it into the platform file
     * name, such as libmevointf.so on Linux.
     */
    private static final String LIBRARY_NAME = "mevointf";
    // the software name under which the package server keeps the Mevo's firmware packages
    private static final String FIRMWARE_PACKAGE_NAME = "Mevo";

    /**
     * Created lazily by getInstance; the controller handle and listener lists are static and live
     * outside this object.
     */
    private static MevoIntfManager instance;
    private Context mContext;

    static
    {
        // The lists are created before the library loads and outside the try, so adding listeners
        // works, and callbacks find empty lists rather than null, even when loading fails.
        initObservers();
        initMevoObservers();

        try {
            loadLibrary();
            // Every JNI call below takes this handle; loaded is set only after it is obtained, so
            // a throw from either step leaves loaded false.
            qtHandle = JNICreateMevoController();
            loaded = true;
        } catch (UnsatisfiedLinkError | IOException e) {
            // Only these two failures are caught; the class then stays usable, with every call
            // returning its default.
            e.printStackTrace();
        }
    }

    /**
     * A JVM binds a native library to one class loader. Where another class loader has loaded it
     * already (a second Robolectric sandbox), a copy of it under another name is loaded instead.
     */
    private static void loadLibrary() throws IOException
    {
        try {
            System.loadLibrary(LIBRARY_NAME);
        } catch (UnsatisfiedLinkError e) {
            // Any other link error, including the library not being found at all, is rethrown
            // unchanged, and a null message counts as another error.
            if (e.getMessage() == null || !e.getMessage().contains("already loaded in another classloader"))
                throw e;

            // Searches the java.library.path directories in order, and the first one holding the
            // library file is used.
            for (String directory : System.getProperty("java.library.path", "").split(File.pathSeparator)) {
                File library = new File(directory, System.mapLibraryName(LIBRARY_NAME));
                if (library.isFile()) {
                    // A fresh temp name gives the JVM a path it has not bound to another class
                    // loader, and the copy is deleted when the JVM exits.
                    File copy = File.createTempFile(LIBRARY_NAME, ".so");
                    copy.deleteOnExit();
                    Files.copy(library.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    System.load(copy.getAbsolutePath());
                    return;
                }
            }
            // No directory held the file, so the original error goes to the caller.
            throw e;
        }
    }

    /**
     * synchronized keeps two threads from each creating an instance on first use.
     */
    public static synchronized MevoIntfManager getInstance()
    {
        if (instance == null)
            instance = new MevoIntfManager();

        return instance;
    }

    public void setContext(Context context)
    {
        mContext = context;
    }

    public String GetMevoControllerVersion()
    {
        // Every wrapper opens with this guard: without the native controller, getters return a
        // fixed value and setters do nothing, so a caller cannot tell an unloaded library from a
        // real "" or 0.
        if (!loaded)
            return "";

        return JNIGetMevoControllerVersion(qtHandle);
    }

    /**
     * Returns nothing; device data are read through the count and index getters below.
     */
    public void FindBluetoothDevices()
    {
        if (!loaded)
            return;

        JNIFindBluetoothDevices(qtHandle);
    }

    public int GetBluetoothDeviceCount()
    {
        // 0 when unloaded, the same answer as finding no devices.
        if (!loaded)
            return 0;

        return JNIGetBluetoothDeviceCount(qtHandle);
    }

    public String GetBluetoothDeviceName(int DeviceIndex)
    {
        if (!loaded)
            return "";

        // DeviceIndex goes to the native side with no range check in Java.
        return JNIGetBluetoothDeviceName(qtHandle, DeviceIndex);
    }

    public int GetBluetoothDeviceRSSI(int DeviceIndex)
    {
        if (!loaded)
            return 0;

        return JNIGetBluetoothDeviceRSSI(qtHandle, DeviceIndex);
    }

    public String GetBluetoothDeviceAddress(int DeviceIndex)
    {
        if (!loaded)
            return "";

        return JNIGetBluetoothDeviceAddress(qtHandle, DeviceIndex);
    }

    public void OpenBluetoothConnection(String DeviceName)
    {
        if (!loaded)
            return;

        // Connects by device name, not by the address from GetBluetoothDeviceAddress.
        JNIOpenBluetoothConnection(qtHandle, DeviceName);
    }

    /**
     * 0 outdoor, 1 indoor, 2 chipping, 3 pitch only, 4 hit only (com.cytevia.mevo.radar.DetectionMode).
     */
    public void SetMevoProcessingMode(int ProcessingMode)
    {
        if (!loaded)
            return;

        // The int goes through unchecked, so values outside the documented ones are not rejected
        // here.
        JNISetMevoProcessingMode(qtHandle, ProcessingMode);
    }

    public void SetExtendedClubType(int ExtendedClubType)
    {
        if (!loaded)
            return;

        JNISetExtendedClubType(qtHandle, ExtendedClubType);
    }

    public void SetSensorToTeeDistance(float SensorToTeeDistance)
    {
        if (!loaded)
            return;

        JNISetSensorToTeeDistance(qtHandle, SensorToTeeDistance);
    }

    public void SetAltitude(float Altitude)
    {
        if (!loaded)
            return;

        JNISetAltitude(qtHandle, Altitude);
    }

    /**
     * The altitude set last, or DefaultAltitude while none has been set.
     */
    public float Altitude(float DefaultAltitude)
    {
        // Returning the caller's default when unloaded matches the answer given while no altitude
        // has been set.
        if (!loaded)
            return DefaultAltitude;

        return JNIAltitude(qtHandle, DefaultAltitude);
    }

    public void SetAssumedPRCTimeOffset(float AssumedPRCTimeOffset)
    {
        if (!loaded)
            return;

        JNISetAssumedPRCTimeOffset(qtHandle, AssumedPRCTimeOffset);
    }

    public void SetLaunchAngleBreakPoint(float LaunchAngleBreakPoint)
    {
        if (!loaded)
            return;

        JNISetLaunchAngleBreakPoint(qtHandle, LaunchAngleBreakPoint);
    }

    public void SetLaunchAngleBreakWeight(float LaunchAngleBreakWeight)
    {
        if (!loaded)
            return;

        JNISetLaunchAngleBreakWeight(qtHandle, LaunchAngleBreakWeight);
    }

    public void SetLaunchSpeedOffset(float LaunchSpeedOffset)
    {
        if (!loaded)
            return;

        JNISetLaunchSpeedOffset(qtHandle, LaunchSpeedOffset);
    }

    public void SetLaunchElevOffset(float LaunchElevOffset)
    {
        if (!loaded)
            return;

        JNISetLaunchElevOffset(qtHandle, LaunchElevOffset);
    }

    public void SetTeeToGroundDistance(float TeeToGroundDistance)
    {
        if (!loaded)
            return;

        JNISetTeeToGroundDistance(qtHandle, TeeToGroundDistance);
    }

    public float TeeToGroundDistance()
    {
        // 0.0f when unloaded, which looks the same as a set distance of zero.
        if (!loaded)
            return 0.0f;

        return JNITeeToGroundDistance(qtHandle);
    }

    public void SetSensorToGroundDistance(float SensorToGroundDistance)
    {
        if (!loaded)
            return;

        JNISetSensorToGroundDistance(qtHandle, SensorToGroundDistance);
    }

    /**
     * The answer comes to the RunBaseballHitModelResult listeners. NaN stands for an unknown value.
     */
    public void RunBaseballHitModel(float TeeToGroundDistance, float Altitude, float LaunchSpeed, float LaunchElevDeg)
    {
        // When unloaded nothing is computed and no listener is ever called.
        if (!loaded)
            return;

        JNIRunBaseballHitModel(qtHandle, TeeToGroundDistance, Altitude, LaunchSpeed, LaunchElevDeg);
    }

    public boolean IsSecureDfu()
    {
        if (!loaded)
            return false;

        return JNIIsSecureDfu(qtHandle);
    }

    /**
     * The answer comes to the WriteDfuFirmwareStart listeners.
     */
    public void DfuInitializeProcess(String FirmwareFile)
    {
        // When unloaded no WriteDfuFirmwareStart callback follows, so a caller waiting for one
        // gets no answer.
        if (!loaded)
            return;

        JNIDfuInitializeProcess(qtHandle, FirmwareFile);
    }

    /**
     * Asks the package server whether a newer package than the one in FirmwareLocation exists.
     */
    public void CheckForPackageUpdate()
    {
        // Delegates to the inherited two-argument overload with the fixed package name and the
        // version from FirmwarePackageVersion.
        CheckForPackageUpdate(FIRMWARE_PACKAGE_NAME, FirmwarePackageVersion());
    }

    /**
     * Each native method is static and takes the handle from JNICreateMevoController first; JNI
     * finds them by class and method name, so renaming or moving one changes the symbol it looks
     * for.
     */
    private static native long JNICreateMevoController();
    private static native String JNIGetMevoControllerVersion(long qtHandle);
    private static native void JNIFindBluetoothDevices(long qtHandle);
    private static native int JNIGetBluetoothDeviceCount(long qtHandle);
    private static native String JNIGetBluetoothDeviceName(long qtHandle, int DeviceIndex);
    private static native int JNIGetBluetoothDeviceRSSI(long qtHandle, int DeviceIndex);
    private static native String JNIGetBluetoothDeviceAddress(long qtHandle, int DeviceIndex);
    private static native void JNIOpenBluetoothConnection(long qtHandle, String DeviceName);
    private static native void JNISetMevoProcessingMode(long qtHandle, int ProcessingMode);
    private static native void JNISetExtendedClubType(long qtHandle, int ExtendedClubType);
    private static native void JNISetSensorToTeeDistance(long qtHandle, float SensorToTeeDistance);
    private static native void JNISetAltitude(long qtHandle, float Altitude);
    private static native float JNIAltitude(long qtHandle, float DefaultAltitude);
    private static native void JNISetAssumedPRCTimeOffset(long qtHandle, float AssumedPRCTimeOffset);
    private static native void JNISetLaunchAngleBreakPoint(long qtHandle, float LaunchAngleBreakPoint);
    private static native void JNISetLaunchAngleBreakWeight(long qtHandle, float LaunchAngleBreakWeight);
    private static native void JNISetLaunchSpeedOffset(long qtHandle, float LaunchSpeedOffset);
    private static native void JNISetLaunchElevOffset(long qtHandle, float LaunchElevOffset);
    private static native void JNISetTeeToGroundDistance(long qtHandle, float TeeToGroundDistance);
    private static native float JNITeeToGroundDistance(long qtHandle);
    private static native void JNISetSensorToGroundDistance(long qtHandle, float SensorToGroundDistance);
    private static native void JNIRunBaseballHitModel(long qtHandle, float TeeToGroundDistance, float Altitude, float LaunchSpeed, float LaunchElevDeg);
    private static native boolean JNIIsSecureDfu(long qtHandle);
    private static native void JNIDfuInitializeProcess(long qtHandle, String FirmwareFile);

    //----------------------------------------------------------------------------------------------
    // callbacks

    private static ArrayList<MevoErrorObserver> mevoErrorObserverList;
    /**
     * Listeners are appended and never removed here, and one added twice is called twice per
     * event; the list is static, so all instances share it.
     */
    public void addMevoErrorListener(MevoErrorObserver listener) {
        mevoErrorObserverList.add(listener);
    }

    /**
     * Calls listeners in the order they were added, on whatever thread invokes this method; if one
     * throws, the rest miss this event.
     */
    public static void CallbackMevoError(MevoError mevoError)
    {
        for (MevoErrorObserver o : mevoErrorObserverList)
            o.mevoErrorReceived(mevoError);
    }

    private static ArrayList<MevoGolfResultObserver> mevoGolfResultObserverList;
    public void addMevoGolfResultListener(MevoGolfResultObserver listener) {
        mevoGolfResultObserverList.add(listener);
    }

    public static void CallbackMevoGolfResult(MevoGolfResult mevoGolfResult)
    {
        for (MevoGolfResultObserver o : mevoGolfResultObserverList)
            o.mevoGolfResultReceived(mevoGolfResult);
    }

    private static ArrayList<MevoBaseballHitResultObserver> mevoBaseballHitResultObserverList;
    public void addMevoBaseballHitResultListener(MevoBaseballHitResultObserver listener) {
        mevoBaseballHitResultObserverList.add(listener);
    }

    public static void CallbackMevoBaseballHitResult(MevoBaseballHitResult mevoBaseballHitResult)
    {
        for (MevoBaseballHitResultObserver o : mevoBaseballHitResultObserverList)
            o.mevoBaseballHitResultReceived(mevoBaseballHitResult);
    }

    private static ArrayList<MevoBaseballPitchResultObserver> mevoBaseballPitchResultObserverList;
    public void addMevoBaseballPitchResultListener(MevoBaseballPitchResultObserver listener) {
        mevoBaseballPitchResultObserverList.add(listener);
    }

    public static void CallbackMevoBaseballPitchResult(MevoBaseballPitchResult mevoBaseballPitchResult)
    {
        for (MevoBaseballPitchResultObserver o : mevoBaseballPitchResultObserverList)
            o.mevoBaseballPitchResultReceived(mevoBaseballPitchResult);
    }

    private static ArrayList<MevoRunBaseballHitModelResultObserver> mevoRunBaseballHitModelResultObserverList;
    public void addMevoRunBaseballHitModelResultListener(MevoRunBaseballHitModelResultObserver listener) {
        mevoRunBaseballHitModelResultObserverList.add(listener);
    }

    /**
     * Takes the same MevoBaseballHitResult type as CallbackMevoBaseballHitResult but goes to a
     * separate list, so model answers reach only RunBaseballHitModelResult listeners and never the
     * measured-hit ones.
     */
    public static void CallbackMevoRunBaseballHitModelResult(MevoBaseballHitResult mevoBaseballHitResult)
    {
        for (MevoRunBaseballHitModelResultObserver o : mevoRunBaseballHitModelResultObserverList)
            o.mevoRunBaseballHitModelResultReceived(mevoBaseballHitResult);
    }

    private static ArrayList<MevoWriteDfuFirmwareStartObserver> mevoWriteDfuFirmwareStartObserverList;
    public void addMevoWriteDfuFirmwareStartListener(MevoWriteDfuFirmwareStartObserver listener) {
        mevoWriteDfuFirmwareStartObserverList.add(listener);
    }

    /**
     * CanStart, the firmware file, then the radar's Bluetooth address and name, which the DFU
     * write goes to.
     */
    public static void CallbackMevoWriteDfuFirmwareStart(boolean CanStart, String FirmwareFile, String DeviceAddress, String DeviceName)
    {
        // The four values are passed to each listener unchanged.
        for (MevoWriteDfuFirmwareStartObserver o : mevoWriteDfuFirmwareStartObserverList)
            o.mevoWriteDfuFirmwareStart(CanStart, FirmwareFile, DeviceAddress, DeviceName);
    }

    /**
     * Assigns new empty lists, dropping any listeners; it runs from the static initializer, once
     * each time the class is loaded.
     */
    private static void initMevoObservers()
    {
        mevoErrorObserverList = new ArrayList<MevoErrorObserver>();
        mevoGolfResultObserverList = new ArrayList<MevoGolfResultObserver>();
        mevoBaseballHitResultObserverList = new ArrayList<MevoBaseballHitResultObserver>();
        mevoBaseballPitchResultObserverList = new ArrayList<MevoBaseballPitchResultObserver>();
        mevoRunBaseballHitModelResultObserverList = new ArrayList<MevoRunBaseballHitModelResultObserver>();
        mevoWriteDfuFirmwareStartObserverList = new ArrayList<MevoWriteDfuFirmwareStartObserver>();
    }
}
