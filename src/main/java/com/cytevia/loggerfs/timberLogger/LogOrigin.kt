/*
 * Source labels whose names are printed in each formatted log message.
 */
package com.cytevia.loggerfs.timberLogger

enum class LogOrigin {
    Radar,
    Webservice,
    View,
    Main,
    Camera
}
