package com.dradenia.locus.api.v1.client;

import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

import app.log.Logger2;

import locus.api.objects.Storable;

/**
 * Base structure that covers information about single client and persists common
 * information that may be useful for next requests.
 *
 */
public class ClientData extends Storable {

    // log tag
    private static final String TAG = "ClientData";

    /** Creation time of this object. */
    public long createdTime;

    /** Request code. */
    public int code;

    /** Unique key assigned to device. */
    public String deviceKey;

    /** Various code flag information. */
    public int flags;

    /** Mode identification of the client. */
    public int mode;

    /** Expiration time. */
    public long expiration;

    /** Representation of client language. */
    public String locale;

    /** Current version of the client app. */
    public String appVersion;

    /** Source ID where current client comes from. */
    public String sourceId;

    /** Extra information. */
    public String extraInfo;

    public String accountType;
    public String secondaryToken;
    public String deviceName;

    /** ID of app. */
    public String appId;

    /**
     * Basic constructor.
     */
    public ClientData() {
        // init default data
        createdTime = System.currentTimeMillis();
        code = -1;
        deviceKey = "";
        flags = 0;
        mode = 0;
        expiration = 0L;
        locale = "";
        appVersion = "";
        sourceId = "";
        extraInfo = "";
        setAccountType("google");
        secondaryToken = "";
        deviceName = "";
        appId = "";
    }

    /**
     * Null or empty values are logged and ignored, and the previous account type stays.
     */
    public final void setAccountType(String accType) {
        if (accType == null || accType.length() == 0) {
            Logger2.warnTagged(TAG, "setAccountType(" + accType + "), invalid account type");
            return;
        }
        this.accountType = accType;
    }

    /**
     * Fields are read in a fixed order, and each version only appends fields. Data of version N
     * reads the blocks up to N and leaves newer fields at their constructor defaults.
     */
    @Override
    public final void readObject(int version, DataReaderBigEndian r) {
        createdTime = r.readLong();
        code = r.readInt();
        deviceKey = r.readString();
        flags = r.readInt();
        mode = r.readInt();
        expiration = r.readLong();
        locale = r.readString();
        appVersion = r.readString();
        // This int is read and discarded; writeObject fills the slot with 0.
        if (version >= 1) {
            r.readInt();
        }
        if (version >= 2) {
            sourceId = r.readString();
            extraInfo = r.readString();
        }
        if (version >= 3) {
            // Assigned directly, without the checks in setAccountType.
            accountType = r.readString();
            secondaryToken = r.readString();
        }
        if (version >= 4) {
            deviceName = r.readString();
        }
        if (version >= 5) {
            appId = r.readString();
        }
    }

    /**
     * Always writes the full version 5 layout, so getVersion must match. A new field goes at the
     * end, with a version bump and a matching check in readObject.
     */
    @Override
    public final void writeObject(DataWriterBigEndian w) {
        w.writeLong(createdTime);
        w.writeInt(code);
        w.writeString(deviceKey);
        w.writeInt(flags);
        w.writeInt(mode);
        w.writeLong(expiration);
        w.writeString(locale);
        w.writeString(appVersion);
        w.writeInt(0);
        w.writeString(sourceId);
        w.writeString(extraInfo);
        w.writeString(accountType);
        w.writeString(secondaryToken);
        w.writeString(deviceName);
        w.writeString(appId);

    }

    @Override
    public final int getVersion() {
        return 5;
    }
}
