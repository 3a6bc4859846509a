/*
 * Builds an Activity2 from one small kind number: static switches give the id, key, name and icon
 * resources, speed modifier and factor, and fillPoints picks the curve. The helpers are static
 * because they run inside the super(...) argument list, before kind is assigned. Kinds 0 to 10 are
 * registered. Kind 0, like any number outside 1 to 10, takes the default branch in every helper
 * except fillPoints, so it becomes inline_skating with id 17.
 */
package app.activity5;

import java.util.ArrayList;

import datastore.MessageFormatter;

import weltatra.android.locus.R;

public final class CustomActivity extends Activity2 {

    /**
     * After construction only fillPoints and getDefaultFactor branch on it; the other helpers have
     * already used it.
     */
    public final int kind;
    /**
     * Set once from factorOf and returned by getDefaultFactor, in place of Activity2's default of
     * 1.0.
     */
    public final float factor;

    public CustomActivity(int kind) {
        super(CustomActivity.idOf(kind), CustomActivity.keyOf(kind), CustomActivity.nameResOf(kind), CustomActivity.iconResOf(kind), CustomActivity.modifierOf(kind));
        this.kind = kind;
        this.factor = CustomActivity.factorOf(kind);
    }

    /**
     * Maps kind to registry id; for example, kind 1 gives 18 (running) and kind 7 gives 20
     * (cycling). These ids must not collide with any ProfileActivity id, or register rejects the
     * second one.
     */
    private static int idOf(int kind) {
        switch (kind) {
            case 1:
                return 18;
            case 2:
                return 12;
            case 3:
                return 29;
            case 4:
                return 13;
            case 5:
                return 39;
            case 6:
                return 14;
            case 7:
                return 20;
            case 8:
                return 22;
            case 9:
                return 40;
            case 10:
                return 32;
            default:
                return 17;
        }
    }

    private static String keyOf(int kind) {
        switch (kind) {
            case 1:
                return "running";
            case 2:
                return "transport_car";
            case 3:
                return "transport_car_4x4";
            case 4:
                return "transport_motorcycle";
            case 5:
                return "transport_quadbike";
            case 6:
                return "transport_truck";
            case 7:
                return "cycling";
            case 8:
                return "cycling_mountain";
            case 9:
                return "dirtbike";
            case 10:
                return "dog_canicross";
            default:
                return "inline_skating";
        }
    }

    private static int nameResOf(int kind) {
        switch (kind) {
            case 1:
                return R.string.running;
            case 2:
                return R.string.activity_transport_car;
            case 3:
                return R.string.activity_transport_car_4x4;
            case 4:
                return R.string.activity_transport_motorcycle;
            case 5:
                return R.string.activity_transport_quadbike;
            case 6:
                return R.string.activity_transport_truck;
            case 7:
                return R.string.cycling;
            case 8:
                return R.string.mountain_biking;
            case 9:
                return R.string.dirtbike;
            case 10:
                return R.string.activity_dog_canicross;
            default:
                return R.string.activity_inline_skating;
        }
    }

    private static int iconResOf(int kind) {
        switch (kind) {
            case 1:
                return R.drawable.ic_type_runner;
            case 2:
                return R.drawable.ic_type_car;
            case 3:
                return R.drawable.ic_type_car_4x4;
            case 4:
                return R.drawable.ic_type_motorcycle;
            case 5:
                return R.drawable.ic_type_quadbike;
            case 6:
                return R.drawable.ic_type_truck;
            case 7:
                return R.drawable.ic_type_cycle;
            case 8:
                return R.drawable.ic_type_mountain_bike;
            case 9:
                return R.drawable.ic_type_dirtbike;
            case 10:
                return R.drawable.ic_type_dog_canicross;
            default:
                return R.drawable.ic_type_roller;
        }
    }

    /**
     * Kinds 1 and 10 use the ENERGY polynomial and kinds 7 to 9 the SLOPE factor; the transport
     * kinds 2 to 6 and kind 0 leave the speed unchanged.
     */
    private static SpeedModifier modifierOf(int kind) {
        switch (kind) {
            case 1:
                return ModifierType.ENERGY;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return ModifierType.NONE;
            case 7:
            case 8:
            case 9:
                return ModifierType.SLOPE;
            case 10:
                return ModifierType.ENERGY;
            default:
                return ModifierType.NONE;
        }
    }

