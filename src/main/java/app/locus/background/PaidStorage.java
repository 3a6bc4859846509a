package app.locus.background;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import app.logging.Log2;

import kotlin.text.StringsKt;

import v1.HashUtils;

import app.dispatch20.PathUtils;

import archive.Compressor;
import archive.CompressionType;

import pointer.PointerUtils;

import util.ThrowHelpers;

/**
 * Settings storage.
 */
public final class PaidStorage {

    // The instances set by SettingsInitializer: general settings ("preferences"), state values
    // ("preferences_sec") and test values ("preferences_test").
    public static PaidStorage prim;
    public static PaidStorage sec;
    public static PaidStorage test;
    public static PaidStorage quaternaryInstance;

    /**
     * True once SettingsInitializer has created the three settings instances.
     */
    public static boolean isInitialized() {
        return prim != null && sec != null && test != null;
    }

    // kind of storage: 0 for named settings, 1 for paid storage
    public final int mMode;

    // settings name (used for storing values separation for more apps)
    public final String mName;

    // internal storage with all preferences
    public final SharedPreferences mPrefs;

    public PaidStorage(Context context) {
        // Mode 1 uses the shared file "paid_storage_sp", and mName is just the package name.
        mMode = 1;
        mName = context.getPackageName();
        mPrefs = context.getSharedPreferences("paid_storage_sp", Context.MODE_PRIVATE);
    }

    public PaidStorage(Context context, String name) {
        mMode = 0;
        // Mode 0 uses a separate preferences file per name, named package + "_" + name.
        mName = HashUtils.concat(context.getPackageName(), "_", name);
        // get shared preferences instance
        mPrefs = context.getSharedPreferences(mName, Context.MODE_PRIVATE);
    }

    ///////////////////////////////////////////
    ///////////////////////////////////////////
    // values storage						//
    ///////////////////////////////////////////
    ///////////////////////////////////////////

