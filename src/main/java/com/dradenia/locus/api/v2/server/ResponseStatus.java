package com.dradenia.locus.api.v2.server;

import app.json2.JsonModel;

import json.JsonObject;

/**
 * The "responseStatus" object of a store server (v2) response: its code and message. 20001 is
 * the success code; StoreServerUtils reacts to the other codes. The billing side reads the same
 * object of the same server as StatusEntityDto ("code", "message").
 */
public class ResponseStatus extends JsonModel {

    /** Status code of the response, -1 until read. */
    private int responseCode;

    /** Status message of the response, empty until read. */
    private String message;

    public ResponseStatus() {
        super();
    }

    public ResponseStatus(JsonObject jsonObj) {
        super(jsonObj);
    }

    @Override
    public void reset() {
        responseCode = -1;
        message = "";
    }

    @Override
    public void fromJson(JsonObject jsonObj) {
        // A key missing from the input leaves the reset value.
        if (jsonObj.containsKey("code")) {
            responseCode = jsonObj.getNumber("code").intValue();
        }
        if (jsonObj.containsKey("message")) {
            String value = jsonObj.getString("message");
            message = value != null ? value : "";
        }
    }

    @Override
    public JsonObject toJson() {
        JsonObject jsonObj = new JsonObject();
        jsonObj.put("code", responseCode);
        jsonObj.put("message", message);
        return jsonObj;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return responseCode == 20001;
    }

    @Override
    public String toString() {
        return "ResponseStatus[code=" + responseCode + ", message=" + message + "]";
    }
}
