package app.web;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A page of the online user manual: its address (the remote manual base followed by the page
 * path) and an optional anchor inside the page. ManualLinks builds one for each known manual ID
 * and opens {@link #getUrl()} in the browser.
 */
public final class ManualPage {

    private final String url;

    /** Section of the page to scroll to, without the "#"; empty for the top of the page. */
    private String anchor = "";

    /**
     * Namespace prefixes of the manual's translations, by language code ("cs" to "cz:"): the page
     * of a translated manual stands under its language's namespace.
     */
    private final Map<String, String> localePrefixes = new HashMap<>();

    public ManualPage(String url) {
        this.url = url;
    }

    /** Points the page at one of its sections (an anchor of the page, given without "#"). */
    public static void setAnchor(ManualPage page, String anchor) {
        page.anchor = anchor == null ? "" : anchor;
    }

    /**
     * Has the page open in the translation for {@code language} (an ISO 639 code, as
     * {@link Locale#getLanguage()} gives it): its page id gets {@code prefix}, the namespace of
     * that translation, in front.
     */
    public void addLocaleOverride(String language, String prefix) {
        localePrefixes.put(language, prefix);
    }

    /**
     * Full address of the page, with "#anchor" appended when a section is set. Where the manual
     * has a translation for the device's language, the page id (what follows the manual's base
     * address, after its last "/" or "=") gets that translation's namespace in front.
     */
    public String getUrl() {
        String page = url;
        String prefix = localePrefixes.get(Locale.getDefault().getLanguage());
        if (prefix != null) {
            int idStart = Math.max(url.lastIndexOf('/'), url.lastIndexOf('=')) + 1;
            page = url.substring(0, idStart) + prefix + url.substring(idStart);
        }
        return anchor.isEmpty() ? page : page + "#" + anchor;
    }

    @Override
    public String toString() {
        return "ManualPage[" + getUrl() + "]";
    }
}
