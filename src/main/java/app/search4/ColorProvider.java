/*
 * Four shared Compose callbacks, ZERO to THREE, each of which yields the same color when invoked
 * with a Composer. The kind set at construction picks the branch. Each branch opens a replace
 * group with its own key, builds the color from one ARGB long, closes the group and returns the
 * boxed color. Any kind other than 0, 1 or 2 takes the default branch, not just 3.
 */
package app.search4;

import d4.ColorFormat;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class ColorProvider implements Function2 {
    /**
     * Created once in the static block; invoke reads only kind, so one instance can serve every
     * caller.
     */
    public static final ColorProvider ZERO;
    public static final ColorProvider ONE;
    public static final ColorProvider TWO;
    public static final ColorProvider THREE;

    /**
     * Set only by the constructor; since the constructor is public, any value other than 0, 1 or 2
     * behaves like THREE.
     */
    public final int kind;

    static {
        ZERO = new ColorProvider(0);
        ONE = new ColorProvider(1);
        TWO = new ColorProvider(2);
        THREE = new ColorProvider(3);
    }

    public ColorProvider(int i) {
        kind = i;
    }

    /**
     * The branches differ only in the key passed to startReplaceGroup. All four return a t_2 wrapping the same
     * f0_2.d constant. scope must be a Number or the cast throws.
     */
    @Override
    public final Object invoke(Object snapshot, Object scope) {
        long compose;
        // Each branch uses its own group key, so the composer records a different group when a
        // call site switches between providers.
        switch (kind) {
            case 0: {
                Composer composer = (Composer) snapshot;
                ((Number) scope).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // startReplaceGroup is always paired with endReplaceGroup before the branch returns.
                composerImpl.startReplaceGroup(-1095794020);
                // fromArgb turns the packed ARGB long into the color value.
                compose = ColorFormat.fromArgb(4292943654L);
                composerImpl.endReplaceGroup();
                // box wraps the primitive long so it fits the Object return type of invoke.
                return ColorFormat.box(compose);
            }
            case 1: {
                Composer composer = (Composer) snapshot;
                ((Number) scope).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                composerImpl.startReplaceGroup(796250859);
                compose = ColorFormat.fromArgb(4292943654L);
                composerImpl.endReplaceGroup();
                return ColorFormat.box(compose);
            }
            case 2: {
                Composer composer = (Composer) snapshot;
                ((Number) scope).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                composerImpl.startReplaceGroup(1849287626);
                compose = ColorFormat.fromArgb(4292943654L);
                composerImpl.endReplaceGroup();
                return ColorFormat.box(compose);
            }
            default: {
                Composer composer = (Composer) snapshot;
                ((Number) scope).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                composerImpl.startReplaceGroup(1999450957);
                compose = ColorFormat.fromArgb(4292943654L);
                composerImpl.endReplaceGroup();
                return ColorFormat.box(compose);
            }
        }
    }
}
