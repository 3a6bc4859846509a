/*
 * Draws one location-settings row for a GetLocationCustom inside a reorderable list. Content opens
 * a restart group, builds changed bits for its six parameters, and then either skips or composes.
 * When it composes, it animates a padding value from elevated, remembers the button text, click
 * task and default action, and hands the title, actions and body lambdas plus an overlay to
 * ConfigFactory.render. On exit it registers a ComposeLambda so the composer can call Content
 * again with the same arguments.
 */
package app.location.ui;

import runtime.ComposerUtils;
import animation.DpAnimator;
import app.action.DashboardItemState;
import app.ads.StartScreenHelper;
import app.camera8.LocusUtilKt;
import app.coroutine3.MaterialThemeKt;
import app.dispatch4.ComposeSwitchLambda;
import sh.calvin.reorderable.ReorderableCollectionItemScope;
import app.locus.core.AppHelpers;
import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;
import app.prefs.DefaultPrefFactory;
import app.ui6.AnnotatedText;
import app.ui6.RichTextComponents;
import app.units2.Dp;
import com.dradenia.locus.features.getLocation.GetLocationCustom;
import compose.ComposeState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ScopeUpdateScope;
import config.ConfigFactory;
import d4.ColorFormat;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import weltatra.android.locus.R;
import theme.ColorScheme;
import theme.ThemeSelector;
import androidx.compose.ui.Modifier;

import java.util.List;

public abstract class LocationSettingsScreen {

    /**
     * Built once when the class loads and passed to showTextWithOverlay on every composition.
     */
    public static final ComposableLambda previewStyle = ComposableLambdaFactory.instance(new ComposeSwitchLambda(27, (byte) 0), false, -916760127);

    public static final void Content(ReorderableCollectionItemScope scrollRequest, StartScreenHelper startScreenHelper,
                               Function1 callback, int index, GetLocationCustom getLocationCustom,
                               boolean elevated, Composer composer, int changed) {

        int flags;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-2032193914);
        // Each parameter owns a bit group: scrollRequest 6, startScreenHelper 48, callback 384,
        // index 3072, getLocationCustom 24576 and elevated 196608. When the caller's group is
        // zero, the composer is asked and sets the upper bit (changed) or the lower bit (same).
        // Bits 64 and 32768 choose changedInstance over changed for their parameter.
        if ((changed & 6) == 0) {
            flags = changed | (composerImpl.changed(scrollRequest) ? 4 : 2);
        } else {
            flags = changed;
        }
        if ((changed & 48) == 0) {
            flags |= ((changed & 64) == 0
                    ? composerImpl.changed(startScreenHelper)
                    : composerImpl.changedInstance(startScreenHelper)) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            flags |= composerImpl.changedInstance(callback) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            flags |= composerImpl.changed(index) ? 2048 : 1024;
        }
        if ((changed & 24576) == 0) {
            flags |= ((changed & 32768) == 0
                    ? composerImpl.changed(getLocationCustom)
                    : composerImpl.changedInstance(getLocationCustom)) ? 16384 : 8192;
        }
        if ((196608 & changed) == 0) {
            flags |= composerImpl.changed(elevated) ? 131072 : 65536;
        }

        // 74898 is the sum of every "same" bit (2+16+128+1024+8192+65536), so shouldRun is false
        // only when all six parameters report same and the force bit is clear.
        if (!ComposerUtils.shouldExecute(composerImpl, flags & 1, (flags & 74899) != 74898)) {
            composerImpl.skipToGroupEnd();
        } else {
            ComposeState paddingState =
                    DpAnimator.animate(elevated ? 12.0f : 0.0f, null, composerImpl, 14);

            // Each rememberedValue call reads the next remembered slot, so these remember blocks
            // must keep their order on every composition. getEmpty() marks a slot that has not
            // been filled yet.
            Object lastButtonState = composerImpl.rememberedValue();
            Object empty1 = Composer.Companion.getEmpty();
            if (lastButtonState == empty1) {
                lastButtonState = new AnnotatedText(R.string.ive_got_it, new AnnotatedText[0], 0L, 252);
                composerImpl.updateRememberedValue(lastButtonState);
            }
            AnnotatedText lastButton = (AnnotatedText) lastButtonState;

            ComposableLambda titleLambda  = ComposableLambdaFactory.rememberComposableLambda(656407879,  new LocationSettingsLambda(getLocationCustom, 0), composerImpl);
            ComposableLambda actionsLambda = ComposableLambdaFactory.rememberComposableLambda(-1338894843, new LocationSettingsLambda(getLocationCustom, 1), composerImpl);
            ComposableLambda bodyLambda    = ComposableLambdaFactory.rememberComposableLambda(-189062556, new app.sensor.dialog.ComposeLambda(12, startScreenHelper, getLocationCustom), composerImpl);

            Modifier modifier2 = MaterialThemeKt.background(
                    DashboardItemState.padding(LocusUtilKt.longPressDragHandle(scrollRequest), ((Dp) paddingState.getValue()).value, null, 30),
                    ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).background,
                    ColorFormat.RECTANGLE);

            // Both parts are evaluated, as the composer records the instance check
            boolean dismissChanged = (flags & 896) == 256
                    | ((flags & 57344) == 16384
                    || ((flags & 32768) != 0 && composerImpl.changedInstance(getLocationCustom)));

            Object clickState = composerImpl.rememberedValue();
            // The click task is rebuilt when callback or getLocationCustom changed and kept
            // otherwise. The masks 896 and 57344 select their bit groups, where 256 and 16384 mean
            // changed.
            if (dismissChanged || clickState == empty1) {
                clickState = new GetLocationTask(2, callback, getLocationCustom);
                composerImpl.updateRememberedValue(clickState);
            }

            Modifier bodyModifier = MaterialThemeKt.clickable(modifier2, false, null, (Function0) clickState, 15);

            // Created once and never rebuilt, since no parameter is checked for this slot.
            Object defaultState = composerImpl.rememberedValue();
            if (defaultState == empty1) {
                defaultState = new DefaultPrefFactory(12);
                composerImpl.updateRememberedValue(defaultState);
            }
            Function0 defaultAction = (Function0) defaultState;

            // True only for a row past index 0 that is the last index of the helper's iconDrawable
            // list while iconWithBackground is set. For example, a 4-element list with index 3
            // gives true, but a single-element list never does.
            boolean lastItemInLoop = index > 0
                    && AppHelpers.lastIndex((List) startScreenHelper.iconDrawable) == index
                    && startScreenHelper.iconWithBackground;

            // showTextWithOverlay is a composable call evaluated as an argument, so it composes
            // before render is entered.
            ConfigFactory.render(
                    null,
                    titleLambda,
                    null,
                    actionsLambda,
                    bodyLambda,
                    false, 4.0f, 0.0f, null, null, false, false,
                    RichTextComponents.showTextWithOverlay(
                            bodyModifier,
                            defaultAction,
                            lastItemInLoop,
                            null,
                            previewStyle,
                            null, null,
                            lastButton,
                            null, false, false,
                            composerImpl,
                            16801840, 1972),
                    composerImpl,
                    27696, 0, 4005);
        }

        // When a scope comes back, the stored ComposeLambda repeats this call with the original
        // changed value, and ComposeLambda adds the force bit to it.
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new ComposeLambda(scrollRequest, startScreenHelper, callback, index, getLocationCustom, elevated, changed));
        }
    }
}
