/*
 * Callbacks for the contact location picker that share one fragment and one MutableState. Kind 2
 * runs as a disposable effect. It registers a fragment result listener under the view model's
 * session id, which routes results to a nested kind 0 lambda, and it returns a RunnableAction that
 * runs an ActionRunner for that session on dispose. Kind 0 labels and styles the received point
 * and hands it to returnResult. Kind 1 stores the typed text.
 */
package app.core3;

import com.dradenia.locus.features.getLocation.GetLocationValue;

import app.search.ActionRunner;
import app.search.BundleResultHandler;
import app.geo.intent.PointUtils;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.DisposableEffectScope;

import androidx.fragment.app.FragmentActivity;

import androidx.compose.ui.text.input.TextFieldValue;

import locus.api.objects.geoData.Point;

public final class LocationPickLambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final ContactPickerFragment owner;
    public final MutableState state;

    public LocationPickLambda(ContactPickerFragment owner, MutableState state, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.state = state;
    }

    @Override
    public final Object invoke(Object o) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        MutableState state = this.state;
        ContactPickerFragment owner = this.owner;
        switch (kind) {
            case 0:
                {
                    // A null value, or a value without a point, still calls returnResult, passing
                    // null.
                    GetLocationValue value = (GetLocationValue) o;
                    Point point = null;
                    if (value != null) {
                        Point valuePoint = value.point;
                        if (valuePoint != null) {
                            // In this branch the state must hold a String, or the cast fails
                            // before the point is styled or returned.
                            valuePoint.q((String) state.getValue());
                            PointUtils.setStyle2(valuePoint, "icon_search_contact.png", null);
                            point = valuePoint;
                        }
                    }
                    owner.returnResult(point);
                    return unit;
                }
            case 1:
                {
                    TextFieldValue textValue = (TextFieldValue) o;
                    // This throws on null before the state is changed.
                    textValue.getClass();
                    state.setValue(textValue);
                    // Only textValue.getText() reaches searchQuery; state keeps the whole value.
                    owner.createViewModel().searchQuery.setValue(textValue.getText());
                    return unit;
                }
            default:
                {
                    ((DisposableEffectScope) o).getClass();
                    // requireActivity throws if the fragment is not attached, so this effect must
                    // run while it is.
                    FragmentActivity activity = owner.requireActivity();
                    String sessionId = owner.createViewModel().sessionId;
                    LocationPickLambda nested = new LocationPickLambda(owner, state, 0);
                    // A null session id fails here, before any listener is registered.
                    sessionId.getClass();
                    // With the activity as lifecycle owner, the FragmentManager drops this
                    // listener when the activity is destroyed. A later registration under the same
                    // session id replaces it.
                    activity.getSupportFragmentManager().setFragmentResultListener(sessionId, activity, new BundleResultHandler(0, nested));
                    ActionRunner runner = new ActionRunner((app.dialog.BaseDrawerActivity) activity, sessionId, 0);
                    // Compose keeps this as the effect's disposal result, and disposing runs the
                    // ActionRunner built for the same session id.
                    return new RunnableAction(runner, 0);
                }
        }
    }
}
