package locus.api.objects.extra;

import kotlin.text.StringsKt;

/**
 * Field a holds a label that is never null but may be empty. Field b holds the url.
 */
public final class b_2 {
    public final String a;
    public final String b;

    /** Parses "label|url"; without a separator the whole text is the url. */
    public b_2(String url) {
        url.getClass();
        if (!StringsKt.contains(url, "|", false)) {
            this.a = "";
            this.b = url;
            return;
        }
        // Splits at the first '|', so later '|' characters stay in the url: "Home|a|b" gives label
        // "Home" and url "a|b".
        int index = StringsKt.indexOf(url, "|", 0, false);
        this.a = url.substring(0, index);
        this.b = url.substring(index + 1);
    }

    /**
     * Builds an anchor that opens in a new window. An empty label falls back to the url as the
     * link text.
     */
    public final String a(boolean addScheme) {
        String url = this.b;
        String label = this.a;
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
     * A null label is stored as empty so that a() can test its length.
     */
    public b_2(String label, String url) {
        url.getClass();
        if (label == null) {
            this.a = "";
        } else {
            this.a = label;
        }
        this.b = url;
    }
}
