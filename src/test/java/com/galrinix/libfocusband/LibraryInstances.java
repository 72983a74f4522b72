package com.galrinix.libfocusband;

import java.lang.reflect.Field;

/**
 * The library keeps its parts as singletons holding the first Context they were given, as one app
 * process would. Robolectric gives each test a new application in the same process: clearing them
 * lets the next getInstance build them for it, as a new process would (Parse, initialised once,
 * keeps its first setup).
 */
public class LibraryInstances {

    public static void clear() throws ReflectiveOperationException {
        String[][] singletons = {{"galrinix", "mfocusband"}, {"galrinixBluetooth", "objBluetooth"}, {"galrinixFFT", "objFFT"},
                {"galrinixParse", "objParse"}, {"galrinixScore", "objScore"}, {"galrinixSimulator", "objSimulator"}};
        for (String[] singleton : singletons) {
            Field field = Class.forName("com.galrinix.libfocusband." + singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
