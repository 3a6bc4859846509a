/*
 * Provides three composable pieces chosen by index: an info banner for the logs screen, a
 * more-menu for a PointListScreen, and a modifier transform that attaches a ClickableModifier. The
 * first two take Composer and changed flags as their second and third arguments and may skip. The
 * third takes a Modifier first and returns a new Modifier rather than Unit. Actions are held with
 * rememberedValue and rebuilt only when their inputs change.
 */
package app.geocache3;

import runtime.ComposerUtils;
import clickable.ClickableModifier;

import androidx.compose.runtime.ComposerImpl;

import weltatra.android.locus.R;

import points.PointListAction;
import points.PointListScreen;

import app.ui6.ComponentsKt;
import app.ui6.MessageSeverity;
import app.ui6.OptionalItem;
import app.ui6.AnnotatedText;

import app.startup.tasks.x1_2;
import app.startup.tasks.y1_2;

public final class LogMenuContent implements kotlin.jvm.functions.Function3 {
    public final int index;
    public final Object target;
    /**
     * How this is used depends on index. For 0 it is passed to LogBannerContent. For 1 it is the
     * enabled state of both menu items. Otherwise it is a remember input and an argument of
     * ClickableModifier.
     */
    public final boolean value;

    /**
     * General constructor; the caller's index decides how target is cast. For example,
     * LogGroupSection passes a GeocacheLogsScreen with index 0.
     */
    public LogMenuContent(Object target, boolean z, int i) {
        this.index = i;
        this.target = target;
        this.value = z;
    }

    /**
     * Fixed to index 1, so target must be a PointListScreen.
     */
    public LogMenuContent(boolean value, PointListScreen target) {
        this.index = 1;
        this.value = value;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int index = this.index;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
        boolean value = this.value;
        Object target = this.target;
        switch (index) {
            case 0:
                {
                    GeocacheLogsScreen screen = (GeocacheLogsScreen) target;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
                    int changed = (Integer) obj3;
                    boolean shouldRender = (changed & 0x11) != 16;
                    int forceFlag = changed & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldRender)) {
                        // The banner body is a remembered composable wrapping LogBannerContent
                        // index 0 with the same screen and value. LogSupport.logsLambda is passed
                        // as another slot of the banner.
                        androidx.compose.runtime.internal.ComposableLambda bannerContent = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1364933863, true, new LogBannerContent(screen, value), composerImpl, 54);
                        androidx.compose.ui.Modifier modifier = d2.d_2.C(androidx.compose.ui.Modifier.Companion, 8.0F, 8.0F);
                        ComponentsKt.infoBanner(MessageSeverity.INFO, false, null, null, null, LogSupport.logsLambda, false,
                                bannerContent, 0.0F, null, modifier, composerImpl, 12779526, 6, 862);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
            case 1:
                {
                    PointListScreen pointScreen = (PointListScreen) target;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
                    int changed = (Integer) obj3;
                    boolean shouldRender = (changed & 0x11) != 16;
                    int forceFlag = changed & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldRender)) {
                        AnnotatedText filtersText = new AnnotatedText(R.string.filters_manager, new AnnotatedText[0], 0L, 252);
                        boolean screenChanged = composerImpl.changedInstance(pointScreen);
                        Object filtersAction = composerImpl.rememberedValue();
                        // Rebuilt only on first use or when pointScreen is a different instance.
                        if (screenChanged || filtersAction == empty) {
                            filtersAction = new PointListAction(pointScreen, 1);
                            composerImpl.updateRememberedValue(filtersAction);
                        }
                        boolean enabled = this.value;
                        OptionalItem filtersItem = new OptionalItem(null, null, filtersText, false, enabled,
                                (kotlin.jvm.functions.Function0) filtersAction, 11);
                        OptionalItem mapItem;
                        // The map item is built only while the view model's pointList is non-null;
                        // otherwise mapItem is null.
                        if (pointScreen.getViewModel().pointList != null) {
                            // Separate replace-group keys for the two branches keep their
                            // remembered slots apart. A point list appearing or disappearing
                            // therefore does not reuse the other branch's slot.
                            composerImpl.startReplaceGroup(867967573);
                            AnnotatedText mapText = new AnnotatedText(R.string.show_on_map, new AnnotatedText[0], 0L, 252);
                            boolean mapScreenChanged = composerImpl.changedInstance(pointScreen);
                            Object mapAction = composerImpl.rememberedValue();
                            if (mapScreenChanged || mapAction == empty) {
                                mapAction = new PointListAction(pointScreen, 2);
                                composerImpl.updateRememberedValue(mapAction);
                            }
                            mapItem = new OptionalItem(null, null, mapText, false, enabled, (kotlin.jvm.functions.Function0) mapAction, 11);
                            composerImpl.endReplaceGroup();
                        } else {
                            composerImpl.startReplaceGroup(868890442);
                            composerImpl.endReplaceGroup();
                            mapItem = null;
                        }
                        // Both items go in a two-element array with filters first; mapItem may be
                        // null at this point.
                        ComponentsKt.MoreMenu(null, null, null, fk0.m.t0(new OptionalItem[]{filtersItem, mapItem}), false,
                                null, null, composerImpl, 4096, 247);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    // This branch is not a skippable body: the first argument is the Modifier to
                    // extend and the result is the new Modifier.
                    kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) target;
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) obj;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    composerImpl.startReplaceGroup(-196777734);
                    // Color is read from the composition local y1_2.a, so it follows whatever
                    // value that local provides here.
                    long color = ((x1_2) composerImpl.consume(y1_2.a)).a;
                    // Any change in color, action or value, or an empty slot, rebuilds the
                    // ClickableModifier; otherwise the remembered one is reused.
                    boolean changed = composerImpl.changed(color) | composerImpl.changed(action) | composerImpl.changed(value);
                    Object remembered = composerImpl.rememberedValue();
                    if (changed || remembered == empty) {
                        remembered = new ClickableModifier(color, action, value);
                        composerImpl.updateRememberedValue(remembered);
                    }
                    androidx.compose.ui.Modifier result = a4.i_2.e(modifier, (kotlin.jvm.functions.Function1) remembered);
                    // The replace group opened above is closed before returning, keeping the group
                    // structure balanced.
                    composerImpl.endReplaceGroup();
                    return result;
                }
        }
    }
}
