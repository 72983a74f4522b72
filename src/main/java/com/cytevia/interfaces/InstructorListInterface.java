/*
 * Receives a raw response string, a parsed list of instructor models, or a failure with local id,
 * code and message.
 */
package com.cytevia.interfaces;

import com.cytevia.model.InstructorModel;

import java.util.ArrayList;

public interface InstructorListInterface {
	void onResponseReady(String response);

	void onParsedInstructorsList(ArrayList<InstructorModel> instructors);

	void failureUpload(long localId, String errorCode, String errorMessage);
}
