/*
 * Sorts text into plain, simple HTML or other HTML, and turns it into padded HTML pages for a web
 * view or Android spanned text; it also pulls image tags and words out of text. detectFormat
 * drives the choice: toHtmlDocument, clean and toSpanned convert only text it finds plain, turning
 * newlines into br. toHtmlDocument wraps content between openHtmlDocument and closeHtmlDocument,
 * whose tags must stay paired. extractWords depends on the tokenizer held in tokenizerLazy.
 */
package app.net2;

import android.text.Html;

import app.context.AppContextHolder;
import app.geotagged.Link;
import regex.RegexUtils;
import app.text2.StringUtils2;
import kotlin.text.StringsKt;
import kotlin.text.StringsKt;
import app.premium.PremiumActions;
import app.values.LazyValue;
import app.values.Pair2;
import pointer.PointerUtils;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import linkify.LinkMatchIterator;
import linkify.LinkMatcherSet;

import v1.HashUtils;

/**
 * Util class to deal with HTML
 */
public final class HtmlUtils {

    /**
     * Supplies the LinkMatcherSet that extractWords tokenizes with.
     */
    public static final LazyValue tokenizerLazy = new LazyValue(new PremiumActions(8));

    /**
     * tokenizerLazy as a kotlin.Lazy (the type StoreItemDetailsRow reads it as): the same value,
     * computed by tokenizerLazy on first use.
     */
    public static final kotlin.Lazy LAZY_INSTANCE = kotlin.LazyKt.lazy(tokenizerLazy::getValue);

    /**
     * Captures the name right after '<'. Closing tags and comments start with '/' or '!' and never
     * match, so only opening tags are classified.
     */
    public static final Pattern tagPattern = Pattern.compile("<([^\\s>/!]+)");

    /**
     * Returns HTML_COMPLEX at the first lowercased tag name outside the simple list, HTML_SIMPLE
     * if only listed names occur, else PLAIN. Example: "a <b>x</b>" gives HTML_SIMPLE, "<table>"
     * gives HTML_COMPLEX, and "x < 5" gives PLAIN because a space follows the bracket.
     */
    public static ContentFormat detectFormat(String text) {
        var hasHTMLTag = false;
        Matcher matcher = tagPattern.matcher(text);
        while (matcher.find()) {
            for (int i = 1; i <= matcher.groupCount(); i++) {
                String group = matcher.group(i);
                String tag = (group == null ? "" : group).toLowerCase(Locale.ROOT);
                switch (tag) {
                    case "strong", "a", "b", "i", "p", "s", "u", "br", "li", "ul", "div", "sub", "sup", "small" -> hasHTMLTag = true;
                    default -> {
                        LogCategory category = LogCategory.f;
                        if (category.b.a <= 3) {
                            ILogger logger = Logger.a;
                            (logger == null ? LoggerDefault.a : logger).b(Logger.a(category, null),
                                    "analyzeText(), text marked as 'HTML_COMPLEX' because of '" + tag + "'", null);
                        }
                        return ContentFormat.HTML_COMPLEX;
                    }
                }
            }
        }
        return hasHTMLTag ? ContentFormat.HTML_SIMPLE : ContentFormat.PLAIN;
    }

    /**
     * True when every bracketed tag is a br (any case, with or without a slash) or a whole
     * comment. Text with no tags is also true. Example: "a<br/>b" gives true and "a<p>b" gives
     * false.
     */
    public static boolean isBreaksOnly(String text) {
        Matcher matcher = Pattern.compile("(<[^>]*>)").matcher(text);
        while (matcher.find()) {
            int i = 1;
            if (1 > matcher.groupCount()) {
                continue;
            }
            // The pattern has one group, so this loop tests each whole tag once.
            while (true) {
                String group = matcher.group(i);
                String tag = group == null ? "" : group;
                if (!tag.equalsIgnoreCase("<br>")
                        && !tag.equalsIgnoreCase("<br/>")
                        && !tag.equalsIgnoreCase("<br />")
                        && (!StringUtils2.startsWith(tag, "<!--", false) || !StringUtils2.endsWith(tag, "-->", false))) {
                    return false;
                }
                if (i == matcher.groupCount()) {
                    break;
                }
                ++i;
            }
        }
        return true;
    }

    public static boolean isHtml(String text) {
        return detectFormat(text) != ContentFormat.PLAIN;
    }

    /**
     * Plain text, and HTML whose only tags are br or comments, get http, https, ftp and file URLs
     * wrapped in anchors; plain text first has each newline turned into a br. Each pre tag then
     * wraps long lines. Text starting with exactly "<html>" or "<body>" comes back unwrapped;
     * anything else goes between openHtmlDocument and closeHtmlDocument.
     */
    public static String toHtmlDocument(int paddingDp, String text) {
        var newText = text;
        boolean isHtml = isHtml(newText);
        boolean isBreaksOnly = isBreaksOnly(newText);

        // transform for html if required
        if (!isHtml || isBreaksOnly) {
            if (!isHtml) {
                // replace new lines with html breaks
                newText = RegexUtils.regexReplaceAll("\n", newText, "<br />");
            }
            // make links clickable
            newText = RegexUtils.regexReplaceAll("(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]", newText, "<a href=\"$0\">$0</a>");
        }

        // let preformatted text wrap
        newText = RegexUtils.regexReplaceAll("<pre>", newText, "<pre style=\"white-space: pre-wrap;\">");

        // check for valid header
        if (StringsKt.startsWith(newText, "<html>", false) || StringsKt.startsWith(newText, "<body>", false)) {
            // A page that already has its own root or body gets no padding wrapper.
            return newText;
        }

        // open tags
        StringBuilder sb = new StringBuilder();
        // This leaves the padded div open, so closeHtmlDocument must follow the text.
        openHtmlDocument(paddingDp, sb);

        // append text
        sb.append(newText);

        // close tags
        closeHtmlDocument(sb);
        return sb.toString();
    }

