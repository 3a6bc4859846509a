package app.util13;

/**
 * Text helpers for writing XML files (GPX, KML).
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Escapes text for XML element content or attribute values: the five characters with a
     * meaning in XML become entities. Null gives "".
     */
    public static String escapeXmlText(CharSequence text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = null;
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            String entity;
            switch (c) {
                case '&':
                    entity = "&amp;";
                    break;
                case '<':
                    entity = "&lt;";
                    break;
                case '>':
                    entity = "&gt;";
                    break;
                case '"':
                    entity = "&quot;";
                    break;
                case '\'':
                    entity = "&apos;";
                    break;
                default:
                    entity = null;
                    break;
            }
            if (entity != null) {
                if (sb == null) {
                    sb = new StringBuilder(length + 16);
                    sb.append(text, 0, i);
                }
                sb.append(entity);
            } else if (sb != null) {
                sb.append(c);
            }
        }
        return sb == null ? text.toString() : sb.toString();
    }

    /**
     * Wraps text in a CDATA section. Every "]]>" inside is split across two sections, so
     * "a]]>b" becomes "&lt;![CDATA[a]]]]&gt;&lt;![CDATA[&gt;b]]&gt;", which an XML reader joins back to
     * "a]]>b". Null is written as an empty section.
     */
    public static String wrapCData(CharSequence text) {
        String value = text == null ? "" : text.toString().replace("]]>", "]]]]><![CDATA[>");
        return "<![CDATA[" + value + "]]>";
    }
}
