package o;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Turns texts that may hold HTML into styled text for views, or into a page for a web view.
 */
public final class HtmlFormatter {

    /** Shared instance, for callers that reach the methods through an object. */
    public static final HtmlFormatter INSTANCE = new HtmlFormatter();

    /** Same as {@link #INSTANCE}. */
    public static final HtmlFormatter instance = INSTANCE;

    /** Kind of content of a text. */
    public enum ContentType {
        /** Plain text without markup. */
        PLAIN,
        /** Simple markup (bold, links, line breaks, entities) that a text view shows well. */
        HTML_SIMPLE,
        /** Markup a text view can't show properly (tables, images, scripts, ...): use a web view. */
        HTML_COMPLEX
    }

    /** Any tag or character entity. */
    private static final Pattern HTML = Pattern.compile(
            "<\\s*/?\\s*[a-zA-Z][a-zA-Z0-9]*(\\s[^>]*)?/?\\s*>|&(#\\d+|#x[0-9a-fA-F]+|[a-zA-Z]+);");

    /** Tags a text view does not show properly. */
    private static final Pattern COMPLEX = Pattern.compile(
            "<\\s*(table|img|iframe|script|style|video|audio|object|embed|form|input|svg|canvas)\\b",
            Pattern.CASE_INSENSITIVE);

    private HtmlFormatter() {
    }

    /** True when the text holds markup (tags or character entities). */
    public static boolean isHtml(CharSequence text) {
        return text != null && HTML.matcher(text).find();
    }

    /** Kind of content of the text. */
    public static ContentType getContentType(CharSequence text) {
        if (!isHtml(text)) {
            return ContentType.PLAIN;
        }
        return COMPLEX.matcher(text).find() ? ContentType.HTML_COMPLEX : ContentType.HTML_SIMPLE;
    }

    /**
     * Text for a view: markup is rendered (images given by a drawable resource id as "src" are
     * shown), plain text is returned as it is. Null gives an empty text.
     */
    public static CharSequence format(CharSequence text) {
        if (text == null) {
            return "";
        }
        if (!isHtml(text)) {
            return text;
        }
        return fromHtml(text.toString());
    }

    /** Renders the markup (a null text gives an empty text). */
    public static Spanned fromHtml(String html) {
        if (html == null) {
            return new SpannableStringBuilder();
        }
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY, IMAGES, null);
    }

    /**
     * Renders an icon given as markup (an image tag whose source is a drawable resource id) so it
     * can be shown inline in a text.
     */
    public static CharSequence formatIcon(Object iconTag) {
        if (iconTag == null) {
            return "";
        }
        if (iconTag instanceof CharSequence) {
            return fromHtml(iconTag.toString());
        }
        if (iconTag instanceof Integer) {
            return fromHtml("<img src=\"" + iconTag + "\"/>");
        }
        return fromHtml(iconTag.toString());
    }

    /**
     * Complete page for a web view: markup is kept, plain text gets its line breaks as
     * {@code <br />} and its special characters escaped.
     */
    public static String toWebHtml(CharSequence text) {
        String body;
        if (text == null) {
            body = "";
        } else if (isHtml(text)) {
            body = text.toString();
        } else {
            body = Html.escapeHtml(text).replace("\n", "<br />");
        }
        if (body.toLowerCase(Locale.ROOT).contains("<html")) {
            return body;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>"
                + "</head><body>" + body + "</body></html>";
    }

    /** Resolves image sources that are drawable resource ids. */
    private static final Html.ImageGetter IMAGES = source -> {
        if (source == null) {
            return null;
        }
        int resId;
        try {
            resId = Integer.parseInt(source.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        Context ctx = StringResolver.context();
        Drawable d = ContextCompat.getDrawable(ctx, resId);
        if (d == null) {
            return null;
        }
        int size = Math.round(ctx.getResources().getDisplayMetrics().scaledDensity * 18f);
        d = d.mutate();
        d.setBounds(0, 0, size, size);
        return d;
    };
}
