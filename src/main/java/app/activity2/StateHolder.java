package app.activity2;

import java.util.ArrayList;

/**
 * Holder of two item lists and a timestamp.
 */
public final class StateHolder {

    public long timestamp;
    public ArrayList pending;
    public ArrayList items;

}
