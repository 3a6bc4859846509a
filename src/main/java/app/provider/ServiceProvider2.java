/*
 * Base for a map service provider whose capabilities and state are cached under the map cache
 * directory for its type and serviceId. setup parses raw capabilities, which must set serviceId.
 * It then writes an encrypted copy of the raw data to capabilities.<type>, a subclass-written
 * capabilities.lb and a config.dat state file. Later, loadService restores from capabilities.lb,
 * or falls back to decrypting and reparsing the encrypted copy, and then feeds config.dat to
 * applyState. Subclasses supply the type, key, parsing, capability file formats and state
 * serialisation, while buildRequest adds the stored credentials, headers and query parameters to
 * each request.
 */
package app.provider;

import app.binary.ByteArrayReader;
import app.binary.ByteArrayWriter;
import app.file.StorageFile;
import app.files2.FileUtils;
import app.geo.GeoRect;
import app.locus.util.AppHelpers;
import app.locus.util2.CipherKey;
import app.map.util.LocusUtils;
import kotlin.text.StringsKt;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.maps.services.Type;

import java.io.File;
import java.io.InvalidObjectException;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Request;

public abstract class ServiceProvider2 {
    /**
     * Every cache file path is built from this value, so it must be set before any file method
     * runs; setup requires parseCapabilities to have set it.
     */
    public String serviceId = "";
    public String baseUrl = "";
    public String userName = "";
    public String password = "";
    public HashMap<String, String> headers = new HashMap<>();
    public HashMap<String, String> queryParams = new HashMap<>();

    /**
     * The file name ends with the lower-cased type name, so a type constant named ABC gives
     * capabilities.abc in that service's cache directory.
     */
    public final File getCapabilitiesFile() {
        File mapCacheDir = AppHelpers.getMapCacheFile(getType(), this.serviceId);
        String lowerCase = getType().name().toLowerCase(Locale.ROOT);
        lowerCase.getClass();
        return new File(mapCacheDir, "/capabilities.".concat(lowerCase));
    }

    public GeoRect createCapabilities() {
        return null;
    }

    public abstract Type getType();

    /**
     * serviceId is set first because both cache paths depend on it. State is loaded only after
     * capabilities succeed, since readCapabilities throws when the fallback fails too.
     */
    public final void loadService(String serviceId) throws InvalidObjectException {
        serviceId.getClass();
        this.serviceId = serviceId;
        if (!loadCapabilitiesFile(new File(AppHelpers.getMapCacheFile(getType(), this.serviceId), "/capabilities.lb"))) {
            readCapabilities();
        }
        loadState2();
    }

    public abstract String getServiceKey();

    /**
     * The service's URL: {@link #serviceId}, which loadService and parseCapabilities set to the
     * service's address (its cache and state files are kept under it).
     */
    public final String getUrl() {
        return this.serviceId;
    }

    /** The service's name as lists show it: {@link #getServiceKey()}. */
    public final String getName() {
        return getServiceKey();
    }

    public abstract boolean loadCapabilitiesFile(File file) throws InvalidObjectException;

    /**
     * The warning is logged only when the DEFAULT category allows priority 5, but the medium
     * warning toast is always shown; key "k" and cause "x" give T: 'k:x' incorrectly loaded!
     */
    public static void reportLoadFailure(String serviceKey, String cause) {
        LogCategory category = LogCategory.DEFAULT;
        if (category.minLevel.priority <= 5) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger).warn(Logger.createTag(category, serviceKey), cause, null);
        }
        String message = "T: '" + serviceKey + ":" + cause + "' incorrectly loaded!";
        ToastBuilder toast = new ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM, null, 4);
        toast.text = message;
        toast.show(0L);
    }

    /**
     * A missing or empty config.dat leaves the state untouched. Any exception while reading or
     * applying it is logged at priority 6, and the file is deleted so later loads do not read it
     * again.
     */
    public final void loadState2() {
        try {
            byte[] data = FileUtils.INSTANCE.loadBytes3(-1, new File(AppHelpers.getMapCacheFile(getType(), this.serviceId), "/config.dat"));
            if (data != null && data.length != 0) {
                applyState(new ByteArrayReader(data));
            }
        } catch (Exception ex) {
            LogCategory category = LogCategory.DEFAULT;
            if (category.minLevel.priority <= 6) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.createTag(category, null), "loadState()", ex);
            }
            // a state file that cannot be read is removed
            FileUtils.deleteQuietly3(new File(AppHelpers.getMapCacheFile(getType(), this.serviceId), "/config.dat"), true);
        }
    }

    public abstract void applyState(ByteArrayReader byteArrayReader);

    public final Request.Builder buildRequest(HttpUrl.Builder builder) {
        return RequestFactory.createRequest(builder, this.userName, this.password, this.headers, this.queryParams);
    }

    public abstract boolean parseCapabilities(byte[] bArr);

    /**
     * Decrypts capabilities.<type> with the fixed key; a null or empty result, or a parse that
     * returns false, ends in InvalidObjectException.
     */
    public final void readCapabilities() throws InvalidObjectException {
        StorageFile source = new StorageFile(getCapabilitiesFile());
        byte[] key = CipherKey.KEY;
        byte[] data = LocusUtils.decryptWithKey(source, key);
        if (data != null) {
            // An empty decrypted array is treated the same as a missing one.
            if (!(!(data.length == 0))) {
                data = null;
            }
            if (data != null && parseCapabilities(data)) {
                return;
            }
        }
        throw new InvalidObjectException("Unable to create a AServiceProvider");
    }

    /**
     * State is serialised through writeState into config.dat. Failures are only logged, so callers
     * cannot tell that nothing was saved.
     */
    public final void saveState3() {
        try {
            FileUtils fileUtils = FileUtils.INSTANCE;
            ByteArrayWriter stream = new ByteArrayWriter();
            writeState(stream);
            fileUtils.saveBytes3(stream.toByteArray(), new File(AppHelpers.getMapCacheFile(getType(), this.serviceId), "/config.dat"), false);
        } catch (Exception ex) {
            LogCategory category = LogCategory.DEFAULT;
            if (category.minLevel.priority <= 6) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.createTag(category, null), "saveState()", ex);
            }
        }
    }

    public abstract boolean saveCapabilitiesFile(File file);

    /**
     * The order matters here. The maps are stored by reference before parsing. Parsing must set
     * serviceId, since every later path depends on it. Existing state is loaded before it is saved
     * again, so earlier state is kept. If encryption returns null, the raw copy is skipped and
     * loadService can only use capabilities.lb.
     */
    public final void setup(byte[] data, String userName, String password, HashMap headers, HashMap queryParams) throws InvalidObjectException {
        userName.getClass();
        password.getClass();
        this.userName = userName;
        this.password = password;
        this.headers = headers;
        this.queryParams = queryParams;
        if (!parseCapabilities(data)) {
            throw new InvalidObjectException("Unable to parse 'provider'");
        }
        if (StringsKt.isBlank(this.serviceId)) {
            throw new InvalidObjectException("`serviceId` not set");
        }
        loadState2();
        File caps = getCapabilitiesFile();
        byte[] encrypted = LocusUtils.encrypt2(data, CipherKey.KEY);
        if (encrypted != null) {
            FileUtils.INSTANCE.saveBytes3(encrypted, caps, false);
        }
        saveCapabilitiesFile(new File(AppHelpers.getMapCacheFile(getType(), this.serviceId), "/capabilities.lb"));
        saveState3();
    }

    public abstract void writeState(ByteArrayWriter byteArrayWriter);
}
