/*
 * Composable bodies for the geotagged-media overlay screen, selected by kind. Kind 0 draws the
 * full-screen header titled R.string.gtm_title and, when the premium-plus item is active, adds
 * kind 2 as its action. Kind 1 draws a close button that calls the owner's dismiss, and kind 2
 * draws a more-menu with one full-reload entry that runs ScreenAction kind 1. Any other kind shows
 * a date-range picker fed by the view model's dateFilter. Each body casts its scope, composer and
 * changed flags, then skips to its group end when shouldExecute returns false.
 */
package app.ui2;

import app.datepicker.DateFilter;
import app.dispatch.SwitchInvoker;
import app.holder.AppUtils;
import app.locus.core.AppHelpers;
import kotlin.reflect.KFunction;
import app.values.Unit2;
import kotlin.jvm.functions.Function1;
import weltatra.android.locus.R;
import runtime.ComposerUtils;

public final class ScreenContent2 implements lambda.function.Function3 {
    public final GeotaggedMediaOverlayFragment owner;
    public final int kind;

    public ScreenContent2(final GeotaggedMediaOverlayFragment owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invoke(final java.lang.Object p0, final java.lang.Object p1, final java.lang.Object p2) {
        switch (kind) {
            case 0:
            {
                final app.layout.compose.ColumnScope columnScope = (app.layout.compose.ColumnScope) p0;
                final androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
                final int n = ((Integer) p2).intValue();
                // This is a null and type check only: a null first argument, or one that is not a
                // ColumnScope, throws before anything is composed.
                columnScope.getClass();
                final GeotaggedMediaOverlayFragment geotaggedMediaOverlayFragment = this.owner;
                int changed = n;
                // skip is false only when bits 0x10 and 0x01 of changed read exactly 0x10; 0x10
                // gives false and 0x11 gives true.
                final boolean skip = (changed & 0x11) != 0x10;
                final int $default = changed & 0x1;
                final androidx.compose.runtime.ComposerImpl restartGroup = (androidx.compose.runtime.ComposerImpl) composer;
                boolean shouldExecute = ComposerUtils.shouldExecute(restartGroup, $default, skip);
                if (shouldExecute) {
                    geotaggedMediaOverlayFragment.createDefaults(restartGroup);
                    app.ui6.FullScreenMode fullScreenMode = app.ui6.FullScreenMode.FULL_SCREEN;
                    app.ui6.AnnotatedText str = new app.ui6.AnnotatedText(R.string.gtm_title, new app.ui6.AnnotatedText[0], 0L, 252);
                    // the reload action is only offered to premium users
                    androidx.compose.runtime.internal.ComposableLambda lam = null;
                    if (app.store.items.ItemRegistry.getPremiumPlusItem().isActive()) {
                        // Both branches open a replaceable group with distinct keys, so a change
                        // in premium state swaps one group for the other instead of misaligning
                        // the slots that follow.
                        restartGroup.startReplaceableGroup(-1166710405);
                        ScreenContent2 owner = new ScreenContent2(geotaggedMediaOverlayFragment,2);
                        // Passing kind 2 makes this lambda draw the reload menu in the header's
                        // action slot.
                        lam = app.persistent3.ComposableLambdaFactory.rememberComposableLambda(1467166736,owner, restartGroup );
                        restartGroup.endReplaceGroup();
                    }
                    else {
                        restartGroup.startReplaceableGroup(-1165462718);
                        restartGroup.endReplaceGroup();
                    }
                    // lam stays null when the premium-plus item is inactive and is passed as is.
                    app.ui6.RichTextComponents.showRangeSlider(fullScreenMode, str, null, null,  lam, 0L, 0L, null, restartGroup,0x40,0xec);
                }
                else {
                    restartGroup.skipToGroupEnd();
                }
            }
            	return Unit2.INSTANCE;
            case 1:
            { Object wakey = androidx.compose.runtime.Composer.Companion.getEmpty();
                final app.layout.compose.ColumnScope columnScope = (app.layout.compose.ColumnScope) p0;
                final androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
                final int n = ((Integer) p2).intValue();
                columnScope.getClass();
                final GeotaggedMediaOverlayFragment geotaggedMediaOverlayFragment = this.owner;
                int changed = n;
                final boolean skip = (changed & 0x11) != 0x10;
                final int $default = changed & 0x1;
                final androidx.compose.runtime.ComposerImpl restartGroup = (androidx.compose.runtime.ComposerImpl) composer;
                boolean shouldExecute = ComposerUtils.shouldExecute(restartGroup, $default, skip);
                if (shouldExecute) {
                    // changed reports whether the owner instance differs from the last
                    // composition; together with the empty check it decides when the stored
                    // reference is rebuilt.
                    final boolean changed2 = restartGroup.changed(geotaggedMediaOverlayFragment);
                    Object rememberedValue = restartGroup.rememberedValue();
                    if (changed2 || rememberedValue == wakey) {
                        // A function reference to the owner's dismiss(), built only when the owner
                        // changes or the slot is empty, so CloseButton keeps one callback across
                        // recompositions.
                        SwitchInvoker functionReferenceImpl = new SwitchInvoker(0,geotaggedMediaOverlayFragment, GeotaggedMediaOverlayFragment.class, "dismiss","dismiss()V",0,0x3);
                        restartGroup.updateRememberedValue(functionReferenceImpl);
                        rememberedValue = functionReferenceImpl;
                    }
                    // The stored value must be both a KFunction and a Function0; anything else
                    // throws ClassCastException at these casts.
                    app.ui6.ComponentsKt.CloseButton((lambda.function.Function0)(KFunction)rememberedValue, restartGroup,0x0);
                }
                else {
                    restartGroup.skipToGroupEnd();
                }
            }
            	return Unit2.INSTANCE;
            case 2:
            { final Object wakey = androidx.compose.runtime.Composer.Companion.getEmpty();
                // Kind 2 runs inside a RowScope, unlike kinds 0 and 1, which take a ColumnScope; a
                // wrong scope type throws ClassCastException.
                final androidx.compose.foundation.layout.RowScope composeSettingsState = (androidx.compose.foundation.layout.RowScope) p0;
                final androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
                final int n = ((Integer) p2).intValue();
                composeSettingsState.getClass();
                final GeotaggedMediaOverlayFragment geotaggedMediaOverlayFragment = this.owner;
                int changed = n;
                final boolean skip = (changed & 0x11) != 0x10;
                final int $default = changed & 0x1;
                final androidx.compose.runtime.ComposerImpl restartGroup = (androidx.compose.runtime.ComposerImpl) composer;
                boolean shouldExecute = ComposerUtils.shouldExecute(restartGroup, $default, skip);
                if (shouldExecute) {
                    app.ui6.AnnotatedText str;
                    str = new app.ui6.AnnotatedText(R.string.full_reload, new app.ui6.AnnotatedText[0], 0L, 252);
                    app.ui6.ResourceImage resourceImage = new app.ui6.ResourceImage(R.drawable.ic_synchronize, 6, null);
                    final boolean changed2 = restartGroup.changed(geotaggedMediaOverlayFragment);
                    Object rememberedValue = restartGroup.rememberedValue();
                    if (changed2 || rememberedValue == wakey) {
                        // ScreenAction kind 1 starts SyncSuspendLambda on the default dispatcher
                        // when the menu item is clicked.
                        ScreenAction lam = new ScreenAction(geotaggedMediaOverlayFragment,1);
                        restartGroup.updateRememberedValue((Object)lam);
                        rememberedValue = lam;
                    }
                    lambda.function.Function0 lam2 = (lambda.function.Function0)rememberedValue;
                    app.ui6.OptionalItem item = new app.ui6.OptionalItem(resourceImage, null, str, false,false, lam2, 0x1a);
                    // The menu gets a one-element list, so the full reload is its only entry.
                    app.ui6.ComponentsKt.MoreMenu(null, null, null, AppHelpers.singletonList((Object)item),false, null, null, restartGroup,0x1000,0xf7);
                }
                else {
                    restartGroup.skipToGroupEnd();
                }
            }
            	return Unit2.INSTANCE;
            default:
            { Object wakey = androidx.compose.runtime.Composer.Companion.getEmpty();
                final androidx.compose.foundation.lazy.LazyItemScope BottomSheetPading = (androidx.compose.foundation.lazy.LazyItemScope) p0;
                final androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
                final int n = ((Integer) p2).intValue();
                BottomSheetPading.getClass();
                final GeotaggedMediaOverlayFragment geotaggedMediaOverlayFragment = this.owner;
                int changed = n;
                final boolean skip = (changed & 0x11) != 0x10;
                final int $default = changed & 0x1;
                final androidx.compose.runtime.ComposerImpl restartGroup = (androidx.compose.runtime.ComposerImpl) composer;
                boolean shouldExecute = ComposerUtils.shouldExecute(restartGroup, $default,skip);
                if (shouldExecute) {
                    // The current dateFilter is read from the state returned by collectAsState,
                    // and createViewModel() is called each time this body executes.
                    final DateFilter dateFilter = (DateFilter) ComposerUtils.collectAsState(geotaggedMediaOverlayFragment.createViewModel().dateFilter, restartGroup,0x0,0x1).getValue();
                    Object rememberedValue = restartGroup.rememberedValue();
                    Function1 onDismiss;
                    // No changed() key is checked here, so the EmailCredentials(1) callback is
                    // created on first composition only and reused for the life of this slot,
                    // whatever the owner.
                    if (rememberedValue == wakey) {
                        EmailCredentials lam = new EmailCredentials(1);
                        onDismiss = lam;
                        restartGroup.updateRememberedValue(lam);
                    }
                    else {
                        onDismiss = (Function1) rememberedValue;
                    }
                    // The picker receives the filter value, with the remembered callback as its
                    // dismiss handler.
                    AppUtils.showDateRangePicker(dateFilter,onDismiss,restartGroup,0x38);
                }
                else {
                    restartGroup.skipToGroupEnd();
                }
            }
            	return Unit2.INSTANCE;
        }
    }
}
