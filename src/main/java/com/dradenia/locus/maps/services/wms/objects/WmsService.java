/*
 * Holds a WMS server's descriptive metadata (names, contact data, fees and constraints) plus size
 * and layer limits. It is stored as a fixed sequence of fourteen strings followed by three ints.
 */
package com.dradenia.locus.maps.services.wms.objects;

import com.dradenia.locus.maps.services.AServiceObject;

import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

import app.context.ResourceUtils;

import weltatra.android.locus.R;

import wms.WmsProvider;

/**
 * Subclass of service description, WMS specific.
 */
public class WmsService extends AServiceObject<WmsProvider> {
    // ivars
    public String name;
    public String title;
    public String abstractText;
    public String keywords;
    public String fees;
    public String accessConstraints;
    public String contactPerson;
    public String contactEmail;
    public String contactPhone;
    public String serviceUrl;
    public String providerName;
    public String providerSite;
    public String contactAddress;
    public String contactCity;

    // values added in version 1
    public int maxWidth,maxHeight,maxLayers;

    /**
     * Strings start empty except title, which takes the localized unknown resource, so a new
     * instance holds no null strings.
     */
    public WmsService(WmsProvider provider) {
        this.provider = provider;
        // initialize variables
        name = "";
        title = ResourceUtils.getStringRes(R.string.unknown);
        abstractText = "";
        keywords = "";
        fees = "";
        accessConstraints = "";
        contactPerson = "";
        contactEmail = "";
        contactPhone = "";
        serviceUrl = "";
        providerName = "";
        providerSite = "";
        contactAddress = "";
        contactCity = "";
        // initialize limits
        maxWidth = Integer.MAX_VALUE;
        maxHeight = 0;
        maxLayers = 0;
    }

    @Override
    public final int getVersion() {
        return 1;
    }

    @Override
    public final void readObject(int version, DataReaderBigEndian oi) {
        // Fields are read in exactly the order writeObject writes them. Any new field must be
        // added at the same position on both sides.
        name = oi.readString();
        title = oi.readString();
        abstractText = oi.readString();
        keywords = oi.readString();
        fees = oi.readString();
        accessConstraints = oi.readString();
        contactPerson = oi.readString();
        contactEmail = oi.readString();
        contactPhone = oi.readString();
        serviceUrl = oi.readString();
        providerName = oi.readString();
        providerSite = oi.readString();
        contactAddress = oi.readString();
        contactCity = oi.readString();

        // parse version 1
        if (version >= 1) {
            maxWidth = oi.readInt();
            maxHeight = oi.readInt();
            maxLayers = oi.readInt();
        }
    }

    @Override
    public final void writeObject(DataWriterBigEndian dest) {
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(abstractText);
        dest.writeString(keywords);
        dest.writeString(fees);
        dest.writeString(accessConstraints);
        dest.writeString(contactPerson);
        dest.writeString(contactEmail);
        dest.writeString(contactPhone);
        dest.writeString(serviceUrl);
        dest.writeString(providerName);
        dest.writeString(providerSite);
        dest.writeString(contactAddress);
        dest.writeString(contactCity);
        // add version 1
        dest.writeInt(maxWidth);
        dest.writeInt(maxHeight);
        dest.writeInt(maxLayers);
    }
}