    /**
     * A description (a geocache listing, for example) as a padded HTML document for a web view;
     * see {@link #toHtmlDocument(int, String)}.
     */
    public static String prepareHtml(int paddingDp, String text) {
        return toHtmlDocument(paddingDp, text);
    }

    /**
     * Text (a geocache log, for example) made ready for an HTML parser that collapses raw
     * whitespace, as toSpanned prepares it: trimmed, and when it holds no HTML, tabs become two
     * non-breaking spaces and line breaks become br. HTML text is only trimmed.
     */
    public static String clean(String text) {
        // Trimming first removes tabs and newlines at the edges, so only inner ones are converted:
        // "a\tb\nc\n" becomes "a&nbsp;&nbsp;b<br />c".
        String newText = StringsKt.trim((CharSequence) text).toString();
        if (!isHtml(newText)) {
            newText = StringsKt.replace(newText, "\t", "&nbsp;&nbsp;", false);
            newText = StringsKt.replace(newText, "\n", "<br />", false);
        }
        return newText;
    }

    /**
     * Uses the app-wide image getter through toSpannedDefault.
     */
    public static CharSequence toSpannedText(String text) {
        return toSpannedDefault(text);
    }

    /**
     * Prepares plain text as clean does, then parses it with Html.fromHtml in legacy mode (flag
     * 0), the given image getter and no tag handler.
     */
    public static CharSequence toSpanned(String text, Html.ImageGetter imageGetter) {
        var newText = StringsKt.trim(text).toString();
        try {
            if (!isHtml(newText)) {
                newText = StringUtils2.replace(newText, "\t", "&nbsp;&nbsp;", false);
                newText = StringUtils2.replace(newText, "\n", "<br />", false);
            }
            return Html.fromHtml(newText, 0, imageGetter, null);
        } catch (Exception e) {
            // When parsing throws, the failure is logged with the prepared text, and that markup
            // string is returned unparsed.
            LogCategory category = LogCategory.f;
            if (category.b.a <= 5) {
                ILogger logger = Logger.a;
                (logger == null ? LoggerDefault.a : logger).c(Logger.a(category, null), "fromHtml(" + newText + ")", e);
            }
            return newText;
        }
    }

    /**
     * Renders the markup as it is (legacy mode, no image getter), for example "m&amp;sup2;" gives
     * "m²". Unlike toSpanned, plain text is not converted first.
     */
    public static android.text.Spanned fromHtml(String text) {
        return androidx.core.text.HtmlCompat.fromHtml(text, androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    public static CharSequence toSpannedDefault(String text) {
        return toSpanned(text, AppContextHolder.getApp().getImageGetter());
    }

    public static ArrayList<Pair2> extractImages(String text) {
        ArrayList<Pair2> images = new ArrayList<>();
        if (android.text.TextUtils.isEmpty(text)) {
            return images;
        }
        Matcher matcher = Pattern.compile("(<img[^>]+src=[\"']?(https://[^\"'>]+)[\"']?[^>]*/>)").matcher(text);
        while (matcher.find()) {
            String tag = matcher.group(1);
            String url = matcher.group(2);
            images.add(new Pair2(tag, url));
        }
        return images;
    }

    /**
     * Returns the distinct substrings the tokenizer matches, in order of first appearance. Null or
     * empty text gives an empty list.
     */
    public static ArrayList<String> extractWords(String text) {
        ArrayList<String> words = new ArrayList<>();
        if (android.text.TextUtils.isEmpty(text)) {
            return words;
        }
        LinkMatchIterator matches = new LinkMatchIterator((LinkMatcherSet) tokenizerLazy.getValue(), text);
        while (matches.hasNext()) {
            Link link = (Link) matches.next();
            String word = text.substring(link.beginIndex, link.endIndex);
            // The list lookup keeps only the first occurrence, at a cost that grows with the
            // square of the word count.
            if (!words.contains(word)) {
                words.add(word);
            }
        }

        return words;
    }

    /**
     * Closes the div, body and html that openHtmlDocument leaves open.
     */
    public static void closeHtmlDocument(StringBuilder sb) {
        HashUtils.appendLines(
                sb,
                "\t\t</div>\n",
                "\t</body>\n",
                "</html>\n");
    }

    /**
     * Writes the doctype, a head with a UTF-8 charset and a device-width viewport, and then the
     * body start. It then opens a div whose padding is paddingDp in CSS pixels: for example, 8
     * gives "padding: 8px;".
     */
    public static void openHtmlDocument(int paddingDp, StringBuilder sb) {
        PointerUtils.appendStrings(
                sb,
                "<!doctype html>",
                "<html>\n",
                "\t<head>\n",
                "\t\t<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\">\n"
        );
        sb.append("\t\t<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=yes\" />\n");
        sb.append("\t</head>\n");
        sb.append("\t<body>\n");

        // append padding
        sb.append("\t\t<div style=\"padding: " + paddingDp + "px;\">");
    }
}
