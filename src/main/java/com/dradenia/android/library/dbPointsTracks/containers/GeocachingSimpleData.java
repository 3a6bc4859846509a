package com.dradenia.android.library.dbPointsTracks.containers;

import java.util.ArrayList;

import locus.api.objects.geocaching.GeocachingAttribute;

import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

import locus.api.objects.Storable;

/**
 * Simplified geocaching data, stored as a versioned object.
 */
public class GeocachingSimpleData extends Storable {

    /**
     * Code of the geocache.
     */
    public String code;

    /**
     * Number of users who marked this geocache as favorite.
     */
    public int favoritesCount = 0;

    /**
     * Total number of attempts/logs for geocache.
     */
    public int logsCount = 0;

    /**
     * Rated difficulty.
     */
    public float difficulty = 1f;

    /**
     * Rated terrain.
     */
    public float terrain = 1f;

    /**
     * Geocache container type.
     */
    public int containerType = 0;

    /**
     * Size of this geocache container.
     */
    public int sizeType = 0;

    /**
     * Name of user who put this geocache on map.
     */
    public String owner = "";

    /**
     * Current status of geocache.
     */
    public int status = -1;

    /**
     * Rating of geocache.
     */
    public float rating = 0f;

    /**
     * Country where this cache is stored.
     */
    public int country = -1;

    /**
     * Flag defining if this geocache is archived.
     */
    public boolean archived = false;

    /**
     * Time of hiding for this geocache in millis.
     */
    public long hiddenDate = 0L;

    /**
     * Flag indicating if cache is available.
     */
    public boolean available = true;

    /**
     * Flag geocache needs maintenance.
     */
    public boolean partialHide = false;

    /**
     * Flag geocache is hidden only for premium users.
     */
    public boolean premiumOnly = false;

    /**
     * List of attributes that are stored for this geocache.
     */
    public ArrayList attributes = new ArrayList<>();

    @Override
    public final int getVersion() {
        // Cache version 6 - added property attributes
        return 6;
    }

    @Override
    public final void readObject(int version, DataReaderBigEndian objectReader) {
        favoritesCount = objectReader.readInt();
        logsCount = objectReader.readInt();
        difficulty = objectReader.readFloat();
        terrain = objectReader.readFloat();
        containerType = objectReader.readInt();
        sizeType = objectReader.readInt();
        if (version >= 1) {
            owner = objectReader.readString();
            status = objectReader.readInt();
            rating = objectReader.readFloat();
        }
        if (version >= 2) {
            country = objectReader.readInt();
        }
        if (version >= 3) {
            archived = objectReader.readBoolean();
        }
        if (version >= 4) {
            hiddenDate = objectReader.readLong();
        }
        if (version >= 5) {
            available = objectReader.readBoolean();
            partialHide = objectReader.readBoolean();
            premiumOnly = objectReader.readBoolean();
        }
        if (version >= 6) {
            this.attributes = objectReader.readListStorable(GeocachingAttribute.class);
        }
    }

    @Override
    public final void writeObject(DataWriterBigEndian objectWriter) {
        objectWriter.writeInt(favoritesCount);
        objectWriter.writeInt(logsCount);
        objectWriter.writeFloat(difficulty);
        objectWriter.writeFloat(terrain);
        objectWriter.writeInt(containerType);
        objectWriter.writeInt(sizeType);
        objectWriter.writeString(owner);
        objectWriter.writeInt(status);
        objectWriter.writeFloat(rating);
        objectWriter.writeInt(country);
        objectWriter.write(archived ? 1 : 0);
        objectWriter.writeLong(hiddenDate);
        objectWriter.write(available ? 1 : 0);
        objectWriter.write(partialHide ? 1 : 0);
        objectWriter.write(premiumOnly ? 1 : 0);
        objectWriter.writeListStorable(attributes);
    }
}
