/*
 * One changelog line parsed from raw text, together with an image string that UpdateXmlHandler
 * fills from the li element's url attribute. The constructor reads an optional type prefix before
 * the first colon, drops that prefix, and trims control and space characters from both ends.
 * toAnnotatedText turns the result into rich text, with gold and silver badge images in front when
 * the text starts with a matching marker.
 */
package changelog;

import app.context.AppContextHolder;
import app.di.ThreadSwitchFunction;
import app.geocaching2.GeocachingUtils;
import app.connectivity.StringUtils;
import app.text2.StringUtils2;
import app.ui6.AnnotatedText;
import app.ui6.ResourceImage;
import app.ui6.TextBuilder;

import weltatra.android.locus.R;

public final class ChangelogItem {
    public final String image;
    /**
     * Stays UNDEFINED when the text is empty, when it has no colon past index 0, or when its
     * prefix is unknown.
     */
    public ChangeType type;
    public String text;

    public ChangelogItem(String text, String image) {
        this.image = image;
        this.type = ChangeType.UNDEFINED;
        this.text = "";
        if (StringUtils.isNotEmpty(text)) {
            // optional type prefix such as "fix:"
            int indexOf = text.indexOf(":");
            // Because indexOf must be greater than 0, a leading colon stays in the text. Example:
            // "fix: crash on start" has its colon at 3, so the prefix is "fix" and the type
            // becomes FIXED.
            if (indexOf > 0) {
                String prefix = text.substring(0, indexOf);
                if (prefix.equals("add")) {
                    this.type = ChangeType.ADDED;
                } else if (prefix.equals("chg")) {
                    this.type = ChangeType.CHANGED;
                } else if (prefix.equals("fix")) {
                    this.type = ChangeType.FIXED;
                } else if (prefix.equals("inf")) {
                    this.type = ChangeType.INFORMATION;
                } else if (prefix.equals("rem")) {
                    this.type = ChangeType.REMOVED;
                } else if (prefix.equals("info")) {
                    this.type = ChangeType.INFORMATION;
                } else if (prefix.equals("title")) {
                    this.type = ChangeType.TITLE;
                }
                // The prefix is removed even when it is not recognized, so "note: x" keeps type
                // UNDEFINED with the text " x".
                text = text.substring(indexOf + 1);
                this.text = text;
            } else {
                this.text = text;
            }
            // trim leading and trailing whitespace
            int i = 0;
            int length = text.length() - 1;
            boolean z = false;
            while (i <= length) {
                // Characters up to ' ' count as blank, as in String.trim. z switches the scan from
                // the front to the back once a non-blank character is found.
                boolean z2 = text.charAt(!z ? i : length) <= ' ';
                if (z) {
                    if (!z2) {
                        break;
                    } else {
                        length--;
                    }
                } else if (z2) {
                    i++;
                } else {
                    z = true;
                }
            }
            // Example: "  ab " ends with i at 2 and length at 3, giving "ab". An all-blank string
            // pushes i past length and yields the empty string.
            this.text = text.substring(i, length + 1);
        }
    }

    public final AnnotatedText toAnnotatedText() {
        // Titles skip badge detection.
        if (this.type == ChangeType.TITLE) {
            return new AnnotatedText(this.text, null, 0L, 0L, null, 254);
        }
        AppContextHolder.getApp();
        String str = this.text;
        str.getClass();
        // "(SILVER)" items carry both the gold and the silver badge
        boolean gold = false;
        boolean silver = StringUtils2.startsWith(str, "(SILVER)", false);
        if (silver) {
            // 8 and 6 are the lengths of "(SILVER)" and "(GOLD)", so only the marker is removed.
            // For example, "(GOLD)New maps" becomes "New maps" with one gold badge.
            str = str.substring(8);
            gold = true;
        } else if (StringUtils2.startsWith(str, "(GOLD)", false)) {
            str = str.substring(6);
            gold = true;
        }
        TextBuilder textBuilder = new TextBuilder();
        if (gold) {
            // Badges are 3 em in size and are added before the text, gold first.
            TextBuilder.appendText(textBuilder, new ResourceImage(R.drawable.var_subs_badge_gold, 4, ThreadSwitchFunction.MODE_ZERO) /* from its callers: the first of the two shared badge tints */, androidx.compose.ui.unit.TextUnitKt.getEm(3), 0L, null, 28);
        }
        if (silver) {
            TextBuilder.appendText(textBuilder, new ResourceImage(R.drawable.var_subs_badge_silver, 4, ThreadSwitchFunction.MODE_ONE), androidx.compose.ui.unit.TextUnitKt.getEm(3), 0L, null, 28);
        }
        textBuilder.append(new AnnotatedText(str, null, 0L, 0L, null, 254), "");
        // The builder's text holds the badges followed by the stripped string.
        return textBuilder.text;
    }
}