    /**
     * Per-kind factor that getDefaultFactor returns; for example, kind 2 gives 15.0 and kind 7
     * gives 4.0, while kind 0 and unknown kinds get 3.0.
     */
    private static float factorOf(int kind) {
        switch (kind) {
            case 1:
                return 3.0f;
            case 2:
                return 15.0f;
            case 3:
                return 10.0f;
            case 4:
                return 15.0f;
            case 5:
                return 15.0f;
            case 6:
                return 15.0f;
            case 7:
                return 4.0f;
            case 8:
                return 3.0f;
            case 9:
                return 10.0f;
            case 10:
                return 3.0f;
            default:
                return 3.0f;
        }
    }

    @Override
    public final void fillPoints(ArrayList<CurvePoint> dst) {
        switch (kind) {
            case 0:
                dst.add(new CurvePoint(4.0f, 7.5f));
                dst.add(new CurvePoint(4.9f, 9.8f));
                dst.add(new CurvePoint(5.9f, 12.3f));
                dst.add(new CurvePoint(6.7f, 15.5f));
                return;
            case 1:
                dst.add(new CurvePoint(1.1f, 3.0f));
                dst.add(new CurvePoint(1.8f, 7.8f));
                dst.add(new CurvePoint(2.2f, 8.5f));
                dst.add(new CurvePoint(2.7f, 9.3f));
                dst.add(new CurvePoint(3.1f, 11.0f));
                dst.add(new CurvePoint(3.6f, 12.0f));
                dst.add(new CurvePoint(4.0f, 13.0f));
                dst.add(new CurvePoint(4.5f, 14.8f));
                dst.add(new CurvePoint(4.9f, 16.8f));
                dst.add(new CurvePoint(5.4f, 18.5f));
                dst.add(new CurvePoint(5.8f, 19.8f));
                dst.add(new CurvePoint(6.2f, 23.0f));
                return;
            case 2:
                // Kinds 2, 3 and 6 share the range 0 to 1.3 and kinds 4 and 5 share 0 to 2.8, so
                // their curves come out identical.
                MessageFormatter.addRange(0.0f, 1.3f, dst);
                return;
            case 3:
                MessageFormatter.addRange(0.0f, 1.3f, dst);
                return;
            case 4:
                MessageFormatter.addRange(0.0f, 2.8f, dst);
                return;
            case 5:
                MessageFormatter.addRange(0.0f, 2.8f, dst);
                return;
            case 6:
                MessageFormatter.addRange(0.0f, 1.3f, dst);
                return;
            case 7:
                dst.add(new CurvePoint(2.5f, 3.5f));
                dst.add(new CurvePoint(4.2f, 5.8f));
                dst.add(new CurvePoint(4.9f, 6.8f));
                dst.add(new CurvePoint(5.8f, 8.0f));
                dst.add(new CurvePoint(6.7f, 10.0f));
                dst.add(new CurvePoint(7.8f, 12.0f));
                // The six fixed points stop at 7.8, and this range from 9.0 to 16.8 is appended
                // after them.
                MessageFormatter.addRange(9.0f, 16.8f, dst);
                return;
            case 8:
                MessageFormatter.addRange(0.0f, 8.5f, dst);
                return;
            case 9:
                MessageFormatter.addRange(0.0f, 4.0f, dst);
                return;
            default:
                // Reached by kind 10 and any kind outside 0 to 9: copies the points of id 18,
                // which is registered as CustomActivity(1). If id 18 were absent, getActivity2
                // would supply entry 0's points instead.
                dst.addAll(ActivityRegistry.getActivity2(18).getPoints());
                return;
        }
    }

    @Override
    public final float getDefaultFactor() {
        // Every branch returns factor, so the result is always factorOf(kind); for example, 15.0
        // for kind 2 and 3.0 for kind 0.
        switch (this.kind) {
            case 0:
                return factor;
            case 1:
                return factor;
            case 2:
                return factor;
            case 3:
                return factor;
            case 4:
                return factor;
            case 5:
                return factor;
            case 6:
                return factor;
            case 7:
                return factor;
            case 8:
                return factor;
            case 9:
                return factor;
            default:
                return factor;
        }
    }
}
