package app.weather.ui;

import app.attachments.AttachmentsViewModel;
import app.callbacks.CallbackLambda;
import app.events.EventClickLambda;
import app.gallery.AttachmentClickLambda;
import com.dradenia.android.library.attachments.data.Attachment;
import com.dradenia.android.library.weather.api.domain.model.Event;
import g3.i0_2;
import app.ui8.c8_2;
import app.ui8.x7_2;

/**
 * Picks one of four bodies by idx. content and weatherCurrent hold different types per idx, so
 * each pair must match the casts in its case or the call throws ClassCastException.
 */
public final class EventAttachmentLambda implements uk0.o_2 {
    public final Object content;
    public final int idx;
    public final boolean isEnabled;
    public final Object weatherCurrent;

    /**
     * Always sets idx 3, which no case matches, so instances built here run the default branch.
     */
    public EventAttachmentLambda(b2.k_2 interactionSource, x7_2 colors, boolean isEnabled) {
        this.idx = 3;
        this.content = interactionSource;
        this.weatherCurrent = colors;
        this.isEnabled = isEnabled;
    }

    public EventAttachmentLambda(boolean isEnabled, Object content, Object weatherCurrent, int idx) {
        this.idx = idx;
        this.isEnabled = isEnabled;
        this.content = content;
        this.weatherCurrent = weatherCurrent;
    }

    @Override
    public final Object i(Object receiver, Object composerArg, Object changed) {
        int idx = this.idx;
        g3.d_2 empty = g3.k_2.a;
        boolean isEnabled = this.isEnabled;
        Object weatherCurrent = this.weatherCurrent;
        Object content = this.content;
        switch (idx) {
            case 0:
                {
                    w3.o_2 modifier = (w3.o_2) receiver;
                    g3.l_2 composer = (g3.l_2) composerArg;
                    Event event = (Event) weatherCurrent;
                    WeatherViewModel viewModel = (WeatherViewModel) content;
                    i0_2 composerImpl = (i0_2) composer;
                    // The enabled path makes three b0 calls and three q(false) calls, the disabled
                    // path two of each. Any b0 added or removed here needs its matching q(false).
                    composerImpl.b0(37490165);
                    if (isEnabled) {
                        composerImpl.b0(1668310748);
                        composerImpl.b0(-1332371425);
                        // The non-short-circuit | makes both i calls run on every pass. With ||
                        // the second call would be skipped whenever the first returns true.
                        boolean inputsChanged = composerImpl.i(viewModel) | composerImpl.i(event);
                        Object onClick = composerImpl.O();
                        // remembered click handler, recreated only when its inputs change
                        if (inputsChanged || onClick == empty) {
                            onClick = new EventClickLambda(11, viewModel, event);
                            composerImpl.m0(onClick);
                        }
                        modifier = x1.l_2.m(modifier, false, null, (uk0.a_2) onClick, 15);
                        composerImpl.q(false);
                    } else {
                        // When disabled, the receiver is returned unchanged and no handler is
                        // built.
                        composerImpl.b0(1668311161);
                    }
                    composerImpl.q(false);
                    composerImpl.q(false);
                    return modifier;
                }
            case 1:
                {
                    w3.o_2 modifier = (w3.o_2) receiver;
                    g3.l_2 composer = (g3.l_2) composerArg;
                    AttachmentsViewModel viewModel = (AttachmentsViewModel) weatherCurrent;
                    Attachment attachment = (Attachment) content;
                    i0_2 composerImpl = (i0_2) composer;
                    composerImpl.b0(37490165);
                    if (isEnabled) {
                        composerImpl.b0(1668310748);
                        composerImpl.b0(914973224);
                        // Here attachment is checked before viewModel, the reverse of case 0.
                        // content and weatherCurrent also carry the opposite roles from case 0.
                        boolean inputsChanged = composerImpl.i(attachment) | composerImpl.i(viewModel);
                        Object onClick = composerImpl.O();
                        if (inputsChanged || onClick == empty) {
                            onClick = new AttachmentClickLambda(14, attachment, viewModel);
                            composerImpl.m0(onClick);
                        }
                        modifier = x1.l_2.m(modifier, false, null, (uk0.a_2) onClick, 15);
                        composerImpl.q(false);
                    } else {
                        composerImpl.b0(1668311161);
                    }
                    composerImpl.q(false);
                    composerImpl.q(false);
                    return modifier;
                }
            case 2:
                {
                    w3.o_2 modifier = (w3.o_2) receiver;
                    g3.l_2 composer = (g3.l_2) composerArg;
                    uk0.a_2 action = (uk0.a_2) weatherCurrent;
                    i0_2 composerImpl = (i0_2) composer;
                    composerImpl.b0(37490165);
                    if (isEnabled) {
                        composerImpl.b0(1668310748);
                        composerImpl.b0(846476547);
                        // The cast sits inside the enabled branch, so a disabled instance never
                        // casts or uses content.
                        b2.k_2 interactionSource = (b2.k_2) content;
                        // Only action is checked. The interaction source goes straight to k on
                        // each pass and never causes the handler to be rebuilt.
                        boolean actionChanged = composerImpl.g(action);
                        Object onClick = composerImpl.O();
                        if (actionChanged || onClick == empty) {
                            onClick = new CallbackLambda(2, action);
                            composerImpl.m0(onClick);
                        }
                        modifier = x1.l_2.k(modifier, interactionSource, null, false, null, (uk0.a_2) onClick, 28);
                        composerImpl.q(false);
                    } else {
                        composerImpl.b0(1668311161);
                    }
                    composerImpl.q(false);
                    composerImpl.q(false);
                    return modifier;
                }
            // Handles idx 3 and every other unmatched value. receiver is ignored, and ek0.z_2.a is
            // returned instead of a modifier.
            default:
                {
                    g3.l_2 composer = (g3.l_2) composerArg;
                    c8_2.a.a((b2.k_2) content, null, (x7_2) weatherCurrent, this.isEnabled, 0L, composer, 196608);
                    return ek0.z_2.a;
                }
        }
    }
}
