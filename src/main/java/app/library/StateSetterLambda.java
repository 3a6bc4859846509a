/*
 * Bundles many small no-argument actions over one MutableState, chosen by caseIndex. Some cases
 * write false or true, cases 1 to 4 write a SortType, and several flip a Boolean. Others read the
 * state and return it typed as Boolean, Float, List, ImplementationMode or a Pair built from
 * ViewfinderArgs. Write cases return Unit and read cases return the value itself, so a caller must
 * use the caseIndex that matches what the state holds.
 */
package app.library;

import com.dradenia.android.library.loMedia.domain.model.dto.SortType;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import java.util.List;
import java.util.UUID;

import app.camera5.ImplementationMode;

import kotlin.jvm.functions.Function0;

import androidx.compose.runtime.MutableState;

import kotlin.Pair;
import kotlin.Unit;

import app.coroutines.states.ViewfinderArgs;

public final class StateSetterLambda implements Function0 {
    public final int caseIndex;
    /**
     * Shared with whoever created the lambda, so each write shows up wherever that state is read;
     * the stored type must match the chosen case or the cast in invoke fails.
     */
    public final MutableState state;

    public StateSetterLambda(int caseIndex, MutableState state) {
        this.caseIndex = caseIndex;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0: {
                UUID uuid = MyLibraryActivity.folderUuid;
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 1: {
                // Cases 1 to 4 write LAST_ADDED, TOP_RATED, MOST_LIKED and MOST_VIEWED in that
                // order.
                this.state.setValue(SortType.LAST_ADDED);
                return Unit.INSTANCE;
            }
            case 2: {
                this.state.setValue(SortType.TOP_RATED);
                return Unit.INSTANCE;
            }
            case 3: {
                this.state.setValue(SortType.MOST_LIKED);
                return Unit.INSTANCE;
            }
            case 4: {
                this.state.setValue(SortType.MOST_VIEWED);
                return Unit.INSTANCE;
            }
            case 5: {
                this.state.setValue(true);
                return Unit.INSTANCE;
            }
            case 6: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 7: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 8: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 9: {
                // Flips the stored Boolean, so true becomes false and false becomes true; a null
                // value throws NullPointerException on unboxing. Cases 21, 23 and 24 and the path
                // after the switch do the same.
                this.state.setValue(!(Boolean)this.state.getValue());
                return Unit.INSTANCE;
            }
            case 10: {
                Boolean value = (Boolean)this.state.getValue();
                // Unboxing makes a null value fail here with NullPointerException instead of
                // reaching the caller; otherwise the boxed Boolean is returned.
                value.booleanValue();
                return value;
            }
            case 11: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 12: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 13: {
                this.state.setValue(true);
                return Unit.INSTANCE;
            }
            case 14: {
                this.state.setValue(true);
                return Unit.INSTANCE;
            }
            case 15: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 16: {
                // getValue is called twice, once per field, and the two ViewfinderArgs fields
                // become the pair's first and second element.
                return new Pair((Object)((ViewfinderArgs)this.state.getValue()).surfaceRequest, (Object)((ViewfinderArgs)this.state.getValue()).implementationMode);
            }
            case 17: {
                return (ImplementationMode)this.state.getValue();
            }
            case 18: {
                // The only case that checks for a null state: it returns null then, where every
                // other case would throw NullPointerException.
                if (this.state != null) return (List)this.state.getValue();
                return null;
            }
            case 19: {
                Boolean value = (Boolean)this.state.getValue();
                value.booleanValue();
                return value;
            }
            case 20: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 21: {
                this.state.setValue(!(Boolean)this.state.getValue());
                return Unit.INSTANCE;
            }
            case 22: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 23: {
                this.state.setValue(!(Boolean)this.state.getValue());
                return Unit.INSTANCE;
            }
            case 24: {
                this.state.setValue(!(Boolean)this.state.getValue());
                return Unit.INSTANCE;
            }
            case 25: {
                this.state.setValue(true);
                return Unit.INSTANCE;
            }
            case 26: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 27: {
                return (Float)this.state.getValue();
            }
            case 28: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
        }
        // Any caseIndex outside 0 to 28, negatives included, ends here and toggles the Boolean.
        this.state.setValue(!(Boolean)this.state.getValue());
        return Unit.INSTANCE;
    }
}
