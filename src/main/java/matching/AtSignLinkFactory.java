package matching;

import app.geotagged.Link;
import app.geotagged.LinkFactory;

import linkify.LinkType;

/**
 * The '@' matcher of {@link linkify.LinkMatcherSet}: finds the e-mail address around an '@' of a
 * text, the way the ':' matcher finds a URL around its "://". The part before the '@' is a run of
 * the characters an address may hold there (letters, digits, dots and
 * <code>!#$%&amp;*+-/=?^_`{|}~</code>), with no dot at its start or end and no two dots in a row;
 * the part after it is a host name of at least two labels (letters, digits and inner hyphens)
 * joined by single dots. A dot that ends the text's sentence is not part of the link.
 */
public final class AtSignLinkFactory implements LinkFactory {

    private static final String LOCAL_PART_SIGNS = ".!#$%&*+-/=?^_`{|}~";

    /**
     * @param atIndex index of the '@' in the text
     * @param lastEnd end of the link found before, the search back does not pass it
     * @param text the text searched
     * @return the address as an {@link LinkType#EMAIL} link, or null when no address stands there
     */
    @Override
    public Link createLink(int atIndex, int lastEnd, String text) {
        int begin = findLocalPartStart(text, atIndex, lastEnd);
        if (begin == -1) {
            return null;
        }
        int end = findDomainEnd(text, atIndex + 1);
        if (end == -1) {
            return null;
        }
        return new Link(LinkType.EMAIL, begin, end);
    }

    /** Start of the part before the '@', or -1 when there is no valid one. */
    private static int findLocalPartStart(String text, int atIndex, int lastEnd) {
        int begin = atIndex;
        while (begin - 1 >= lastEnd && isLocalPartChar(text.charAt(begin - 1))) {
            begin--;
        }
        // a leading dot belongs to the text before the address
        while (begin < atIndex && text.charAt(begin) == '.') {
            begin++;
        }
        if (begin == atIndex || text.charAt(atIndex - 1) == '.') {
            return -1;
        }
        for (int i = begin + 1; i < atIndex; i++) {
            if (text.charAt(i) == '.' && text.charAt(i - 1) == '.') {
                return -1;
            }
        }
        return begin;
    }

    /** End (exclusive) of the host name that starts at {@code start}, or -1 when there is none. */
    private static int findDomainEnd(String text, int start) {
        int length = text.length();
        int pos = start;
        int end = -1;
        int labels = 0;
        while (pos < length) {
            int labelStart = pos;
            while (pos < length && isLabelChar(text.charAt(pos))) {
                pos++;
            }
            if (pos == labelStart || text.charAt(labelStart) == '-' || text.charAt(pos - 1) == '-') {
                break;
            }
            labels++;
            end = pos;
            if (pos + 1 < length && text.charAt(pos) == '.' && isLabelChar(text.charAt(pos + 1))) {
                pos++;
            } else {
                break;
            }
        }
        return labels >= 2 ? end : -1;
    }

    private static boolean isLocalPartChar(char c) {
        return Character.isLetterOrDigit(c) || LOCAL_PART_SIGNS.indexOf(c) >= 0;
    }

    private static boolean isLabelChar(char c) {
        return Character.isLetterOrDigit(c) || c == '-';
    }
}
