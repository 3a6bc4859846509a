/*
 * Fills one target object from the child elements that an XmlReader reports, with the behaviour
 * chosen by variant. Variant 0 copies RSS item fields such as title, link, guid, description, date
 * and images into a FeedItem, and uses the NewsFeedLoader in source to override the creator. Any
 * other variant reads "photo" and "point" elements into a CalibrationEntry and resolves relative
 * photo paths against the StorageFile in source. onEndTag returns false only for a closing "item"
 * tag in variant 0.
 */
package news;

import kotlin.text.StringsKt;
import android.graphics.PointF;

import app.calibration.ui.CalibrationEntry;
import app.calibration.ui.CalibrationPoint;

import app.connectivity.StringUtils;

import app.context.ResourceUtils;

import app.convert.LooseValueParser;

import app.file.StorageFile;

import app.files2.FileUtils;

import app.net2.HtmlUtils;

import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;

import app.xml.XmlElementHandler;
import app.xml.XmlReader;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import kotlin.Pair;

import feed.FeedItem;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Date;

import locus.api.objects.extra.Location;

import weltatra.android.locus.R;


import strings.StringConcat;

public final class FeedEntryHandler implements XmlElementHandler {
    /**
     * 0 selects RSS item parsing; any other value selects calibration parsing, and that choice
     * fixes the expected types of target and source.
     */
    public final int variant;
    /**
     * A FeedItem for variant 0 and a CalibrationEntry otherwise; the casts below throw if the
     * types do not match the variant.
     */
    public final Object target;
    /**
     * A NewsFeedLoader for variant 0 and a StorageFile otherwise.
     */
    public final Object source;

    public FeedEntryHandler(int i, Object obj, Object obj2) {
        this.variant = i;
        this.target = obj;
        this.source = obj2;
    }

