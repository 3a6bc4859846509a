package runtime;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Java entry points for the parts of the Compose runtime that the compiled composables in this
 * project call but that Kotlin only offers as inline or value-class functions (the node updater,
 * the skip check), plus thin forwards to the runtime's effect and state functions.
 */
public final class ComposerUtils {

    private ComposerUtils() {
    }

    /**
     * The skip check at the top of a restartable body. The body runs when its parameters changed
     * or when the composer is not in skipping mode (first composition, forced recomposition).
     * {@code flags} is the caller's changed mask; its bit 0 forces a run, which the composer
     * already reflects in {@link Composer#getSkipping()}.
     */
    public static boolean shouldExecute(Composer composer, int flags, boolean parametersChanged) {
        return parametersChanged || !composer.getSkipping();
    }

    /** Changed flags handed on to a restarted or nested call (the runtime's own mapping). */
    public static int updateChangedFlags(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }

    /**
     * The node updater's {@code set}: writes {@code value} into the current node through
     * {@code block} when the node is new or the remembered value differs.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void set(Composer composer, Object value, Function2 block) {
        if (composer.getInserting() || !java.util.Objects.equals(composer.rememberedValue(), value)) {
            composer.updateRememberedValue(value);
            composer.apply(value, (Function2<Object, Object, Unit>) block);
        }
    }

    /** Int form of {@link #set(Composer, Object, Function2)}, used for the composite key hash. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void set(Composer composer, int value, Function2 block) {
        if (composer.getInserting() || !java.util.Objects.equals(composer.rememberedValue(), value)) {
            composer.updateRememberedValue(value);
            composer.apply(value, (Function2<Object, Object, Unit>) block);
        }
    }

    /**
     * The step that newer Compose UI versions run between the key-hash write and the modifier
     * write of a layout node: an assertion that the node being updated is not a deactivated
     * (recycled) one. The 1.7 node API has no deactivated state to check, so there is nothing to
     * apply here; the call stays so the update sequence keeps its order.
     */
    public static void applyNodeAssertion(Composer composer) {
        // Nothing to check with the Compose 1.7 node API (see above).
    }

    /** {@code LaunchedEffect(key) { block }}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void launchedEffect(Composer composer, Object key, Function2 block) {
        EffectsKt.LaunchedEffect(key, block, composer, 0);
    }

    /** {@code DisposableEffect(key) { effect }}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void disposableEffect(Object key, Function1 effect, Composer composer) {
        EffectsKt.DisposableEffect(key, effect, composer, 0);
    }

    /** {@code DisposableEffect(key1, key2) { effect }}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void disposableEffect(Object key1, Object key2, Function1 effect, Composer composer) {
        EffectsKt.DisposableEffect(key1, key2, effect, composer, 0);
    }

    /** {@code flow.collectAsState()} in the composition's own context. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static State collectAsState(StateFlow flow, Composer composer, int changed, int defaults) {
        return SnapshotStateKt.collectAsState(flow, EmptyCoroutineContext.INSTANCE, composer, changed, 0);
    }

    /** Reads a composition local from a captured local map. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object read(CompositionLocalMap map, CompositionLocal local) {
        return map.get(local);
    }

    /** {@code CompositionLocalProvider(value) { content }}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void provide(ProvidedValue value, Function2 content, Composer composer, int changed) {
        CompositionLocalKt.CompositionLocalProvider(value, content, composer, changed);
    }

    /** {@code CompositionLocalProvider(*values) { content }}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void provide(ProvidedValue[] values, Function2 content, Composer composer, int changed) {
        CompositionLocalKt.CompositionLocalProvider(values, content, composer, changed);
    }

    /** {@code produceState(initial, key) { producer }}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static State produceState(Object initial, Object key, Function2 producer, Composer composer, int changed) {
        return SnapshotStateKt.produceState(initial, key, producer, composer, changed);
    }

    /**
     * The scope behind {@code rememberCoroutineScope}: bound to the composition's context plus
     * {@code context}, cancelled when the remembering call leaves the composition.
     */
    public static CoroutineScope createCoroutineScope(CoroutineContext context, Composer composer) {
        return EffectsKt.createCompositionCoroutineScope(context, composer);
    }

    /** {@code LaunchedEffect(key1, key2) { block }}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void launchedEffect(Object key1, Object key2, Function2 block, Composer composer) {
        EffectsKt.LaunchedEffect(key1, key2, block, composer, 0);
    }

    /** {@code LaunchedEffect(key1, key2, key3) { block }}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void launchedEffect(Object key1, Object key2, Object key3, Function2 block, Composer composer) {
        EffectsKt.LaunchedEffect(key1, key2, key3, block, composer, 0);
    }

    /** {@code produceState(initial, key1, key2) { producer }}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static State produceState(Object initial, Object key1, Object key2, Function2 producer, Composer composer, int changed) {
        return SnapshotStateKt.produceState(initial, key1, key2, producer, composer, changed);
    }

    /** {@code flow.collectAsState(initial, context)}; a null context means the composition's own. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static State collectAsState(Flow flow, Object initial, CoroutineContext context, Composer composer, int changed, int defaults) {
        return SnapshotStateKt.collectAsState(flow, initial, context == null ? EmptyCoroutineContext.INSTANCE : context, composer, changed, 0);
    }

    /** {@code snapshotFlow { block() }}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Flow snapshotFlow(Function0 block) {
        return SnapshotStateKt.snapshotFlow(block);
    }

    /** The composite key hash of the current group, as written into layout nodes. */
    public static int compoundKeyHash(Composer composer) {
        return composer.getCompoundKeyHash();
    }

    /** Fails the composition: a node call met an applier of the wrong kind. */
    public static void invalidApplier() {
        ComposablesKt.invalidApplier();
    }

    /** {@code LocalViewModelStoreOwner.current}: the owner in this composition, or null if none. */
    public static androidx.lifecycle.ViewModelStoreOwner viewModelStoreOwner(Composer composer) {
        return androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, 0);
    }

    /** {@code viewModel(modelClass, owner, key, factory, extras)}: the owner's view model of that class. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static androidx.lifecycle.ViewModel viewModel(kotlin.reflect.KClass modelClass,
            androidx.lifecycle.ViewModelStoreOwner owner, String key,
            androidx.lifecycle.ViewModelProvider.Factory factory,
            androidx.lifecycle.viewmodel.CreationExtras extras, Composer composer, int changed) {
        return androidx.lifecycle.viewmodel.compose.ViewModelKt.viewModel(modelClass, owner, key, factory, extras, composer, changed, 0);
    }
}
