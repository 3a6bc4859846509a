/*
 * Launches an add-on's activity for a map point from a captured list of strings, as a one-argument
 * callback whose argument is ignored. List entries 2 and 3 name the target package and class, and
 * entries 4 and 5 give one string extra. The activity comes from the holder's secondary value.
 * Kind 0 and every other kind run the same steps and differ only in the analytics prefix ("intent"
 * versus "callback") and the "v1"/"v2" tag in the error toast. Failures are logged and toasted,
 * never rethrown, and both kinds return Boolean.TRUE.
 */
package app.ui.actions;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import app.dialog.BaseDrawerActivity;
import app.geocaching2.GeocachingUtils;
import app.locus.intents.IntentApiHelper;
import app.toast.Toaster;
import app.wrapper.MultiTypeHolder;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.util.ArrayList;

public final class AddonIntentAction implements kotlin.jvm.functions.Function1 {
    /**
     * Selects the branch in invoke: 0 takes the intent path, any other value takes the callback
     * path.
     */
    public final int type;
    public final ArrayList list;
    public final MultiTypeHolder holder;
    /**
     * Read only when building the error toast's text; it is not used on success.
     */
    public final String tokens;

    public AddonIntentAction(ArrayList arrayList, MultiTypeHolder multiTypeHolder, String str, int type) {
        this.type = type;
        this.list = arrayList;
        this.holder = multiTypeHolder;
        this.tokens = str;
    }

    @Override
    public final Object invoke(Object receiver) {
        Intent baseIntent;
        switch (this.type) {
            case 0:
                ArrayList arrayList = this.list;
                MultiTypeHolder multiTypeHolder = this.holder;
                String tokens = this.tokens;
                try {
                    String packageName = (String) arrayList.get(2);
                    String addonId = (String) arrayList.get(3);
                    // The analytics item name uses the package string before the rename below, so
                    // events keep the name exactly as stored in the list.
                    String itemName = "addons|intent|" + packageName;
                    Bundle bundle = new Bundle();
                    bundle.putString("item_name", itemName);
                    GeocachingUtils.logAnalyticsEvent("map_point_bottom", bundle);
                    // map the legacy c:geo package name to the current one
                    String packageName2 = kotlin.text.StringsKt.replace(packageName, "carnero.cgeo", "cgeo.geocaching", false);
                    // The same case-sensitive substitution (ignoreCase false) is applied to the
                    // class name, so "carnero.cgeo.Main" becomes "cgeo.geocaching.Main".
                    String addonId2 = kotlin.text.StringsKt.replace(addonId, "carnero.cgeo", "cgeo.geocaching", false);
                    baseIntent = new Intent();
                    baseIntent.setComponent(new ComponentName(packageName2, addonId2));
                    // Index 4 is the extra's key and index 5 its value. A list with fewer than six
                    // entries fails at the first missing index and falls to the catch block,
                    // possibly after the analytics event was already logged.
                    baseIntent.putExtra((String) arrayList.get(4), (String) arrayList.get(5));
                    IntentApiHelper.startApiActivity((BaseDrawerActivity) multiTypeHolder.secondary, baseIntent, false);
                } catch (Exception e10) {
                    LogCategory category = LogCategory.DEFAULT;
                    // Error logging happens only when the default category's level priority is 6
                    // or lower; the toast below is shown either way.
                    if (category.level.priority <= 6) {
                        // Falls back to LoggerDefault.INSTANCE when nothing is set in
                        // Logger.logger.
                        ILogger logger = Logger.logger;
                        (logger == null ? LoggerDefault.INSTANCE : logger).logError(Logger.tag(category, null), "onClick EXTRA", e10);
                    }
                    Toaster.showException(11202, e10, "v1, tokens: ".concat(tokens));
                }
                // TRUE is returned on success and on failure alike, so the caller cannot tell from
                // the result whether the launch worked.
                return Boolean.TRUE;
            default:
                ArrayList arrayList2 = this.list;
                MultiTypeHolder holder = this.holder;
                String str2 = this.tokens;
                try {
                    Object itemAt = arrayList2.get(2);
                    Object itemAt3 = arrayList2.get(3);
                    // itemAt is cast to String only at the replace call, so a non-string entry
                    // still reaches the analytics name through string concatenation before failing
                    // with ClassCastException.
                    String itemName2 = "addons|callback|" + itemAt;
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("item_name", itemName2);
                    GeocachingUtils.logAnalyticsEvent("map_point_bottom", bundle2);
                    String packageName3 = kotlin.text.StringsKt.replace((String) itemAt, "carnero.cgeo", "cgeo.geocaching", false);
                    String addonId3 = kotlin.text.StringsKt.replace((String) itemAt3, "carnero.cgeo", "cgeo.geocaching", false);
                    baseIntent = new Intent();
                    baseIntent.setComponent(new ComponentName(packageName3, addonId3));
                    baseIntent.putExtra((String) arrayList2.get(4), (String) arrayList2.get(5));
                    IntentApiHelper.startApiActivity((BaseDrawerActivity) holder.secondary, baseIntent, false);
                } catch (Exception e11) {
                    LogCategory category2 = LogCategory.DEFAULT;
                    if (category2.level.priority <= 6) {
                        ILogger logger2 = Logger.logger;
                        (logger2 == null ? LoggerDefault.INSTANCE : logger2).logError(Logger.tag(category2, null), "onClick EXTRA", e11);
                    }
                    // "v2" marks the callback path in the toast text, matching "v1" for kind 0.
                    Toaster.showException(11202, e11, "v2, tokens: ".concat(str2));
                }
                return Boolean.TRUE;
        }
    }
}
