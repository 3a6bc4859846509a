package app.profile;

import androidx.compose.runtime.Composer;

import app.map.draw.GeoMarker;
import app.map.sort.GeoDataComposables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import runtime.ComposerUtils;

/**
 * The restart block a composable hands to {@code ScopeUpdateScope.updateScope}: it calls the same
 * composable again with the arguments it captured and its original changed flags (with the
 * "forced" bit 1 set, as the Compose compiler does). Built with a case number that names the
 * composable:
 * - 24: {@link GeoDataComposables#GeoItemDetail} (geo marker, click action).
 */
public final class RecomposeDelegate implements Function2<Composer, Integer, Unit> {
    public final Object first;
    public final Object second;
    public final int changed;
    public final int kind;

    public RecomposeDelegate(Object first, Object second, int changed, int kind) {
        this.first = first;
        this.second = second;
        this.changed = changed;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Composer composer, Integer ignored) {
        switch (kind) {
            case 24:
                GeoDataComposables.GeoItemDetail((GeoMarker) first, (Function0) second, composer,
                        ComposerUtils.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            default:
                throw new IllegalArgumentException("unknown RecomposeDelegate case " + kind);
        }
    }
}
