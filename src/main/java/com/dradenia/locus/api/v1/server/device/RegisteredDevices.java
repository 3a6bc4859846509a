/*
 * Stores a list of v1 ClientDevice entries plus a revision number in a binary stream. readObject
 * replaces the whole list with entries read as ClientDevice and then reads the revision, in the
 * same order writeObject writes them.
 */
package com.dradenia.locus.api.v1.server.device;

import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

import java.util.ArrayList;

import locus.api.objects.Storable;

/**
 * Class holds list of registered devices and a revision number of the list.
 */
public class RegisteredDevices extends Storable {

    public ArrayList devices = new ArrayList();

    public int revision = -1;

    @Override
    public final int getVersion() {
        return 0;
    }

    @Override
    public final void readObject(int version, DataReaderBigEndian src) {
        devices = src.readListStorable(ClientDevice.class);
        revision = src.readInt();
    }

    @Override
    public final void writeObject(DataWriterBigEndian dst) {
        dst.writeListStorable(devices);
        dst.writeInt(revision);
    }

}
