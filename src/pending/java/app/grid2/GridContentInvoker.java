/*
 * Function2 taking a Composer and an int that calls one of four composables again with the
 * arguments it captured. The constructor used sets caseIndex and stores its twelve values into
 * shared generic slots, and invoke casts them back by the same slot mapping. Case 0 renders grid
 * content through renderContent. Case 1 passes grid arguments plus a GridLayoutState to another
 * static call. Case 2 calls renderPointItem on the captured activity, and any other case calls
 * ContentFrame with sheet state. Before each call the stored changed flags get bit 0 set and are
 * run through updateChangedFlags.
 */
package app.grid2;

import app.ads.GeneralUtilsKt;

import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.dbData.domain.model.FolderItem;
import com.dradenia.android.library.dbData.domain.model.SortMode;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import androidx.compose.foundation.layout.PaddingValues;
import app.layout.compose.ComposeHeader;
import app.layout.compose.ComposeFooter;

import app.coroutines7.CoroutineOwner;
import app.coroutines7.SheetStateHolder;

import app.coroutine3.CoroutineState;

import app.ui6.ComponentsKt;
import app.ui6.ExtraValue;

import androidx.compose.material3.SheetValue;

import androidx.compose.runtime.internal.ComposableLambda;

import java.util.UUID;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;

import androidx.compose.ui.Modifier;


