/*
 * Lets the list adapter tell category headings from setting rows through SettingsItem.type.
 */
package com.cytevia.localsettingsbase;

public enum SettingsItemType {
    Category,
    Setting,
}
