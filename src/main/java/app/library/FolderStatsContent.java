/*
 * Composes a one-line folder summary: a folder icon with its count, a bullet, a points icon with a
 * done/total label, another bullet, and a tracks icon with a done/total label. The two count
 * labels are CountLabelContent lambdas (mode 0 for points, 1 for tracks), kept in composer slots
 * and rebuilt only when their pair of counts changes; RichTextComponents.buildRichText turns them
 * into rich text. The remembered slots are read by position, points first and tracks second, so
 * reordering them or making one conditional would mix the two labels up.
 */
package app.library;

import runtime.ComposerUtils;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import java.util.UUID;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;

public final class FolderStatsContent implements kotlin.jvm.functions.Function2 {
    /**
     * Shown as a plain count with no total; for example, 5 is shown as "5".
     */
    public final int folderCount;
    public final int pointCount;
    public final int pointTotal;
    public final int trackCount;
    public final int trackTotal;

    public FolderStatsContent(int folderCount, int pointCount, int pointTotal, int trackCount, int trackTotal) {
        this.folderCount = folderCount;
        this.pointCount = pointCount;
        this.pointTotal = pointTotal;
        this.trackCount = trackCount;
        this.trackTotal = trackTotal;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        // Unboxed through an Integer cast, so any other boxed type throws ClassCastException.
        int flags = (Integer) obj2;
        UUID uuid = MyLibraryActivity.folderUuid;
        androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
        // If the low two bits of flags are exactly 2 and shouldExecute returns false, only
        // skipToGroupEnd() runs and no icon or label is built.
        if (ComposerUtils.shouldExecute(composerImpl, flags & 1, (flags & 3) != 2)) {
            AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_folder, 6, null), null, null, null, null, composerImpl, 0, 30);
            AnnotatedText folderText = new AnnotatedText(String.valueOf(this.folderCount), null, 0L, 0L, null, 254);
            androidx.compose.ui.Modifier modifier = androidx.compose.ui.Modifier.Companion;
            ComponentsKt.StyledLabel(folderText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false,
                    d2.d_2.F(modifier, 8.0f, 0.0f, 8.0f, 0.0f, 10), composerImpl, 8, 0, 262142);
            // A separator bullet with a null modifier, unlike the count labels.
            ComponentsKt.StyledLabel(new AnnotatedText("•", null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0,
                    false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
            // A fixed 8.0f spacer that separates the bullet from the next icon.
            ComponentsKt.WidthSpacer(8.0f, composerImpl);
            AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_points, 6, null), null, null, null, null, composerImpl, 0, 30);
            int pointCount = this.pointCount;
            int pointTotal = this.pointTotal;
            // The bitwise | runs both changed() calls on every pass, so each count is recorded
            // even when the first one already differs.
            boolean pointsChanged = composerImpl.changed(pointCount) | composerImpl.changed(pointTotal);
            Object pointLabel = composerImpl.rememberedValue();
            Object composerEmpty = androidx.compose.runtime.Composer.Companion.getEmpty();
            // rebuild the remembered label only when the counts change
            if (pointsChanged || pointLabel == composerEmpty) {
                // For example, counts 3 and 10 produce a lambda that appends a bold "3" followed
                // by the suffix built from 10.
                pointLabel = new CountLabelContent(pointCount, pointTotal, 0);
                composerImpl.updateRememberedValue(pointLabel);
            }
            ComponentsKt.StyledLabel(RichTextComponents.buildRichText((kotlin.jvm.functions.Function1) pointLabel), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                    false, d2.d_2.F(modifier, 8.0f, 0.0f, 8.0f, 0.0f, 10), composerImpl, 8, 0, 262142);
            ComponentsKt.StyledLabel(new AnnotatedText("•", null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0,
                    false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
            ComponentsKt.WidthSpacer(8.0f, composerImpl);
            AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_tracks, 6, null), null, null, null, null, composerImpl, 0, 30);
            int trackCount = this.trackCount;
            int trackTotal = this.trackTotal;
            boolean tracksChanged = composerImpl.changed(trackCount) | composerImpl.changed(trackTotal);
            // Reads the slot that follows the points label, which is why the points step must
            // always run first.
            Object trackLabel = composerImpl.rememberedValue();
            if (tracksChanged || trackLabel == composerEmpty) {
                trackLabel = new CountLabelContent(trackCount, trackTotal, 1);
                composerImpl.updateRememberedValue(trackLabel);
            }
            ComponentsKt.StyledLabel(RichTextComponents.buildRichText((kotlin.jvm.functions.Function1) trackLabel), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                    false, d2.d_2.F(modifier, 8.0f, 0.0f, 8.0f, 0.0f, 10), composerImpl, 8, 0, 262142);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
