/*
 * A two-argument composable callback (composer, int) that calls one of three composables again
 * with the arguments it captured. kind picks the target: 0 calls CommonUtils.LazyColumn, 1 calls
 * CommonUtils.LazyRow, and any other value calls renderLogSection on a GeocacheLogsFragment. The
 * fields are shared slots whose types depend on kind: invoke casts ownerArg, stateArg, scrollArg,
 * payload and idsArg to the types that branch expects. The integer argument of invoke is unboxed
 * and ignored.
 */
package app.searchpager;

import app.ui.common.CommonUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import geocache.GeocacheLogsFragment;
import app.geocache3.LoadStateHolder;
import gesture.ScrollBehavior;
import androidx.compose.foundation.layout.PaddingValues;
import layout.EmailCredentials;
import layout.RowArrangement;
import modifier.AppContext;
import modifier.ColorSpec;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import app.ui6.AnnotatedText;
import app.values.Unit2;
import viewmodel.MapManagerViewModel;

public final class LazyContentLambda implements Function2 {
    /**
     * Holds the second flags argument passed through for kinds 0 and 1; for the log section
     * branch, it holds the changed flags that are updated and passed on.
     */
    public final int changedFlags;
    public final boolean enabled;
    /**
     * For kinds 0 and 1, holds the changed flags that are updated before the call; for the log
     * section branch, it is a plain integer argument to renderLogSection.
     */
    public final int flags;
    public final Object idsArg;
    public final int kind;
    public final Object ownerArg;
    public final ItemState pagerState;
    public final PaddingValues measurePolicy;
    public final Object payload;
    public final Function1 contentLambda;
    public final Object scrollArg;
    public final Object stateArg;

    public LazyContentLambda(GeocacheLogsFragment geocacheLogsFragment, LoadStateHolder loadStateHolder, int i, ItemState pageState, PaddingValues composeSettingsScope, PaddingValues composeSettingsScope2, boolean z, AnnotatedText annotatedText, Function1 itemContent, Function0 function0, int i2) {
        // This constructor always sets kind 2, so invoke takes the default branch.
        this.kind = 2;
        this.ownerArg = geocacheLogsFragment;
        this.stateArg = loadStateHolder;
        this.flags = i;
        this.pagerState = pageState;
        this.measurePolicy = composeSettingsScope;
        // The second PaddingValues goes into scrollArg, and the default branch casts it back to
        // PaddingValues.
        this.scrollArg = composeSettingsScope2;
        this.enabled = z;
        this.payload = annotatedText;
        this.idsArg = function0;
        this.contentLambda = itemContent;
        this.changedFlags = i2;
    }

    public LazyContentLambda(Modifier modifier2, ItemState pageState, PaddingValues composeSettingsScope, Object arrangement, Object alignment, ScrollBehavior scrollBehavior, boolean z, MapManagerViewModel mapManagerViewModel, Function1 itemContent, int i, int i2, int i3) {
        // kind comes from the caller here and must be 0 or 1, because any other value reaches the
        // default branch, which casts ownerArg to GeocacheLogsFragment.
        this.kind = i3;
        this.ownerArg = modifier2;
        this.pagerState = pageState;
        this.measurePolicy = composeSettingsScope;
        // arrangement and alignment are stored untyped; kind 0 later casts them to
        // EmailCredentials and AppContext, kind 1 to RowArrangement and ColorSpec, and a mismatch
        // throws ClassCastException when invoke runs.
        this.stateArg = arrangement;
        this.scrollArg = alignment;
        this.payload = scrollBehavior;
        this.enabled = z;
        this.idsArg = mapManagerViewModel;
        this.contentLambda = itemContent;
        this.flags = i;
        this.changedFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        int i2 = this.flags;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object obj3 = this.idsArg;
        Object obj4 = this.payload;
        Object obj5 = this.scrollArg;
        Object obj6 = this.stateArg;
        Object obj7 = this.ownerArg;
        switch (i) {
            case 0: {
                Modifier modifier2 = (Modifier) obj7;
                EmailCredentials emailCredentials = (EmailCredentials) obj6;
                AppContext appContext = (AppContext) obj5;
                ScrollBehavior scrollBehavior = (ScrollBehavior) obj4;
                MapManagerViewModel mapManagerViewModel = (MapManagerViewModel) obj3;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Sets bit 0 of the stored flags before passing them through
                // ComposerUtils.updateChangedFlags; changedFlags is passed on unchanged.
                int updatedFlags = ComposerUtils.updateChangedFlags(i2 | 1);
                PaddingValues modifier = this.measurePolicy;
                CommonUtils.LazyColumn(modifier2, this.pagerState, modifier, emailCredentials, appContext, scrollBehavior, this.enabled, mapManagerViewModel, this.contentLambda, composer, updatedFlags, this.changedFlags);
                return unit;
            }
            case 1: {
                Modifier modifier2 = (Modifier) obj7;
                RowArrangement rowArrangement = (RowArrangement) obj6;
                ColorSpec colorSpec = (ColorSpec) obj5;
                ScrollBehavior scrollBehavior = (ScrollBehavior) obj4;
                MapManagerViewModel mapManagerViewModel2 = (MapManagerViewModel) obj3;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int updatedFlags = ComposerUtils.updateChangedFlags(i2 | 1);
                PaddingValues modifier = this.measurePolicy;
                CommonUtils.LazyRow(modifier2, this.pagerState, modifier, rowArrangement, colorSpec, scrollBehavior, this.enabled, mapManagerViewModel2, this.contentLambda, composer, updatedFlags, this.changedFlags);
                return unit;
            }
            default: {
                GeocacheLogsFragment geocacheLogsFragment = (GeocacheLogsFragment) obj7;
                LoadStateHolder loadStateHolder = (LoadStateHolder) obj6;
                PaddingValues flow = (PaddingValues) obj5;
                AnnotatedText annotatedText = (AnnotatedText) obj4;
                Function0 function0 = (Function0) obj3;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                // In this branch the updated value comes from changedFlags, while flags is passed
                // as a plain argument.
                int updatedFlags2 = ComposerUtils.updateChangedFlags(this.changedFlags | 1);
                PaddingValues modifier3 = this.measurePolicy;
                ItemState pageState = this.pagerState;
                boolean z = this.enabled;
                Function1 fonts = this.contentLambda;
                geocacheLogsFragment.renderLogSection(loadStateHolder, i2, pageState, modifier3, flow, z, annotatedText, fonts, function0, composer2, updatedFlags2);
                return unit;
            }
        }
    }
}
