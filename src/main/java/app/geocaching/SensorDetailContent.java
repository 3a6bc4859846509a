/*
 * Renders one of two pieces of a sensor list item, chosen by mode: mode 0 draws the sensor's name
 * as a styled label, and any other mode draws an avatar image for the sensor. Each branch skips
 * its content when the changed flags allow it. For adapter sensor types the avatar comes from a
 * remembered producer run through produceState, and the type's descriptor symbol is shown until
 * that producer supplies a value.
 */
package app.geocaching;

import runtime.ComposerUtils;
import android.content.Context;

import com.dradenia.android.sensors.SensorInfo;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;

import app.tasks.CoroutineTask;

import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.ContentHolder;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

public final class SensorDetailContent implements kotlin.jvm.functions.Function2 {
    /**
     * Selects the branch in invoke; showSensorScreen builds one instance with 0 for the name label
     * and one with 1 for the avatar.
     */
    public final int mode;
    public final SensorInfo info;

    public SensorDetailContent(SensorInfo info, int mode) {
        this.mode = mode;
        this.info = info;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        boolean fallback = false;
        SensorInfo info = this.info;
        switch (mode) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int i = (Integer) changedArg;
                // testValue is false only when the low two bits of changed equal 2, which lets the
                // composer skip; for example changed 2 gives false, while 0 or 3 gives true.
                boolean testValue = (i & 3) != 2 ? true : fallback;
                int testResult = i & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, testResult, testValue)) {
                    ComponentsKt.StyledLabel(new AnnotatedText(info.getName(), null, 0L, 0L, null, 254), 0L, null, 0L,
                            null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null,
                            composerImpl, 8, 0, 524286);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }

            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int i = (Integer) changedArg;
                boolean testValue = (i & 3) != 2;
                int testResult = 1 & i;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, testResult, testValue)) {
                    composerImpl.startReplaceGroup(1139290270);
                    ContentHolder resolved;
                    // Only the three adapter types take the asynchronous path; every other type
                    // shows its descriptor symbol directly.
                    if (info.type != app.sensor.SensorType.BT3_ADAPTER && info.type != app.sensor.SensorType.BT4_ADAPTER && info.type != app.sensor.SensorType.USB_ADAPTER) {
                        resolved = info.type.getDescriptor().symbol;
                    } else {
                        // icon is loaded from the adapter application
                        Context context = (Context) composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalContext());
                        String pkgName = info.getParameter("adapterPackage");
                        // Missing parameters become empty strings so the change checks and
                        // produceState keys below always receive non-null values.
                        if (pkgName == null) {
                            pkgName = "";
                        }
                        String deviceId = info.getParameter("adapterDeviceTypeId");
                        if (deviceId == null) {
                            deviceId = "";
                        }
                        // The non-short-circuit | makes all three change checks run on every
                        // composition, keeping their slots in step; the producer is rebuilt when
                        // the package, device type id or context changes, or on first composition.
                        boolean invalid = composerImpl.changed(pkgName) | composerImpl.changed(deviceId)
                                | composerImpl.changedInstance(context);
                        Object rememberedValue = composerImpl.rememberedValue();
                        if (invalid || rememberedValue == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                            AdapterIconTask coroutineLambda = new AdapterIconTask(pkgName, deviceId, context);
                            composerImpl.updateRememberedValue(coroutineLambda);
                            rememberedValue = coroutineLambda;
                        }
                        // produceState starts from null and is keyed on the package and device id,
                        // so the avatar uses the descriptor symbol until the producer supplies a
                        // non-null value.
                        ContentHolder value = (ContentHolder) ComposerUtils.produceState(null, pkgName, deviceId,
                                (kotlin.jvm.functions.Function2) rememberedValue, composerImpl, 6).getValue();
                        resolved = value == null ? info.type.getDescriptor().symbol : value;
                    }
                    // Closes the replace group opened before the type check, so both the adapter
                    // and non-adapter paths leave the same group structure.
                    composerImpl.endReplaceGroup();
                    AvatarKt.AvatarImage(resolved, null, null, null, null, composerImpl, 0, 30);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
