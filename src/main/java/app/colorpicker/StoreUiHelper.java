/*
 * Compose helpers for the color picker dialog. rememberStoreItemAction ties together a saved
 * request key, a result listener and a dialog launcher, so that opening the picker and receiving
 * its result use the same key. createHeightModifier bounds a modifier by the minimum touch-target
 * height.
 */
package app.colorpicker;

import android.content.Context;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.ViewConfiguration;
import app.dialog.BaseDrawerActivity;
import androidx.compose.ui.unit.TextUnitKt;
import app.layout.compose.SizeModifiers;
import app.locus.ui.ConfigSupplier;
import androidx.compose.runtime.saveable.RememberSaveableKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import androidx.compose.ui.Modifier;

import zc.AppHelpers;

public abstract class StoreUiHelper {
    public static final int defaultIndex = 0;
    /**
     * 32 sp, held as a packed TextUnit long.
     */
    public static final long defaultPadding = TextUnitKt.getSp(32);

    public static final Function1 rememberStoreItemAction(Function1 onResult, Composer composer, int flags) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // Any host that is not a BaseDrawerActivity yields null; the listener is then not
        // registered and the returned launcher shows nothing.
        BaseDrawerActivity activity = AppHelpers.findHostActivity((Context) composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalContext()), false) instanceof BaseDrawerActivity host ? host : null;
        Object[] inputs = new Object[0];
        Object keySupplier = composerImpl.rememberedValue();
        Object composerEmpty = Composer.Companion.getEmpty();
        if (keySupplier == composerEmpty) {
            keySupplier = new ConfigSupplier(18);
            composerImpl.updateRememberedValue(keySupplier);
        }
        // The key comes from rememberSaveable, so it survives recreation of the activity and a
        // later result still matches. The supplier is remembered once and is only used when no
        // saved value exists.
        String requestKey = (String) RememberSaveableKt.rememberSaveable(inputs, null, null, (Function0<String>) keySupplier, composerImpl, 48, 6);
        // Holds onResult in a State that is updated on each composition.
        State callbackState = androidx.compose.runtime.SnapshotStateKt.rememberUpdatedState(onResult, composerImpl, 0);
        if (activity != null) {
            composerImpl.startReplaceGroup(712595686);
            boolean changed = composerImpl.changedInstance(activity) | composerImpl.changed(requestKey) | composerImpl.changed(callbackState);
            Object effect = composerImpl.rememberedValue();
            if (changed || effect == composerEmpty) {
                // The effect body is rebuilt when the activity, the key or the state changes; the
                // effect itself is keyed on the activity and the key.
                effect = new StoreActionCallback(activity, requestKey, callbackState, 0);
                composerImpl.updateRememberedValue(effect);
            }
            ComposerUtils.disposableEffect(activity, requestKey, (Function1) effect, composerImpl);
            composerImpl.endReplaceGroup();
        } else {
            // An empty group with its own key keeps this branch's group layout distinct from the
            // branch above.
            composerImpl.startReplaceGroup(712862844);
            composerImpl.endReplaceGroup();
        }
        boolean launcherChanged = composerImpl.changedInstance(activity) | composerImpl.changed(requestKey);
        Object launcher = composerImpl.rememberedValue();
        if (launcherChanged || launcher == composerEmpty) {
            // The launcher depends only on the activity and the key, so callers get the same
            // function across recompositions while those stay the same.
            launcher = new DialogLaunchLambda(activity, requestKey, 0);
            composerImpl.updateRememberedValue(launcher);
        }
        return (Function1) launcher;
    }

    public static final Modifier createHeightModifier(Composer composer) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        CompositionLocal offsetKey = androidx.compose.ui.platform.CompositionLocalsKt.getLocalViewConfiguration();
        // The height bound is the minimum touch-target height of the local view configuration,
        // read at composition time.
        float height = MinimumTouchTarget.minimumTouchTargetHeight((ViewConfiguration) composerImpl.consume(offsetKey));
        return SizeModifiers.sizeIn(Modifier.Companion, 0.0f, height, 1);
    }
}