    @Override
    public final boolean onStartTag(XmlReader xmlReader, String str) {
        int variant = this.variant;
        Object target = this.target;
        Object obj2 = this.source;
        // Stays 0 when pubDate cannot be parsed, so such items get a created time of zero instead
        // of being dropped.
        long created = 0L;
        ArrayList images = null;
        switch (variant) {
            case 0:
                switch (str) {
                    case "category":
                        ((FeedItem) target).categories.add(xmlReader.readText());
                        break;
                    case "comments":
                        ((FeedItem) target).commentsLink = xmlReader.readText();
                        break;
                    case "description": {
                        String text = xmlReader.readText();
                        // The first image found in the description HTML becomes imageUri; an empty
                        // result leaves imageUri untouched. Because tags are handled in document
                        // order, a later media:thumbnail overwrites it, and a later description
                        // overwrites a thumbnail.
                        ArrayList arrayListExtractImages = HtmlUtils.extractImages(text);
                        if (!arrayListExtractImages.isEmpty()) {
                            images = arrayListExtractImages;
                        }
                        if (images != null) {
                            String str2 = (String) ((Pair) CollectionsKt.first(images)).getSecond();
                            ((FeedItem) target).imageUri = str2;
                        }
                        String wpMarker = "<p><!-- wp:paragraph --></p>";
                        int i2 = StringsKt.indexOf(text, wpMarker, 0, false);
                        // Keeps the text from the marker onward only when the marker is past
                        // position 0. For "intro<p><!-- wp:paragraph --></p>body", i2 is 5 and
                        // "intro" is dropped, while a missing marker (-1) or one at the start
                        // keeps the whole text.
                        if (i2 > 0) {
                            ((FeedItem) target).description = text.substring(i2);
                            break;
                        }
                        ((FeedItem) target).description = text;
                        break;
                    }
                    case "dc:creator":
                        ((FeedItem) target).creator = xmlReader.readText();
                        NewsFeedLoader newsFeedLoader = (NewsFeedLoader) obj2;
                        // A loader source with text replaces every item's creator, so the
                        // dc:creator text survives only when that source is empty.
                        if (StringUtils.hasText(newsFeedLoader.source)) {
                            ((FeedItem) target).creator = newsFeedLoader.source;
                        }
                        break;
                    case "guid":
                        ((FeedItem) target).id = xmlReader.readText();
                        break;
                    case "link":
                        ((FeedItem) target).link = xmlReader.readText();
                        break;
                    case "media:thumbnail":
                        String text3 = xmlReader.getAttribute("url", false);
                        ((FeedItem) target).imageUri = text3 != null ? text3 : "";
                        break;
                    case "pubDate": {
                        String text = xmlReader.readText();
                        try {
                            // Uses the loader's shared DATE_FORMAT; a failed parse is logged as a
                            // warning only when the CORE threshold is at most 5, and created stays
                            // 0.
                            Date date = NewsFeedLoader.DATE_FORMAT.parse(text);
                            if (date != null) {
                                created = date.getTime();
                            }
                        } catch (Exception e) {
                            LogCategory logCategory = LogCategory.CORE;
                            if (logCategory.minPriority.getValue() <= 5) {
                                ILogger logger = Logger.instance;
                                if (logger == null) {
                                    logger = LoggerDefault.INSTANCE;
                                }
                                logger.warn(Logger.buildTag(logCategory, null), StringConcat.concat("getValidDate(", text, ")"), e);
                            }
                        }
                        ((FeedItem) target).created = created;
                        break;
                    }
                    case "slash:comments":
                        ((FeedItem) target).commentsCount = LooseValueParser.parseIntOr(0, xmlReader.readText());
                        break;
                    case "title":
                        ((FeedItem) target).title = xmlReader.readText();
                        break;
                    default:
                        break;
                }
                break;
            default:
                StorageFile storageFile = (StorageFile) obj2;
                CalibrationEntry calibrationEntry = (CalibrationEntry) target;
                if (str.equals("photo")) {
                    final String text4 = xmlReader.readText();
                    // The photo text is kept as-is when it already names an existing path.
                    // Otherwise it is resolved relative to the StorageFile, and if that also fails
                    // a warning toast names it and entry text is left unchanged.
                    if (FileUtils.isValidExistingPath(text4)) {
                        calibrationEntry.text = text4;
                    } else if (StorageFile.resolveFile(storageFile, text4, 6) != null) {
                        // resolveFile runs a second time here to get the file whose path is
                        // stored.
                        final StorageFile storageFileResolveFile = StorageFile.resolveFile(storageFile, text4, 6);
                        final String path2 = storageFileResolveFile.getPath2();
                        calibrationEntry.text = path2;
                    } else {
                        final String stringFormat = ResourceUtils.getStringFormat(new Object[]{text4}, R.string.problem_with_X);
                        ToastDuration duration = ToastDuration.SHORT;
                        ToastBuilder toastBuilder = new ToastBuilder(MessageType.WARNING, duration, null, 4);
                        toastBuilder.text = stringFormat;
                        toastBuilder.show(0L);
                    }
                } else if (str.equals("point")) {
                    final ArrayList arrayList = calibrationEntry.items;
                    CalibrationPoint point = new CalibrationPoint(0);
                    String attribute2 = xmlReader.getAttribute("x", false);
                    String attribute3 = xmlReader.getAttribute("y", false);
                    // Screen coordinates are set only when both x and y are present; unparseable
                    // values become 0.
                    if (attribute2 != null && attribute3 != null) {
                        final float fParseFloatOrZero = LooseValueParser.parseFloatOrZero(attribute2);
                        final float fParseFloatOrZero2 = LooseValueParser.parseFloatOrZero(attribute3);
                        final PointF pointF = point.screenPoint;
                        pointF.x = fParseFloatOrZero;
                        pointF.y = fParseFloatOrZero2;
                    }
                    String attribute4 = xmlReader.getAttribute("lon", false);
                    String attribute5 = xmlReader.getAttribute("lat", false);
                    if (attribute4 != null && attribute5 != null) {
                        // Location is built with latitude first, so the lat attribute goes in
                        // before lon.
                        point.location = new Location(LooseValueParser.parseDoubleOrZero(attribute5), LooseValueParser.parseDoubleOrZero(attribute4));
                    }
                    // The point is added even when neither the x/y pair nor the lat/lon pair is
                    // present, leaving its defaults.
                    arrayList.add(point);
                }
                return true;
        }
        return true;
    }

    @Override
    public final boolean onEndTag(XmlReader xmlReader, String str) {
        switch (this.variant) {
            case 0:
                // Returns false only at a closing "item" tag, compared case-insensitively; every
                // other end tag returns true.
                return true ^ str.equalsIgnoreCase("item");
            default:
                return true;
        }
    }
}