    /**
     * Validate if given param name is OK.
     * @return `true` if key is valid
     */
    public static boolean isKeyValid(String key) {
        if (StringsKt.isBlank(key)) {
            // The exception is created only to carry the caller's stack trace into the warning.
            Exception e = new Exception();
            LogCategory category = LogCategory.DEFAULT;
            if (category.minLevel.priority <= 5) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .warn(Logger.tag(category, null),
                        PathUtils.concat3("isKeyValid(", key, "), invalid input parameters!"), e);
            }
            return false;
        }
        return true;
    }

    /**
     * Remove all preferences
     */
    public void clear() {
        mPrefs.edit().clear().apply();
    }

    /**
     * Typed form of {@link #getPref}: the stored value of the default's type, or the default.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(T defValue, String key) {
        return (T) getPref(defValue, key);
    }

    /**
     * Get value for preferences under specific key.
     *
     * @param defvalue default value to be returned if no value for given key
     * is yet define
     * @param key  key under with value is stored
     * @return whatever is stored under given key or default value
     * (typed as the default is: a Boolean default gives a Boolean, a String default a String)
     */
    @SuppressWarnings("unchecked")
    public <T> T getPref(T defvalue, String key) {
        return (T) getPrefObject(defvalue, key);
    }

    /**
     * Value stored under the key, read as the type of the default ({@link #getPref}).
     */
    private Object getPrefObject(Object defvalue, String key) {
        // test key validity
        if (!isKeyValid(key)) {
            return defvalue;
        }

        if (defvalue instanceof Boolean) {
            return mPrefs.getBoolean(key, (Boolean) defvalue);
        } else if (defvalue instanceof byte[]) {
            String zipByte = mPrefs.getString(key, "");
            if (zipByte == null || zipByte.length() == 0) {
                return defvalue;
            }

            // byte arrays are kept as Base64 text of DEFLATE-compressed data. This is the same
            // format putPref and putBytesPref write, so either getter can read it.
            return Compressor.decompress(Base64.decode(zipByte, Base64.DEFAULT), CompressionType.DEFLATE);
        } else if (defvalue instanceof Double) {
            // SharedPreferences has no double type, so doubles are kept as their raw long bits
            // (1.0 is stored as 4607182418800017408). They round-trip only when read with a Double
            // default; a Long default returns the raw bits.
            return Double.longBitsToDouble(mPrefs.getLong(key, Double.doubleToLongBits(
                    ((Number) defvalue).doubleValue())));
        } else if (defvalue instanceof Float) {
            return mPrefs.getFloat(key, (Float) defvalue);
        } else {
            if (defvalue instanceof Integer) {
                return mPrefs.getInt(key, (Integer) defvalue);
            } else if (defvalue instanceof Long) {
                return mPrefs.getLong(key, (Long) defvalue);
            } else if (defvalue instanceof String) {
                return mPrefs.getString(key, (String) defvalue);
            } else {
                // Unsupported default types fall through and return null, not the default.
                Log2.logWarning("Not yet implemented");
            }
        }
        return null;
    }

    /**
     * Special case for ByteArray. Value is always compressed
     *
     * @param key key to store
     * @return stored stream
     */
    public byte[] getBytesPref(String key) {
        // test key validity
        if (!isKeyValid(key)) {
            return new byte[0];
        }

        String zipByte = (String) getPref("", key);
        // An absent key reads as "" and is returned as an empty array, never null.
        if (zipByte.length() == 0) {
            return new byte[0];
        }
        return Compressor.decompress(Base64.decode(zipByte, Base64.DEFAULT), CompressionType.DEFLATE);
    }

    /**
     * Get mapped stringList. If stored value is empty, empty ArrayList should be returned
     *
     * @param key string key to get
     * @return composed stringList
     */
    public ArrayList<String> getStringList(String key) {
        ArrayList<String> prefList = new ArrayList<>();
        // test key validity
        if (!isKeyValid(key)) {
            return prefList;
        }

        // test if value is not empty
        String value = (String) getPref("", key);

        if (value.length() != 0) {
            // StringTokenizer skips empty tokens, so a stored "a;;b" reads back as [a, b]. Items
            // are trimmed, and any item that contained ';' comes back split.
            StringTokenizer st = new StringTokenizer(value, ";");
            while (st.hasMoreTokens()) {
                String line = st.nextToken();
                prefList.add(line.trim());
            }
        }
        return prefList;
    }

    /**
     * @param key the key value to be tested
     * @return `true` if such key exists in settings
     */
    public boolean contains(String key) {
        // test key validity
        boolean isValid = isKeyValid(key);
        // The non-short-circuit & evaluates both sides, so the lookup also runs for an invalid
        // key, but the result is then false.
        return mPrefs.contains(key) & isValid;
    }

    /**
     * Remove specific key value
     *
     * @param key key for which remove value
     */
    public void remove(String key) {
        // test key validity
        if (!isKeyValid(key)) {
            return;
        }
        mPrefs.edit().remove(key).apply();
    }

    ///////////////////////////////////////////
    ///////////////////////////////////////////
    // preferences storage					//
    ///////////////////////////////////////////
    ///////////////////////////////////////////

    /**
     * Store specified preference value struct into storage.
     *
     * @param value value to be stored under predefined preference key
     * @param key  key under which value will be stored
     */
    public void putPref(Object value, String key) {
        // test key validity
        if (!isKeyValid(key)) {
            return;
        }

        if (value instanceof Boolean) {
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putBoolean(key, (Boolean) value);
            // Writes here use synchronous commit, while clear and remove use apply, which writes
            // to disk in the background.
            editor.commit();
        } else if (value instanceof byte[]) {
            byte[] zipByte = Compressor.compressBytes((byte[]) value, CompressionType.DEFLATE);
            String zipString = Base64.encodeToString(zipByte, Base64.DEFAULT);
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putString(key, zipString);
            editor.commit();
        } else if (value instanceof Double) {
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putLong(key, Double.doubleToLongBits(((Number) value).doubleValue()));
            editor.commit();
        } else if (value instanceof Float) {
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putFloat(key, ((Number) value).floatValue());
            editor.commit();
        } else {
            if (value instanceof Integer) {
                SharedPreferences.Editor editor = mPrefs.edit();
                editor.putInt(key, ((Number) value).intValue());
                editor.commit();
            } else if (value instanceof Long) {
                SharedPreferences.Editor editor = mPrefs.edit();
                editor.putLong(key, ((Number) value).longValue());
                editor.commit();
            } else if (value instanceof String) {
                SharedPreferences.Editor editor = mPrefs.edit();
                editor.putString(key, (String) value);
                editor.commit();
            } else {
                Log2.logWarning("Not yet implemented");
            }
        }
    }

    /**
     * Special case for *ByteArray*. Value is compressed before
     * stored in persistent storage.
     *
     * @param key   key to store
     * @param value byte array to be stored
     */
    public void putBytesPref(String key, byte[] value) {
        // test key validity
        if (!isKeyValid(key)) {
            return;
        }

        if (value == null) {
            LogCategory category = LogCategory.DEFAULT;
            if (category.minLevel.priority <= 5) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .warn(Logger.tag(category, "SettingsEx"),
                        PathUtils.concat3("setPrefByte(", key, ", null), invalid 'value' parameter, set to 'empty'"),
                        null);
            }
            // A null array is stored as compressed empty data rather than being skipped, so the
            // key still exists afterwards.
            value = new byte[0];
        }

        byte[] zipByte = Compressor.compressBytes(value, CompressionType.DEFLATE);
        String zipString = Base64.encodeToString(zipByte, Base64.DEFAULT);
        // The compressed Base64 text is stored as a plain String. This yields the same stored form
        // as putPref with a byte array.
        putPref(zipString, key);
    }

    /** Same as {@link #putStringList(String, List)}, under the name the list screens call. */
    public void setStringList(String key, List<String> list) {
        putStringList(key, list);
    }

    /**
     * Special case for *String* list. Values are stored into one
     * string. For separating them, ';' character is used.
     *
     * @param key  key to store
     * @param list input array list
     */
    public void putStringList(String key, List<String> list) {
        // test key validity
        if (!isKeyValid(key)) {
            return;
        }

        if (list == null) {
            list = new ArrayList<>();
        }

        // The join puts ';' between items and adds no trailing separator, so ["a", "b"] is stored
        // as "a;b" and an empty or null list is stored as "".
        StringBuilder buf = new StringBuilder();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            buf.append(list.get(i));
            if (i < size - 1) {
                buf.append(";");
            }
        }
        putPref(buf.toString(), key);
    }

    /**
     * Store new value.
     *
     * @param value value to be stored
     * @param key key for given object
     */
    public void storeValue(Object value, String key) {
        // Unlike putPref, this path does not check the key and supports only String, Long, Boolean
        // and Integer. Any other type is logged and counted as a failed write.
        boolean success;
        if (value instanceof String) {
            success = mPrefs.edit().putString(key, (String) value).commit();
        } else if (value instanceof Long) {
            success = mPrefs.edit().putLong(key, (Long) value).commit();
        } else if (value instanceof Boolean) {
            success = mPrefs.edit().putBoolean(key, (Boolean) value).commit();
        } else if (value instanceof Integer) {
            success = mPrefs.edit().putInt(key, (Integer) value).commit();
        } else {
            String className = value == null ? "null" : String.valueOf(value.getClass());
            int length = className.length();
            int nameLength = String.valueOf(mName).length();
            Log.e("GpidLifecycleSPHandler",
                    PointerUtils.appendStringsAndBuild(new StringBuilder(length + 33 + nameLength), "Unexpected object class ",
                    className, " for app ", mName));
            success = false;
        }
        if (!success) {
            int length = key.length();
            int nameLength = String.valueOf(mName).length();
            // 25 is the length of "Failed to store " plus " for app ".
            ThrowHelpers.ioFailure(PointerUtils.appendStringsAndBuild(new StringBuilder(length + 25 + nameLength), "Failed to store ", key,
                    " for app ", mName));
        }
    }

    /**
     * Remove specified value.
     *
     * @param key key to remove
     */
    public void removeValue(String key) {
        boolean success = mPrefs.edit().remove(key).commit();
        if (!success) {
            int length = key.length();
            int nameLength = String.valueOf(mName).length();
            // 26 is the length of "Failed to remove " plus " for app ".
            ThrowHelpers.ioFailure(PointerUtils.appendStringsAndBuild(new StringBuilder(length + 26 + nameLength), "Failed to remove ", key,
                    " for app ", mName));
        }
    }

    @Override
    public String toString() {
        switch (mMode) {
            case 0:
                // For a named storage, mName is package + "_" + name, so the text after the
                // located '_' is shown as the storage name.
                return PathUtils.concat3("SettingsEx [name: ",
                        mName.substring(StringsKt.indexOf(mName, "_", 0, false) + 1), "]");
            default:
                return super.toString();
        }
    }
}
