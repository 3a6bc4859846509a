/*
 * Bundles many small two-argument callbacks for the waypoint screens into one class, and the index
 * given at construction picks which body runs. Most indices are composable slot bodies that draw a
 * fixed label, section header or icon from app resources, or skip their group when the composer
 * reports nothing to redo. Indices 2 and 7 are comparators that return -1, 0 or 1 for field notes
 * and for map usage statistics. Indices 8, 9, 10 and 16 are window-insets handlers that copy inset
 * sizes from a WindowInsetsCompat into an InsetsLayoutParams. The only instance state is the
 * index, and the inset branches also read the static mask ViewHelper.insetTypes.
 */
package app.geocache4;

import runtime.ComposerUtils;
import com.dradenia.locus.basic.features.customScreen.CustomUserActivity;
import com.dradenia.locus.basic.features.zenvaRio.ZenvaRioActivity;
import com.dradenia.locus.maps.utils.MapUsageCounter;

import app.ui4.ViewHelper;
import app.ui4.InsetsLayoutParams;

import app.ui.actions.ThemeStyleLambda;
import app.ui.tint.OriginalColors;

import androidx.core.view.WindowInsetsCompat;

import app.context.ResourceUtils;





import androidx.compose.runtime.ComposerImpl;

import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;

import theme.ThemeSelector;

import androidx.compose.material3.Typography;



import locus.api.android.features.geocaching.fieldNotes.FieldNote;

import app.connectivity.StringUtils;

import app.map.style.MapStats;

import weltatra.android.locus.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.Map;

/**
 * Function class wrapping compose parts, comparators and insets handlers used by the waypoint screens.
 */
public final class WaypointPanelLambda implements Function2 {
    /**
     * Fixed for the life of the instance, so each instance always behaves as the same single
     * function chosen in the switch below.
     */
    public final int index;

