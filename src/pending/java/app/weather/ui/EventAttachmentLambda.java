/*
 * Wraps a modifier with a click handler taken from one of three sources, or, for any other idx,
 * calls c8_2.a.a and returns Unit. The content and weatherCurrent fields carry the branch inputs,
 * and each case casts them to different classes. Each click case keeps its handler in the
 * composer's remembered slot and rebuilds it only when an input changes. The handler is attached
 * only while isEnabled is true; otherwise the receiver is returned untouched.
 */
package app.weather.ui;

import app.attachments.AttachmentsViewModel;
import app.callbacks.CallbackLambda;
import app.events.EventClickLambda;
import app.gallery.AttachmentClickLambda;
import com.dradenia.android.library.attachments.data.Attachment;
import com.dradenia.android.library.weather.api.domain.model.Event;
import androidx.compose.runtime.ComposerImpl;
import app.ui8.c8_2;
import app.ui8.x7_2;

public final class EventAttachmentLambda implements kotlin.jvm.functions.Function3 {
    public final Object content;
    public final int idx;
    public final boolean isEnabled;
    public final Object weatherCurrent;

    /**
     * Fixes idx to 3, which no case matches, so invoke takes the default branch and passes these
     * two values and isEnabled to c8_2.a.a.
     */
    public EventAttachmentLambda(b2.k_2 interactionSource, x7_2 colors, boolean isEnabled) {
        this.idx = 3;
        this.content = interactionSource;
        this.weatherCurrent = colors;
        this.isEnabled = isEnabled;
    }

    /**
     * The caller must pair idx with matching types: idx 0 needs a WeatherViewModel in content and
     * an Event in weatherCurrent, idx 1 an Attachment and an AttachmentsViewModel, idx 2 a b2.k_2
     * and a Function0; a mismatch throws ClassCastException in invoke.
     */
    public EventAttachmentLambda(boolean isEnabled, Object content, Object weatherCurrent, int idx) {
        this.idx = idx;
        this.isEnabled = isEnabled;
        this.content = content;
        this.weatherCurrent = weatherCurrent;
    }

    @Override
    public final Object invoke(Object receiver, Object composerArg, Object changed) {
        int idx = this.idx;
        // Sentinel that rememberedValue returns while nothing has been stored in the slot yet, as
        // on first composition.
        Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
        boolean isEnabled = this.isEnabled;
        Object weatherCurrent = this.weatherCurrent;
        Object content = this.content;
        switch (idx) {
            case 0:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) receiver;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    Event event = (Event) weatherCurrent;
                    WeatherViewModel viewModel = (WeatherViewModel) content;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    composerImpl.startReplaceGroup(37490165);
                    if (isEnabled) {
                        composerImpl.startReplaceGroup(1668310748);
                        composerImpl.startReplaceGroup(-1332371425);
                        // Bitwise | instead of || makes both changedInstance checks run on every
                        // pass, so the composer compares and records both inputs in the same order
                        // each time; a new instance of either one forces a new handler.
                        boolean inputsChanged = composerImpl.changedInstance(viewModel) | composerImpl.changedInstance(event);
                        Object onClick = composerImpl.rememberedValue();
                        // remembered click handler, recreated only when its inputs change
                        if (inputsChanged || onClick == empty) {
                            onClick = new EventClickLambda(11, viewModel, event);
                            // The handler is stored in the slot just read, so the next pass with
                            // the same view model and event gets this same instance back and
                            // clickable sees an unchanged callback.
                            composerImpl.updateRememberedValue(onClick);
                        }
                        modifier = foundation.ModifierExtensions.clickable(modifier, false, null, (kotlin.jvm.functions.Function0) onClick, 15);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1668311161);
                    }
                    composerImpl.endReplaceGroup();
                    composerImpl.endReplaceGroup();
                    return modifier;
                }
            case 1:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) receiver;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    // Field roles are reversed from case 0: here weatherCurrent holds the view
                    // model and content holds the item.
                    AttachmentsViewModel viewModel = (AttachmentsViewModel) weatherCurrent;
                    Attachment attachment = (Attachment) content;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    composerImpl.startReplaceGroup(37490165);
                    if (isEnabled) {
                        composerImpl.startReplaceGroup(1668310748);
                        composerImpl.startReplaceGroup(914973224);
                        boolean inputsChanged = composerImpl.changedInstance(attachment) | composerImpl.changedInstance(viewModel);
                        Object onClick = composerImpl.rememberedValue();
                        if (inputsChanged || onClick == empty) {
                            onClick = new AttachmentClickLambda(14, attachment, viewModel);
                            composerImpl.updateRememberedValue(onClick);
                        }
                        modifier = foundation.ModifierExtensions.clickable(modifier, false, null, (kotlin.jvm.functions.Function0) onClick, 15);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1668311161);
                    }
                    composerImpl.endReplaceGroup();
                    composerImpl.endReplaceGroup();
                    return modifier;
                }
            case 2:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) receiver;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) weatherCurrent;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    composerImpl.startReplaceGroup(37490165);
                    if (isEnabled) {
                        composerImpl.startReplaceGroup(1668310748);
                        composerImpl.startReplaceGroup(846476547);
                        // This cast happens only on the enabled path, so a disabled call never
                        // checks the type of content.
                        b2.k_2 interactionSource = (b2.k_2) content;
                        // changed compares the action by equality rather than identity, so a new
                        // but equal Function0 keeps the old remembered handler.
                        boolean actionChanged = composerImpl.changed(action);
                        Object onClick = composerImpl.rememberedValue();
                        if (actionChanged || onClick == empty) {
                            onClick = new CallbackLambda(2, action);
                            composerImpl.updateRememberedValue(onClick);
                        }
                        // The remembered wrapper goes to x1.l_2.k together with the content value,
                        // with the receiver as the base of the chain.
                        modifier = x1.l_2.k(modifier, interactionSource, null, false, null, (kotlin.jvm.functions.Function0) onClick, 28);
                        composerImpl.endReplaceGroup();
                    } else {
                        // Disabled: no handler is remembered and the receiver is returned
                        // unchanged.
                        composerImpl.startReplaceGroup(1668311161);
                    }
                    composerImpl.endReplaceGroup();
                    composerImpl.endReplaceGroup();
                    return modifier;
                }
            default:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    // receiver and changed are ignored here; the call runs inside the composition
                    // and the result is always Unit, not a Modifier, so callers using idx 3 get no
                    // modifier back.
                    c8_2.a.a((b2.k_2) content, null, (x7_2) weatherCurrent, this.isEnabled, 0L, composer, 196608);
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
