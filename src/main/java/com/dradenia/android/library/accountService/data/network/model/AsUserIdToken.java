package com.dradenia.android.library.accountService.data.network.model;

/**
 * Request body of the account service's Firebase authentication: carries the Firebase ID token
 * of the signed-in user. Serialized by the API's JSON converter as {"idToken": "..."}.
 */
public class AsUserIdToken {

    private String idToken = "";

    public String getIdToken() {
        return idToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }
}
