/*
 * Element callbacks that collect release notes from an update XML stream into the caller's list. A
 * start tag named update creates an UpdateInfo and records whether its id lies in idRange. Each
 * later li tag, while that update is in range, becomes a ChangelogItem. The matching end tag
 * appends the update to updates and clears the range flag. The handler returns false on the
 * closing document tag, and earlier when stopOnOldVersion is set and an update id is below
 * minVersion.
 */
package changelog;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.convert.LooseValueParser;
import app.connectivity.StringUtils;
import app.xml.XmlElementHandler;
import app.xml.XmlReader;

import kotlin.ranges.IntRange;

import v1.HashUtils;

import java.util.ArrayList;

public final class UpdateXmlHandler implements XmlElementHandler {

    /**
     * Inclusive bounds; for example, 100..200 keeps ids 100 and 200.
     */
    public final IntRange idRange;

    public final boolean stopOnOldVersion;

    public final int minVersion;

    /**
     * Appears only in the debug message.
     */
    public final int currentVersion;

    /**
     * Filled in document order; the caller owns the list, and here it is only appended to.
     */
    public final ArrayList updates;

    /**
     * Set for every update that has a name and a time, whether in range or not; li items reach it
     * only while inRange is true.
     */
    public UpdateInfo currentUpdate;

    public boolean inRange;

    public UpdateXmlHandler(IntRange range, boolean z, int i2, int i3, ArrayList arrayList) {
        this.idRange = range;
        this.stopOnOldVersion = z;
        this.minVersion = i2;
        this.currentVersion = i3;
        this.updates = arrayList;
    }

    @Override // app.xml.XmlElementHandler
    public final boolean onStartTag(XmlReader xmlReader, String str) {
        if (str.equalsIgnoreCase("update")) {
            String attribute = xmlReader.getAttribute("name", false);
            String attribute2 = xmlReader.getAttribute("time", false);
            // An update missing name or time is ignored. inRange was cleared by the previous
            // update's end tag, so li items that follow are skipped too.
            if (attribute == null || attribute2 == null) {
                return true;
            }
            // 0 is the fallback passed to the parser when the id attribute is absent.
            int i2 = LooseValueParser.parseIntOr(0, xmlReader.getAttribute("id", false));
            UpdateInfo updateInfo = new UpdateInfo(i2, attribute, attribute2, xmlReader.getAttribute("url", false));
            IntRange range = this.idRange;
            int first = range.getFirst();
            int last = range.getLast();
            // Example: with idRange 100..200, id 150 sets inRange and id 90 clears it.
            this.inRange = first <= i2 && i2 <= last;
            // updates older than the minimum version end the parsing
            if (this.stopOnOldVersion && i2 < this.minVersion) {
                LogCategory logCategory = LogCategory.CORE;
                // The message is built only when the CORE category allows debug priority 3.
                if (logCategory.minPriority.getValue() <= 3) {
                    ILogger iLogger = Logger.instance;
                    if (iLogger == null) {
                        iLogger = LoggerDefault.INSTANCE;
                    }
                    iLogger.debug(Logger.buildTag(logCategory, null), HashUtils.concatInt(i2, " detected, parsing stopped", HashUtils.formatIntPair(this.minVersion, this.currentVersion, "tagStart(", ", ", "), older version ")), null);
                }
                // Example: with minVersion 120, an update with id 110 returns false here before it
                // is stored as currentUpdate.
                return false;
            }
            this.currentUpdate = updateInfo;
            return true;
        }
        if (str.equalsIgnoreCase("li") && this.inRange) {
            // A missing url becomes the empty string and is kept as the item's image.
            String attribute3 = xmlReader.getAttribute("url", false);
            if (attribute3 == null) {
                attribute3 = "";
            }
            UpdateInfo updateInfo = this.currentUpdate;
            if (updateInfo != null) {
                String text = xmlReader.readText();
                ChangelogItem changelogItem = new ChangelogItem(text, attribute3);
                // Items whose text is empty after prefix removal and trimming, such as "fix:", are
                // dropped.
                if (StringUtils.isNotEmpty(changelogItem.text)) {
                    updateInfo.items.add(changelogItem);
                }
            }
        }
        return true;
    }

    @Override // app.xml.XmlElementHandler
    public final void onFinish() {
    }

    @Override // app.xml.XmlElementHandler
    public final boolean onEndTag(XmlReader xmlReader, String str) {
        // update matches in any letter case, while document must match exactly.
        if (str.equalsIgnoreCase("update")) {
            // An out-of-range update is never added; the next start tag replaces its UpdateInfo.
            if (this.inRange) {
                this.inRange = false;
                UpdateInfo updateInfo = this.currentUpdate;
                if (updateInfo != null) {
                    this.updates.add(updateInfo);
                }
            }
        } else if (str.equals("document")) {
            // The only end tag that returns false; every other end tag returns true.
            return false;
        }
        return true;
    }
}
