package locus.api.objects.geoData;

import java.util.Hashtable;

import locus.api.objects.Storable;
import locus.api.objects.extra.GeoDataExtra;
import locus.api.objects.styles.GeoDataStyle;
import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

/**
 * Base of the map objects (points, tracks, ...): id, name, times, extra data (parameters and
 * attachments), styles, display state and runtime tags. Fields keep the names its callers use:
 * {@code a} id, {@code b} name, {@code c} time created, {@code d} time updated, {@code e} extra
 * data, {@code f} normal style, {@code X} highlight style, {@code Z} the changed flag,
 * {@code F0} runtime tags.
 */
public abstract class GeoData extends Storable {

    /** State bit: drawn on the map. */
    public static final int STATE_VISIBLE = 0;
    /** State bit: enabled (usable, e.g. not faded out). */
    public static final int STATE_ENABLED = 1;
    /** State bit: selected by the user. */
    public static final int STATE_SELECTED = 2;

    /** Tag key used by {@link #u(Object)}. */
    public static final String TAG_DEFAULT = "default";

    /** Id of the object (-1 when not stored yet). */
    public long a = -1L;
    /** Name. */
    public String b = "";
    /** Time of creation [ms]. */
    public long c;
    /** Time of the last update [ms]. */
    public long d;
    /** Extra data: parameters and attachments, or null when there are none. */
    public GeoDataExtra e;
    /** Style for normal drawing, or null for the default one. */
    public GeoDataStyle f;
    /** Style for highlighted drawing, or null. */
    public GeoDataStyle X;
    /** Set when the object changed since it was loaded and its cached form must be rebuilt. */
    public boolean Z;

    /** Display state bits (see STATE_*); visible and enabled by default. */
    private int state = (1 << STATE_VISIBLE) | (1 << STATE_ENABLED);
    /** Runtime tags by key, not stored; null until the first tag is set. */
    public Hashtable<String, Object> F0;

    protected GeoData() {
        long now = System.currentTimeMillis();
        c = now;
        d = now;
    }

    //*************************************************
    // BASIC VALUES
    //*************************************************

    public long getId() {
        return a;
    }

    public void setId(long id) {
        this.a = id;
    }

    public String getName() {
        return b;
    }

    public void setName(String name) {
        this.b = name == null ? "" : name;
    }

    /** Sets the name. */
    public void q(String name) {
        setName(name);
    }

    public long getTimeCreated() {
        return c;
    }

    public void setTimeCreated(long time) {
        this.c = time;
    }

    public long getTimeUpdated() {
        return d;
    }

    public void setTimeUpdated(long time) {
        this.d = time;
    }

    public GeoDataExtra getExtraData() {
        return e;
    }

    public void setExtraData(GeoDataExtra extraData) {
        this.e = extraData;
    }

    public GeoDataStyle getStyleNormal() {
        return f;
    }

    public void setStyleNormal(GeoDataStyle style) {
        this.f = style;
    }

    public GeoDataStyle getStyleHighlight() {
        return X;
    }

    public void setStyleHighlight(GeoDataStyle style) {
        this.X = style;
    }

    //*************************************************
    // STATE
    //*************************************************

    /** Sets or clears one state bit (see STATE_*). */
    public void r(int stateBit, boolean value) {
        if (value) {
            state |= 1 << stateBit;
        } else {
            state &= ~(1 << stateBit);
        }
    }

    private boolean isState(int stateBit) {
        return (state & (1 << stateBit)) != 0;
    }

    /** Selected by the user. */
    public boolean k() {
        return isState(STATE_SELECTED);
    }

    public boolean isSelected() {
        return isState(STATE_SELECTED);
    }

    public void setSelected(boolean selected) {
        r(STATE_SELECTED, selected);
    }

    /** Visible on the map. */
    public boolean l() {
        return isState(STATE_VISIBLE);
    }

    public boolean isVisible() {
        return isState(STATE_VISIBLE);
    }

    public void setVisible(boolean visible) {
        r(STATE_VISIBLE, visible);
    }

    public boolean isEnabled() {
        return isState(STATE_ENABLED);
    }

    public void setEnabled(boolean enabled) {
        r(STATE_ENABLED, enabled);
    }

    //*************************************************
    // PARAMETERS (stored in the extra data)
    //*************************************************

    /** Stores a text parameter; an empty value removes it. Returns true when it was stored. */
    public boolean a(int key, String value) {
        if (value == null || value.isEmpty()) {
            o(key);
            return false;
        }
        if (e == null) {
            e = new GeoDataExtra();
        }
        return e.b(key, value);
    }

    public boolean addParameter(int key, String value) {
        return a(key, value);
    }

    /** The text parameter stored under key, or null. */
    public String b(int key) {
        return e == null ? null : e.k(key);
    }

    public String getParameter(int key) {
        return b(key);
    }

    /** True when a parameter is stored under key. */
    public boolean f(int key) {
        return e != null && e.a.get(key) != null;
    }

    public boolean hasParameter(int key) {
        return f(key);
    }

    /** Removes the parameter stored under key; the extra data is dropped when left empty. */
    public void o(int key) {
        if (e == null) {
            return;
        }
        e.a.remove(key);
        if (e.a.size() == 0) {
            e = null;
        }
    }

    public void removeParameter(int key) {
        o(key);
    }

    //*************************************************
    // TAGS (runtime only)
    //*************************************************

    /** Attaches a runtime object under key; null removes it. */
    public void v(Object value, String key) {
        if (value == null) {
            if (F0 != null) {
                F0.remove(key);
            }
            return;
        }
        if (F0 == null) {
            F0 = new Hashtable<>();
        }
        F0.put(key, value);
    }

    /** Attaches a runtime object under key, as {@link #v(Object, String)}; null removes it. */
    public void setExtra(Object value, String key) {
        v(value, key);
    }

    /** The runtime object attached under key, or null. */
    public Object e(String key) {
        return F0 == null ? null : F0.get(key);
    }

    /** Attaches a runtime object under the default key. */
    public void u(Object value) {
        v(value, TAG_DEFAULT);
    }

    //*************************************************
    // STORABLE HELPERS
    //*************************************************

    /** Reads the values shared by all objects, written by {@link #writeGeoDataBase}. */
    protected void readGeoDataBase(DataReaderBigEndian dr) {
        a = dr.readLong();
        b = dr.readString();
        c = dr.readLong();
        d = dr.readLong();
        state = dr.readInt();
        if (dr.readBoolean()) {
            e = new GeoDataExtra();
            e.read(dr);
        } else {
            e = null;
        }
        if (dr.readBoolean()) {
            f = new GeoDataStyle();
            f.read(dr);
        } else {
            f = null;
        }
        if (dr.readBoolean()) {
            X = new GeoDataStyle();
            X.read(dr);
        } else {
            X = null;
        }
    }

    /** Writes the values shared by all objects. */
    protected void writeGeoDataBase(DataWriterBigEndian dw) {
        dw.writeLong(a);
        dw.writeString(b);
        dw.writeLong(c);
        dw.writeLong(d);
        dw.writeInt(state);
        dw.writeBoolean(e != null);
        if (e != null) {
            e.write(dw);
        }
        dw.writeBoolean(f != null);
        if (f != null) {
            f.write(dw);
        }
        dw.writeBoolean(X != null);
        if (X != null) {
            X.write(dw);
        }
    }
}
