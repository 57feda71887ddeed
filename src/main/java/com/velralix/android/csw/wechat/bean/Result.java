/*
 * Holds a server reply with a success flag, status code, message, timestamp and optional data,
 * parsed from JSON text.
 */
package com.velralix.android.csw.wechat.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Result<T> {
    public boolean Result;
    public int StatusCode;
    public String Message;
    public String Timestamp;
    public T Data;

    public String type;
    public Object[] args;

    /**
     * Result, StatusCode, Message and Timestamp are required and throw JSONException when absent
     * or mistyped; Data, when present, must be an array and is stored as a JSONArray, and type and
     * args are left unset.
     */
    public static Result parseJson(String json) throws JSONException {
        Result result = new Result();
        JSONObject jsonObject = new JSONObject(json);
        result.Result = jsonObject.getBoolean("Result");
        result.StatusCode = jsonObject.getInt("StatusCode");
        result.Message = jsonObject.getString("Message");
        result.Timestamp = jsonObject.getString("Timestamp");

        if (jsonObject.has("Data")) {
            result.Data = jsonObject.getJSONArray("Data");
        } else {
            result.Data = null;
        }

        return result;
    }

}
