/*
 * Supplies the composable bodies of the track recording panel as two-argument Compose functions,
 * with most modes delegating to one composable of the owning TrackRecordFragment. Those modes only
 * null-check the incoming changed value and call the fragment with updateChangedFlags(1). Mode 1
 * instead draws a divider and an edit icon button itself, and skips both when the composer allows
 * it. The button's click runs ActionHandler id 6, which opens settings.
 */
package app.dispatch4;

import runtime.ComposerUtils;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import weltatra.android.locus.R;

public final class PanelContent implements kotlin.jvm.functions.Function2 {
    public final int mode;
    public final TrackRecordFragment owner;

    /**
     * The one-argument constructor always builds mode 1, the divider and edit button.
     */
    public PanelContent(TrackRecordFragment trackRecordFragment) {
        this.mode = 1;
        this.owner = trackRecordFragment;
    }

    /**
     * mode picks the branch in invoke; 8, values above it and negatives all use the dashboard
     * settings branch.
     */
    public PanelContent(TrackRecordFragment trackRecordFragment, int flags, int mode) {
        this.mode = mode;
        this.owner = trackRecordFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {

            case 0: {

                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // The fragment call receives updateChangedFlags(1), whatever changed value was
                // passed in.
                int n2 = ComposerUtils.updateChangedFlags(1);
                this.owner.ComposeRecordingButtons(composer, n2);
                return Unit.INSTANCE;
            }
            case 1: {

                Composer composer0 = (Composer) obj;
                int changed = (Integer) obj2;
                // b is false only when the low two bits equal 2. For example, changed 6 gives 6 &
                // 3 = 2, so b is false, while changed 7 gives 3, so b is true. Bit 0 is passed on
                // separately as force.
                boolean b = (changed & 3) != 2;
                int force = changed & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer0;
                // When shouldExecute returns false, the group is skipped with skipToGroupEnd and
                // no divider or button is emitted.
                if (ComposerUtils.shouldExecute(composerImpl, force, b)) {
                    ComponentsKt.Divider(null, 0L, composerImpl, 0, 3);
                    ResourceImage image = new ResourceImage(R.drawable.ic_edit, 6, null);
                    // The stored click handler is reused unless the owner changed or the slot
                    // still holds the androidx.compose.runtime.Composer.Companion.getEmpty() marker. Only then is a new handler created and
                    // stored with m0.
                    boolean ownerChanged = composerImpl.changedInstance(this.owner);
                    Object onClick = composerImpl.rememberedValue();
                    if (ownerChanged || onClick == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        // Clicking the button runs ActionHandler id 6, which opens settings
                        // through SettingsLauncher.
                        onClick = new ActionHandler(this.owner, 6);
                        composerImpl.updateRememberedValue(onClick);
                    }
                    ComponentsKt.iconButton(image, null, null, false, null, null, (kotlin.jvm.functions.Function0) onClick, composerImpl, 0, 62);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 2: {

                Composer composer1 = (Composer) obj;
                ((Integer) obj2).getClass();
                int n3 = ComposerUtils.updateChangedFlags(1);
                this.owner.ComposeProfileSelector(composer1, n3);
                return Unit.INSTANCE;
            }
            case 3: {

                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int n4 = ComposerUtils.updateChangedFlags(1);
                // Modes 3 and 4 are identical, and both compose the profile edit view.
                this.owner.ComposeEditProfile(composer2, n4);
                return Unit.INSTANCE;
            }
            case 4: {

                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                int n5 = ComposerUtils.updateChangedFlags(1);
                this.owner.ComposeEditProfile(composer3, n5);
                return Unit.INSTANCE;
            }
            case 5: {

                Composer composer4 = (Composer) obj;
                ((Integer) obj2).getClass();
                int n6 = ComposerUtils.updateChangedFlags(1);
                this.owner.ComposeIntervalSelector(composer4, n6);
                return Unit.INSTANCE;
            }
            case 6: {

                TrackRecordFragment trackRecordFragment = this.owner;
                Composer composer6 = (Composer) obj;
                ((Integer) obj2).getClass();
                int n7 = ComposerUtils.updateChangedFlags(1);
                trackRecordFragment.ComposeStartHint(composer6, n7);
                return Unit.INSTANCE;
            }
            case 7: {

                TrackRecordFragment trackRecordFragment = this.owner;
                Composer composer7 = (Composer) obj;
                ((Integer) obj2).getClass();
                int n8 = ComposerUtils.updateChangedFlags(1);
                trackRecordFragment.ComposeBatteryWarning(composer7, n8);
                return Unit.INSTANCE;
            }
            // Mode 8 and any other unmatched value compose the dashboard settings.
            default: {

                TrackRecordFragment trackRecordFragment = this.owner;
                Composer composer8 = (Composer) obj;
                ((Integer) obj2).getClass();
                int n9 = ComposerUtils.updateChangedFlags(1);
                trackRecordFragment.ComposeDashboardSettings(composer8, n9);
                return Unit.INSTANCE;
            }
        }
    }
}
