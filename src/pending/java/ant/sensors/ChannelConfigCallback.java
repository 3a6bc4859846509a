package ant.sensors;

public final class ChannelConfigCallback implements t80.c_2 {
    public final ChannelSettingsPage owner;

    public ChannelConfigCallback(ChannelSettingsPage owner) {
        this.owner = owner;
    }

    @Override
    public void w(t80.h_2 result, s80.d_2 resultCode, s80.b_2 initialState) {
        r80.n_2 request = (r80.n_2) result;
        ChannelSettingsPage owner = this.owner;
        // Nothing is sent unless handleAccessResult accepts the result. Each handler field is set
        // before its o() call, pairing C to G with 201, 202, 203, 204 and 208 in turn.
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
