package app.dispatch4;

import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;

import app.values.z_2;

import g3.i0_2;
import g3.l_2;
import g3.r_2;

import weltatra.android.locus.R;

/**
 * A two-argument content callback that dispatches on mode. The one-argument constructor always
 * uses mode 1.
 */
public final class PanelContent implements uk0.n_2 {
    public final int mode;
    public final TrackRecordFragment owner;

    public PanelContent(TrackRecordFragment trackRecordFragment) {
        this.mode = 1;
        this.owner = trackRecordFragment;
    }

    public PanelContent(TrackRecordFragment trackRecordFragment, int flags, int mode) {
        this.mode = mode;
        this.owner = trackRecordFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {

            case 0: {

                l_2 composer = (l_2) obj;
                ((Integer) obj2).getClass();
                // The incoming int is only null-checked through getClass, and the value from
                // r_2.G(1) is passed on in its place.
                int n2 = r_2.G(1);
                this.owner.ComposeRecordingButtons(composer, n2);
                return z_2.a;
            }
            case 1: {

                l_2 composer0 = (l_2) obj;
                int changed = (Integer) obj2;
                // b is false only when the low two bits equal exactly 2, so 2 gives false and 3
                // gives true. When R returns false, U runs and nothing is emitted.
                boolean b = (changed & 3) != 2;
                int force = changed & 1;
                i0_2 composerImpl = (i0_2) composer0;
                if (composerImpl.R(force, b)) {
                    ComponentsKt.divider(0, 1, 0L, composerImpl);
                    ResourceImage image = new ResourceImage(R.drawable.ic_edit, 6, null);
                    // The stored click handler is reused unless the owner changed or the slot
                    // still holds the g3.k_2.a marker. Only then is a new handler created and
                    // stored with m0.
                    boolean ownerChanged = composerImpl.i(this.owner);
                    Object onClick = composerImpl.O();
                    if (ownerChanged || onClick == g3.k_2.a) {
                        // ActionHandler case 6 opens the settings screen from the track record
                        // panel.
                        onClick = new ActionHandler(this.owner, 6);
                        composerImpl.m0(onClick);
                    }
                    ComponentsKt.iconButton(image, null, null, false, null, null, (uk0.a_2) onClick, composerImpl, 0, 62);
                } else {
                    composerImpl.U();
                }
                return z_2.a;
            }
            case 2: {

                l_2 composer1 = (l_2) obj;
                ((Integer) obj2).getClass();
                int n3 = r_2.G(1);
                this.owner.ComposeProfileSelector(composer1, n3);
                return z_2.a;
            }
            case 3: {

                l_2 composer2 = (l_2) obj;
                ((Integer) obj2).getClass();
                int n4 = r_2.G(1);
                this.owner.ComposeEditProfile(composer2, n4);
                return z_2.a;
            }
            case 4: {

                l_2 composer3 = (l_2) obj;
                ((Integer) obj2).getClass();
                int n5 = r_2.G(1);
                this.owner.ComposeEditProfile(composer3, n5);
                return z_2.a;
            }
            case 5: {

                l_2 composer4 = (l_2) obj;
                ((Integer) obj2).getClass();
                int n6 = r_2.G(1);
                this.owner.ComposeIntervalSelector(composer4, n6);
                return z_2.a;
            }
            case 6: {

                TrackRecordFragment trackRecordFragment = this.owner;
                l_2 composer6 = (l_2) obj;
                ((Integer) obj2).getClass();
                int n7 = r_2.G(1);
                trackRecordFragment.ComposeStartHint(composer6, n7);
                return z_2.a;
            }
            case 7: {

                TrackRecordFragment trackRecordFragment = this.owner;
                l_2 composer7 = (l_2) obj;
                ((Integer) obj2).getClass();
                int n8 = r_2.G(1);
                trackRecordFragment.ComposeBatteryWarning(composer7, n8);
                return z_2.a;
            }
            default: {

                TrackRecordFragment trackRecordFragment = this.owner;
                l_2 composer8 = (l_2) obj;
                ((Integer) obj2).getClass();
                int n9 = r_2.G(1);
                trackRecordFragment.ComposeDashboardSettings(composer8, n9);
                return z_2.a;
            }
        }
    }
}
