/*
 * Defines an exception that carries a reason alongside its message and can be written to and
 * restored from a Parcel, with CREATOR rebuilding it through the private parcel constructor.
 */
package com.dsi.ant.channel;

import android.os.Parcel;
import android.os.Parcelable;

import o.ChannelNotAvailableReason;

public final class ChannelNotAvailableException extends Exception implements Parcelable {
    public static final Parcelable.Creator<ChannelNotAvailableException> CREATOR = new Parcelable.Creator<ChannelNotAvailableException>() {
        public ChannelNotAvailableException createFromParcel(Parcel in) {
            return new ChannelNotAvailableException(in);
        }

        public ChannelNotAvailableException[] newArray(int size) {
            return new ChannelNotAvailableException[size];
        }
    };
    public final ChannelNotAvailableReason reason;

    public ChannelNotAvailableException(ChannelNotAvailableReason reason, String description) {
        super(description);
        this.reason = reason;
    }

    private ChannelNotAvailableException(Parcel in) {
        // Reads the int reason first and the message second, matching the order writeToParcel
        // uses; changing either side alone would misread the data.
        this(ChannelNotAvailableReason.fromInt(in.readInt()), in.readString());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.reason.getValue());
        dest.writeString(getMessage());
    }
}
