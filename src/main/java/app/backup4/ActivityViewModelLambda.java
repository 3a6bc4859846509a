/*
 * Lazily supplies one of three view-model lookups from the backup manager activity. Which lookup
 * is served is picked by a kind fixed when the object is built.
 */
package app.backup4;

import com.dradenia.locus.features.backup.BackupManagerActivity;

import kotlin.jvm.functions.Function0;

public final class ActivityViewModelLambda implements Function0 {
    public final int kind;
    public final BackupManagerActivity activity;

    public ActivityViewModelLambda(BackupManagerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        BackupManagerActivity activity = this.activity;
        // Kind 0 gives the provider factory and kind 1 the view-model store. Any other value, such
        // as 2, gives the default creation extras.
        switch (this.kind) {
            case 0:
                return activity.getDefaultViewModelProviderFactory();
            case 1:
                return activity.getViewModelStore();
            default:
                return activity.getDefaultViewModelCreationExtras();
        }
    }
}
