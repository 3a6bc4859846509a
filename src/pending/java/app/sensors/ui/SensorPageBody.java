package app.sensors.ui;

import app.bluetooth3.SensorValue;
import app.dashboard3.VariableDef;
import app.sensor.dialog.ComposeLambda;
import app.settings.ui2.ComposeTextLambda;
import app.ui.list.ConfigFactory;
import app.ui6.ComponentsKt;

import app.layout.compose.e2_2;
import app.layout.compose.x_2;

import app.values.z_2;

import app.locus.core.q_2;

import g3.i0_2;
import g3.l_2;

import java.util.ArrayList;

import lambda.function.o_2;

/**
 * switch_number 0 lays out one list item per SensorValue; 1 and any other value show the same
 * MoreMenu over the whole list.
 */
public final class SensorPageBody implements o_2 {

    public final int switch_number;
    /**
     * Stored by reference, so later changes to the list show on the next invocation.
     */
    public final ArrayList measuresOfBundle;

    @Override
    public final Object i(Object obj, Object obj2, Object obj3) {
        int switch_number = this.switch_number;
        z_2 unit = z_2.a;
        switch (switch_number) {
            case 0: {
                x_2 columnScope = (x_2) obj;
                l_2 composer = (l_2) obj2;
                int changed = (Integer) obj3;
                columnScope.getClass();
                // skip recomposition when nothing changed
                boolean shouldCompose = (changed & 0x11) != 16;
                i0_2 composerImpl = (i0_2) composer;
                // For example, changed 16 gives 16 & 0x11 = 16, so shouldCompose is false, while
                // 17 or 0 give true. R also receives the low bit.
                if (composerImpl.R(changed & 1, shouldCompose)) {
                    // Every element must be a SensorValue, or the loop throws ClassCastException.
                    for (SensorValue value : (ArrayList<SensorValue>) measuresOfBundle) {
                        // The VariableDef from M0 feeds the first two lambdas; the value itself
                        // feeds the first and third.
                        VariableDef btn = (VariableDef) q_2.M0(value.getVariables());
                        ConfigFactory.listItem(null, q3.e_2.e(182823873, new ComposeLambda(11, btn, value), composerImpl), null, q3.e_2.e(-2024567485, new ComposeTextLambda(btn, 2), composerImpl), q3.e_2.e(-980779516, new ComposeTextLambda(value, 3), composerImpl), false, 0.0f, 0.0f, null, null, false, false, null, composerImpl, 27696, 0, 8165);
                    }
                } else {
                    composerImpl.U();
                }
                return unit;
            }
            case 1: {
                e2_2 rowScope = (e2_2) obj;
                l_2 composer2 = (l_2) obj2;
                int changed = (Integer) obj3;
                rowScope.getClass();
                boolean shouldCompose = (changed & 0x11) != 16;
                i0_2 composerImpl2 = (i0_2) composer2;
                if (composerImpl2.R(changed & 1, shouldCompose)) {
                    ComponentsKt.MoreMenu(null, null, null, measuresOfBundle, false, null, null, composerImpl2, 0, 247);
                } else {
                    composerImpl2.U();
                }
                return unit;
            }
            default: {
                e2_2 rowScope2 = (e2_2) obj;
                l_2 composer3 = (l_2) obj2;
                int changed = (Integer) obj3;
                rowScope2.getClass();
                boolean shouldCompose = (changed & 0x11) != 16;
                i0_2 composerImpl3 = (i0_2) composer3;
                if (composerImpl3.R(changed & 1, shouldCompose)) {
                    ComponentsKt.MoreMenu(null, null, null, measuresOfBundle, false, null, null, composerImpl3, 0, 247);
                } else {
                    composerImpl3.U();
                }
                return unit;
            }
        }
    }

    public SensorPageBody(int i, ArrayList arrayList) {
        this.switch_number = i;
        this.measuresOfBundle = arrayList;
    }
}
