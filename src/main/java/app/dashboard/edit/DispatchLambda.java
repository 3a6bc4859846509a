/*
 * Defers one of three composable calls until Compose invokes it as a two-argument function with a
 * Composer and an int flag word. The constructor stores up to four call arguments and two flag
 * ints. invoke casts the stored objects back to the parameter types that the chosen kind's target
 * needs and forwards them together with the Composer. It also passes the changed flags with bit 1
 * set and the default mask as stored. Kinds 1, 2 and 4 each call a different target, and any other
 * kind raises IllegalArgumentException.
 */
package app.dashboard.edit;

import app.dashboard3.VariableDef;
import app.dialog.BaseDrawerActivity;
import app.holder.AppUtils;
import androidx.compose.foundation.layout.PaddingValues;
import app.locus.util.AppHelpers;
import androidx.compose.ui.text.TextStyle;
import app.resource.ResourceLoading;
import app.track.ui.TrackCenterMode;
import app.track.ui.TrackStyle;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.MessageSeverity;
import app.weather.ui.WeatherFragment;

import com.dradenia.android.library.weather.api.domain.model.Event;
import com.dradenia.locus.settings.SettingsItem;

import runtime.ComposerUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import locus.api.objects.geoData.Track;

import androidx.compose.ui.Modifier;


import org.locationtech.jts.geom.Coordinate;

public final class DispatchLambda implements Function2 {

    // Selects which composable call this instance forwards to.
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * Changed-flag word of the wrapped call; invoke ORs 1 into it and runs the result through
     * ComposerUtils.updateChangedFlags before forwarding it.
     */
    public final int changed;
    /**
     * Default-parameter mask, forwarded to the target exactly as stored.
     */
    public final int defaults;

    /**
     * The four captured arguments come first, then changed, then defaults, and the kind comes
     * last, so callers must not pass the kind as the first int.
     */
    public DispatchLambda(Object first, Object second, Object third, Object fourth, int i, int i2, int i5) {
        this.kind = i5;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.changed = i;
        this.defaults = i2;
    }

    /**
     * obj must be a Composer; obj2 must be a non-null Integer, because getClass() throws
     * NullPointerException on null before the target runs, and its value is otherwise unused. Each
     * handled kind returns Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit;
        Unit unit2;

        switch (this.kind) {
            case 1:
                unit = Unit.INSTANCE;
                // Case 1 calls a method on the fragment held in the first slot; a slot holding the
                // wrong type fails its cast with ClassCastException.
                WeatherFragment weatherFragment = (WeatherFragment) this.first;
                Event event = (Event) this.second;
                TextStyle imageRequestKey = (TextStyle) this.third;
                Modifier modifier2 = (Modifier) this.fourth;
                ((Integer) obj2).getClass();
                weatherFragment.Conditions(event, imageRequestKey, modifier2, (androidx.compose.runtime.Composer) obj, ComposerUtils.updateChangedFlags(this.changed | 1), this.defaults);
                return unit;
            case 2:
                unit = Unit.INSTANCE;
                BaseDrawerActivity activityContext = (BaseDrawerActivity) this.first;
                SettingsItem[] settingsItemArr = (SettingsItem[]) this.second;
                PaddingValues composeSettingsScope = (PaddingValues) this.third;
                Modifier modifier3 = (Modifier) this.fourth;
                ((Integer) obj2).getClass();
                // Unlike case 1, this is a static call, so the first slot is passed as an ordinary
                // argument rather than used as the receiver.
                com.dradenia.locus.settings.SettingsContentRenderer.renderContentDefault(activityContext, settingsItemArr, composeSettingsScope, modifier3, (androidx.compose.runtime.Composer) obj, ComposerUtils.updateChangedFlags(this.changed | 1), this.defaults);
                return unit;
            case 4:
                unit = Unit.INSTANCE;
                ResourceLoading resourceLoading = (ResourceLoading) this.first;
                AnnotatedText annotatedText = (AnnotatedText) this.second;
                AnnotatedText annotatedText2 = (AnnotatedText) this.third;
                Modifier modifier5 = (Modifier) this.fourth;
                ((Integer) obj2).getClass();
                // Also a static call, with the two AnnotatedText slots passed in stored order:
                // second slot first, then third.
                ComponentsKt.StatusContent(resourceLoading, annotatedText, annotatedText2, modifier5, (androidx.compose.runtime.Composer) obj, ComposerUtils.updateChangedFlags(this.changed | 1), this.defaults);
                return unit;
            // Kinds 3 and 6 are built nowhere in the program (DispatchLambdaUnresolved).
            // Kinds 0 and 5 neither: only kind 2 has a site; their cases stand in DispatchLambdaUnresolved.
            default:
                // Unhandled kinds put the kind value in the message instead of returning Unit.
                throw new IllegalArgumentException("DispatchLambda kind " + this.kind);
        }
    }

    /**
     * Fills the same slots from typed arguments, but stores the Function0 in third and the
     * Modifier in fourth, so the Modifier still sits in the slot that the other kinds read as the
     * modifier.
     */
    public DispatchLambda(MessageSeverity messageSeverity, AnnotatedText annotatedText, Modifier modifier, Function0 function0, int i, int i2) {
        this.kind = 5;
        this.first = messageSeverity;
        this.second = annotatedText;
        this.fourth = modifier;
        this.third = function0;
        this.changed = i;
        this.defaults = i2;
    }
}
