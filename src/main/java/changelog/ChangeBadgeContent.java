/*
 * Compose lambda body for one changelog entry that takes the composer and the changed flags.
 * Variant 0 draws the entry's annotated text as a styled label. Any other variant draws a badge
 * avatar whose icon and ChangeTypeColor tint come from the entry's change type. Both variants
 * return the shared unit value, and both skip their content when the composer reports nothing to
 * redo.
 */
package changelog;

import runtime.ComposerUtils;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;
import app.values.Unit2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import weltatra.android.locus.R;

import kotlin.jvm.functions.Function2;

public final class ChangeBadgeContent implements Function2 {
    /**
     * Picks the body in invoke: 0 gives the text label, and any other value gives the badge icon.
     */
    public final int variant;
    public final ChangelogItem item;

    public ChangeBadgeContent(ChangelogItem changelogItem, int i) {
        this.variant = i;
        this.item = changelogItem;
    }

    @Override // lambda.function.Function2
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        Unit2 unit2 = Unit2.INSTANCE;
        ChangelogItem changelogItem = this.item;
        switch (variant) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                // Low two bits equal to 2 mean the caller reported no change, so z is false only
                // then; bit 0 is the force flag passed alongside.
                boolean z = (intValue & 3) != 2;
                int i2 = intValue & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, i2, z)) {
                    // toAnnotatedText puts gold or silver badges in front of text that starts with
                    // a matching marker, and returns TITLE text plain.
                    ComponentsKt.StyledLabel(changelogItem.toAnnotatedText(), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                } else {
                    // Skipping keeps whatever this group emitted in the previous composition.
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = (Integer) obj2;
                boolean z2 = (intValue2 & 3) != 2;
                int i3 = intValue2 & 1;
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl2, i3, z2)) {
                    // Example: a FIXED item has ordinal 1 and gets the bug-check icon with
                    // FixedColor. TITLE and UNDEFINED fall through to the small circle, which has
                    // a null tint and a second argument of 6 instead of 4.
                    int ordinal = changelogItem.type.ordinal();
                    // icon and tint by change type (ordinal order of ChangeType)
                    ResourceImage avatarImage = ordinal != 0 ? ordinal != 1 ? ordinal != 2 ? ordinal != 3 ? ordinal != 4 ? new ResourceImage(R.drawable.ic_circle_small, 6, null) : new ResourceImage(R.drawable.ic_minus_circle, 4, ChangeTypeColor.RemovedColor) : new ResourceImage(R.drawable.ic_info, 4, ChangeTypeColor.InformationColor) : new ResourceImage(R.drawable.ic_edit_circle, 4, ChangeTypeColor.ChangedColor) : new ResourceImage(R.drawable.ic_bug_check, 4, ChangeTypeColor.FixedColor) : new ResourceImage(R.drawable.ic_add_circle, 4, ChangeTypeColor.AddedColor);
                    AvatarKt.AvatarImage(avatarImage, null, null, null, null, composerImpl2, 0, 30);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return unit2;
        }
    }
}
