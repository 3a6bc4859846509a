/*
 * Draws two parts of one review item, chosen by type. Type 0 shows the review's user name as
 * titled text. Other types lay out a row with an optional rating bar and spacer, followed by the
 * last-updated date in the secondary text colour at 12 sp. The row is built inline: its measure
 * policy, composition locals, key hash and modifier are set on a reusable layout node opened and
 * closed around the content. Both branches skip to the end of their group when shouldExecute
 * returns false.
 */
package app.review;

import runtime.ComposerUtils;
import com.dradenia.android.library.drariNoV2.domain.model.Review;

import app.context.FormatUtils;
import app.geocaching2.GeocachingUtils;
import app.ui6.AnnotatedText;
import app.ui6.RichTextComponents;

import androidx.compose.foundation.layout.RowKt;
import androidx.compose.ui.layout.MeasurePolicy;
import app.layout.compose.SizeModifiers;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;

import theme.ColorScheme;
import theme.ThemeSelector;

import androidx.compose.ui.node.ComposeUiNode;

public final class ReviewItemContent implements kotlin.jvm.functions.Function2 {
    public final Review review;
    public final int type;

    public ReviewItemContent(Review review, int type) {
        this.type = type;
        this.review = review;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int type = this.type;
        Unit unit = Unit.INSTANCE;
        Review review = this.review;
        switch (type) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int intValue = ((Number) changedArg).intValue();
                // A value whose low two bits are 2 counts as unchanged, for example 2 or 6. With
                // the low bit, this lets ComposerUtils.shouldExecute skip the redraw.
                boolean changed = (intValue & 3) != 2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, changed)) {
                    String userName = review.getUserName();
                    RichTextComponents.showTitledContent(new AnnotatedText(userName, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null,
                            0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                break;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int intValue = ((Number) changedArg).intValue();
                boolean changed = (intValue & 3) != 2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, changed)) {
                    w3.h_2 verticalAlignment = androidx.compose.ui.Alignment.Companion.getCenterVertically();
                    // The row places its children from the start edge and centres them vertically.
                    MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getStart(), verticalAlignment, composerImpl, 48);
                    // The compound key hash is folded to an int with Long.hashCode before it is
                    // set on the node.
                    int hashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
                    q3.i_2 localMap = composerImpl.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier modifierCompanion = androidx.compose.ui.Modifier.Companion;
                    androidx.compose.ui.Modifier modifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, modifierCompanion);
                    androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                    // Between startReusableNode and endNode the composer either creates a new
                    // layout node, while inserting, or reuses the current one. The set calls that
                    // follow apply the policy, locals, key hash and modifier to whichever node is
                    // current.
                    composerImpl.startReusableNode();
                    if (composerImpl.getInserting()) {
                        composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
                    } else {
                        composerImpl.useNode();
                    }
                    ComposerUtils.set(composerImpl, rowMeasurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composerImpl, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(composerImpl, hashCode, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composerImpl);
                    ComposerUtils.set(composerImpl, modifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                    Number rating = review.getRating();
                    // A null rating leaves out both the rating bar and its 8-wide spacer, so the
                    // date sits at the start of the row.
                    if (rating != null) {
                        // The two branches use different group keys, so the composer treats the
                        // rated and unrated layouts as distinct groups when a review gains or
                        // loses a rating.
                        composerImpl.startReplaceGroup(-137464188);
                        // The rating is cut to an int, so 4.7 shows as 4. The bar reads it from a
                        // mutable int state that is created fresh on each composition.
                        RichTextComponents.RatingBar(androidx.compose.runtime.SnapshotIntStateKt.mutableIntStateOf(rating.intValue()), SizeModifiers.height(modifierCompanion, 16.0f), composerImpl, 48);
                        RichTextComponents.LayoutBlock(composerImpl, SizeModifiers.width(modifierCompanion, 8.0f));
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(-137464189);
                        composerImpl.endReplaceGroup();
                    }
                    FormatUtils formatUtils = FormatUtils.INSTANCE;
                    String formattedDate = FormatUtils.formatDate(review.getLastUpdated());
                    // The colour is read from ThemeSelector.colorScheme through the composer, so a
                    // change of that scheme recomposes the date with the new secondary colour.
                    RichTextComponents.showTitledContent(new AnnotatedText(formattedDate, null, 0L, 0L, null, 254),
                            ((ColorScheme) composerImpl.consume(ThemeSelector.colorScheme)).textSecondary, null, androidx.compose.ui.unit.TextUnitKt.getSp(12),
                            null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 3080, 0,
                            524276);
                    // Closes the node opened by startReusableNode; it must run on this path for
                    // the node and group structure to stay balanced.
                    composerImpl.endNode();
                } else {
                    composerImpl.skipToGroupEnd();
                }
                break;
            }
        }
        return unit;
    }
}
