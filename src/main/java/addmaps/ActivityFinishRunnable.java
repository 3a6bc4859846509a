/*
 * Runnable that refreshes the fragments of a MapManagerActivity; the int given to the constructor
 * picks whether a finishing check comes first.
 */
package addmaps;

import com.dradenia.locus.features.mapManager.old.MapManagerActivity;

public final class ActivityFinishRunnable implements Runnable {
    public final MapManagerActivity activity;
    public final int switchingField;

    public ActivityFinishRunnable(MapManagerActivity mapManagerActivity, int i) {
        this.switchingField = i;
        this.activity = mapManagerActivity;
    }

    @Override
    public final void run() {
        MapManagerActivity mapManagerActivity = this.activity;
        switch (this.switchingField) {
            // Mode 0 skips the refresh once the activity is finishing, so no fragments are rebuilt
            // on a closing screen; any other mode refreshes every time.
            case 0:
                if (mapManagerActivity.isFinishing()) {
                    return;
                }
                mapManagerActivity.refreshFragments();
                return;
            default:
                mapManagerActivity.refreshFragments();
                return;
        }
    }
}
