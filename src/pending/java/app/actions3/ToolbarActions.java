/*
 * Compose content callback for one Activity2, with mode fixed at construction. Every branch reads
 * the composer and the change flags the same way, then either emits its content or skips to the
 * end of the group, and it returns Unit2.INSTANCE.
 */
package app.actions3;

import runtime.ComposerUtils;
import app.activity5.Activity2;

import app.items.ConfigFactory;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.ImageSize;
import app.ui6.ResourceImage;

import app.values.Unit2;

import kotlin.jvm.functions.Function2;

import weltatra.android.locus.R;

/**
 * Composable content for an activity: its title text (mode 0), its icon (mode 1)
 * or a list item with both (any other mode).
 */
public final class ToolbarActions implements Function2 {

    public final int mode;

    public final Activity2 activity;

    public ToolbarActions(Activity2 activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int mode = this.mode;
        Unit2 unit2 = Unit2.INSTANCE;
        Activity2 activity = this.activity;
        switch (mode) {
            case 0: {
                Composer composer = (Composer) obj;
                int changedFlags = (Integer) obj2;
                // changed is false only when the low two bits equal 2, and force is bit 0;
                // ComposerUtils.shouldExecute decides from both. Example: flags 2 give changed
                // false and force 0, which lets the composer skip; flags 3 give changed true and
                // force 1.
                boolean changed = (changedFlags & 3) != 2;
                int force = changedFlags & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, force, changed)) {
                    // Only activity.titleRes varies between calls; every other argument is a
                    // constant or null.
                    ComponentsKt.StyledLabel(new AnnotatedText(activity.titleRes, new AnnotatedText[0], 0L, 252), 0L, null, 0L,
                            null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0,
                            524286);
                } else {
                    // Skipping to the group end emits no new content on this pass and leaves the
                    // earlier output in place.
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            }
            case 1: {
                Composer composer = (Composer) obj;
                int changedFlags = (Integer) obj2;
                boolean changed = (changedFlags & 3) != 2;
                int force = changedFlags & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, force, changed)) {
                    // Mode 1 and the default branch build the same ResourceImage from
                    // activity.iconRes, so both show the same icon.
                    AvatarKt.Avatar(new ResourceImage(activity.iconRes, 6, null), ImageSize.BIG, null, null, null,
                            composerImpl, 48, 28);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            }
            default: {
                Composer composer = (Composer) obj;
                int changedFlags = (Integer) obj2;
                boolean changed = (changedFlags & 3) != 2;
                int force = 1 & changedFlags;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, force, changed)) {
                    ResourceImage icon = new ResourceImage(activity.iconRes, 6, null);
                    // The first text is the fixed R.string.activity label and the second is the
                    // activity's own title, so only the title and icon change from one activity to
                    // the next.
                    ConfigFactory.Item(new AnnotatedText(R.string.activity, new AnnotatedText[0], 0L, 252),
                            new AnnotatedText(activity.titleRes, new AnnotatedText[0], 0L, 252), null, icon, null, null,
                            false, false, null, composerImpl, 72, 500);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            }
        }
    }
}
