package com.cytevia.handlers;

import com.cytevia.model.MevoResponseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads the content of InsertResults and DeleteResults: a JSON array with one object per result.
 */
public class MevoResponseHandler {

	/** One model per object; an empty list when the content is no JSON array. */
	public static ArrayList<MevoResponseModel> parseMessage(String content) {
		ArrayList<MevoResponseModel> models = new ArrayList<MevoResponseModel>();
		try {
			JSONArray array = new JSONArray(content);
			for (int i = 0; i < array.length(); i++)
				models.add(new MevoResponseModel(array.getJSONObject(i)));
		} catch (JSONException | NullPointerException e) {
			e.printStackTrace();
		}
		return models;
	}
}
