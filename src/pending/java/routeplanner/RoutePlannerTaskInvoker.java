/*
 * A Function2 used as a restart lambda: it stores the arguments of one composable call and, when
 * invoked with a Composer, calls that composable again with them. caseIndex selects the call: a
 * route planner track panel (0), a geocaching log item (1), NTRIP caster details (2), the library
 * sort menu (3), the function r2_2.h (4) and import options (any other). The five constructors
 * fill the same generic fields in different orders, so which field holds what depends on the case.
 */
package routeplanner;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import base.ComposeScreen;

import com.dradenia.android.library.dbData.domain.model.FolderMetaUi;
import com.dradenia.android.library.ntrip.service.model.NtripCasterParams;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;

import geocaching.GeocachingLogScreen;

import importer.ImportScreen;

import imports.ImportOption;

import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import locus.api.objects.geoData.Track;
import locus.api.objects.geocaching.GeocachingLog;

import ntrip.NtripCasterScreen;

import androidx.compose.foundation.ScrollState;

import app.ui8.r2_2;

public final class RoutePlannerTaskInvoker implements Function2 {
    public final int caseIndex;
    /**
     * target is the receiver of the call, or the click function for case 4. arg1 to arg3 and flag0
     * carry its parameters, and mask0 carries its changed mask.
     */
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final boolean flag0;
    public final Object arg3;
    public final int mask0;

    public RoutePlannerTaskInvoker(MyLibraryActivity d, Long l, FolderMetaUi folderMetaUi, boolean z, androidx.compose.ui.Modifier modifier, int i) {
        this.caseIndex = 3;
        this.target = d;
        this.arg1 = l;
        this.arg2 = folderMetaUi;
        this.flag0 = z;
        this.arg3 = modifier;
        this.mask0 = i;
    }

    public RoutePlannerTaskInvoker(RoutePlannerActivity k, ScrollState first, d2.v1_2 second, Track track, boolean z, int i) {
        this.caseIndex = 0;
        this.target = k;
        this.arg1 = first;
        this.arg2 = second;
        this.arg3 = track;
        this.flag0 = z;
        this.mask0 = i;
    }

    /**
     * index must be 2 for an NtripCasterScreen with NtripCasterParams, or a value outside 0 to 4
     * for an ImportScreen with ImportOption; other pairings fail the casts in invoke.
     */
    public RoutePlannerTaskInvoker(ComposeScreen screen, Object obj, boolean z, ScrollState first, d2.v1_2 second, int i, int index) {
        this.caseIndex = index;
        this.target = screen;
        this.arg3 = obj;
        this.flag0 = z;
        this.arg1 = first;
        this.arg2 = second;
        this.mask0 = i;
    }

    public RoutePlannerTaskInvoker(GeocachingLogScreen logScreen, GeocachingLog geocachingLog, boolean z, Function1 onAction, Function0 onDismiss, int i) {
        this.caseIndex = 1;
        this.target = logScreen;
        this.arg1 = geocachingLog;
        this.flag0 = z;
        this.arg2 = onAction;
        this.arg3 = onDismiss;
        this.mask0 = i;
    }

    /**
     * Stores i2 as mask0, which invoke passes as the last argument of r2_2.h.
     */
    public RoutePlannerTaskInvoker(Function0 onClick, j4.f_2 first, String s, androidx.compose.ui.Modifier modifier, boolean z, int i, int i2) {
        this.caseIndex = 4;
        this.target = onClick;
        this.arg1 = first;
        this.arg2 = s;
        this.arg3 = modifier;
        this.flag0 = z;
        this.mask0 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each case casts its stored fields back to the parameter types of its composable.
        Composer composer = (Composer) obj;
        switch (this.caseIndex) {
            case 0:
                int i = RoutePlannerActivity.$stable;
                ((RoutePlannerActivity) this.target).renderTrackPanel((ScrollState) this.arg1, (d2.v1_2) this.arg2, (Track) this.arg3, this.flag0, composer, RecomposeScopeImplKt.updateChangedFlags(this.mask0 | 1));
                return Unit.INSTANCE;
            case 1:
                ((GeocachingLogScreen) this.target).renderLogItem((GeocachingLog) this.arg1, this.flag0, (Function1) this.arg2, (Function0) this.arg3, composer, RecomposeScopeImplKt.updateChangedFlags(this.mask0 | 1));
                return Unit.INSTANCE;
            case 2:
                ((NtripCasterScreen) this.target).showCasterDetails((NtripCasterParams) this.arg3, this.flag0, (ScrollState) this.arg1, (d2.v1_2) this.arg2, composer, RecomposeScopeImplKt.updateChangedFlags(this.mask0 | 1));
                return Unit.INSTANCE;
            case 3:
                UUID uuid = MyLibraryActivity.folderUuid;
                ((MyLibraryActivity) this.target).renderSortMenu((Long) this.arg1, (FolderMetaUi) this.arg2, this.flag0, (androidx.compose.ui.Modifier) this.arg3, composer, RecomposeScopeImplKt.updateChangedFlags(this.mask0 | 1));
                return Unit.INSTANCE;
            case 4:
                // Case 4 differs: updateChangedFlags gets 1 on its own, and mask0 follows as a
                // separate trailing argument.
                r2_2.h((Function0) this.target, (j4.f_2) this.arg1, (String) this.arg2, (androidx.compose.ui.Modifier) this.arg3, this.flag0, composer, RecomposeScopeImplKt.updateChangedFlags(1), this.mask0);
                return Unit.INSTANCE;
            default:
                ((ImportScreen) this.target).renderImportOptions((ImportOption) this.arg3, this.flag0, (ScrollState) this.arg1, (d2.v1_2) this.arg2, composer, RecomposeScopeImplKt.updateChangedFlags(this.mask0 | 1));
                return Unit.INSTANCE;
        }
    }
}
