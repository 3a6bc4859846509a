/*
 * Defers one of two PublicProfileFragment composable calls as a Function2 of a Composer and an
 * ignored integer. The constructor chosen fixes caseIndex: the RowScope and String overload
 * replays StatItem, and the List and Integer overload replays displayPhotoGrid. Both paths pass
 * updateChangedFlags(1 | extraFlags) as the Composer flags.
 */
package app.ui.compose;

import androidx.compose.foundation.layout.RowScope;

import app.values.Unit2;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class DispatchLambda implements Function2 {

    public final Object argument;

    public final Object secondArgument;
    public final PublicProfileFragment owner;
    public final int changedFlags;
    /**
     * ORed with 1 and passed through updateChangedFlags to become the Composer flags of the
     * replayed call.
     */
    public final int extraFlags;
    public final int flags;
    public final int caseIndex;

    /**
     * Case 0: composeSettingsState and text fill the two argument slots, while flags and
     * changedFlags go to StatItem as plain int values.
     */
    public DispatchLambda(PublicProfileFragment publicProfileFragment, RowScope composeSettingsState, int flags, String text, int changedFlags, int extraFlags) {
        this.caseIndex = 0;
        this.owner = publicProfileFragment;
        this.argument = composeSettingsState;
        this.flags = flags;
        this.secondArgument = text;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    /**
     * Case 1: list and index fill the two argument slots. index is boxed, so a null index is
     * stored and handed on as null.
     */
    public DispatchLambda(PublicProfileFragment publicProfileFragment, List list, Integer index, int flags, int changedFlags, int extraFlags) {
        this.caseIndex = 1;
        this.owner = publicProfileFragment;
        this.argument = list;
        this.secondArgument = index;
        this.flags = flags;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        Unit2 unit2 = Unit2.INSTANCE;
        switch (this.caseIndex) {
            case 0:
                Composer composer = (Composer) obj;
                int iUpdateChangedFlags = ComposerUtils.updateChangedFlags(1 | this.extraFlags);
                this.owner.StatItem((RowScope) this.argument, this.flags, (String) this.secondArgument, this.changedFlags, composer, iUpdateChangedFlags);
                return unit2;
            default:
                Composer composer2 = (Composer) obj;
                int iUpdateChangedFlags2 = ComposerUtils.updateChangedFlags(1 | this.extraFlags);
                this.owner.displayPhotoGrid((List) this.argument, (Integer) this.secondArgument, this.flags, this.changedFlags, composer2, iUpdateChangedFlags2);
                return unit2;
        }
    }
}
