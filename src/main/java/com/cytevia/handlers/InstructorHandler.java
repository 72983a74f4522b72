/*
 * Builds InstructorModel objects from a JSON array, one per element, reading fields from each
 * element's nested Profile object. A JSONException stops the loop but keeps the models already
 * built; if the third entry lacks Email, the list holds the first two. Input that is not a JSON
 * array yields an empty list.
 */
package com.cytevia.handlers;

import com.cytevia.model.InstructorModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstructorHandler {

    /**
     * Private, so the class cannot be instantiated from outside.
     */
    private InstructorHandler() {
    }

    public static ArrayList<InstructorModel> parseInstructor(String value) {

        ArrayList<InstructorModel> models = new ArrayList<InstructorModel>();

        try {
            JSONArray jsonArray = new JSONArray(value);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                jsonObject = jsonObject.getJSONObject("Profile");

                InstructorModel model = new InstructorModel();
                model.setEmail(jsonObject.getString("Email"));
                // ID is read as a long; a missing key or non-numeric value throws JSONException
                // and ends the loop.
                model.setServerId(jsonObject.getLong("ID"));
                model.setAvatarURL(jsonObject.getString("AvatarURL"));
                model.setDisplayName(jsonObject.getString("DisplayName"));
                model.setFirstname(jsonObject.getString("Firstname"));
                model.setLastname(jsonObject.getString("Lastname"));

                models.add(model);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return models;
    }
}
