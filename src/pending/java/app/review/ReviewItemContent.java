package app.review;

import com.dradenia.android.library.drariNoV2.domain.model.Review;

import app.context.FormatUtils;
import app.geocaching2.GeocachingUtils;
import app.ui6.AnnotatedText;
import app.ui6.RichTextComponents;

import app.layout.compose.b2_2;
import app.layout.compose.d2_2;
import app.layout.compose.h2_2;

import app.values.z_2;

import g3.i0_2;
import g3.r_2;

import theme.ColorScheme;
import theme.ThemeSelector;

import app.dispatch17.e0_2;

public final class ReviewItemContent implements uk0.n_2 {
    public final Review review;
    public final int type;

    /**
     * type 0 shows the reviewer's name. Any other value shows a row with the optional rating and
     * the last-updated date.
     */
    public ReviewItemContent(Review review, int type) {
        this.type = type;
        this.review = review;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int type = this.type;
        z_2 unit = z_2.a;
        Review review = this.review;
        switch (type) {
            case 0: {
                g3.l_2 composer = (g3.l_2) composerArg;
                int intValue = ((Number) changedArg).intValue();
                // changed is false only when the low two bits are exactly 2, as in 2 or 6. The
                // values 0, 1 and 3 give true.
                boolean changed = (intValue & 3) != 2;
                i0_2 composerImpl = (i0_2) composer;
                if (composerImpl.R(intValue & 1, changed)) {
                    String userName = review.getUserName();
                    RichTextComponents.showTitledContent(new AnnotatedText(userName, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null,
                            0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                } else {
                    composerImpl.U();
                }
                break;
            }
            default: {
                g3.l_2 composer = (g3.l_2) composerArg;
                int intValue = ((Number) changedArg).intValue();
                boolean changed = (intValue & 3) != 2;
                i0_2 composerImpl = (i0_2) composer;
                if (composerImpl.R(intValue & 1, changed)) {
                    w3.h_2 verticalAlignment = w3.b_2.F0;
                    d2_2 rowMeasurePolicy = b2_2.a(d2.d_2.c, verticalAlignment, composerImpl, 48);
                    int hashCode = Long.hashCode(composerImpl.T);
                    q3.i_2 localMap = composerImpl.m();
                    w3.l_2 modifierCompanion = w3.l_2.b;
                    w3.o_2 modifier = w3.a_2.c(composerImpl, modifierCompanion);
                    v4.f_2.u0.getClass();
                    composerImpl.f0();
                    if (composerImpl.S) {
                        composerImpl.l(e0_2.o1);
                    } else {
                        composerImpl.p0();
                    }
                    r_2.E(composerImpl, rowMeasurePolicy, v4.e_2.e);
                    r_2.E(composerImpl, localMap, v4.e_2.d);
                    r_2.E(composerImpl, hashCode, v4.e_2.f);
                    r_2.z(composerImpl);
                    r_2.E(composerImpl, modifier, v4.e_2.c);
                    Number rating = review.getRating();
                    // The rating is optional. Without one, the row holds only the date and no
                    // spacer is added.
                    if (rating != null) {
                        composerImpl.b0(-137464188);
                        // Number.intValue() truncates, so a rating of 4.7 reaches the bar as 4.
                        RichTextComponents.RatingBar(androidx.compose.runtime.e_2.b(rating.intValue()), h2_2.d(modifierCompanion, 16.0f), composerImpl, 48);
                        RichTextComponents.LayoutBlock(composerImpl, h2_2.q(modifierCompanion, 8.0f));
                        composerImpl.q(false);
                    } else {
                        composerImpl.b0(-137464189);
                        composerImpl.q(false);
                    }
                    FormatUtils formatUtils = FormatUtils.INSTANCE;
                    String formattedDate = FormatUtils.formatDate(review.getLastUpdated(), null, false, 14);
                    // The date follows the rating in the same row, drawn in the theme's secondary
                    // text color at 12 sp.
                    RichTextComponents.showTitledContent(new AnnotatedText(formattedDate, null, 0L, 0L, null, 254),
                            ((ColorScheme) composerImpl.k(ThemeSelector.colorScheme)).textSecondary, null, GeocachingUtils.sp(12),
                            null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 3080, 0,
                            524276);
                    composerImpl.q(true);
                } else {
                    composerImpl.U();
                }
                break;
            }
        }
        return unit;
    }
}
