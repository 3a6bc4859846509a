package ant.sensors;

public final class PageConfigCallback implements t80.c_2 {
    public final TemperaturePage owner;

    public PageConfigCallback(TemperaturePage owner) {
        this.owner = owner;
    }

    @Override
    public void w(t80.h_2 result, s80.d_2 resultCode, s80.b_2 initialState) {

        app.zalreto.EnvironmentService request = (app.zalreto.EnvironmentService) result;
        TemperaturePage owner = this.owner;
        // Only when handleAccessResult accepts the result: C gets a fresh callback before o(201)
        // is issued.
        if (owner.handleAccessResult(request, resultCode, initialState)) {

            request.temperatureListener = new PageConfigCallback(owner);

            request.o(201);
        }

    }
}
