package app.adapters;

import android.util.Base64;

import app.attachments.AttachmentType;
import app.map.util.LocusUtils;
import app.locus.util2.CipherKey;
import app.locus.util2.DateFormats;
import app.locus.util2.ItemSerializer;
import app.locus.util2.MapFileInfo;
import app.locus.util2.StringPrefMap;
import app.xml.XmlElementHandler;
import app.xml.XmlReader;

import com.dradenia.android.library.attachments.data.BaseAttachment;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import kotlin.Unit;

/**
 * Reads an item information XML (as {@link ItemSerializer#toXml()} writes it) into the serializer:
 * the version of the items element and one item with its texts per language (name, description,
 * attribution), creator, publisher, date, icon, extra key/values, the encrypted store-item
 * representation and the attached media. Unknown elements are logged and skipped.
 */
public final class ItemXmlHandler implements XmlElementHandler {

    private final ItemSerializer serializer;

    public ItemXmlHandler(ItemSerializer serializer) {
        this.serializer = serializer;
    }

    @Override
    public boolean onStartTag(XmlReader reader, String tagName) {
        if (tagName.equals("items")) {
            String version = reader.getAttribute("version", false);
            if (version != null) {
                try {
                    serializer.version = Integer.parseInt(version.trim());
                } catch (NumberFormatException e) {
                    reader.logUnknownTag("items version=" + version);
                }
            }
            return true;
        }
        if (tagName.equals("item")) {
            serializer.item = new MapFileInfo();
            return true;
        }

        // all other known elements belong to an item
        MapFileInfo item = serializer.item;
        if (item == null) {
            reader.logUnknownTag(tagName);
            return true;
        }
        switch (tagName) {
            case "name":
                readLanguageValues(reader, tagName, item.name);
                break;
            case "description":
                readLanguageValues(reader, tagName, item.description);
                break;
            case "attribution":
                readLanguageValues(reader, tagName, item.attribution);
                break;
            case "creator":
                item.creator = reader.readText();
                break;
            case "publisher":
                item.publisher = reader.readText();
                break;
            case "date":
                item.date = DateFormats.parseDate(reader.readText());
                break;
            case "icon":
                item.icon = reader.readText();
                break;
            case "extra": {
                String key = reader.getAttribute("key", false);
                String value = reader.readText();
                if (key != null && key.length() > 0) {
                    item.extras.put(key, value);
                }
                break;
            }
            case "storeItem":
                readStoreItem(item, reader.readText());
                break;
            case "media":
                readMedia(reader, item);
                break;
            default:
                reader.logUnknownTag(tagName);
                break;
        }
        return true;
    }

    @Override
    public boolean onEndTag(XmlReader reader, String tagName) {
        // nothing more to read after the end of the items
        return !tagName.equals("items");
    }

    @Override
    public void onFinish() {
    }

    /**
     * Reads children of the element, each named by its language code, into the map.
     */
    private static void readLanguageValues(XmlReader reader, String tagName, StringPrefMap map) {
        reader.parseEachChild(tagName, (r, lang) -> {
            map.putValue(r.readText(), lang);
            return Unit.INSTANCE;
        });
    }

    /**
     * Reads the image and video elements of the media element into the item attachments.
     */
    private static void readMedia(XmlReader reader, MapFileInfo item) {
        reader.parseEachChild("media", (r, mediaTag) -> {
            final AttachmentType type;
            if (mediaTag.equals("image")) {
                type = AttachmentType.PHOTO;
            } else if (mediaTag.equals("video")) {
                type = AttachmentType.VIDEO;
            } else {
                // unknown media, skip it with its content
                r.logUnknownTag(mediaTag);
                r.parseEachChild(mediaTag, (r2, tag) -> Unit.INSTANCE);
                return Unit.INSTANCE;
            }

            final String[] values = {"", "", "", ""};
            r.parseEachChild(mediaTag, (r2, tag) -> {
                switch (tag) {
                    case "name":
                        values[0] = r2.readText();
                        break;
                    case "description":
                        values[1] = r2.readText();
                        break;
                    case "url_full":
                        values[2] = r2.readText();
                        break;
                    case "url_overview":
                        values[3] = r2.readText();
                        break;
                    default:
                        r2.logUnknownTag(tag);
                        break;
                }
                return Unit.INSTANCE;
            });
            if (values[2].length() > 0) {
                item.attachments.add(new BaseAttachment(values[1], values[2], values[3], null, type, values[0]));
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Decodes the store-item representation: Base64 of the encrypted UTF-8 text of seven values
     * joined by "|" (file name, store id, store parameter, complete flag, file length, key A,
     * key B; a key written as "null" is null).
     */
    private static void readStoreItem(MapFileInfo item, String text) {
        try {
            byte[] data = LocusUtils.decryptToByteArray(Base64.decode(text, 0), CipherKey.KEY, true);
            String[] values = new String(data, kotlin.text.Charsets.UTF_8).split("\\|", -1);
            if (values.length < 7) {
                throw new IllegalArgumentException("invalid count of values: " + values.length);
            }
            item.fileName = values[0];
            item.storeId = Long.parseLong(values[1]);
            item.storeParam = Integer.parseInt(values[2]);
            item.complete = Boolean.parseBoolean(values[3]);
            item.fileLength = Long.parseLong(values[4]);
            item.storeKeyA = values[5].equals("null") ? null : values[5];
            item.storeKeyB = values[6].equals("null") ? null : values[6];
        } catch (Exception e) {
            LogCategory logCategory = LogCategory.CORE;
            if (logCategory.minPriority.getValue() <= 6) {
                ILogger iLogger = Logger.instance;
                if (iLogger == null) {
                    iLogger = LoggerDefault.INSTANCE;
                }
                iLogger.error(Logger.buildTag(logCategory, null), "readStoreItem(), invalid store item", e);
            }
        }
    }
}
