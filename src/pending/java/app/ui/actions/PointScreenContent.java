package app.ui.actions;

import app.dialog.BaseDrawerActivity;

import app.layout.compose.v1_2;

import locus.api.objects.geoData.Point;

import app.coroutine3.a2_2;

public final class PointScreenContent implements uk0.p_2 {
    public final PointDetailViewModel viewModel;
    public final Point point;
    public final BaseDrawerActivity context;
    public final boolean expanded;

    public PointScreenContent(BaseDrawerActivity baseDrawerActivity, Point point, PointDetailViewModel pointDetailViewModel, boolean expanded) {
        this.viewModel = pointDetailViewModel;
        this.point = point;
        this.context = baseDrawerActivity;
        this.expanded = expanded;
    }

    @Override
    public final Object c(Object obj, Object obj2, Object obj3, Object obj4) {
        a2_2 scope = (a2_2) obj;
        v1_2 insets = (v1_2) obj2;
        g3.l_2 composer = (g3.l_2) obj3;
        int changed = (Integer) obj4;
        int flags;
        // When bits 0x6 are clear, the scope check adds 4 or 2. When bits 0x30 are clear, the
        // insets check adds 32 or 16. Bits already set are kept.
        if ((changed & 6) == 0) {
            flags = (((g3.i0_2) composer).g(scope) ? 4 : 2) | changed;
        } else {
            flags = changed;
        }
        if ((changed & 0x30) == 0) {
            flags |= ((g3.i0_2) composer).g(insets) ? 32 : 16;
        }
        g3.i0_2 composerImpl = (g3.i0_2) composer;
        // The second argument is false only when bits 0x93 equal 0x92 (146), as with flags
        // 2|16|128. With changed 0 and both checks false, flags is 18 and this gives true.
        if (composerImpl.R(flags & 1, (flags & 0x93) != 146)) {
            // column layout node, emitted inline
            w3.o_2 modifier = d2.d_2.A(x1.l_2.v(w3.l_2.b, scope, true), insets);
            d2.w_2 measurePolicy = d2.v_2.a(d2.d_2.e, w3.b_2.H0, composerImpl, 0);
            int compositeKeyHash = Long.hashCode(composerImpl.T);
            q3.i_2 localMap = composerImpl.m();
            w3.o_2 materializedModifier = w3.a_2.c(composerImpl, modifier);
            composerImpl.f0();
            if (composerImpl.S) {
                composerImpl.l(v4.e0_2.o1);
            } else {
                composerImpl.p0();
            }
            g3.r_2.E(composerImpl, measurePolicy, v4.e_2.e);
            g3.r_2.E(composerImpl, localMap, v4.e_2.d);
            g3.r_2.E(composerImpl, compositeKeyHash, v4.e_2.f);
            g3.r_2.z(composerImpl);
            g3.r_2.E(composerImpl, materializedModifier, v4.e_2.c);
            PointDetailsUi detailsUi = PointDetailsUi.INSTANCE;
            PointMapContent mapContent = PointMapContent.instance;
            // Sections are emitted into the column in this order, so reordering these calls
            // changes their order inside the column.
            detailsUi.titleSection(this.viewModel, this.point, composerImpl, 392);
            detailsUi.descriptionSection(this.point, composerImpl, 48);
            mapContent.actionsSection(this.viewModel, this.point, composerImpl, 392);
            mapContent.navigationSection(3080, this.context, composerImpl, this.point, this.viewModel);
            detailsUi.attachmentsSection(this.point, composerImpl, 48);
            detailsUi.locationSection(this.point, composerImpl, 48);
            mapContent.toolsSection(3080, this.context, composerImpl, this.point, this.viewModel);
            mapContent.statsSection(this.viewModel, this.point, composerImpl, 392);
            mapContent.contentSection(this.viewModel, this.expanded, this.point, composerImpl, 3080);
            composerImpl.q(true);
        } else {
            composerImpl.U();
        }
        return ek0.z_2.a;
    }
}
