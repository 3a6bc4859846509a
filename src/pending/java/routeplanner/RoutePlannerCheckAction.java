/*
 * Two no-argument actions over a State, chosen by caseIndex. Case 0 reads the State as a route id
 * and chooses between openElmeVio and the overwrite dialog; any other case reads it as a boolean
 * and hands the negation to the view model's stateFlow.
 */
package routeplanner;

import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;

import database.Databases;

import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import trackdb.TrackQueries;

public final class RoutePlannerCheckAction implements Function0 {
    public final int caseIndex;
    public final RoutePlannerActivity activity;
    public final State routeIdState;

    public RoutePlannerCheckAction(RoutePlannerActivity k, State k2Var, int i) {
        this.caseIndex = i;
        this.activity = k;
        this.routeIdState = k2Var;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                int i = RoutePlannerActivity.$stable;
                // A negative id short-circuits before the database is queried: -1 goes straight to
                // openElmeVio, while an id with stored metadata opens the overwrite dialog.
                if (((Number) this.routeIdState.getValue()).longValue() < 0 || TrackQueries.getItemMeta2(Databases.getTracksDatabase(), ((Number) this.routeIdState.getValue()).longValue()) == null) {
                    this.activity.openElmeVio();
                } else {
                    this.activity.showOverwriteDialog();
                }
                return Unit.INSTANCE;
            default:
                int i2 = RoutePlannerActivity.$stable;
                this.activity.getViewModel().stateFlow.n(null, Boolean.valueOf(!RoutePlannerActivity.getBooleanState(this.routeIdState)));
                return Unit.INSTANCE;
        }
    }
}
