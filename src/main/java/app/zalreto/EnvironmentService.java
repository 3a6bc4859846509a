/*
 * Turns temperature events from a plugin environment service into updates of a temperature page.
 * g() handles arg1 201 itself and passes every other code to the superclass. For 201 it sets the
 * page's current reading and its 24-hour low and high labels, then calls release on the page.
 */
package app.zalreto;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import ant.sensors.PageConfigCallback;
import ant.sensors.TemperaturePage;

import app.bluetooth3.SensorValue;

import java.math.BigDecimal;

public final class EnvironmentService
        extends com.dsi.ant.plugins.antplus.pcc.AntPlusCommonPcc {
    public PageConfigCallback temperatureListener;

    @Override
    public final Intent d() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.dsi.ant.plugins.zalreto", "com.dsi.ant.plugins.zalreto.environment.EnvironmentService"));
        return intent;
    }

    @Override
    public final int c() {
        // Returns 0 where the bike-power class returns a non-zero value.
        return 0;
    }

    @Override
    public final void g(Message message) {
        if (message.arg1 != 201) {
            super.g(message);
            return;
        }
        // A 201 event with no listener is dropped, not handed to the superclass.
        if (this.temperatureListener == null) {
            return;
        }
        Bundle bundle = message.getData();
        bundle.getLong("long_EstTimestamp");
        bundle.getLong("long_EventFlags");
        BigDecimal serializable = (BigDecimal) bundle.getSerializable("decimal_currentTemperature");
        bundle.getLong("long_eventCount");
        BigDecimal serializable2 = (BigDecimal) bundle.getSerializable("decimal_lowLast24Hours");
        BigDecimal serializable3 = (BigDecimal) bundle.getSerializable("decimal_highLast24Hours");
        TemperaturePage temperaturePage = this.temperatureListener.owner;
        // A missing current temperature throws NullPointerException here, before any label
        // changes.
        serializable.getClass();
        temperaturePage.pageInfo.setValue(serializable.floatValue());
        SensorValue minLabel = temperaturePage.minLabel;
        // A missing low keeps the label's previous value; for example, a null low while the label
        // holds 12.5 sets 12.5 again.
        Float low = serializable2 != null ? Float.valueOf(serializable2.floatValue()) : (Float) minLabel.value;
        minLabel.setValue(low);
        SensorValue maxLabel = temperaturePage.maxLabel;
        // The high label uses the same fallback to its previous value.
        Float high = serializable3 != null ? Float.valueOf(serializable3.floatValue()) : (Float) maxLabel.value;
        maxLabel.setValue(high);
        temperaturePage.release();
    }
}
