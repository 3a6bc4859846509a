package locus.api.objects.extra;

import kotlin.text.StringsKt;

/**
 * A label and a text (a url, phone number or e-mail address) stored as one attachment. The label
 * is never null but may be empty.
 */
public final class LabelTextContainer {
    public final String label;
    public final String text;

    /** Parses "label|url"; without a separator the whole text is the url. */
    public LabelTextContainer(String url) {
        url.getClass();
        if (!StringsKt.contains(url, "|", false)) {
            this.label = "";
            this.text = url;
            return;
        }
        // Splits at the first '|', so later '|' characters stay in the url: "Home|a|b" gives label
        // "Home" and url "a|b".
        int index = StringsKt.indexOf(url, "|", 0, false);
        this.label = url.substring(0, index);
        this.text = url.substring(index + 1);
    }

    /**
     * Builds an anchor that opens in a new window. An empty label falls back to the url as the
     * link text.
     */
    public final String getFormattedAsUrl(boolean addScheme) {
        String url = this.text;
        String label = this.label;
        String text = (label.length() == 0 ? url : label);
        StringBuilder sb = new StringBuilder();
        sb.append("<a href=\"");
        if (addScheme && !StringsKt.contains(url, "://", false)) {
            url = "http://".concat(url);
        }
        sb.append(escapeHtml(url));
        sb.append("\" target=\"_blank\">");
        sb.append(escapeHtml(text));
        sb.append("</a>");
        return sb.toString();
    }

    /**
     * Escapes &, <, >, " and ' so that a url or label cannot end the attribute or element early.
     */
    private static String escapeHtml(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            switch (ch) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                default:
                    sb.append(ch);
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * A null label is stored as empty so that getFormattedAsUrl() can test its length.
     */
    public LabelTextContainer(String label, String url) {
        url.getClass();
        if (label == null) {
            this.label = "";
        } else {
            this.label = label;
        }
        this.text = url;
    }
}
