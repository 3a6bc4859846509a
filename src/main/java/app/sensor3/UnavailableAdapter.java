/*
 * Sensor handler used when the adapter app cannot be reached. Connecting immediately closes it and
 * publishes an error; it creates no sensor values and has nothing to release.
 */
package app.sensor3;

import android.content.Context;

import com.dradenia.android.library.logger.Logger;

import app.context.ResourceUtils;

import weltatra.android.locus.R;

import app.bluetooth3.ConnectionState;
import app.bluetooth3.SensorHandler;
import app.bluetooth3.SensorValue;

import app.sensor.SensorController;

import app.error.ErrorInfo;

public final class UnavailableAdapter extends SensorHandler {
    @Override // app.bluetooth3.SensorHandler
    public final void connect(Context context) {
        setState(ConnectionState.CLOSED);
        String str = ResourceUtils.getStringRes(R.string.sen_adapter_app_unavailable);
        str.getClass();
        // The title is set to empty and the details cleared, so the error carries only the
        // localised unavailability text.
        ErrorInfo errorInfo = new ErrorInfo(-1, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4);
        errorInfo.title = "";
        errorInfo.message = str;
        errorInfo.details = null;
        setErrorValue(errorInfo);
    }

    @Override // app.bluetooth3.SensorHandler
    public final void release() {
    }

    @Override // app.bluetooth3.SensorHandler
    public final SensorValue[] createHandlers() {
        // Returns an empty array rather than null, so callers can iterate without checks.
        return new SensorValue[0];
    }

    public UnavailableAdapter(SensorController sensorController) {
        super(sensorController);
    }
}
