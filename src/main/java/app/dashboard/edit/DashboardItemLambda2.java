/*
 * Adapts dashboard work to a one-argument callback whose behaviour depends on which constructor
 * built it. With kind 0, from the variable-first constructor, the argument is a dashboard item
 * view, which is refreshed by the refresher registered under the variable's id using the track
 * state. With kind 1, from the state-first constructor, the argument becomes the variable's value
 * in the track state. Every call returns Unit2.INSTANCE.
 */
package app.dashboard.edit;

import com.dradenia.locus.features.dashboard.items.DashboardItemBasicView;

import app.dashboard3.VariableDef;
import app.dashboard5.RefreshRegistry;
import app.dashboard5.TrackInfo;
import app.container.TrackViewState;
import app.values.Unit2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.LinkedHashMap;

import locus.api.objects.extra.TrackStats;

public final class DashboardItemLambda2 implements Function1 {
    public final int kind;
    public final VariableDef variable;
    public final TrackViewState state;

    public DashboardItemLambda2(VariableDef variableDef, TrackViewState trackViewState) {
        this.kind = 0;
        this.variable = variableDef;
        this.state = trackViewState;
    }

    /**
     * Only the order of the two parameters separates this constructor from the one above, and that
     * order selects kind 1.
     */
    public DashboardItemLambda2(TrackViewState trackViewState, VariableDef variableDef) {
        this.kind = 1;
        this.state = trackViewState;
        this.variable = variableDef;
    }

    @Override // lambda.function.Function1
    public final Object invoke(Object p1) {
        int kind = this.kind;
        Unit2 unit = Unit2.INSTANCE;
        VariableDef variableDef = this.variable;
        TrackViewState trackViewState = this.state;
        switch (kind) {
            case 0:
                DashboardItemBasicView dashboardItemBasicView = (DashboardItemBasicView) p1;
                // Dereferences the view so that a null argument fails here with
                // NullPointerException, before any registry lookup.
                dashboardItemBasicView.getClass();
                LinkedHashMap linkedHashMap = RefreshRegistry.refreshers;
                Function2 refresher = RefreshRegistry.getRefresher(variableDef.id);
                // If no refresher is registered for the variable's id, the call does nothing and
                // still returns the unit value.
                if (refresher != null) {
                    // without a highlighted track the view is refreshed with empty statistics
                    refresher.invoke(dashboardItemBasicView, new TrackInfo(trackViewState, null, trackViewState.highlighted ? trackViewState.stats : new TrackStats(), false, 10));
                    break;
                }
                break;
            default:
                // Kind 1 lands here, so the argument is stored without being cast.
                trackViewState.setValue(variableDef, p1);
                break;
        }
        return unit;
    }
}
