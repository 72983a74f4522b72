/*
 * Names one stored setting by its preferences dictionary and its key; dict may be null.
 */
package com.cytevia.localsettingsbase;

public class SettingKeyEntry{
    public  String key;
    public  String dict;

    public SettingKeyEntry(String dict, String key){
        this.key = key;
        this.dict = dict;
    }
}
