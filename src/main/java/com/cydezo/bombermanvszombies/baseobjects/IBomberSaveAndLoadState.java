/*
 * Contract for objects that write their state to a JSONObject and restore it from one.
 */
package com.cydezo.bombermanvszombies.baseobjects;

import org.json.JSONException;
import org.json.JSONObject;

public interface IBomberSaveAndLoadState {
    public JSONObject getJSON () throws JSONException;
    public void tryParseJSON(JSONObject data) throws JSONException;
}
