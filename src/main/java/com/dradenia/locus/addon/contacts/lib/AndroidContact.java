package com.dradenia.locus.addon.contacts.lib;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Object to work with data received from Android Contact provider
 */
public class AndroidContact implements Parcelable {

    /**
     * Empty byte array.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * Id of contact.
     */
    private long id;

    /**
     * Display name of contact.
     */
    private String displayName;

    /**
     * Name of contact data.
     */
    private String name;

    /**
     * Emails.
     */
    private String emails;

    /**
     * Array of photo.
     */
    private byte[] photo;

    /**
     * Default Constructor.
     */
    public AndroidContact() {
        reset();
    }

    /**
     * Constructor.
     */
    private AndroidContact(Parcel parcel) {
        // Reset first so that photo stays null when the parcel holds no photo bytes.
        reset();
        readFromParcel(parcel);
    }

    /**
     * Reset content.
     */
    private void reset() {
        id = 0;
        displayName = "";
        name = "";
        emails = "";
        photo = null;
    }

    /**
     * Read content from parcel.
     *
     * @param parcel Input parcel.
     */
    private void readFromParcel(Parcel parcel) {
        // Fields are read in the same order writeToParcel writes them; changing either order
        // breaks restoring.
        id = parcel.readLong();
        displayName = parcel.readString();
        name = parcel.readString();
        emails = parcel.readString();
        final int photoLength = parcel.readInt();
        // The writer stores 0 for both a null and an empty photo, so an empty photo is restored as
        // null.
        if (photoLength > 0) {
            photo = new byte[photoLength];
            parcel.readByteArray(photo);
        }
    }

    /**
     * Get display name of contact.
     *
     * @return Contact name.
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Get best possible display name.
     *
     * @return best possible name
     */
    public String getBestName() {
        // Prefers the name when it is not empty, otherwise falls back to the display name.
        return getName().length() > 0 ? getName() : getDisplayName();
    }

    /**
     * Get name of contact.
     *
     * @return Contact name.
     */
    public String getName() {
        return name;
    }

    /**
     * Get list of emails returned for this contact.
     *
     * @return List of contact emails.
     */
    public List<String> getEmailList() {
        List<String> output = new ArrayList<>();
        // Splits on commas and trims each entry, so "a@x, replyto+b@y" gives ["a@x"]; an empty
        // emails string gives one empty entry.
        String[] emailsArray = emails.split(",");
        for (String mail : emailsArray) {
            mail = mail.trim();
            if (!mail.startsWith("replyto+")) {
                output.add(mail);
            }
        }

        return output;
    }

    /**
     * Get emails from this contact.
     *
     * @return Emails.
     */
    public String getEmails() {
        return emails;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Set image byte array.
     *
     * @param photo Byte array container image.
     */
    public void setPhoto(byte[] photo) {
        this.photo = photo;
    }

    /**
     * Get image byte array.
     *
     * @return Byte array container image.
     */
    public byte[] getPhoto() {
        return photo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(displayName);
        parcel.writeString(name);
        parcel.writeString(emails);
        // Length 0 tells the reader to skip the byte array entirely.
        if (photo == null) {
            parcel.writeInt(0);
        } else if (photo.length == 0) {
            parcel.writeInt(0);
        } else {
            // The explicit length lets the reader size the array before readByteArray fills it.
            parcel.writeInt(photo.length);
            parcel.writeByteArray(photo);
        }
    }

    /**
     * Creator used to restore contact from parcel.
     */
    public static final Creator<AndroidContact> CREATOR = new Creator<AndroidContact>() {

        @Override
        public AndroidContact createFromParcel(Parcel parcel) {
            return new AndroidContact(parcel);
        }

        @Override
        public AndroidContact[] newArray(int size) {
            return new AndroidContact[size];
        }
    };
}