import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class GridContentInvoker implements Function2 {
    /**
     * Set to 0 to 3 by the constructors and read only in invoke to pick the call; 3 and above all
     * take the last branch.
     */
    public final int caseIndex;
    /**
     * Each case passes this boolean in a different parameter position, matching the constructor
     * that set it.
     */
    public final boolean flag;
    /**
     * The slots are typed Object, so pairing a constructor with the wrong case shows up only as a
     * ClassCastException inside invoke.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;
    public final Object fifthArg;
    public final Object sixthArg;
    public final Object seventhArg;
    public final Function eighthArg;
    public final Object ninthArg;
    /**
     * Changed flags from the original call; invoke sets bit 0 and updates them before passing them
     * on.
     */
    public final int changedFlags;
    /**
     * Default-parameter mask, passed on as stored in every case except case 1, which also updates
     * it.
     */
    public final int defaultFlags;

    /**
     * Case 0: cells, state, padding and modifier go to the first, second, third and fourth slots.
     * invoke reads them back in renderContent's parameter order.
     */
    public GridContentInvoker(GridCells cells, Modifier modifier, GridStateHolder state, PaddingValues scope, ComposeHeader header, ComposeFooter footer, CoroutineOwner owner, boolean flag, CoroutineState coroutineState, Function1 function1, int i, int i2) {
        this.caseIndex = 0;
        this.firstArg = cells;
        this.fourthArg = modifier;
        this.secondArg = state;
        this.thirdArg = scope;
        this.sixthArg = header;
        this.seventhArg = footer;
        this.ninthArg = owner;
        this.flag = flag;
        this.fifthArg = coroutineState;
        this.eighthArg = function1;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    /**
     * Case 1: the layout state takes the first slot and the state holder the second, so the slot
     * holding grid cells in case 0 carries a different type here.
     */
    public GridContentInvoker(Modifier modifier2, GridStateHolder gridStateHolder, GridLayoutState gridLayoutState, PaddingValues composeSettingsScope, CoroutineOwner coroutineOwner, boolean z, CoroutineState coroutineState, ComposeHeader composeHeader, ComposeFooter composeFooter, Function1 function1, int i, int i2) {
        this.caseIndex = 1;
        this.fourthArg = modifier2;
        this.secondArg = gridStateHolder;
        this.firstArg = gridLayoutState;
        this.thirdArg = composeSettingsScope;
        this.ninthArg = coroutineOwner;
        this.flag = z;
        this.fifthArg = coroutineState;
        this.sixthArg = composeHeader;
        this.seventhArg = composeFooter;
        this.eighthArg = function1;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    /**
     * Case 2: the activity takes the first slot and becomes the receiver of renderPointItem. The
     * color sits in the fifth slot and the modifier in the fourth.
     */
    public GridContentInvoker(MyLibraryActivity myLibraryActivity, FolderItem.Point point, Folder folder, boolean z, SortMode sortMode, ComposableLambda composableLambda, Function1 function1, Function1 function12, androidx.compose.ui.graphics.Color colorFormat, Modifier modifier2, int i, int i2) {
        this.caseIndex = 2;
        this.firstArg = myLibraryActivity;
        this.secondArg = point;
        this.thirdArg = folder;
        this.flag = z;
        this.sixthArg = sortMode;
        this.seventhArg = composableLambda;
        this.eighthArg = function1;
        this.ninthArg = function12;
        this.fifthArg = colorFormat;
        this.fourthArg = modifier2;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    /**
     * Case 3: the two composable lambdas sit in the fifth and eighth slots and come back as the
     * last two content arguments of ContentFrame.
     */
    public GridContentInvoker(Function0 function0, Function3 function3, Function2 function2, SheetValue bottomSheetValue, boolean z, ExtraValue extraValue, Function2 function22, SheetStateHolder sheetStateHolder, ComposableLambda composableLambda, ComposableLambda composableLambda2, int i, int i2) {
        this.caseIndex = 3;
        this.firstArg = function0;
        this.fourthArg = function3;
        this.secondArg = function2;
        this.thirdArg = bottomSheetValue;
        this.flag = z;
        this.sixthArg = extraValue;
        this.seventhArg = function22;
        this.ninthArg = sheetStateHolder;
        this.fifthArg = composableLambda;
        this.eighthArg = composableLambda2;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Slots are loaded into locals once; each case then casts only those it needs, in its own
        // callee's parameter order.
        int i = this.caseIndex;
        Unit unit = Unit.INSTANCE;
        int i2 = this.changedFlags;
        Object obj3 = this.eighthArg;
        Object obj4 = this.fifthArg;
        Object obj5 = this.ninthArg;
        Object obj6 = this.seventhArg;
        Object obj7 = this.sixthArg;
        Object obj8 = this.thirdArg;
        Object obj9 = this.fourthArg;
        Object obj10 = this.secondArg;
        Object obj11 = this.firstArg;
        switch (i) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // Bit 0 is set on the stored changed flags before updating them; the same step
                // repeats in every case.
                int iUpdateChangedFlags = ComposerUtils.updateChangedFlags(i2 | 1);
                GeneralUtilsKt.renderContent((GridCells) obj11, (Modifier) obj9, (GridStateHolder) obj10, (PaddingValues) obj8, (ComposeHeader) obj7, (ComposeFooter) obj6, (CoroutineOwner) obj5, this.flag, (CoroutineState) obj4, (Function1) obj3, composer, iUpdateChangedFlags, this.defaultFlags);
                return unit;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int iUpdateChangedFlags2 = ComposerUtils.updateChangedFlags(i2 | 1);
                // Only this case also runs the default flags through updateChangedFlags instead of
                // passing them as stored.
                int iUpdateChangedFlags3 = ComposerUtils.updateChangedFlags(this.defaultFlags);
                android.support.v4.media.session.b_2.c((Modifier) obj9, (GridStateHolder) obj10, (GridLayoutState) obj11, (PaddingValues) obj8, (CoroutineOwner) obj5, this.flag, (CoroutineState) obj4, (ComposeHeader) obj7, (ComposeFooter) obj6, (Function1) obj3, composer2, iUpdateChangedFlags2, iUpdateChangedFlags3);
                return unit;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Number) obj2).intValue();
                UUID uuid = MyLibraryActivity.folderUuid;
                int iUpdateChangedFlags4 = ComposerUtils.updateChangedFlags(i2 | 1);
                ((MyLibraryActivity) obj11).renderPointItem((FolderItem.Point) obj10, (Folder) obj8, this.flag, (SortMode) obj7, (ComposableLambda) obj6, (Function1) obj3, (Function1) obj5, (androidx.compose.ui.graphics.Color) obj4, (Modifier) obj9, composer3, iUpdateChangedFlags4, this.defaultFlags);
                return unit;
            default:
                Composer composer4 = (Composer) obj;
                ((Number) obj2).intValue();
                int iUpdateChangedFlags5 = ComposerUtils.updateChangedFlags(i2 | 1);
                // Case 3 and any higher index end up here.
                ComponentsKt.ContentFrame((Function0) obj11, (Function3) obj9, (Function2) obj10, (SheetValue) obj8, this.flag, (ExtraValue) obj7, (Function2) obj6, (SheetStateHolder) obj5, (ComposableLambda) obj4, (ComposableLambda) obj3, composer4, iUpdateChangedFlags5, this.defaultFlags);
                return unit;
        }
    }
}
