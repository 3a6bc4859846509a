/*
 * Click action for a contact link. Type 0 hands the link text to
 * IntentHelper.sendEmailWithDefaults, and every other type dials the text as a phone number. The
 * dial path cleans the text, wraps it in a tel: URI on an android.intent.action.VIEW intent and
 * starts it from the given activity. Any Exception thrown while building or starting that intent
 * is caught, shown as an unsuccessful toast and logged instead of thrown.
 */
package app.about;

import android.content.Intent;
import android.net.Uri;

import app.context.BrowserRegistry;
import app.context.IntentHelper;
import app.dialog.BaseDrawerActivity;
import app.toast.Toaster;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

public final class ContactIntentAction implements kotlin.jvm.functions.Function0 {
    public final int type;
    public final BaseDrawerActivity activity;
    public final locus.api.objects.extra.LabelTextContainer point;

    public ContactIntentAction(int i, BaseDrawerActivity baseDrawerActivity, locus.api.objects.extra.LabelTextContainer namedLink) {
        this.type = i;
        this.activity = baseDrawerActivity;
        this.point = namedLink;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        locus.api.objects.extra.LabelTextContainer namedLink = this.point;
        BaseDrawerActivity baseDrawerActivity = this.activity;
        switch (this.type) {
            case 0:
                IntentHelper intentHelper = BrowserRegistry.helper;
                IntentHelper.sendEmailWithDefaults(baseDrawerActivity, namedLink.text);
                return unit;
            default:
                IntentHelper intentHelper2 = BrowserRegistry.helper;
                String str = namedLink.text;
                // A null link text throws NullPointerException here, before the try block, so that
                // case is neither caught nor toasted.
                str.getClass();
                try {
                    // strip spaces and brackets from the number
                    String number = kotlin.text.StringsKt.replace(kotlin.text.StringsKt.replace(kotlin.text.StringsKt.replace(str, " ", "", false), "(", "", false), ")", "", false);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // Only spaces and round brackets are removed. For example, "(12) 34-5" becomes
                    // "1234-5", so a dash or plus sign stays in the URI.
                    Uri data = Uri.parse("tel:".concat(number));
                    intent.setData(data);
                    baseDrawerActivity.startActivity(intent);
                } catch (Exception e) {
                    Toaster.INSTANCE.showUnsuccessful();
                    LogCategory category = LogCategory.f;
                    // Logging happens only when category.b.a is at most 6. Logger.a is used when
                    // set and LoggerDefault.a otherwise, and the message carries the activity and
                    // the raw, uncleaned number.
                    if (category.b.a <= 6) {
                        ILogger logger = Logger.a;
                        (logger == null ? LoggerDefault.a : logger).d(Logger.a(category, null), "sendIntentCallPhoneNumber(" + baseDrawerActivity + ", " + str + ")", e);
                    }
                }
                return unit;
        }
    }
}
