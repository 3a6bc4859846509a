package activities;

import com.dradenia.locus.basic.features.trackScreen.edit.TrackScreenEditActivity;

import app.values.z_2;

import lambda.function.a_2;

public final class TrackScreenEditAction implements a_2 {
    public final int kind;
    public final TrackScreenEditActivity activity;

    public TrackScreenEditAction(final TrackScreenEditActivity activity, final int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Kind 0 marks the screen as changed. Any other kind clears hasChanges first, so
     * onBackPressed() runs with the flag already false.
     */
    public final Object invoke() {
        switch (this.kind) {
            default: {
                this.activity.hasChanges = false;
                this.activity.onBackPressed();
                return z_2.a;
            }
            case 0: {
                this.activity.hasChanges = true;
                return z_2.a;
            }
        }
    }
}
