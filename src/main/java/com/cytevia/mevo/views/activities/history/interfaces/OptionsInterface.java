/*
 * Callback contract that receives a Record when it is clicked or when its checked state changes.
 */
package com.cytevia.mevo.views.activities.history.interfaces;

import com.cytevia.mevobusinesslogiclayer.models.Record;

public interface OptionsInterface {
    void onRecordClick(Record record);
    void onCheckedChanged(Record record, boolean checked);
}
