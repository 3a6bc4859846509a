package app.weather.ui;

import com.dradenia.android.library.weather.api.domain.model.Event;

/**
 * $r8$classId 0 calls DayRow and any other value calls x0.e_2.b. In case 0, content holds the
 * WeatherFragment and modifier holds the Event.
 */
public final class ActionLambda implements uk0.n_2 {
    public final int $r8$classId;
    public final Object content;
    public final Object modifier;
    public final float offsetX;
    public final float offsetY;
    public final int changedFlags;

    public ActionLambda(WeatherFragment weatherFragment, Event event, float f, float f2, int i) {
        this.$r8$classId = 0;
        this.content = weatherFragment;
        this.modifier = event;
        this.offsetX = f;
        this.offsetY = f2;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$r8$classId;
        ek0.z_2 unit = ek0.z_2.a;
        int i2 = this.changedFlags;
        float f = this.offsetX;
        float f2 = this.offsetY;
        switch (i) {
            case 0:
                g3.l_2 composer = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                ((WeatherFragment) this.content).DayRow((Event) this.modifier, f, f2, composer, g3.r_2.G(i2 | 1));
                break;
            default:
                g3.l_2 composer2 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                x0.e_2.b(f, f2, (uk0.k_2) this.content, (w3.o_2) this.modifier, composer2, g3.r_2.G(i2 | 1));
                break;
        }
        return unit;
    }

    public ActionLambda(float f, float f2, uk0.k_2 function1, w3.o_2 modifier, int i) {
        this.$r8$classId = 1;
        this.offsetX = f;
        this.offsetY = f2;
        this.content = function1;
        this.modifier = modifier;
        this.changedFlags = i;
    }
}
