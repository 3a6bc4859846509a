/*
 * Handles the access result for the geocache connection that DeviceListPage opens. After
 * handleAccessResult accepts the result, it sends a message with what 20002 through the service's
 * n method and inspects the reply.
 */
package ant.sensors;

import android.os.Message;

public final class DeviceListCallback implements com.dsi.ant.plugins.AntPluginPcc.IPluginAccessResultReceiver<com.dsi.ant.plugins.AntPluginPcc> {
    public final DeviceListPage owner;

    public DeviceListCallback(DeviceListPage owner) {
        this.owner = owner;
    }

    @Override
    public void onStateTransition(com.dsi.ant.plugins.AntPluginPcc result, com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult resultCode, com.dsi.ant.plugins.antplus.pcc.defines.DeviceState initialState) {
        com.dsi.ant.plugins.AntPluginPcc request = (app.zalreto.GeocacheService) result;
        if (this.owner.handleAccessResult(request, resultCode, initialState)) {
            // Message.obtain takes a message from the Android pool. A reply with arg1 0 is
            // recycled back to the pool, any other arg1 is logged as a failed device-list command,
            // and a null reply is ignored.
            Message msg = Message.obtain();

            msg.what = 20002;
            Message resp = request.n(msg);

            if (resp != null) {
                if (resp.arg1 == 0) {
                    resp.recycle();
                } else {
                    d2.b_2.g("requestCurrentDeviceList cmd failed internally");
                }
            }
        }
    }
}
