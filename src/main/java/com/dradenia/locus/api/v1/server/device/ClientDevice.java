/*
 * Describes one client device (id, nickname, first and last usage times, and manufacturer, name
 * and model) and stores it in a big-endian binary stream through Storable's readObject and
 * writeObject. writeObject puts the three spec fields into one string with "|" between them. For
 * version 1 and later, readObject splits that string back, so the field order in the two methods
 * must stay the same.
 */
package com.dradenia.locus.api.v1.server.device;

import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

import app.dispatch20.PathUtils;

import app.log.Logger2;

import locus.api.objects.Storable;

/**
 * Basic object, which holds information about one client device.
 */
public class ClientDevice extends Storable {

    public String deviceId = "";
    public String nickName= "";

    public long lastUsage = -1;
    public long firstUsage = -1;

    public String deviceManufacturer= "undefined";
    public String deviceName= "undefined";
    public String deviceModel= "undefined";


    @Override
    public final int getVersion() {
        return 1;
    }

    @Override
    public final void readObject(int version, DataReaderBigEndian src) {
        deviceId = src.readString();
        nickName = src.readString();

        lastUsage = src.readLong();
        firstUsage = src.readLong();

        // Version 0 data has no spec string, so the three spec fields keep their "undefined"
        // defaults.
        if( version >= 1) {
            String spec = src.readString();
            if( spec.length() == 0) {
                Logger2.warn(ClientDevice.class.getSimpleName(),
                        PathUtils.format("setDeviceSpecification(",spec,"), invalid parameter"));
                return;
            }
            // split takes a regex, hence the escaped pipe. It drops trailing empty parts, so
            // "Acme|Phone|" gives two parts, fails the length check below and leaves the defaults
            // in place.
            final String[] parts = spec.split("\\|");
            if(parts.length != 3) {
                return;
            }
            String readable = parts[0];
            // An empty leading or middle part, as in "|Phone|X1", falls back to "undefined" for
            // that field.
            deviceManufacturer = (readable == null || readable.length() == 0) ? "undefined" : readable;
            readable = parts[1];
            deviceName = (readable == null || readable.length() == 0) ? "undefined" : readable;
            readable = parts[2];
            deviceModel = (readable == null || readable.length() == 0) ? "undefined" : readable;
        }
    }

    @Override
    public final void writeObject(DataWriterBigEndian dst) {
        dst.writeString(deviceId );
        dst.writeString(nickName);

        dst.writeLong(lastUsage );
        dst.writeLong(firstUsage);

        dst.writeString(PathUtils.join(deviceManufacturer,"|",deviceName,"|",deviceModel));
    }


}
