/*
 * Fits the Composer-and-int function shape that Compose uses to run a composable again. Invoking
 * it calls ProfilePhotos on the target with the stored source, index and limit, the given
 * composer, and changed flags derived from 1. All three kind branches make this same call, so the
 * kind does not change the result.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;

import kotlin.jvm.functions.Function2;

import grid.MapLabelsEvent;

import app.values.Unit2;

public final class ParamInvoker implements Function2 {

    public final int kind;
    public final PublicProfileFragment target;
    public final MapLabelsEvent source;
    public final int index;
    public final Integer limit;

    public ParamInvoker(PublicProfileFragment target,
                        MapLabelsEvent source, int index, Integer limit, int mask, int kind) {
        this.kind = kind;
        this.target = target;
        this.source = source;
        this.index = index;
        this.limit = limit;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int $changed = 0;
        int $force = 0;

        Unit2 unit = Unit2.INSTANCE;
        switch (this.kind) {
            case 0:
                Composer firstComposer = (Composer) composerArg;
                // The second argument must be an Integer or the cast throws before ProfilePhotos
                // runs.
                $force = ((Integer) changedArg).intValue();
                // Changed flags for the call are computed from the constant 1, not from the value
                // read above.
                $changed = ComposerUtils.updateChangedFlags(1);
                this.target.ProfilePhotos(this.source, this.index, this.limit, firstComposer, $changed);
                return unit;

            case 1:
                Composer secondComposer = (Composer) composerArg;
                $force = ((Integer) changedArg).intValue();
                $changed = ComposerUtils.updateChangedFlags(1);
                this.target.ProfilePhotos(this.source, this.index, this.limit, secondComposer, $changed);
                return unit;

            default:
                Composer defaultComposer = (Composer) composerArg;
                $force = ((Integer) changedArg).intValue();
                $changed = ComposerUtils.updateChangedFlags(1);
                this.target.ProfilePhotos(this.source, this.index, this.limit, defaultComposer, $changed);
                return unit;
        }
    }
}
