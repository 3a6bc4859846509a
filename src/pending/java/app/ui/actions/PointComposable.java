package app.ui.actions;

import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

import app.dialog.BaseDrawerActivity;
import theme.ThemeSelector;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;

/**
 * Each kind selects one branch of invoke. The default kind wraps a new kind 2 instance in
 * ThemedContent, so any change to kind 2 also changes the default.
 */
public final class PointComposable implements uk0.n_2 {
    public final int kind;

    public final BaseDrawerActivity group;
    public final Point point;

    public PointComposable(BaseDrawerActivity baseDrawerActivity, Point point, int i) {
        this.kind = i;
        this.group = baseDrawerActivity;
        this.point = point;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int i = this.kind;
        ek0.z_2 unit2 = ek0.z_2.a;
        Point point = this.point;
        g3.l_2 composer = (g3.l_2) p1;
        BaseDrawerActivity group = this.group;
        boolean z = false;
        switch (i) {
            case 0:
                int iIntValue = ((Integer) p2).intValue();
                // Only the low two bits of the flags are tested. A value of 2 leaves z false; 0, 1
                // and 3 set it true. For example, 6 & 3 is 2, so 6 also leaves z false.
                if ((iIntValue & 3) != 2) {
                    z = true;
                }
                g3.i0_2 composerImplN = (g3.i0_2) composer;
                if (composerImplN.R(iIntValue & 1, z)) {
                    PointDetailsUi.ALTERNATE_INSTANCE.ReviewsSection(group, point, composerImplN, 384);
                } else {
                    composerImplN.U();
                }
                return unit2;
            case 1:
                int iIntValue2 = ((Integer) p2).intValue();
                if ((iIntValue2 & 3) != 2) {
                    z = true;
                }
                g3.i0_2 composerImplN2 = (g3.i0_2) composer;
                if (composerImplN2.R(iIntValue2 & 1, z)) {
                    ResourceImage resourceImage = new ResourceImage(R.drawable.ic_edit, 6, null);
                    // The non-short-circuit | runs both i() calls every time. With ||, the check
                    // on point would be skipped whenever the check on group is true.
                    boolean zI = composerImplN2.i(group) | composerImplN2.i(point);
                    Object objO = composerImplN2.O();
                    // A new FixSoundTimer is built and passed to m0 only when either check is true
                    // or O() returned g3.k_2.a. Otherwise the object from O() is reused.
                    if (zI || objO == g3.k_2.a) {
                        objO = new FixSoundTimer(group, point, 0);
                        composerImplN2.m0(objO);
                    }
                    ComponentsKt.showTitledContent(resourceImage, null, null, false, null, null, (uk0.a_2) objO, composerImplN2, 0, 62);
                } else {
                    composerImplN2.U();
                }
                return unit2;
            case 2:
                int iIntValue3 = ((Integer) p2).intValue();
                if ((iIntValue3 & 3) != 2) {
                    z = true;
                }
                g3.i0_2 composerImplN3 = (g3.i0_2) composer;
                if (composerImplN3.R(iIntValue3 & 1, z)) {
                    // Emits a layout node that hosts the content section.
                    d2.w_2 measurePolicy = d2.v_2.a(d2.d_2.e, w3.b_2.H0, composerImplN3, 0);
                    // Long.hashCode folds the 64-bit T as (int) (T ^ (T >>> 32)). For T =
                    // 0x100000002 the result is 1 ^ 2 = 3.
                    int hashCode = Long.hashCode(composerImplN3.T);
                    q3.i_2 localMap = composerImplN3.m();
                    w3.o_2 modifier = w3.a_2.c(composerImplN3, w3.l_2.b);
                    composerImplN3.f0();
                    if (composerImplN3.S) {
                        composerImplN3.l(v4.e0_2.o1);
                    } else {
                        composerImplN3.p0();
                    }
                    g3.r_2.E(composerImplN3, measurePolicy, v4.e_2.e);
                    g3.r_2.E(composerImplN3, localMap, v4.e_2.d);
                    g3.r_2.E(composerImplN3, hashCode, v4.e_2.f);
                    g3.r_2.z(composerImplN3);
                    g3.r_2.E(composerImplN3, modifier, v4.e_2.c);
                    PointDetailsUi.INSTANCE.ContentSection(group, point, composerImplN3, 384);
                    composerImplN3.q(true);
                } else {
                    composerImplN3.U();
                }
                return unit2;
            default:
                int iIntValue4 = ((Integer) p2).intValue();
                if ((iIntValue4 & 3) != 2) {
                    z = true;
                }
                g3.i0_2 composerImplN4 = (g3.i0_2) composer;
                if (composerImplN4.R(iIntValue4 & 1, z)) {
                    // Each call builds a fresh kind 2 PointComposable over the same group and
                    // point.
                    ThemeSelector.ThemedContent(false, q3.e_2.e(-172703197, new PointComposable(group, point, 2), composerImplN4), composerImplN4, 48, 1);
                } else {
                    composerImplN4.U();
                }
                return unit2;
        }
    }
}
