/*
 * Receives the plugin access result for a stride connection opened with a StrideSdmService. Once
 * ChannelSettingsPage.handleAccessResult accepts the result, it stores a fresh
 * ChannelConfigCallback in each of the service's C to G slots and calls o with a matching code
 * after each assignment.
 */
package ant.sensors;

public final class ChannelConfigCallback implements com.dsi.ant.plugins.AntPluginPcc.IPluginAccessResultReceiver<com.dsi.ant.plugins.AntPluginPcc> {
    public final ChannelSettingsPage owner;

    public ChannelConfigCallback(ChannelSettingsPage owner) {
        this.owner = owner;
    }

    @Override
    public void onStateTransition(com.dsi.ant.plugins.AntPluginPcc result, com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult resultCode, com.dsi.ant.plugins.antplus.pcc.defines.DeviceState initialState) {
        // The cast relies on ChannelSettingsPage.createConnection having passed a
        // StrideSdmService; any other class throws ClassCastException.
        app.zalreto.StrideSdmService request = (app.zalreto.StrideSdmService) result;
        ChannelSettingsPage owner = this.owner;
        // When handleAccessResult returns false, nothing is registered and o is not called.
        if (owner.handleAccessResult(request, resultCode, initialState)) {
            request.C = new ChannelConfigCallback(owner);
            request.o(201);
            request.D = new ChannelConfigCallback(owner);
            request.o(202);
            request.E = new ChannelConfigCallback(owner);
            request.o(203);
            request.F = new ChannelConfigCallback(owner);
            request.o(204);
            request.G = new ChannelConfigCallback(owner);
            request.o(208);
        }

    }
}
