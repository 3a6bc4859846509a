/*
 * Draws point details through PointDetailsUi as a two-argument callback: invoke passes the stored
 * activity and point together with the composer taken from the first argument. Every kind runs the
 * same drawContent call, so the kind does not change behaviour.
 */
package app.ui.actions;

import app.dialog.BaseDrawerActivity;
import app.functions.Invokable2;
import app.state.ComposerContext;
import app.state.ComposerUtils;
import app.values.Unit2;

import locus.api.objects.geoData.Point;

public final class GeocacheCallback implements Invokable2 {
    public final int kind;
    public final PointDetailsUi ui;
    public final BaseDrawerActivity activity;
    public final Point point;

    public GeocacheCallback(PointDetailsUi pointDetailsUi, BaseDrawerActivity baseDrawerActivity, Point point, int i, int kind) {
        this.kind = kind;
        this.ui = pointDetailsUi;
        this.activity = baseDrawerActivity;
        this.point = point;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit2 unit2 = Unit2.INSTANCE;
        switch (this.kind) {
            case 0:
                // The changed-flags value is computed from a fixed constant, so each call reports
                // the same flags whatever its inputs.
                this.ui.drawContent(this.activity, this.point, (ComposerContext) obj, ComposerUtils.changedFlags(385));
                return unit2;
            default:
                this.ui.drawContent(this.activity, this.point, (ComposerContext) obj, ComposerUtils.changedFlags(385));
                return unit2;
        }
    }
}
