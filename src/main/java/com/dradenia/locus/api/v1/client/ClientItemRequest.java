package com.dradenia.locus.api.v1.client;

import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

import locus.api.objects.Storable;

/**
 * Request object for item transmission between client and server. This item
 * represent one basic request for download of specific file from this server.
 * Only one Item ID can be defined at case.
 * 
 *
 */
public class ClientItemRequest extends Storable {

    /** Item ID. */
    public long itemId;

    /** Version ID. */
    public long versionId;

    /** Unique ID of item. */
    public String uniqueId;

    /** Requested amount of items. */
    public int count;

    /**
     * Flag that indicate whether this item should be send back even after
     * downloading files from server.
     */
    public boolean continueInDownload;

    /** Selected subscription code ID. */
    public int subscriptionPeriodCode;

    /** Submitted voucher code. */
    public String voucherCode;

    /**
     * Simple constructor.
     */
    public ClientItemRequest() {
        // count and subscriptionPeriodCode start at -1. Only the two-argument constructor sets
        // count to 1.
        itemId = 0;
        versionId = 0;
        uniqueId = "";
        count = -1;
        continueInDownload = false;
        subscriptionPeriodCode = -1;
        voucherCode = "";
    }

    /**
     * Simple constructor.
     * 
     * @param itemId ID of the item
     * @param subscriptionPeriodCode selected subscription code ID
     * @param versionCode version code that should be downloaded
     */
    public ClientItemRequest(final long itemId,
            final int subscriptionPeriodCode,
            final long versionCode) {
        // versionCode is stored as versionId, and count stays -1 here.
        this();

        this.itemId = itemId;
        this.versionId = versionCode;
        this.subscriptionPeriodCode = subscriptionPeriodCode;
    }

    /**
     * Simple constructor.
     * 
     * @param itemId ID of the item
     * @param versionCode version code that should be downloaded
     */
    public ClientItemRequest(final long itemId, final long versionCode) {
        this();

        this.itemId = itemId;
        this.versionId = versionCode;
        this.uniqueId = "";
        this.count = 1;
    }

    @Override
    public final void readObject(int version, DataReaderBigEndian r) {
        itemId = r.readLong();
        versionId = r.readLong();
        uniqueId = r.readString();
        count = r.readInt();
        continueInDownload = r.readBoolean();
        // Version 1 appended subscriptionPeriodCode and version 2 voucherCode. Older data keeps -1
        // and "".
        if (version >= 1) {
            subscriptionPeriodCode = r.readInt();
        }
        if (version >= 2) {
            voucherCode = r.readString();
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ClientItemRequest [mItemId=");
        sb.append(itemId);
        sb.append(", mVersionId=");
        sb.append(versionId);
        sb.append(", mUniqueId=");
        sb.append(uniqueId);
        sb.append(", mCount=");
        sb.append(count);
        sb.append(", mContinueInDownload=");
        sb.append(continueInDownload);
        sb.append(", mSubscriptionPeriodCode=");
        sb.append(subscriptionPeriodCode);
        sb.append(", mVoucherCode=");
        sb.append(voucherCode);
        sb.append("]");
        return sb.toString();
    }

    /**
     * Writes the full version 2 layout. continueInDownload goes out as a single byte, 1 or 0,
     * which readObject takes back with readBoolean, so the two must change together.
     */
    @Override
    public final void writeObject(DataWriterBigEndian w) {
        w.writeLong(itemId);
        w.writeLong(versionId);
        w.writeString(uniqueId);
        w.writeInt(count);
        w.writeByte(continueInDownload ? 1 : 0);
        w.writeInt(subscriptionPeriodCode);
        w.writeString(voucherCode);
    }

    @Override
    public final int getVersion() {
        return 2;
    }
}
