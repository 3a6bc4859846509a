/*
 * Zero-argument callback that reloads the fragment's track. Variant 0 first drops the chosen
 * export file; any other variant reloads with the file unchanged.
 */
package app.gallery;

import kotlin.jvm.functions.Function0;

public final class ResetLambda implements Function0 {
    public final int variant;
    public final TrackOverviewFragment owner;

    public ResetLambda(TrackOverviewFragment trackOverviewFragment, int i) {
        this.variant = i;
        this.owner = trackOverviewFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // exportFile is cleared before loadTrack runs, so that load does not use the
                // previous file.
                this.owner.createViewModel().exportFile = null;
                this.owner.createViewModel().loadTrack();
                return kotlin.Unit.INSTANCE;
            default:
                this.owner.createViewModel().loadTrack();
                return kotlin.Unit.INSTANCE;
        }
    }
}
