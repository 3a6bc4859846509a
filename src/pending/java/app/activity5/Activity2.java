package app.activity5;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.about2.SwitchLambda;

import java.util.ArrayList;
import java.util.List;

/**
 * Base activity whose apply delegates to its modifier, so an activity can be used wherever a
 * SpeedModifier is expected.
 */
public abstract class Activity2 implements SpeedModifier {

    public final int id;
    public final String key;
    public final int nameRes;
    public final int iconRes;
    public final SpeedModifier modifier;
    public final Lazy<List<CurvePoint>> points;
    public final float defaultFactor;

    public Activity2(int id, String key, int nameRes, int iconRes, SpeedModifier modifier) {
        // Fails fast with NullPointerException on a null modifier.
        modifier.getClass();
        this.id = id;
        this.key = key;
        this.nameRes = nameRes;
        this.iconRes = iconRes;
        this.modifier = modifier;
        this.points = LazyKt.lazy((kotlin.jvm.functions.Function0) new SwitchLambda(this, 4));
        // Always 1 here; subclasses needing another default override getDefaultFactor.
        this.defaultFactor = 1.0f;
    }

    @Override
    public final float apply(float speedKmh, float slopeMDivKm) {
        return modifier.apply(speedKmh, slopeMDivKm);
    }

    public abstract void fillPoints(ArrayList<CurvePoint> dst);

    public float getDefaultFactor() {
        return defaultFactor;
    }

    public final List<CurvePoint> getPoints() {
        return points.getValue();
    }
}
