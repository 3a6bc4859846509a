/*
 * Receives the access result for a temperature connection that TemperaturePage opens with an
 * EnvironmentService. When handleAccessResult accepts the result, a fresh PageConfigCallback is
 * stored as temperatureListener and o is called with 201.
 */
package ant.sensors;

public final class PageConfigCallback implements com.dsi.ant.plugins.AntPluginPcc.IPluginAccessResultReceiver<com.dsi.ant.plugins.AntPluginPcc> {
    public final TemperaturePage owner;

    public PageConfigCallback(TemperaturePage owner) {
        this.owner = owner;
    }

    @Override
    public void onStateTransition(com.dsi.ant.plugins.AntPluginPcc result, com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult resultCode, com.dsi.ant.plugins.antplus.pcc.defines.DeviceState initialState) {

        // A result of any other class throws ClassCastException here.
        app.zalreto.EnvironmentService request = (app.zalreto.EnvironmentService) result;
        TemperaturePage owner = this.owner;
        if (owner.handleAccessResult(request, resultCode, initialState)) {

            request.temperatureListener = new PageConfigCallback(owner);

            request.o(201);
        }

    }
}
