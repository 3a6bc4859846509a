/*
 * Draws one clickable contact row for a LabelTextContainer: type 0 gives an email row and any
 * other type a phone row. Each branch first asks ComposerUtils.shouldExecute whether to compose,
 * and calls skipToGroupEnd if not. Otherwise it builds the icon, the title resource and the value
 * text, and remembers a ContactIntentAction of the same type as the click handler. It passes all
 * of these to ConfigFactory.createItem with a clickable modifier. The row types match
 * ContactIntentAction's types, so tapping the email row sends mail and tapping the phone row
 * dials.
 */
package app.about;

import runtime.ComposerUtils;
import app.dialog.BaseDrawerActivity;
import app.ui6.AnnotatedText;
import app.ui6.ResourceImage;
import listitems.ConfigFactory;
import weltatra.android.locus.R;

public final class ContactItemComposable implements kotlin.jvm.functions.Function2 {
    public final int type;
    public final locus.api.objects.extra.LabelTextContainer point;
    public final BaseDrawerActivity activity;

    public ContactItemComposable(int i, BaseDrawerActivity baseDrawerActivity, locus.api.objects.extra.LabelTextContainer namedLink) {
        this.type = i;
        this.point = namedLink;
        this.activity = baseDrawerActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.type) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                // The int is the Compose changed-flags mask. Bit 0, and whether (flags & 3)
                // differs from 2, are passed on; for flags 2 both are 0 or false. When
                // shouldExecute returns false, the previous row is kept through skipToGroupEnd.
                if (ComposerUtils.shouldExecute(composerImpl, 1 & intValue, (intValue & 3) != 2)) {
                    ResourceImage resourceImage = new ResourceImage(R.drawable.ic_email, 6, null);
                    AnnotatedText annotatedText = new AnnotatedText(R.string.email, new AnnotatedText[0], 0L, 252);
                    locus.api.objects.extra.LabelTextContainer namedLink = this.point;
                    String str = namedLink.label;
                    // A label with at least one non-whitespace character is shown. A blank label
                    // such as "   " falls back to the link text.
                    if (kotlin.text.StringsKt.isBlank(str)) {
                        str = namedLink.text;
                    }
                    AnnotatedText valueText = new AnnotatedText(str, null, 0L, 0L, null, 254);
                    BaseDrawerActivity baseDrawerActivity = this.activity;
                    // The non-short-circuit | makes both changedInstance calls run every time,
                    // which keeps the composer's recorded values for the activity and for the link
                    // in step.
                    boolean changed = composerImpl.changedInstance(baseDrawerActivity) | composerImpl.changedInstance(namedLink);
                    Object onClick = composerImpl.rememberedValue();
                    // The click action is rebuilt when the activity or link changed or the slot
                    // equals androidx.compose.runtime.Composer.Companion.getEmpty(), and reused otherwise.
                    if (changed || onClick == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        onClick = new ContactIntentAction(0, baseDrawerActivity, namedLink);
                        composerImpl.updateRememberedValue(onClick);
                    }
                    // The clickable modifier wraps the whole item, so tapping anywhere on the row
                    // runs the remembered action.
                    ConfigFactory.createItem(annotatedText, valueText, null, resourceImage, null, null, false, false, foundation.ModifierExtensions.clickable(androidx.compose.ui.Modifier.Companion, false, null, (kotlin.jvm.functions.Function0) onClick, 15), composerImpl, 72, 244);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            default:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                androidx.compose.runtime.ComposerImpl composerImpl2 = (androidx.compose.runtime.ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl2, intValue2 & 1, (intValue2 & 3) != 2)) {
                    // Same layout as the email branch, with the phone icon and title. Its
                    // remembered ContactIntentAction has type 1, which strips spaces and brackets
                    // from the text and opens a tel: URI.
                    ResourceImage resourceImage2 = new ResourceImage(R.drawable.ic_phone, 6, null);
                    AnnotatedText annotatedText2 = new AnnotatedText(R.string.phone, new AnnotatedText[0], 0L, 252);
                    locus.api.objects.extra.LabelTextContainer namedLink2 = this.point;
                    String str2 = namedLink2.label;
                    if (kotlin.text.StringsKt.isBlank(str2)) {
                        str2 = namedLink2.text;
                    }
                    AnnotatedText valueText2 = new AnnotatedText(str2, null, 0L, 0L, null, 254);
                    BaseDrawerActivity baseDrawerActivity2 = this.activity;
                    boolean changed2 = composerImpl2.changedInstance(baseDrawerActivity2) | composerImpl2.changedInstance(namedLink2);
                    Object onClick2 = composerImpl2.rememberedValue();
                    if (changed2 || onClick2 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        onClick2 = new ContactIntentAction(1, baseDrawerActivity2, namedLink2);
                        composerImpl2.updateRememberedValue(onClick2);
                    }
                    ConfigFactory.createItem(annotatedText2, valueText2, null, resourceImage2, null, null, false, false, foundation.ModifierExtensions.clickable(androidx.compose.ui.Modifier.Companion, false, null, (kotlin.jvm.functions.Function0) onClick2, 15), composerImpl2, 72, 244);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
