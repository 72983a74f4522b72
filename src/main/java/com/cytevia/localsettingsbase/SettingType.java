/*
 * Lists the value kinds a setting can hold: boolean, integer or string.
 */
package com.cytevia.localsettingsbase;

public enum SettingType {
    Boolean,
    Integer,
    String
}
