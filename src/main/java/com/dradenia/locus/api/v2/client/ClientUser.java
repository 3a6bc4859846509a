package com.dradenia.locus.api.v2.client;

import json.JsonObject;

import app.json2.JsonModel;

/**
 * Holds a user's identifiers, email, language code, account type and token, and converts them to
 * and from JSON through JsonModel. Setters ignore null, so fromJson keeps the current value for a
 * missing key. isSet checks only the language code, account type and token, the same three fields
 * the three-argument constructor fills.
 */
public class ClientUser extends JsonModel {
    // internal dradeniaId for user
    private String dradeniaUUID;

    // email value for user
    private String email;

    // user ID
    private String userId;

    // currently used language code
    private String langCode;

    // account type e.g. "google"
    private String accountType;

    // security token
    private String token;

    // create class
    public ClientUser () {
    }

    // create class
    public ClientUser (JsonObject jsonObj) {
        super(jsonObj);
    }

    // create class
    public ClientUser (String langCode, String accountType, String token) {
        setLangCode(langCode);
        setAccountType(accountType);
        setToken(token);
    }

    @Override
    public void fromJson(JsonObject jsonObj) {
        setDradeniaUUID(jsonObj.getString("dradeniaUUID"));
        setUserId(jsonObj.getString("userId"));
        setEmail(jsonObj.getString("email"));
        setLangCode(jsonObj.getString("langCode"));
        setAccountType(jsonObj.getString("accountType"));
        setToken(jsonObj.getString("token"));
    }

    public String getAccountType() {
        return accountType;
    }

    public String getDradeniaUUID() {
        return dradeniaUUID;
    }

    public String getEmail() {
        return email;
    }

    public String getLangCode() {
        return langCode;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * dradeniaUUID, userId and email are not checked. A user whose langCode, accountType and token
     * are all non-empty counts as set.
     */
    public boolean isSet() {
        return (langCode.length() > 0 && accountType.length() > 0 &&
                token.length() > 0);
    }

    @Override
    public void reset() {
        dradeniaUUID = "";
        userId = "";
        email = "";
        langCode = "";
        // accountType defaults to "google" rather than empty, so after reset isSet depends only on
        // langCode and token.
        setAccountType("google");
        token = "";
    }

    /**
     * Empty strings are accepted, so setAccountType("") makes isSet return false until another
     * value is set.
     */
    public ClientUser setAccountType(String accountType) {
        if (accountType != null) {
            this.accountType = accountType;
        }
        return this;
    }

    public ClientUser setDradeniaUUID(String dradeniaUUID) {
        if (dradeniaUUID != null) {
            this.dradeniaUUID = dradeniaUUID;
        }
        return this;
    }

    public ClientUser setEmail(String email) {
        if (email != null) {
            this.email = email;
        }
        return this;
    }

    public ClientUser setLangCode(String langCode) {
        if (langCode != null) {
            this.langCode = langCode;
        }
        return this;
    }

    public ClientUser setToken(String token) {
        if (token != null) {
            this.token = token;
        }
        return this;
    }

    public ClientUser setUserId(String userId) {
        if (userId != null) {
            this.userId = userId;
        }
        return this;
    }

    @Override
    public JsonObject toJson() {
        JsonObject jsonObj = new JsonObject();
        // The keys match those fromJson reads, so the user round-trips through JSON.
        jsonObj.put("dradeniaUUID", dradeniaUUID);
        jsonObj.put("userId", userId);
        jsonObj.put("email", email);
        jsonObj.put("langCode", langCode);
        jsonObj.put("accountType", accountType);
        jsonObj.put("token", token);
        return jsonObj;
    }
}
