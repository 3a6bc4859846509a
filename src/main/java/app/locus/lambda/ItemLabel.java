/*
 * Holds a theme reference as three strings (item, xmlFileName, extra) and converts it to and from
 * the text form "item@xmlFileName|extra". The constructor sets every field to "" and then hands
 * the label to a callback that fills it, as EntryConfigurer type 0 does. serialize and parse are
 * inverse forms of that text, and serialize can leave extra out.
 */
package app.locus.lambda;

import app.locus.core.AppHelpers;

import kotlin.collections.EmptyList;
import app.dispatch20.PathUtils;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function1;
import app.locus.core.CollectionUtils;

public final class ItemLabel {

    public String item;

    public String xmlFileName;

    public String extra;

    /**
     * Defaults are set before the callback runs, so a callback that skips a field leaves it as ""
     * rather than null.
     */
    public ItemLabel(Function1 function1I) {
        this.item = "";
        this.xmlFileName = "";
        this.extra = "";
        function1I.invoke(this);
    }

    public final String serialize(boolean z) {
        StringBuilder sb = new StringBuilder();
        sb.append(this.item);
        if (!android.text.TextUtils.isEmpty(this.xmlFileName)) {
            sb.append("@" + this.xmlFileName);
        }
        if (!z && !android.text.TextUtils.isEmpty(this.extra)) {
            sb.append("|" + this.extra);
        }
        return sb.toString();
    }

    public final void parse(String str) {
        // split on '|' and drop trailing empty parts
        Pattern pattern = Pattern.compile("\\|");
        StringsKt.requireNonNegativeLimit(0);
        Matcher matcher = pattern.matcher(str);
        List parts;
        if (!matcher.find()) {
            // Without any '|', the whole string becomes the only part.
            parts = AppHelpers.listOf(str.toString());
        } else {
            ArrayList arrayList = new ArrayList<>(10);
            int index = 0;
            do {
                // Each pass adds the piece before the current match and returns the index where
                // the next piece starts; the tail after the last match is added afterwards.
                index = PathUtils.addSplitPart(matcher, str, index, arrayList);
            } while (matcher.find());
            PathUtils.addSplitTail(index, str, arrayList);
            parts = arrayList;
        }
        Collection collection;
        trim: {
            if (!parts.isEmpty()) {
                ListIterator iterator = parts.listIterator(parts.size());
                while (iterator.hasPrevious()) {
                    if (((String) iterator.previous()).length() != 0) {
                        // Keeps parts up to the last non-empty one, so "a|x||" becomes ["a", "x"].
                        collection = CollectionUtils.take(parts, iterator.nextIndex() + 1);
                        break trim;
                    }
                }
            }
            collection = EmptyList.INSTANCE;
        }
        // When every part is empty, as with "" or "||", the array is empty and is treated as a
        // single empty part.
        String[] listSplit = (String[]) collection.toArray(new String[0]);
        if (listSplit.length == 0) {
            listSplit = new String[]{""};
        }
        // Only a first part that contains "@" is split. "@t.xml|v" gives item "", xmlFileName
        // "t.xml" and extra "v".
        if (listSplit[0].contains("@")) {
            // With more than one "@", only the first two pieces are used: "a@b@c" gives item "a"
            // and xmlFileName "b".
            List listSplit2 = StringsKt.split(listSplit[0], new String[]{"@"}, false, 0);
            this.item = (String) listSplit2.get(0);
            this.xmlFileName = (String) listSplit2.get(1);
        } else {
            this.item = listSplit[0];
            this.xmlFileName = "";
        }
        if (listSplit.length > 1) {
            // Parts after the second are ignored: "a|x|y" sets extra to "x".
            this.extra = listSplit[1];
        }
    }
}
