/*
 * An Activity2 whose id, key, resources and modifier come straight from the constructor, with only
 * the speed curve chosen by a separate variant number. ActivityRegistry gives each ProfileActivity
 * a distinct variant from 0 to 27. fillPoints maps that variant to fixed points, a
 * MessageFormatter.addRange range, or another activity's points read from the registry.
 */
package app.activity5;

import java.util.ArrayList;
import java.util.Iterator;

import datastore.MessageFormatter;

public final class ProfileActivity extends Activity2 {

    /**
     * Only fillPoints reads it; variants 0 to 26 have their own cases and any other value falls to
     * the default range.
     */
    public final int variant;

    public ProfileActivity(int id, String key, int nameRes, int iconRes, SpeedModifier modifier, int variant) {
        super(id, key, nameRes, iconRes, modifier);
        this.variant = variant;
    }

    @Override
    public final void fillPoints(ArrayList<CurvePoint> dst) {
        switch (variant) {
            case 0:
                MessageFormatter.addRange(0.0f, 4.0f, dst);
                return;
            case 1:
                MessageFormatter.addRange(0.0f, 3.5f, dst);
                return;
            case 2:
                // Variant 2 (handbike, id 34) copies the points of id 20, the cycling
                // CustomActivity.
                dst.addAll(ActivityRegistry.getActivity2(20).getPoints());
                return;
            case 3:
                // Canoeing points with the second value scaled up
                Iterator it = ActivityRegistry.getActivity2(19).getPoints().iterator();
                while (it.hasNext()) {
                    CurvePoint p = (CurvePoint) it.next();
                    // Only the second value is scaled; for example, id 19's (0.9, 2.3) becomes
                    // (0.9, 2.645). The points come from id 19, which is registered as walking
                    // with variant 22.
                    dst.add(new CurvePoint(p.first, p.second * 1.15f));
                }
                return;
            case 4:
                MessageFormatter.addRange(0.0f, 5.5f, dst);
                return;
            case 5:
                // Variants 5, 7 and 19 (kayaking, rowing, canoeing) build the same curve: two
                // fixed points below 2.7, then the range from 2.7 to 12.5.
                dst.add(new CurvePoint(1.3f, 2.8f));
                dst.add(new CurvePoint(2.2f, 5.8f));
                MessageFormatter.addRange(2.7f, 12.5f, dst);
                return;
            case 6:
                MessageFormatter.addRange(0.0f, 4.3f, dst);
                return;
            case 7:
                dst.add(new CurvePoint(1.3f, 2.8f));
                dst.add(new CurvePoint(2.2f, 5.8f));
                MessageFormatter.addRange(2.7f, 12.5f, dst);
                return;
            case 8:
                // Variant 8 is the no_activity entry (id 0), which getActivity2 also returns for
                // unknown ids, so lookups of unknown ids get this 0 to 1.0 range as their points.
                MessageFormatter.addRange(0.0f, 1.0f, dst);
                return;
            case 9:
                MessageFormatter.addRange(0.0f, 3.0f, dst);
                return;
            case 10:
                MessageFormatter.addRange(2.0f, 5.0f, dst);
                return;
            case 11:
                MessageFormatter.addRange(0.0f, 5.0f, dst);
                return;
            case 12:
                MessageFormatter.addRange(0.0f, 15.5f, dst);
                return;
            case 13:
                MessageFormatter.addRange(0.0f, 6.3f, dst);
                return;
            case 14:
                MessageFormatter.addRange(0.0f, 5.3f, dst);
                return;
            case 15:
                MessageFormatter.addRange(0.0f, 6.0f, dst);
                return;
            case 16:
                MessageFormatter.addRange(0.0f, 5.3f, dst);
                return;
            case 17:
                MessageFormatter.addRange(0.0f, 1.8f, dst);
                return;
            case 18:
                MessageFormatter.addRange(0.0f, 1.3f, dst);
                return;
            case 19:
                dst.add(new CurvePoint(1.3f, 2.8f));
                dst.add(new CurvePoint(2.2f, 5.8f));
                MessageFormatter.addRange(2.7f, 12.5f, dst);
                return;
            case 20:
                MessageFormatter.addRange(0.0f, 1.3f, dst);
                return;
            case 21:
                MessageFormatter.addRange(0.0f, 3.8f, dst);
                return;
            case 22:
                // Variant 22 (walking, id 19) is read by variant 3, so changing these points also
                // changes hiking's scaled copy.
                dst.add(new CurvePoint(0.9f, 2.3f));
                dst.add(new CurvePoint(1.1f, 3.0f));
                dst.add(new CurvePoint(1.6f, 4.8f));
                dst.add(new CurvePoint(2.0f, 7.0f));
                MessageFormatter.addRange(2.2f, 8.5f, dst);
                return;
            case 23:
                MessageFormatter.addRange(0.0f, 7.8f, dst);
                return;
            case 24:
                MessageFormatter.addRange(0.0f, 3.5f, dst);
                return;
            case 25:
                MessageFormatter.addRange(0.0f, 5.8f, dst);
                return;
            case 26:
                // Variant 26 (cross_country_skiing) is fully fixed: four points and no range.
                dst.add(new CurvePoint(1.1f, 6.8f));
                dst.add(new CurvePoint(2.0f, 8.5f));
                dst.add(new CurvePoint(2.9f, 11.3f));
                dst.add(new CurvePoint(3.6f, 14.0f));
                return;
            default:
                // Reached by variant 27 (downhill_skiing) and any unlisted value; the range is the
                // same as variant 13's.
                MessageFormatter.addRange(0.0f, 6.3f, dst);
                return;
        }
    }
}
