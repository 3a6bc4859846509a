package app.locus.util2;

import app.locus.background.AppLanguage;
import app.util11.MultiRoleHelper;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlSerializer;

/**
 * <code>HashMap</code> supporting mapping of string key/values based on current language set
 */
public final class StringPrefMap {

    public final HashMap values;

    /**
     * Create new instance with empty map
     */
    public StringPrefMap(int type) {
        // Both branches create an empty map, so type does not change behaviour.
        switch (type) {
            case 1:
                this.values = new HashMap<>();
                return;
            default:
                this.values = new HashMap<>();
                return;
        }
    }

    /**
     * Get value for current language, or the default one
     */
    public String getValue() {
        // try current language (may include flavor also)
        String currLang = AppLanguage.currentLanguageCode();
        // Tries the exact current language code, then "def", then empty text, so null is never
        // returned.
        String value = (String) this.values.get(currLang);
        if (value != null) {
            return value;
        }

        // try default
        String def = (String) this.values.get("def");
        return def != null ? def : "";
    }

    /**
     * Set value for given language
     */
    public void putValue(String value, String value2) {
        // empty language means default
        if (value2.length() == 0) {
            // Argument order is value first, language second. An empty language is stored under
            // "def", which getValue uses as the fallback.
            value2 = "def";
        }

        // empty values are not stored
        if (value.length() == 0) {
            // Empty values are logged and dropped, and any existing entry for that language is
            // kept.
            LogCategory logCategory = LogCategory.CORE;
            if (logCategory.minPriority.getValue() <= 5) {
                ILogger iLogger = Logger.INSTANCE;
                if (iLogger == null) {
                    iLogger = LoggerDefault.INSTANCE;
                }
                iLogger.warn(Logger.buildTag(logCategory, null), new StringBuilder().append("set(").append(value).append(", ").append(value2).append("), invalid parameter").toString(), null);
            }
            return;
        }

        // put value into container
        this.values.put(value2, value);
    }

    public void writeXml(MultiRoleHelper serializerHelper, String tag) throws IOException {
        final XmlSerializer serializer = (XmlSerializer) serializerHelper.secondary;
        // write meta-data field
        if (!this.values.isEmpty()) {
            serializer.startTag(null, tag);
            // Writes one child tag named by each language code. The order follows HashMap
            // iteration and is not fixed.
            for (Object langObj : this.values.keySet()) {
                String lang = (String) langObj;
                String value = (String) this.values.get(lang);
                if (value != null) {
                    MultiRoleHelper.writeTextElement(serializerHelper, lang, value);
                }
            }
            serializer.endTag(null, tag);
        }
    }
}
