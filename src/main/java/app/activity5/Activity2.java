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

    /**
     * The activity's typical speed, in m/s. From its caller (TrackUtils2.createCopyForExport: a
     * track without times gets them from its length divided by this speed) and the activity's own
     * data: the mean of the speeds that its MET curve gives (CurvePoint.first, in m/s, as ElmeVio
     * reads the curve against the location's speed). A curve that gives no speed (one point at
     * speed 0: a constant MET) takes the walking activity's curve (id 19), the one that spans the
     * speeds on foot; from its caller the speed divides a distance, so it must be above 0.
     */
    public double getAvgSpeed() {
        double speed = meanSpeed(getPoints());
        return speed > 0.0 ? speed : meanSpeed(ActivityRegistry.getActivity2(19).getPoints());
    }

    /** The mean of the curve's speeds above 0; 0 when it gives none. */
    private static double meanSpeed(List<CurvePoint> curve) {
        double sum = 0.0;
        int count = 0;
        for (CurvePoint point : curve) {
            if (point.first > 0.0f) {
                sum += point.first;
                count++;
            }
        }
        return count == 0 ? 0.0 : sum / count;
    }
}
