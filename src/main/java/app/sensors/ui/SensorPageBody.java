/*
 * Provides Compose content taking a receiver scope, a Composer and the changed flags.
 * switch_number 0 treats the receiver as a ColumnScope and emits one ConfigFactory.listItem row
 * per SensorValue in measuresOfBundle. Every other value treats it as a RowScope and shows
 * ComponentsKt.MoreMenu over the same list. Each branch calls skipToGroupEnd instead of emitting
 * anything when shouldExecute reports no work.
 */
package app.sensors.ui;

import runtime.ComposerUtils;
import app.bluetooth3.SensorValue;
import app.dashboard3.VariableDef;
import app.sensor.dialog.ComposeLambda;
import app.settings.ui2.ComposeTextLambda;
import app.settings.ConfigFactory;
import app.ui6.ComponentsKt;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.ColumnScope;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import java.util.ArrayList;

import kotlin.jvm.functions.Function3;

public final class SensorPageBody implements Function3 {

    public final int switch_number;
    public final ArrayList measuresOfBundle;

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int switch_number = this.switch_number;
        Unit unit = Unit.INSTANCE;
        switch (switch_number) {
            case 0: {
                ColumnScope columnScope = (ColumnScope) obj;
                Composer composer = (Composer) obj2;
                int changed = (Integer) obj3;
                columnScope.getClass();
                // skip recomposition when nothing changed
                boolean shouldCompose = (changed & 0x11) != 16;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // The check works from the changed flags: with changed 16 or 18, changed & 0x11
                // equals 16, so shouldCompose is false, while 0 or 17 make it true; shouldExecute
                // also receives bit 0 on its own.
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, shouldCompose)) {
                    // Each element is cast to SensorValue, so an entry of another class throws
                    // ClassCastException; an empty list emits no rows.
                    for (SensorValue value : (ArrayList<SensorValue>) measuresOfBundle) {
                        // Only the first listener is used, cast to VariableDef. When there are no
                        // listeners, btn is null and is still passed to both lambdas that take it.
                        VariableDef btn = (VariableDef) CollectionsKt.firstOrNull(value.getListeners());
                        // Three slots receive remembered lambdas, each under its own fixed key:
                        // ComposeLambda 11 gets btn and value, ComposeTextLambda 2 gets btn, and
                        // ComposeTextLambda 3 gets value.
                        ConfigFactory.listItem(null, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(182823873, true, new ComposeLambda(11, btn, value), composerImpl, 54), null, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-2024567485, true, new ComposeTextLambda(btn, 2), composerImpl, 54), androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-980779516, true, new ComposeTextLambda(value, 3), composerImpl, 54), false, 0.0f, 0.0f, null, null, false, false, null, composerImpl, 27696, 0, 8165);
                    }
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            // Case 1 and the default case run identical code, so any switch_number other than 0
            // shows the more menu.
            case 1: {
                RowScope rowScope = (RowScope) obj;
                Composer composer2 = (Composer) obj2;
                int changed = (Integer) obj3;
                rowScope.getClass();
                boolean shouldCompose = (changed & 0x11) != 16;
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl2, changed & 1, shouldCompose)) {
                    // The whole list is handed to MoreMenu; the remaining arguments are nulls,
                    // false and fixed integers.
                    ComponentsKt.MoreMenu(null, null, null, measuresOfBundle, false, null, null, composerImpl2, 0, 247);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                RowScope rowScope2 = (RowScope) obj;
                Composer composer3 = (Composer) obj2;
                int changed = (Integer) obj3;
                rowScope2.getClass();
                boolean shouldCompose = (changed & 0x11) != 16;
                ComposerImpl composerImpl3 = (ComposerImpl) composer3;
                if (ComposerUtils.shouldExecute(composerImpl3, changed & 1, shouldCompose)) {
                    ComponentsKt.MoreMenu(null, null, null, measuresOfBundle, false, null, null, composerImpl3, 0, 247);
                } else {
                    composerImpl3.skipToGroupEnd();
                }
                return unit;
            }
        }
    }

    /**
     * i selects the branch in invoke, and the list reference is stored as given, so later changes
     * to it are seen on the next invocation.
     */
    public SensorPageBody(int i, ArrayList arrayList) {
        this.switch_number = i;
        this.measuresOfBundle = arrayList;
    }
}