    public WaypointPanelLambda(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // Starts at -1 so the comparator branches only need to set 1 or 0; any path that sets
        // neither reports the first argument as ordering before the second.
        int order = -1;
        // One inset type mask shared by the inset branches 8, 9, 10 and 16, so they all measure
        // the same kinds of system bars.
        int[] insetTypes = ViewHelper.insetTypes;
        Object result = null;
        Unit unit = Unit.INSTANCE;
        switch (index) {
            case 0:
                {
                    ComposerImpl composer = (ComposerImpl) o;
                    int flags = (Integer) o1;
                    // Every composable branch uses this test: when shouldExecute answers false,
                    // skipToGroupEnd lets the composer keep what this group emitted last time
                    // instead of drawing it again.
                    if (ComposerUtils.shouldExecute(composer, flags & 1, (flags & 3) != 2)) {
                        // Row label taken from R.string.log_trackable with no format arguments,
                        // which is why an empty AnnotatedText array is passed.
                        ComponentsKt.StyledLabel(new AnnotatedText(R.string.log_trackable, new AnnotatedText[0], 0L, 252), 0L, null, 0L,
                                null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composer, 8, 0, 524286);
                    } else {
                        // Skipping instead of just returning moves the composer past this group's
                        // stored slots, so later groups still line up with their saved state.
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 1:
                {
                    ComposerImpl composer = (ComposerImpl) o;
                    int flags = (Integer) o1;
                    if (ComposerUtils.shouldExecute(composer, flags & 1, (flags & 3) != 2)) {
                        // Trackable icon for the same row; null is passed as the third
                        // ResourceImage argument, as for most icons in this class.
                        AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_gc_item_trackable, 6, null), null, null, null, null,
                                composer, 0, 30);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 2:
                {
                    // field notes ordered from the newest, equal times by text in reverse order
                    FieldNote note = (FieldNote) o;
                    FieldNote other = (FieldNote) o1;
                    // Both times are longs and are compared directly, so no subtraction overflow
                    // can occur.
                    long time = note.e;
                    long otherTime = other.e;
                    // Example: note at 5 and other at 9 gives 1, so the later note at 9 sorts
                    // first; the reverse pair leaves -1.
                    if (time < otherTime) {
                        order = 1;
                    } else if (time <= otherTime) {
                        // Texts decide only when both notes have text; if either lacks it, equal
                        // times count as equal and return 0.
                        if (StringUtils.hasText(note.f) && StringUtils.hasText(other.f)) {
                            // Negating compareTo reverses text order: "a" against "b" gives -1,
                            // negated to 1, so "b" comes before "a".
                            order = 0 - note.f.compareTo(other.f);
                        } else {
                            order = 0;
                        }
                    }
                    // A note newer than the other never reaches an assignment and keeps the
                    // initial -1.
                    return order;
                }
            case 3:
                {
                    ComposerImpl composer = (ComposerImpl) o;
                    int flags = (Integer) o1;
                    if (ComposerUtils.shouldExecute(composer, flags & 1, (flags & 3) != 2)) {
                        // Label for the Google Maps row, built the same way as the other plain
                        // labels.
                        ComponentsKt.StyledLabel(new AnnotatedText(R.string.google_maps, new AnnotatedText[0], 0L, 252), 0L, null, 0L,
                                null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composer, 8, 0, 524286);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 4:
                {
                    ComposerImpl composer = (ComposerImpl) o;
                    int flags = (Integer) o1;
                    if (ComposerUtils.shouldExecute(composer, flags & 1, (flags & 3) != 2)) {
                        // Unlike the other icons, this one passes OriginalColors.INSTANCE as the
                        // third ResourceImage argument instead of null or a style.
                        AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_logo_google_maps, 4, OriginalColors.INSTANCE), null,
                                null, null, null, composer, 0, 30);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 5:
                {
                    ComposerImpl composer = (ComposerImpl) o;
                    int flags = (Integer) o1;
                    if (ComposerUtils.shouldExecute(composer, flags & 1, (flags & 3) != 2)) {
                        // Label for the geohash row.
                        ComponentsKt.StyledLabel(new AnnotatedText(R.string.geohash, new AnnotatedText[0], 0L, 252), 0L, null, 0L,
                                null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composer, 8, 0, 524286);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 6:
                {
                    ComposerImpl composer = (ComposerImpl) o;
                    int flags = (Integer) o1;
                    if (ComposerUtils.shouldExecute(composer, flags & 1, (flags & 3) != 2)) {
                        // Icon paired with the geohash label.
                        AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_points, 6, null), null, null, null, null, composer,
                                0, 30);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 7:
                {
                    MapStats mapStats = (MapStats) o;
                    MapStats mapStats2 = (MapStats) o1;
                    MapUsageCounter counter = MapUsageCounter.INSTANCE;
                    // Usage count decides first; the last-used time is only a tie breaker.
                    int rank = mapStats.count;
                    int otherRank = mapStats2.count;
                    // Counts sort ascending: 3 against 5 keeps -1 and 5 against 3 sets 1, so the
                    // smaller count comes first.
                    if (rank >= otherRank) {
                        if (rank <= otherRank) {
                            long lastUsage = mapStats.lastUsed;
                            long otherLastUsage = mapStats2.lastUsed;
                            // On equal counts the more recent use comes first: lastUsed 20 against
                            // 10 keeps -1, while 10 against 20 sets 1.
                            if (lastUsage >= otherLastUsage) {
                                if (lastUsage <= otherLastUsage) {
                                    // Only equal counts and equal last-used times give 0.
                                    order = 0;
                                }
                            } else {
                                order = 1;
                            }
                        } else {
                            order = 1;
                        }
                    }
                    return order;
                }
            case 8:
                {
                    InsetsLayoutParams params = (InsetsLayoutParams) o;
                    WindowInsetsCompat insets = (WindowInsetsCompat) o1;
                    int requestCode = ZenvaRioActivity.$stable;
                    // Bottom inset size measured with the shared mask.
                    int bottom = ViewHelper.getBottomInset(insets, insetTypes);
                    // The inset is added on top of a fixed resource gap: if the dimension resolves
                    // to 32 px and the inset is 48 px, the margin becomes 80 px.
                    params.bottomMargin = ResourceUtils.getDimenPixels(R.dimen.component_padding_double) + bottom;
                    return unit;
                }
            case 9:
                {
                    InsetsLayoutParams params = (InsetsLayoutParams) o;
                    WindowInsetsCompat insets = (WindowInsetsCompat) o1;
                    // Left and right sides are measured twice, with one mask for the margins and
                    // another for the paddings, so the view can be both moved and padded on each
                    // side.
                    params.leftMargin = ViewHelper.getLeftInset(insets, 2);
                    params.leftPadding = ViewHelper.getLeftInset(insets, 128);
                    // The top margin uses the shared mask, as in branch 10.
                    params.topMargin = ViewHelper.getTopInset(insets, insetTypes);
                    params.rightMargin = ViewHelper.getRightInset(insets, 2);
                    params.rightPadding = ViewHelper.getRightInset(insets, 128);
                    params.unconsumedWindowInsets = ViewHelper.applyInsets(insets, 16, insetTypes);
                    return unit;
                }
            case 10:
                {
                    InsetsLayoutParams params = (InsetsLayoutParams) o;
                    WindowInsetsCompat insets = (WindowInsetsCompat) o1;
                    // Top-only subset of branch 9: same top margin and stored insets, but the side
                    // margins and paddings are left unchanged.
                    params.topMargin = ViewHelper.getTopInset(insets, insetTypes);
                    params.unconsumedWindowInsets = ViewHelper.applyInsets(insets, 16, insetTypes);
                    return unit;
                }
            case 11:
            case 12:
                throw new IllegalStateException("case " + index + " not written");
            case 13:
                {
                    // Passes the second argument through unchanged and ignores the first.
                    return o1;
                }
            case 14:
                {
                    ComposerImpl composer = (ComposerImpl) o;
                    int flags = (Integer) o1;
                    // Empty slot body: it draws nothing and only skips its group when the composer
                    // allows it.
                    if (!ComposerUtils.shouldExecute(composer, flags & 1, (flags & 3) != 2)) {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 15:
                throw new IllegalStateException("case " + index + " not written");
            case 16:
                {
                    InsetsLayoutParams params = (InsetsLayoutParams) o;
                    WindowInsetsCompat insets = (WindowInsetsCompat) o1;
                    // Pads the left, bottom and right sides with the shared mask and leaves the
                    // top untouched.
                    params.leftPadding = ViewHelper.getLeftInset(insets, insetTypes);
                    params.bottomPadding = ViewHelper.getBottomInset(insets, insetTypes);
                    params.rightPadding = ViewHelper.getRightInset(insets, insetTypes);
                    return unit;
                }
            case 17:
                {
                    ComposerImpl composer = (ComposerImpl) o;
                    int flags = (Integer) o1;
                    if (ComposerUtils.shouldExecute(composer, flags & 1, (flags & 3) != 2)) {
                        // Section header for the details block, drawn with showTopSection instead
                        // of a row label.
                        ComponentsKt.showTopSection(new AnnotatedText(R.string.details, new AnnotatedText[0], 0L, 252), null, null,
                                composer, 8, 14);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 18:
                {
                    ComposerImpl composer = (ComposerImpl) o;
                    int flags = (Integer) o1;
                    if (ComposerUtils.shouldExecute(composer, flags & 1, (flags & 3) != 2)) {
                        // Label for the comment row.
                        ComponentsKt.StyledLabel(new AnnotatedText(R.string.comment, new AnnotatedText[0], 0L, 252), 0L, null, 0L,
                                null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composer, 8, 0, 524286);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 19:
                {
                    ComposerImpl composer = (ComposerImpl) o;
                    int flags = (Integer) o1;
                    if (ComposerUtils.shouldExecute(composer, flags & 1, (flags & 3) != 2)) {
                        // Edit icon paired with the comment label.
                        AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_edit, 6, null), null, null, null, null, composer,
                                0, 30);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 20:
                {
                    ComposerImpl composer = (ComposerImpl) o;
                    int flags = (Integer) o1;
                    if (ComposerUtils.shouldExecute(composer, flags & 1, (flags & 3) != 2)) {
                        // Label for the address row.
                        ComponentsKt.StyledLabel(new AnnotatedText(R.string.address, new AnnotatedText[0], 0L, 252), 0L, null, 0L,
                                null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composer, 8, 0, 524286);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 21:
                {
                    ComposerImpl composer = (ComposerImpl) o;
                    int flags = (Integer) o1;
                    if (ComposerUtils.shouldExecute(composer, flags & 1, (flags & 3) != 2)) {
                        // Icon paired with the address label.
                        AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_address_type_4, 6, null), null, null, null, null,
                                composer, 0, 30);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 22:
                {
                    ComposerImpl composer = (ComposerImpl) o;
                    int flags = (Integer) o1;
                    if (ComposerUtils.shouldExecute(composer, flags & 1, (flags & 3) != 2)) {
                        // Section header for the location block.
                        ComponentsKt.showTopSection(new AnnotatedText(R.string.location, new AnnotatedText[0], 0L, 252), null, null,
                                composer, 8, 14);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 23:
                {
                    ComposerImpl composer = (ComposerImpl) o;
                    int flags = (Integer) o1;
                    if (ComposerUtils.shouldExecute(composer, flags & 1, (flags & 3) != 2)) {
                        // Label for the computed row.
                        ComponentsKt.StyledLabel(new AnnotatedText(R.string.computed, new AnnotatedText[0], 0L, 252), 0L, null, 0L,
                                null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composer, 8, 0, 524286);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 24:
                {
                    ComposerImpl composer = (ComposerImpl) o;
                    int flags = (Integer) o1;
                    if (ComposerUtils.shouldExecute(composer, flags & 1, (flags & 3) != 2)) {
                        // Icon paired with the computed label.
                        AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_gc_computed, 6, null), null, null, null, null,
                                composer, 0, 30);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 25:
                {
                    ComposerImpl composer = (ComposerImpl) o;
                    int flags = (Integer) o1;
                    if (ComposerUtils.shouldExecute(composer, flags & 1, (flags & 3) != 2)) {
                        // Label for the notes row.
                        ComponentsKt.StyledLabel(new AnnotatedText(R.string.notes, new AnnotatedText[0], 0L, 252), 0L, null, 0L,
                                null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composer, 8, 0, 524286);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 26:
                {
                    ComposerImpl composer = (ComposerImpl) o;
                    int flags = (Integer) o1;
                    if (ComposerUtils.shouldExecute(composer, flags & 1, (flags & 3) != 2)) {
                        // Label for the original coordinates row.
                        ComponentsKt.StyledLabel(new AnnotatedText(R.string.original_coordinates, new AnnotatedText[0], 0L, 252), 0L,
                                null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composer, 8,
                                0, 524286);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 27:
                {
                    ComposerImpl composer = (ComposerImpl) o;
                    int flags = (Integer) o1;
                    if (ComposerUtils.shouldExecute(composer, flags & 1, (flags & 3) != 2)) {
                        // Icon paired with the original coordinates label.
                        AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_coordinates, 6, null), null, null, null, null,
                                composer, 0, 30);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 28:
                {
                    ComposerImpl composer = (ComposerImpl) o;
                    int flags = (Integer) o1;
                    if (ComposerUtils.shouldExecute(composer, flags & 1, (flags & 3) != 2)) {
                        // The string gets one format argument, an AnnotatedText that wraps the
                        // coin image tinted with STYLE_PRIMARY, so the image is placed inside the
                        // text.
                        ComponentsKt.StyledLabel(new AnnotatedText(R.string.bravalio_upload_photo_hint_desc_alternative_X,
                                new AnnotatedText[]{new AnnotatedText(
                                        new ResourceImage(R.drawable.ic_locoin, 4, ThemeStyleLambda.STYLE_PRIMARY), 0L, 0L, 14)},
                                0L, 252),
                                0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                                ((Typography) composer.consume(ThemeSelector.tertiaryStyle)).getBodySmall(), false, null,
                                composer, 8, 0, 458750);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            // Handles any index not matched above, meaning above 28 or negative, and draws the
            // up-right arrow icon.
            default:
                {
                    ComposerImpl composer = (ComposerImpl) o;
                    int flags = (Integer) o1;
                    if (ComposerUtils.shouldExecute(composer, flags & 1, (flags & 3) != 2)) {
                        AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_arrow_up_right, 6, null), null, null, null, null,
                                composer, 0, 30);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
