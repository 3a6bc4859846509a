/*
 * Draws one small Compose row of geocache details, chosen by the id given at construction, and
 * returns Unit2 for every id. Each branch reads the composer and the changed-flags integer from
 * its two arguments, then either emits its content or skips the whole group. The geocache fields
 * are read inside invoke rather than in the constructor, so the row shows the values held when it
 * is composed.
 */
package app.ui.actions;

import runtime.ComposerUtils;
import locus.api.objects.geocaching.GeocachingData;

import weltatra.android.locus.R;

import app.context.FormatUtils;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;
import app.values.Unit2;
import listitems.ConfigFactory;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import kotlin.jvm.functions.Function2;

/**
 * Composable body picked by id. 0 draws a check box (no click action) showing geocache.X0, the
 * "coordinates corrected by the user" flag. 1 draws the "cache hidden" date row from geocache.Z.
 * Every other id draws the "updated on web" date row from geocache.F0. The result is always Unit2.
 */
public final class GeocacheDateContent implements Function2 {
    public final int id;
    public final GeocachingData geocache;

    public GeocacheDateContent(GeocachingData geocachingData, int i) {
        this.id = i;
        this.geocache = geocachingData;
    }

    @Override // lambda.function.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit2 unit = Unit2.INSTANCE;
        GeocachingData geocache = this.geocache;
        // z starts false and is set in each branch; it becomes true unless the two low bits of the
        // flags are exactly binary 10.
        boolean z = false;
        switch (this.id) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // Worked example: flags 2 give 2 & 3 = 2, so z stays false; flags 0, 1 or 3 make z
                // true; flags 6 also give 6 & 3 = 2 and leave z false.
                if ((intValue & 3) != 2) {
                    z = true;
                }
                // The low bit of the flags and z go to shouldExecute. When it declines,
                // skipToGroupEnd is called instead, so the composer still closes this group.
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer), intValue & 1, z)) {
                    ComponentsKt.checkBox(geocache.X0, null, false, null, (ComposerImpl) composer, 48, 12);
                    break;
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                    break;
                }
            case 1:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
                if ((intValue2 & 3) != 2) {
                    z = true;
                }
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer2), intValue2 & 1, z)) {
                    AnnotatedText annotatedText = new AnnotatedText(R.string.cache_hidden, new AnnotatedText[0], 0L, 252);
                    // formatDate runs on every execution of this branch, so the text follows
                    // whatever geocache.Z holds when the row is composed.
                    String formatDate = FormatUtils.formatDate(geocache.Z);
                    ConfigFactory.listItem(annotatedText, new AnnotatedText(formatDate, null, 0L, 0L, null, 254), null, new ResourceImage(R.drawable.ic_calendar, 6, null), null, null, false, false, null, (ComposerImpl) composer2, 72, 500);
                    break;
                } else {
                    ((ComposerImpl) composer2).skipToGroupEnd();
                    break;
                }
            default:
                Composer composer3 = (Composer) obj;
                int intValue3 = ((Number) obj2).intValue();
                if ((intValue3 & 3) != 2) {
                    z = true;
                }
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer3), intValue3 & 1, z)) {
                    AnnotatedText annotatedText2 = new AnnotatedText(R.string.geocache_updated_web, new AnnotatedText[0], 0L, 252);
                    // Same layout as the hidden-date row; only the label resource and the source
                    // field F0 differ.
                    String formatDate2 = FormatUtils.formatDate(geocache.F0);
                    ConfigFactory.listItem(annotatedText2, new AnnotatedText(formatDate2, null, 0L, 0L, null, 254), null, new ResourceImage(R.drawable.ic_calendar, 6, null), null, null, false, false, null, (ComposerImpl) composer3, 72, 500);
                    break;
                } else {
                    ((ComposerImpl) composer3).skipToGroupEnd();
                    break;
                }
        }
        return unit;
    }
}
