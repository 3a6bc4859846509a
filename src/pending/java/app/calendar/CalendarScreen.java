package app.calendar;

import app.altitude.ModelMapper;

public final class CalendarScreen extends w3.n_2 implements v4.r1_2 {
    public ModelMapper presenter;

    @Override
    public final void M0() {
        ModelMapper mapper = new ModelMapper(6);
        v4.c_2.y(this, DragNoResult.INSTANCE, mapper);
    }

    @Override
    public final void j0(d5.z_2 scope) {
        LambdaInvoke3 setFormatter = new LambdaInvoke3(scope, 0);
        v4.c_2.y(this, DragNoResult.INSTANCE, setFormatter);
        // Throws if presenter is still null when j0 runs, so it must be set first.
        this.presenter.getClass();
    }
}
