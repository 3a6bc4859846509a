/*
 * A Kotlin Function0 for TrackScreenEditActivity whose kind selects the action. Kind 0 marks the
 * screen as having changes; any other kind clears that mark and then calls onBackPressed. Both
 * return Unit.
 */
package activities;

import com.dradenia.locus.basic.features.trackScreen.edit.TrackScreenEditActivity;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class TrackScreenEditAction implements Function0 {
    public final int kind;
    public final TrackScreenEditActivity activity;

    public TrackScreenEditAction(final TrackScreenEditActivity activity, final int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
    }

    public final Object invoke() {
        switch (this.kind) {
            default: {
                // Cleared before onBackPressed, so the back handling runs with hasChanges already
                // false.
                this.activity.hasChanges = false;
                this.activity.onBackPressed();
                return Unit.INSTANCE;
            }
            case 0: {
                this.activity.hasChanges = true;
                return Unit.INSTANCE;
            }
        }
    }
}
