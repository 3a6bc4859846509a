/*
 * Constraint-set description that places the box, back, actions, profile picture, user details and
 * statistics refs. FeedItemContent builds kind 1 as the start set and kind 0 as the end set. Each
 * branch adds one rule per ref, and later rules point at refs placed earlier: details follow back
 * in kind 0 and the picture otherwise, and statistics follow the picture and, in kind 0, also the
 * details. paddingLarge sets the back margin and the picture and statistics top offsets;
 * paddingSmall sets the actions margin and the statistics bottom offset.
 */
package app.profile;

import kotlin.Unit;

import layouts.ParentConstraints;

import margins.MarginConstraints;

import app.ui8.r5_2;

public final class StatisticsDrawer implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final y5.c_2 box;
    public final y5.c_2 back;
    public final y5.c_2 actions;
    public final y5.c_2 profilePicture;
    public final y5.c_2 userDetails;
    public final y5.c_2 statistics;
    public final float paddingLarge;
    public final float paddingSmall;
    public final boolean isExpanded;

    public StatisticsDrawer(y5.c_2 constraintRef, y5.c_2 constraintRef2, y5.c_2 constraintRef3,
            y5.c_2 constraintRef4, y5.c_2 constraintRef5, y5.c_2 constraintRef6, float f, float f2, boolean z,
            int i) {
        this.kind = i;
        this.box = constraintRef;
        this.back = constraintRef2;
        this.actions = constraintRef3;
        this.profilePicture = constraintRef4;
        this.userDetails = constraintRef5;
        this.statistics = constraintRef6;
        this.paddingLarge = f;
        this.paddingSmall = f2;
        this.isExpanded = z;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        y5.c_2 statisticsRef = this.statistics;
        y5.c_2 actionsRef = this.actions;
        y5.c_2 backRef = this.back;
        y5.c_2 boxRef = this.box;
        y5.g_2 constrain = (y5.g_2) obj;
        switch (i) {
            case 0:
                {
                    constrain.getClass();
                    // This branch differs from the default one in its ParentConstraints and
                    // MarginConstraints arguments (4, 2, 3 here against 11, 4, 5 there). It also
                    // uses r5_2 for the picture, which is the only picture rule that receives
                    // isExpanded.
                    constrain.a(boxRef, new ParentConstraints(4));
                    float f = this.paddingLarge;
                    constrain.a(backRef, new MarginConstraints(f, 2));
                    float f2 = this.paddingSmall;
                    constrain.a(actionsRef, new MarginConstraints(f2, 3));
                    boolean z = this.isExpanded;
                    r5_2 pictureConstraints = new r5_2(z, f, backRef);
                    y5.c_2 pictureRef = this.profilePicture;
                    constrain.a(pictureRef, pictureConstraints);
                    // Variant 1 places the details with a margin of 24 from back.
                    TextStyleDrawer detailsDrawer = new TextStyleDrawer(backRef, 1);
                    y5.c_2 detailsRef = this.userDetails;
                    constrain.a(detailsRef, detailsDrawer);
                    // Details go in as ref and the picture as label, so the animated branch of
                    // ProgressStyleDrawerAlt links to the picture and the other branch follows the
                    // details.
                    constrain.a(statisticsRef, new ProgressStyleDrawerAlt(z, f, detailsRef, f2, pictureRef));
                    return unit;
                }
            default:
                {
                    constrain.getClass();
                    constrain.a(boxRef, new ParentConstraints(11));
                    float f3 = this.paddingLarge;
                    constrain.a(backRef, new MarginConstraints(f3, 4));
                    float f4 = this.paddingSmall;
                    constrain.a(actionsRef, new MarginConstraints(f4, 5));
                    PictureConstraints pictureConstraints = new PictureConstraints(f3, backRef, 0);
                    y5.c_2 pictureRef = this.profilePicture;
                    constrain.a(pictureRef, pictureConstraints);
                    // Variant 0 places the details with a margin of 16 from the picture, not from
                    // back.
                    TextStyleDrawer detailsDrawer = new TextStyleDrawer(pictureRef, 0);
                    constrain.a(this.userDetails, detailsDrawer);
                    // Both statistics branches here refer to the picture.
                    constrain.a(statisticsRef, new ProgressStyleDrawer(this.isExpanded, f3, pictureRef, f4));
                    return unit;
                }
        }
    }
}
