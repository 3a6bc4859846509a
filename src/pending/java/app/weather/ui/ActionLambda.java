/*
 * Function2 of (Composer, Integer) that replays one of two composable calls. With $r8$classId 0 it
 * calls WeatherFragment.DayRow with the stored event and two floats. With 1 it calls x0.e_2.b with
 * the floats, a Function1 and a Modifier. Each call gets the stored changed flags with bit 1 set.
 */
package app.weather.ui;

import runtime.ComposerUtils;
import com.dradenia.android.library.weather.api.domain.model.Event;

public final class ActionLambda implements kotlin.jvm.functions.Function2 {
    public final int $r8$classId;
    /**
     * content and modifier are untyped. Id 0 stores a WeatherFragment and an Event in them, id 1
     * stores a Function1 and a Modifier, and invoke casts them according to the id.
     */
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
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        int i2 = this.changedFlags;
        float f = this.offsetX;
        float f2 = this.offsetY;
        switch (i) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                ((WeatherFragment) this.content).DayRow((Event) this.modifier, f, f2, composer, ComposerUtils.updateChangedFlags(i2 | 1));
                break;
            default:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                x0.e_2.b(f, f2, (kotlin.jvm.functions.Function1) this.content, (androidx.compose.ui.Modifier) this.modifier, composer2, ComposerUtils.updateChangedFlags(i2 | 1));
                break;
        }
        return unit;
    }

    /**
     * Sets $r8$classId to 1, so invoke takes the default branch.
     */
    public ActionLambda(float f, float f2, kotlin.jvm.functions.Function1 function1, androidx.compose.ui.Modifier modifier, int i) {
        this.$r8$classId = 1;
        this.offsetX = f;
        this.offsetY = f2;
        this.content = function1;
        this.modifier = modifier;
        this.changedFlags = i;
    }
}
