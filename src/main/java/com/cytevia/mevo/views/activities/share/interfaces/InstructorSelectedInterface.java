/*
 * Callback for a tapped instructor row, passed from the adapter upward.
 */
package com.cytevia.mevo.views.activities.share.interfaces;

import com.cytevia.model.InstructorModel;

public interface InstructorSelectedInterface {

    void onInstructorSelected(InstructorModel instructor);
}
