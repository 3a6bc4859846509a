package com.dradenia.locus.api.v2.client;

import json.JsonObject;

import app.json2.JsonModel;

/**
 * Groups the application, device and user descriptions into one JSON object under the keys
 * clientApplication, clientDevice and clientUser. Each part's conversion is delegated to that
 * part's own fromJson and toJson. Setters skip null, so a container keeps its previous part when
 * given none.
 */
public class ClientInfoContainer extends  JsonModel {
    // internal objects
    ClientApplication clientApplication;
    ClientDevice clientDevice;
    ClientUser clientUser;

    // create object
    public ClientInfoContainer() {
    }

    public ClientInfoContainer(ClientApplication clientApplication, ClientDevice clientDevice, ClientUser clientUser) {
        setClientApplication(clientApplication);
        setClientDevice(clientDevice);
        setClientUser(clientUser);
    }

    public ClientInfoContainer(JsonObject jsonObj) {
        super(jsonObj);
    }

    @Override
    public void fromJson(JsonObject jsonObj) {
        // Each nested value is cast to JsonObject and wrapped in a new part object, which is never
        // null, so all three parts are replaced on every call.
        setClientApplication(new ClientApplication(
                (JsonObject) jsonObj.get("clientApplication")));
        setClientDevice(new ClientDevice(
                (JsonObject) jsonObj.get("clientDevice")));
        setClientUser(new ClientUser(
                (JsonObject) jsonObj.get("clientUser")));
    }

    public ClientApplication getClientApplication() {
        return clientApplication;
    }

    public ClientDevice getClientDevice() {
        return clientDevice;
    }

    public ClientUser getClientUser() {
        return clientUser;
    }

    @Override
    public void reset() {
        // Fresh empty parts are created, so toJson always has an object for each part to call
        // toJson on.
        clientApplication = new ClientApplication();
        clientDevice = new ClientDevice();
        clientUser = new ClientUser();
    }

    public ClientInfoContainer setClientApplication(
            ClientApplication clientApplication) {
        if (clientApplication != null) {
            this.clientApplication = clientApplication;
        }
        return this;
    }

    public ClientInfoContainer setClientDevice(ClientDevice clientDevice) {
        if (clientDevice != null) {
            this.clientDevice = clientDevice;
        }
        return this;
    }

    public ClientInfoContainer setClientUser(ClientUser clientUser) {
        if (clientUser != null) {
            this.clientUser = clientUser;
        }
        return this;
    }

    @Override
    public JsonObject toJson() {
        JsonObject jsonObj = new JsonObject();
        // Each part is written as its own nested object, matching the casts in fromJson.
        jsonObj.put("clientApplication", clientApplication.toJson());
        jsonObj.put("clientDevice", clientDevice.toJson());
        jsonObj.put("clientUser", clientUser.toJson());
        return jsonObj;
    }
}
