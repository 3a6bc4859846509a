package com.dradenia.locus.api.v1.server.device;

import app.util5.ObjectReader;
import app.util5.ObjectWriter;

import java.util.ArrayList;

import storage.StyleCopy;

/**
 * Class holds list of registered devices and a revision number of the list.
 */
public class RegisteredDevices extends StyleCopy {

    public ArrayList devices = new ArrayList();

    public int revision = -1;

    @Override
    public final int getVersion() {
        return 0;
    }

    /**
     * The list is read as ClientDevice entries and then the revision, mirroring writeObject. The
     * revision stays -1 until it is read or set.
     */
    @Override
    public final void readObject(int version, ObjectReader src) {
        devices = src.i(ClientDevice.class);
        revision = src.h();
    }

    @Override
    public final void writeObject(ObjectWriter dst) {
        dst.i(devices);
        dst.h(revision);
    }

}
