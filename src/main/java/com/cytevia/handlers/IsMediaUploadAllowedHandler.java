/*
 * Parses an upload-permission JSON object into an IsMediaUploadAllowedModel; Allowed is required,
 * while Expires and Problem are optional. Fields are read in order, so a missing or non-integer
 * Allowed throws before Expires and Problem are read, returning a model with nothing set.
 */
package com.cytevia.handlers;

import com.cytevia.model.IsMediaUploadAllowedModel;

import org.json.JSONException;
import org.json.JSONObject;

public class IsMediaUploadAllowedHandler {

    public static IsMediaUploadAllowedModel parseJSON(String value) {

        IsMediaUploadAllowedModel model = new IsMediaUploadAllowedModel();

        try {

            JSONObject jsonObject = new JSONObject(value);

            // The integer goes through its decimal string to BoolCompare: 1 gives true, while 0, 2
            // or -1 all give false.
            model.setCanUpload(BoolCompare.valueOf(String.valueOf(jsonObject.getInt("Allowed"))));

            if (jsonObject.has("Expires")) {
                model.setExpires(jsonObject.getString("Expires"));
            }

            if (jsonObject.has("Problem")) {
                model.setError(IsMediaUploadAllowedModel.IsMediaUploadAllowedError.stringToEnum(jsonObject.getString(
                        "Problem")));
            }

        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return model;
    }
}
