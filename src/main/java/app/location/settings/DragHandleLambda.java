/*
 * Composable lambda that draws a vertical drag icon, using the modifier LocusUtilKt.dragHandle
 * builds from the stored reorderable item scope. The first argument is the composer and the second
 * is an int of change flags. When ComposerUtils.shouldExecute declines, the group is skipped and
 * the previous output stays in place.
 */
package app.location.settings;

import runtime.ComposerUtils;
import app.values.Unit2;

import androidx.compose.runtime.ComposerImpl;

import weltatra.android.locus.R;

import app.ui6.AvatarKt;
import app.ui6.ResourceImage;

import sh.calvin.reorderable.ReorderableCollectionItemScope;

import app.camera8.LocusUtilKt;

import kotlin.jvm.functions.Function2;

public final class DragHandleLambda implements Function2 {
    public final int classId;
    /**
     * Item scope of the reorderable list; the icon's modifier is built from it.
     */
    public final ReorderableCollectionItemScope scrollRequest;

    public DragHandleLambda(ReorderableCollectionItemScope scrollRequest, int i) {
        this.classId = i;
        this.scrollRequest = scrollRequest;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit2 unit = Unit2.INSTANCE;
        ReorderableCollectionItemScope action = this.scrollRequest;
        switch (this.classId) {
            case 0: {
                ComposerImpl composerImpl = (ComposerImpl) obj;
                // Only the low bits of the flags matter here: bit 0 and whether the lowest two
                // bits equal 2.
                int iIntValue = ((Integer) obj2).intValue();
                if (ComposerUtils.shouldExecute(composerImpl, iIntValue & 1, (iIntValue & 3) != 2)) {
                    AvatarKt.icon(new ResourceImage(R.drawable.ic_drag_vertical, 6, null), null, null, null, LocusUtilKt.dragHandle(action, null, 31), composerImpl, 0, 14);
                } else {
                    // Skipping keeps the composer's group structure intact without emitting the
                    // icon again.
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                ComposerImpl composerImpl = (ComposerImpl) obj;
                int iIntValue = ((Integer) obj2).intValue();
                if (ComposerUtils.shouldExecute(composerImpl, iIntValue & 1, (iIntValue & 3) != 2)) {
                    AvatarKt.icon(new ResourceImage(R.drawable.ic_drag_vertical, 6, null), null, null, null, LocusUtilKt.dragHandle(action, null, 31), composerImpl, 0, 14);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
