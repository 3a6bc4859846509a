/*
 * Composes the AR view screen by reading the shown debug preferences into remembered state and
 * bundling them with an unlock flag into a DebugSettingsState. It also keeps a remembered int and
 * a camera boolean across recompositions. A MultiStateCoroutine built from the lifecycle owner,
 * view model and settings is handed to ComposerUtils.launchedEffect together with the lifecycle
 * owner, the chosen sensor type and the int value. The screen content is passed as a composable
 * lambda to the camera permission request. The restart scope reruns the screen through an
 * ActionDispatcher carrying the same arguments.
 */
package app.ar.compass;

import runtime.ComposerUtils;
import android.util.Size;
import android.view.View;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import androidx.lifecycle.LifecycleOwner;

import app.ar.ArMarkerViewModel;

import app.camera.debug.ArDebugSettings;
import debug.DebugSettingsState;
import app.camera.debug.PreviewSizes;

import app.dispatch.ActionDispatcher;

import app.ui.content.CallbackMutableState;

import app.flow2.MultiStateCoroutine;

import app.store.items.ItemRegistry;


import permissions.PermissionRequester;

import capture.Permission;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ScopeUpdateScope;

import java.util.List;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import zc.AppHelpers;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public abstract class ArScreen {
    /**
     * Shared preview size, 4:3 in aspect since 1920 / 1440 = 4 / 3.
     */
    public static final Size PREVIEW_SIZE = new Size(1920, 1440);

    /**
     * Bits of i carry the caller's change info for each parameter: the low pair for viewModel and
     * the 16/32 pair for permissionsHelper. A pair left at zero is resolved here by asking the
     * composer, and the merged flags in i2 decide whether the body runs.
     */
    public static final void ArViewContent(ArMarkerViewModel viewModel, Function0 permissionsHelper, Composer composer, int i) {
        viewModel.getClass();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-1903015636);
        int i1;
        // A zero in bits 6 means the caller did not know whether viewModel changed; bit 8 picks an
        // instance comparison over equality, and the result sets 4 for changed or 2 for unchanged.
        if ((i & 6) == 0) {
            i1 = (((i & 8) == 0 ? composerImpl.changed(viewModel) : composerImpl.changedInstance(viewModel)) ? 4 : 2) | i;
        } else {
            i1 = i;
        }
        int i2 = (i & 48) == 0 ? i1 | (composerImpl.changedInstance(permissionsHelper) ? 32 : 16) : i1;
        // The second argument is false only when both parameters are flagged unchanged (bits 2 and
        // 16 set, bit 1 clear), which is the one case where ComposerUtils.shouldExecute is given
        // the chance to skip.
        if (ComposerUtils.shouldExecute(composerImpl, i2 & 1, (i2 & 19) != 18)) {
            View view = (View) composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalView());
            List items = PreviewSizes.previewSizes;
            // Unlock state of the basic item; it goes into the settings and gates the
            // game-rotation sensor choice below.
            boolean isPremium = ItemRegistry.getBasicItem().isUnlocked();
            CallbackMutableState hudState = AppHelpers.rememberPrefBooleanState(ArDebugSettings.debugHud, composerImpl, 8);
            CallbackMutableState cardinalState = AppHelpers.rememberPrefBooleanState(ArDebugSettings.debugCardinal, composerImpl, 8);
            CallbackMutableState mutableStateRememberPrefFloatState = AppHelpers.rememberPrefFloatState(ArDebugSettings.debugFovOverride, composerImpl);
            CallbackMutableState mutableStateRememberPrefIntState = AppHelpers.rememberPrefIntState(ArDebugSettings.debugPreviewSize, composerImpl);
            CallbackMutableState mutableStateRememberPrefBooleanState = AppHelpers.rememberPrefBooleanState(ArDebugSettings.debugPreviewFit, composerImpl, 8);
            CallbackMutableState mutableStateRememberPrefBooleanState2 = AppHelpers.rememberPrefBooleanState(ArDebugSettings.debugGameRotation, composerImpl, 8);
            CallbackMutableState mutableStateRememberPrefBooleanState3 = AppHelpers.rememberPrefBooleanState(ArDebugSettings.debugFrameTrace, composerImpl, 8);
            // The non-short-circuit | makes the composer record every comparison on each pass, so
            // its slot positions stay the same whichever input changed.
            boolean zChanged = composerImpl.changed(isPremium)
                    | composerImpl.changed(hudState)
                    | composerImpl.changed(cardinalState)
                    | composerImpl.changed(mutableStateRememberPrefFloatState)
                    | composerImpl.changed(mutableStateRememberPrefIntState)
                    | composerImpl.changed(mutableStateRememberPrefBooleanState)
                    | composerImpl.changed(mutableStateRememberPrefBooleanState2)
                    | composerImpl.changed(mutableStateRememberPrefBooleanState3);
            Object localDw = composerImpl.rememberedValue();
            Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
            // The settings object is rebuilt only when one of these inputs changed or nothing is
            // remembered yet, so the effect key built from it stays stable across ordinary
            // recompositions.
            if (zChanged || localDw == empty) {
                DebugSettingsState newSettings = new DebugSettingsState(isPremium, hudState, cardinalState, mutableStateRememberPrefFloatState, mutableStateRememberPrefIntState, mutableStateRememberPrefBooleanState, mutableStateRememberPrefBooleanState2, mutableStateRememberPrefBooleanState3);
                composerImpl.updateRememberedValue(newSettings);
                localDw = newSettings;
            }
            DebugSettingsState settings = (DebugSettingsState) localDw;
            Object localDw2 = composerImpl.rememberedValue();
            if (localDw2 == empty) {
                // Created once with 90 and kept for the composable's lifetime; its int value is
                // passed to the effect and the state itself to the content.
                localDw2 = androidx.compose.runtime.SnapshotIntStateKt.mutableIntStateOf(90);
                composerImpl.updateRememberedValue(localDw2);
            }
            MutableIntState size = (MutableIntState) localDw2;
            Object localDw3 = composerImpl.rememberedValue();
            if (localDw3 == empty) {
                // Camera flag starting false, shared only with the content lambda.
                localDw3 = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
                composerImpl.updateRememberedValue(localDw3);
            }
            MutableState cameraState = (MutableState) localDw3;
            LifecycleOwner lifecycleOwner = (LifecycleOwner) composerImpl.consume(androidx.lifecycle.compose.LocalLifecycleOwnerKt.getLocalLifecycleOwner());
            // 15 = game rotation vector sensor, 11 = rotation vector sensor
            Integer sensorType = settings.isPremium && ((Boolean) settings.gameRotationState.getValue()).booleanValue() ? 15 : 11;
            Integer sizeValue = size.getIntValue();
            // The effect object is recreated when the lifecycle owner, view model or settings
            // instance changes; the view-model test reuses the caller's flags when they already
            // say changed (i2 & 14 == 4).
            boolean changedInstance2 = composerImpl.changedInstance(lifecycleOwner)
                    | ((i2 & 14) == 4 || (i2 & 8) != 0 && composerImpl.changedInstance(viewModel))
                    | composerImpl.changedInstance(settings);
            Object localDw4 = composerImpl.rememberedValue();
            if (changedInstance2 || localDw4 == empty) {
                MultiStateCoroutine effect = new MultiStateCoroutine(lifecycleOwner, viewModel, settings, size, null, 7);
                composerImpl.updateRememberedValue(effect);
                localDw4 = effect;
            }
            // Passing sensorType and sizeValue alongside lifecycleOwner means a game-rotation
            // toggle or a new int value reaches ComposerUtils.launchedEffect as a different
            // argument.
            ComposerUtils.launchedEffect(lifecycleOwner, sensorType, sizeValue, (Function2) localDw4, composerImpl);
            // Only the camera permission is requested; the remembered content lambda captures the
            // camera flag, view model, settings, view, helper and int state, and i2 & 112 forwards
            // the helper's change bits.
            PermissionRequester.requestPermissions(new Permission[]{Permission.CAMERA}, permissionsHelper,
                    androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(902115771, true, new ArScreenContent(1, cameraState, viewModel, settings, view, permissionsHelper, size), composerImpl, 54),
                    composerImpl, i2 & 112 | 384, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope scopeUpdateScope = composerImpl.endRestartGroup();
        if (scopeUpdateScope != null) {
            // When the composer asks to redraw this scope, the ActionDispatcher carries the
            // original arguments and the caller's flags i.
            scopeUpdateScope.updateScope(new ActionDispatcher(viewModel, permissionsHelper, i, 18));
        }
    }
}
