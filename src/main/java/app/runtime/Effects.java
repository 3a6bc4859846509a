package app.runtime;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;

import kotlin.jvm.functions.Function2;

/**
 * LaunchedEffect calls in the compiled form of the app's composables (explicit composer): the
 * effect block is a compiled suspend block, relaunched whenever a key changes and cancelled when
 * it leaves the composition.
 */
public final class Effects {

    private Effects() {
    }

    /** {@code LaunchedEffect(key) { effect }}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void launchEffect(Composer composer, Object key, Function2 effect) {
        EffectsKt.LaunchedEffect(key, effect, composer, 0);
    }

    /** {@code LaunchedEffect(*keys) { effect }}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void launchEffectForKeys(Object[] keys, Function2 effect, Composer composer) {
        EffectsKt.LaunchedEffect(keys, effect, composer, 0);
    }
}
