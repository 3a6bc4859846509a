/*
 * Restarts a captured composable call. Each instance records which composable to call, up to three
 * arguments and the changed flags, and invoke calls that composable again with the composer it
 * receives. Three of the four constructors fix the kind by their argument types, and the general
 * one takes it as a parameter; each maps its arguments onto target, param1 and param2. Every
 * calling branch except kind 7 sets the lowest flag bit before passing the flags on. Kinds 2 and 3
 * throw instead of calling anything.
 */
package app.backup4;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.dradenia.locus.basic.features.mainActivity.MainActivityMap;
import com.dradenia.locus.features.backup.BackupManagerActivity;

import composition.ComposableBlock;

import content.ContentState;

import ui.contextmenu.ContextMenuColors;

import app.dataimport.DataImportFragment;

import androidx.lifecycle.LifecycleHelper;

import events.ObservedEvent;

import app.resource.FileItem;

import geometry.ScreenDensity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import layout.BoxContentScope;
import androidx.compose.foundation.layout.PaddingValues;

import app.library.compose.LoadingContent;

import material.MaterialComponents;
import material.PageSettings;
import material.ScreenRegistryHolder;
import material.SheetController;
import material.TrackEditorViewModel;

import runtime.ComposeContext;
import runtime.ComposerUtils;
import runtime.StateHolder;

import app.util6.TriState;

import ui.ElementModifier;

public final class ComposableLambda implements Function2 {
    public final int kind;
    /**
     * Flags handed on as the changed value. Kind 7 instead passes this as an ordinary argument of
     * PageContent.
     */
    public final int changedFlags;
    public final Object param1;
    public final Object param2;
    /**
     * First argument of the call, or its receiver for kinds 0, 1, 4, 5 and the default branch.
     */
    public final Object target;

    /**
     * Builds kind 7. The trailing changed argument is not stored, since invoke passes a constant 7
     * for it.
     */
    public ComposableLambda(ElementModifier modifier, int changedFlags, Function1 function1, PageSettings pageSettings, int changed) {
        this.kind = 7;
        this.target = modifier;
        this.changedFlags = changedFlags;
        this.param1 = function1;
        this.param2 = pageSettings;
    }

    /**
     * General form where the caller supplies the kind. Note that flags come before kind here,
     * unlike the argument order of the other constructors.
     */
    public ComposableLambda(Object target, Object param1, Object param2, int changedFlags, int kind) {
        this.kind = kind;
        this.target = target;
        this.param1 = param1;
        this.param2 = param2;
        this.changedFlags = changedFlags;
    }

    /**
     * Builds kind 2. The stored flags come from defaults, and changed is not kept.
     */
    public ComposableLambda(ElementModifier modifier, ContextMenuColors contextMenuColors, Function1 function1, int changed, int defaults) {
        this.kind = 2;
        this.target = modifier;
        this.param1 = contextMenuColors;
        this.param2 = function1;
        this.changedFlags = defaults;
    }

    /**
     * Builds kind 6, whose call to TriStateToggle passes these three values in the same order.
     */
    public ComposableLambda(TriState triState, Function0 function0, TrackEditorViewModel elmeVioViewModel, int changedFlags) {
        this.kind = 6;
        this.target = triState;
        this.param1 = function0;
        this.param2 = elmeVioViewModel;
        this.changedFlags = changedFlags;
    }

    // Re-invokes the composable selected by kind with the captured arguments.
    @Override
    public final Object invoke(Object composer, Object changed) {
        Unit unit = Unit.INSTANCE;
        Object param2 = this.param2;
        Object param1 = this.param1;
        Object target = this.target;
        switch (this.kind) {
            // ORing 1 into the flags sets the force bit Compose uses when a group restarts, so the
            // recomposed call runs instead of skipping.
            case 0:
                ((BackupManagerActivity) target).StatesContent((StateHolder) param1, (StateHolder) param2, (ComposeContext) composer, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit;
            case 1:
                ((BackupManagerActivity) target).ScreenContent((List) param1, (BackupScreen) param2, (ComposeContext) composer, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit;
            case 2:
            case 3:
                // The restarts of ui.contextmenu.MenuComposables (a copy of Compose foundation's
                // context menu that no site of the program builds) stand in
                // ComposableLambdaUnbuiltCases.java, out of the build.
                throw new IllegalStateException("no case " + this.kind);
            case 4:
                ((LoadingContent) target).contentInner((ContentState) param1, (ElementModifier) param2, (ComposeContext) composer, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit;
            case 5:
                ((MainActivityMap) target).Content((BoxContentScope) param1, (PaddingValues) param2, (ComposeContext) composer, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit;
            case 6:
                MaterialComponents.TriStateToggle((TriState) target, (Function0) param1, (TrackEditorViewModel) param2, (ComposeContext) composer, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit;
            case 7:
                // Passes the stored flags as a PageContent argument and a constant 7 as the
                // changed value. This call therefore ignores the changed value the constructor
                // received.
                ScreenRegistryHolder.PageContent((ElementModifier) target, this.changedFlags, (Function1) param1, (PageSettings) param2, (ComposeContext) composer, ComposerUtils.updateChangedFlags(7));
                return unit;
            case 8:
                MaterialComponents.ViewDensityEffect((View) target, (ScreenDensity) param1, (Function0) param2, (ComposeContext) composer, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit;
            case 9:
                MaterialComponents.SheetLayout((SheetController) target, (ElementModifier) param1, (Function3) param2, (ComposeContext) composer, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit;
            case 10:
                LifecycleHelper.LifecycleObserverEffect((LifecycleOwner) target, (ObservedEvent) param1, (Function1) param2, (ComposeContext) composer, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit;
            // Any kind without its own branch, including negative values, is treated as the data
            // import fragment's effects call. A wrong kind therefore fails with a
            // ClassCastException on the target.
            default:
                ((DataImportFragment) target).renderEffects((FileItem) param1, (PaddingValues) param2, (ComposeContext) composer, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit;
        }
    }
}
