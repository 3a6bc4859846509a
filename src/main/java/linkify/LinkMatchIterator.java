package linkify;

import app.geotagged.Link;
import app.geotagged.LinkFactory;
import app.schedule.Preconditions;

import java.util.Iterator;

/**
 * Iterates over the links found in a text, trying at each position the matcher
 * chosen by the character found there.
 */

public final class LinkMatchIterator implements Iterator {

    // The matchers to try, chosen by trigger character
    public final LinkMatcherSet rules;

    // The next link that has been found by this iterator but not
    // yet returned.
    public Link match;

    // The index we have already searched for a match up to. 0, if we've yet to
    // perform a search.
    public int position;

    // The end of the last link we've found
    public int lastEnd;

    // The source text
    public final String text;

    public LinkMatchIterator(LinkMatcherSet rules, String text) {
        this.rules = rules;

        match = null;
        position = 0;
        lastEnd = 0;
        this.text = text;
    }

    /**
     * Searches only when no link is pending, so calling this again before next() gives the same
     * answer and skips nothing.
     */
    public final boolean hasNext() {
        if (match == null) {
            String text = this.text;
            int textLength = text.length();
            while (position < textLength) {
                LinkFactory matcher;
                // Only ':', 'w' and '@' can start a link. Every other character is passed over
                // without calling a matcher.
                switch (text.charAt(position)) {
                    case ':':
                        matcher = rules.colonMatcher;
                        break;
                    case 'w':
                        matcher = rules.wwwMatcher;
                        break;
                    case '@':
                        matcher = rules.atMatcher;
                        break;
                    default:
                        matcher = null;
                        break;
                }

                int start = position;
                if (matcher == null) {
                    // A position with no matcher moves the search on by one character, as does a
                    // failed match below.
                    position = 1 + start;
                } else {
                    // lastEnd tells the matcher where the previous link ended. It is 0 before the
                    // first link.
                    Link link = matcher.createLink(start, lastEnd, text);
                    if (link == null) {
                        position = 1 + start;
                    } else {
                        match = link;
                        int matchEnd = lastEnd = link.endIndex;
                        // Resuming at the link's end keeps links from overlapping. A link found at
                        // index 4 that ends at 12 makes the next search start at 12.
                        position = matchEnd;
                        break;
                    }
                }
            }
        }
        return match != null;
    }

    public final Object next() {
        if (hasNext()) {
            Link result = match;
            // Clearing the pending link makes the next hasNext() search past it.
            match = null;
            return result;
        } else {
            Preconditions.failNoSuchElement();
            return null;
        }
    }

    public final void remove() {
        throw new UnsupportedOperationException("remove");
    }
}
