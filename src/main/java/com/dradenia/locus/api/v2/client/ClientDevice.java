package com.dradenia.locus.api.v2.client;

import json.JsonObject;

import v1.HashUtils;

import app.json2.JsonModel;

/**
 * Holds one device's id, nickname, usage times and manufacturer, name and model, converts them to
 * and from JSON, and derives a display name and a "|"-joined spec string from them. The spec
 * setters ignore null and empty input, and the id and nickname setters ignore null, so fromJson
 * keeps current values for missing keys. reset puts "undefined" into the spec fields, which
 * isValid treats as not set. setDeviceSpecification accepts the same "|" format that getDeviceSpec
 * produces.
 */
public class ClientDevice extends JsonModel {

    // default value for usage times
    private static final long DEFAULT_USAGE_TIME = -1L;

    // value for indication that that value is 'undefined'
    private static final String VALUE_UNDEFINED = "undefined";

    // unique ID for this device
    private String deviceId;

    // custom nick name for this device, to be able to recognize it on the list
    private String nickName;

    // last usage of this device
    private long lastUsage;

    // first usage of this device
    private long firstUsage;

    // manufacturer of the device
    private String deviceManufacturer;

    // name of the device
    private String deviceName;

    // model of the device
    private String deviceModel;

    // create object
    public ClientDevice() {
    }

    // create object
    public ClientDevice(JsonObject jsonObj) {
        super(jsonObj);
    }

    /**
     * Uppercases the first letter of the string and the first letter after each whitespace.
     * Characters before that letter do not end the search, so "4g lte" becomes "4G Lte" and "(lg)
     * g3" becomes "(Lg) G3". Null and empty input are returned unchanged.
     */
    private String capitalize(final String line) {
        if (line == null || line.length() == 0) return line;

        final char[] chars = line.toCharArray();
        String ret = "";
        boolean capitalize = true;
        for (char c : chars) {
            if (capitalize && Character.isLetter(c)) {
                ret = ret +  Character.toUpperCase(c);
                capitalize = false;
            } else {
                if (Character.isWhitespace(c)) {
                    capitalize = true;
                }
                ret = ret +  c;
            }
        }
        return ret;
    }

    @Override
    public void fromJson(JsonObject jsonObj) {
        // Null strings are dropped by the setters, and so are empty spec strings, so those fields
        // keep their current values; usage times are taken only when their key exists.
        setDeviceId(jsonObj.getString("deviceId"));
        setNickName(jsonObj.getString("nickName"));
        if (jsonObj.containsKey("lastUsage")) {
            lastUsage = jsonObj.getNumber("lastUsage").longValue();
        }
        if (jsonObj.containsKey("firstUsage")) {
            firstUsage = jsonObj.getNumber("firstUsage").longValue();
        }
        setDeviceManufacturer(jsonObj.getString("deviceManufacturer"));
        setDeviceName(jsonObj.getString("deviceName"));
        setDeviceModel(jsonObj.getString("deviceModel"));
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceSpec() {
        return deviceManufacturer +"|"+ deviceName + "|" + deviceModel;
    }

    public long getFirstUsage() {
        return firstUsage;
    }

    public long getLastUsage() {
        return lastUsage;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Gets the user visible name of the Device.
     * @return The user visible name of the Device.
     */
    public String getReadableName() {
        // The prefix test is case-sensitive: manufacturer "samsung" with model "samsung s5"
        // returns "Samsung S5", but manufacturer "Samsung" with model "S5" falls through to the
        // last return, which passes the capitalized manufacturer, a space and the model to
        // HashUtils.join. Any casing of "HTC" gets the fixed uppercase prefix, and the model is
        // not capitalized in either of the last two branches.
        if (deviceModel.startsWith(deviceManufacturer)) {
            // Model already contains the manufacturer.
            return capitalize(deviceModel);
        } else if (deviceManufacturer.equalsIgnoreCase("HTC")) {
            // HTC with prefix.
            return "HTC " + deviceModel;
        }
        // With prefix.
        return HashUtils.join(capitalize(deviceManufacturer), " ", deviceModel);
    }

    /**
     * Is this object valid.
     * @return {@code true} if set as valid
     */
    public boolean isValid() {
        // The spec comparisons are exact, so any value other than the literal "undefined",
        // including "Undefined", counts as set. deviceId must also be non-empty.
        return (deviceId.length() > 0 && !deviceManufacturer.equals(VALUE_UNDEFINED) &&
                !deviceName.equals(VALUE_UNDEFINED) && !deviceModel.equals(VALUE_UNDEFINED));
    }

    @Override
    public void reset() {
        deviceId = "";
        nickName = "";
        lastUsage = -1;
        firstUsage = -1;
        deviceManufacturer = VALUE_UNDEFINED;
        deviceName = VALUE_UNDEFINED;
        deviceModel = VALUE_UNDEFINED;
    }

    public ClientDevice setDeviceId(String deviceId) {
        if (deviceId != null) {
            this.deviceId = deviceId;
        }
        return this;
    }

    public ClientDevice setDeviceManufacturer(String deviceManufacturer) {
        // Because empty strings are rejected, a spec field, once set, can only go back to
        // "undefined" through reset.
        if (deviceManufacturer != null && deviceManufacturer.length() > 0) {
            this.deviceManufacturer = deviceManufacturer;
        }
        return this;
    }

    public ClientDevice setDeviceModel(String deviceModel) {
        if (deviceModel != null && deviceModel.length() > 0) {
            this.deviceModel = deviceModel;
        }
        return this;
    }

    public ClientDevice setDeviceName(String deviceName) {
        if (deviceName != null && deviceName.length() > 0) {
            this.deviceName = deviceName;
        }
        return this;
    }

    /**
     * Java's split drops trailing empty parts, so "Acme|Phone|" yields two parts and changes
     * nothing. "Acme||X1" yields three parts, and setDeviceName ignores the empty name, so the old
     * name is kept.
     */
    public ClientDevice setDeviceSpecification(String specification) {
        if (specification != null && specification.length() > 0) {
            final String[] parts = specification.split("\\|");
            if (parts.length != 3) {
                return this;
            }
            setDeviceManufacturer(parts[0]);
            setDeviceName(parts[1]);
            setDeviceModel(parts[2]);
        }
        return this;
    }

    /**
     * Usage times are stored as given, with no range check; -1 is the reset value.
     */
    public ClientDevice setFirstUsage(long firstUsage) {
        this.firstUsage = firstUsage;
        return this;
    }

    public ClientDevice setLastUsage(long lastUsage) {
        this.lastUsage = lastUsage;
        return this;
    }

    public ClientDevice setNickName(String nickName) {
        if (nickName != null) {
            this.nickName = nickName;
        }
        return this;
    }

    @Override
    public JsonObject toJson() {
        JsonObject jsonObj = new JsonObject();
        // The keys match those fromJson reads, so a device round-trips through JSON.
        jsonObj.put("deviceId", deviceId);
        jsonObj.put("nickName", nickName);
        jsonObj.put("lastUsage", lastUsage);
        jsonObj.put("firstUsage", firstUsage);
        jsonObj.put("deviceManufacturer", deviceManufacturer);
        jsonObj.put("deviceName", deviceName);
        jsonObj.put("deviceModel", deviceModel);
        return jsonObj;
    }
}
