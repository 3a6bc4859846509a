package app.lambdas;

import app.dialog.AppDialog;
import app.dialog.OnDialogButtonClick;
import app.util.MapToolkitKt;

import com.dradenia.locus.basic.features.zenvaRio.ZenvaRioService;

/**
 * Dialog button actions, one case per building site.
 */
public final class ActionLambda implements OnDialogButtonClick {

    private final int kind;

    public ActionLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onClick(AppDialog dialog, int which) {
        switch (kind) {
            case 5:
                // "Clear" of the POI alert's visited-points question (LambdaDispatcher 25): empty
                // the shared list and store the empty list, so a later run starts without them.
                ZenvaRioService.alertedPointIds.clear();
                MapToolkitKt.saveVisited();
                return true;
            default:
                throw new IllegalStateException("case " + kind + " not written");
        }
    }
}
