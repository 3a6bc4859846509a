package app.locus.util2;

import android.util.Base64;

import app.account2.RefreshPolicy;
import app.account2.UserManager2;
import app.adapters.ItemXmlHandler;
import app.connectivity.StringUtils;
import app.context.TextFormatUtils;
import app.map.util.LocusUtils;
import app.customtab.CustomTabSession;
import app.file.FileUtils;
import app.file.StorageFile;
import app.util11.MultiRoleHelper;
import app.xml.XmlReader;

import com.dradenia.android.library.attachments.data.BaseAttachment;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import kotlin.collections.MapsKt;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public final class ItemSerializer {
    public int version = 1;

    /**
     * Item meta-data. These are information that are usually visible to the user. Like
     * item description, creator and name.
     */
    public MapFileInfo item;

    /**
     * Meta-data, stored as simple list of values.
     */
    public StringListHolder metadata = new StringListHolder();

    /**
     * Grouping of the icons when this is an icon pack's info (from its callers: ZippedIconSet and
     * BuiltInIconSet read its groups and sort order). Empty until the pack's source fills it.
     */
    public final IconCatalog catalog = new IconCatalog();

    /**
     * Reference for corresponding file
     */
    public StorageFile file;

    /**
     * The item's settings (its visibility), kept among the item's extra values in the info file:
     * read with the item, written back by toXml. From its caller: LocalTrackRecorder.
     */
    public final ItemSettings settings = new ItemSettings();

    public ItemSerializer() {

    }

    /**
     * Null or empty data leaves a blank instance with item null. Otherwise the XML fills this
     * object through ItemXmlHandler.
     */
    public ItemSerializer(byte[] data) {
        this();
        if (data != null) {
            if (data.length == 0) {
                return;
            }
            new XmlReader(data).parseElements(new ItemXmlHandler(this));
            if (item != null) {
                settings.readFrom(item);
            }
        }
    }

    /**
     * Check if given file is still valid. This method optionally fetch information about file
     * from store and check if it still points correctly.
     * @param sf given file to check
     * @param forceFetch if set to true, regardless of last check
     * @param callback receives <code>true</code> if file is valid
     */
    public final void checkValidity(StorageFile sf, boolean forceFetch, BooleanCallback callback) {
        final String TAG = "isValid(" + sf + ")";

        /*
         * Test if item and file exists
         */
        if (item == null || !FileUtils.isFile(sf)) {
            LogCategory logCategory = LogCategory.CORE;
            if (logCategory.minPriority.getValue() <= 5) {
                ILogger iLogger = Logger.INSTANCE;
                if (iLogger == null) {
                    iLogger = LoggerDefault.INSTANCE;
                }
                iLogger.warn(
                        Logger.buildTag(logCategory, null),
                        "isValid(), item is not valid, file:" + sf,
                        null);
            }
            callback.onResult(false);
            return;
        }


        /*
         * At first check if filename is correct and thereafter if file size is same.
         */
        if ((item.fileName.length() == 0 || !item.fileName.equalsIgnoreCase(sf.getName())) ||
                (item.fileLength != 0 && sf.document.length() != item.fileLength)) {
            LogCategory logCategory = LogCategory.CORE;
            if (logCategory.minPriority.getValue() <= 5) {
                ILogger iLogger = Logger.INSTANCE;
                if (iLogger == null) {
                    iLogger = LoggerDefault.INSTANCE;
                }
                iLogger.warn(Logger.buildTag(logCategory, null), new StringBuilder().append(TAG).append(", invalid file").toString(), null);
            }
            callback.onResult(false);
            return;
        }

        // item not marked as complete is reported as valid right away, the store is
        // contacted below in any case
        if (!item.complete) {
            callback.onResult(true);
        }

        /*
         * Contact server to receive actual information about item file.
         */
        UserManager2 userManager = UserManager2.INSTANCE;
        // The session carries this serializer, the item, the file, forceFetch and the callback
        // into the fetch. forceFetch is also passed inverted as the third argument.
        CustomTabSession customTabSession = new CustomTabSession();
        customTabSession.target = this;
        customTabSession.extra = item;
        customTabSession.options = sf;
        customTabSession.active = forceFetch;
        customTabSession.extras = callback;
        userManager.fetchUser(20293, customTabSession, !forceFetch, RefreshPolicy.CACHED);
    }

    /**
     * Writes one item inside an items element with a version attribute. item must be set, or this
     * fails.
     */
    public final String toXml() throws IOException {
        MultiRoleHelper multiRoleHelper = new MultiRoleHelper(5);
        XmlSerializer serializer = (XmlSerializer) multiRoleHelper.secondary;

        // write file header
        serializer.startTag(null, "items");
        multiRoleHelper.addAttribute("version", String.valueOf(version));

        MapFileInfo mapFileInfo = item;
        {
            // write start item
            serializer.startTag(null, "item");

            // meta-data
            mapFileInfo.name.writeXml(multiRoleHelper, "name");
            if (StringUtils.isNotEmpty(mapFileInfo.creator)) {
                MultiRoleHelper.writeTextElement(multiRoleHelper, "creator", mapFileInfo.creator);
            }
            if (StringUtils.isNotEmpty(mapFileInfo.publisher)) {
                MultiRoleHelper.writeTextElement(multiRoleHelper, "publisher", mapFileInfo.publisher);
            }


            mapFileInfo.description.writeXml(multiRoleHelper, "description");
            // The date is written only when positive, formatted with DateFormats.dateFormat.
            if (mapFileInfo.date > 0) {
                String dateVal = DateFormats.FULL.format(Long.valueOf(mapFileInfo.date));
                MultiRoleHelper.writeTextElement(multiRoleHelper, "date", dateVal);
            }

            // write cover image
            if (StringUtils.isNotEmpty(mapFileInfo.icon)) {
                MultiRoleHelper.writeTextElement(multiRoleHelper, "icon", mapFileInfo.icon);
            }

            // store extra field
            settings.writeTo(mapFileInfo);
            for (Object keyObj : mapFileInfo.extras.keySet()) {
                String key = (String) keyObj;
                serializer.startTag(null, "extra");
                multiRoleHelper.addAttribute("key", key);
                serializer.text((String) MapsKt.getValue(mapFileInfo.extras, key));
                serializer.endTag(null, "extra");
            }

            // store attribution
            mapFileInfo.attribution.writeXml(multiRoleHelper, "attribution");

            // store store-item representation
            if (mapFileInfo.storeId != 0) {
                // Seven fields are joined by "|" in this fixed order. For example, "a.map", 5, 0,
                // true and 1024 begin "a.map|5|0|true|1024|". A null key is appended as the text
                // "null".
                ArrayList<String> storeInfo = new ArrayList<String>();
                storeInfo.add(mapFileInfo.fileName);
                storeInfo.add(String.valueOf(mapFileInfo.storeId));
                storeInfo.add(String.valueOf(mapFileInfo.storeParam));
                storeInfo.add(Boolean.toString(mapFileInfo.complete));
                storeInfo.add(String.valueOf(mapFileInfo.fileLength));
                storeInfo.add(mapFileInfo.storeKeyA);
                storeInfo.add(mapFileInfo.storeKeyB);

                TextFormatUtils textFormatUtils = TextFormatUtils.INSTANCE;
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < storeInfo.size(); i++) {
                    sb.append(storeInfo.get(i));
                    if (i < storeInfo.size() - 1) {
                        sb.append("|");
                    }
                }
                String strVal = sb.toString();

                // encrypt joined values and store them as Base64
                byte[] bytes = strVal.getBytes(kotlin.text.Charsets.UTF_8);
                // The UTF text is encrypted with CipherKey.KEY. Base64 flag 0 is the default mode,
                // which inserts line breaks.
                byte[] data = LocusUtils.encrypt2(bytes, CipherKey.KEY);
                String base64Val = Base64.encodeToString(data, 0);
                MultiRoleHelper.writeTextElement(multiRoleHelper, "storeItem", base64Val);
            }

            // store attachments
            if (mapFileInfo.attachments.size() > 0) {
                serializer.startTag(null, "media");
                for (BaseAttachment a : (ArrayList<BaseAttachment>) mapFileInfo.getAttachments()) {
                    String mediaTag;
                    // Ordinal 0 is written as image and 1 as video. Other types are skipped, so
                    // the type enum order must stay fixed.
                    switch (a.getType().ordinal()) {
                        case 0:
                            mediaTag = "image";
                            break;

                        case 1:
                            mediaTag = "video";
                            break;

                        default:
                            // skip this type
                            continue;
                    }

                    serializer.startTag(null, mediaTag);
                    if (StringUtils.isNotEmpty(a.getTitle())) {
                        MultiRoleHelper.writeTextElement(multiRoleHelper, "name", a.getTitle());
                    }
                    if (StringUtils.isNotEmpty(a.getDescription())) {
                        MultiRoleHelper.writeTextElement(multiRoleHelper, "description", a.getDescription());
                    }
                    // url_full is always written, while the name, description and preview are
                    // optional.
                    MultiRoleHelper.writeTextElement(multiRoleHelper, "url_full", a.getUrl());
                    if (a.getUrlPreview().length() > 0) {
                        MultiRoleHelper.writeTextElement(multiRoleHelper, "url_overview", a.getUrlPreview());
                    }
                    serializer.endTag(null, mediaTag);
                }
                serializer.endTag(null, "media");
            }


            // write end item
            serializer.endTag(null, "item");
        }

        // write end items
        serializer.endTag(null, "items");

        // finish XML
        return multiRoleHelper.finishDocument();
    }
}
