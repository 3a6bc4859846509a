/*
 * Zero-argument reader over PopUntilScaffoldState, chosen by kind: 0 gives the scaffold value at
 * the last index of destinationHistory, 1 gives true only when both primary and secondary panes
 * are EXPANDED, and any other kind reports whether the seekable scaffold transition is running.
 */
package app.settings.ui;

import adaptive.PaneValues;

import animation.SeekableState;

import kotlin.collections.CollectionsKt;

import com.dradenia.locus.settings.ui.SettingsActivity;

import kotlin.jvm.functions.Function0;

public final class SettingsStateFunction implements Function0 {
    public final int kind;

    public SettingsStateFunction(PopUntilScaffoldState state, int kind) {
        this.kind = kind;
        this.owner = state;
    }

    public final PopUntilScaffoldState owner;

    @Override
    public final Object invoke() {
        int kind = this.kind;
        PopUntilScaffoldState state = this.owner;
        switch (kind) {
            case 0:
                // getLastIndex of an empty history is -1, which is passed on unchanged.
                return state.scaffoldValueAt(CollectionsKt.getLastIndex(state.destinationHistory));
            case 1: {
                int initCheck = SettingsActivity.INIT_CHECK;
                return Boolean.valueOf(state.currentScaffoldValue().primary.equals(PaneValues.EXPANDED) && state.currentScaffoldValue().secondary.equals(PaneValues.EXPANDED));
            }
            default: {
                int initCheck = SettingsActivity.INIT_CHECK;
                return ((SeekableState) state.scaffoldState.value).transition.isRunning();
            }
        }
    }
}
