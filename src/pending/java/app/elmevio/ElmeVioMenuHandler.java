package app.elmevio;

import app.dialog.AppDialog;
import app.dialog.ButtonListener;

import com.dradenia.locus.basic.features.elmeVio.ElmeVioActivity;

import xn0.v1_2;

/**
 * Track editor action handler. Action 0 closes the editor, any other action resets the finish
 * flag and finishes the activity.
 */
public final class ElmeVioMenuHandler implements ButtonListener {

    /**
     * Chosen at construction and fixed for the handler's lifetime. onClick branches on this value,
     * not on the clicked button index.
     */
    public final ElmeVioActivity activity;
    public final int type;

    public ElmeVioMenuHandler(ElmeVioActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public boolean onClick(AppDialog dialog, int which) {
        switch (type) {
            case 0:
                activity.handleClose();
                break;

            default:
                // The flag is cleared before finish() is called, so it already reads false by the
                // time the activity goes away.
                v1_2 finishFlag = activity.getViewModel().finishFlag;
                finishFlag.n(null, Boolean.FALSE);
                activity.finish();
                break;
        }
        return true;
    }
}
