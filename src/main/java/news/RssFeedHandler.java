/*
 * Collects FeedItem entries from an RSS document as an XmlReader reports top-level start tags. An
 * "image" element supplies a channel image URL. Each "item" is parsed by a FeedEntryHandler in
 * variant 0 and then checked before it is added to the shared entries list.
 */
package news;

import kotlin.text.StringsKt;
import app.connectivity.StringUtils;

import app.xml.XmlElementHandler;
import app.xml.XmlReader;

import feed.FeedItem;

import java.util.ArrayList;


public final class RssFeedHandler implements XmlElementHandler {
    public final NewsFeedLoader loader;
    public final ArrayList entries;
    /**
     * Holds the channel image URL used as a fallback. Items parsed before the image element see
     * the earlier value, "" at first, so such items are dropped unless they carry their own image.
     */
    public String imageUrl;

    public RssFeedHandler(NewsFeedLoader newsFeedLoader, ArrayList arrayList) {
        this.loader = newsFeedLoader;
        this.entries = arrayList;
        this.imageUrl = "";
    }

    @Override
    public final boolean onStartTag(XmlReader xmlReader, String str) {
        if (str.equals("image")) {
            String url = "";
            // Scans inside the image element and keeps the last url text found; with no url child,
            // imageUrl becomes "".
            while (true) {
                int iNextToken = xmlReader.nextToken();
                if (iNextToken == 1) {
                    break;
                }
                if (iNextToken == 2) {
                    if (xmlReader.getLocalName().equals("url")) {
                        url = xmlReader.readText();
                    }
                } else if (iNextToken == 3 && xmlReader.getLocalName().equalsIgnoreCase("image")) {
                    break;
                }
            }
            this.imageUrl = url;
        } else if (str.equals("item")) {
            FeedItem feedItem = new FeedItem();
            xmlReader.parseElements(new FeedEntryHandler(0, feedItem, this.loader));
            if (!StringUtils.isNonEmpty(feedItem.imageUri)) {
                feedItem.imageUri = this.imageUrl;
            }
            // Items without an id, a title or an image after the fallback are discarded.
            if (!StringUtils.isNonEmpty(feedItem.id) || !StringUtils.isNonEmpty(feedItem.title) || !StringUtils.isNonEmpty(feedItem.imageUri)) {
                feedItem = null;
            }
            if (feedItem != null) {
                // isBlank also catches whitespace-only URLs that got past the previous check, and
                // replaces them with the channel image.
                if (StringsKt.isBlank(feedItem.imageUri)) {
                    feedItem.imageUri = this.imageUrl;
                }
                this.entries.add(feedItem);
            }
        }
        return true;
    }

    @Override
    public final boolean onEndTag(XmlReader xmlReader, String str) {
        return true;
    }
}
