/*
 * Adapts a no-argument action into a Function0 whose return value depends on kind, which is fixed
 * at construction. Kinds 22 to 24 run the action and return Boolean.TRUE. Kind 13 returns the
 * action's own result cast to Handler. Every other kind, including values outside 0 to 28, runs
 * the action and returns Unit2.INSTANCE. One class can therefore serve call sites that expect
 * different return types from the same wrapped call.
 */
package app.compose;

import android.os.Handler;

import app.values.Unit2;

import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;
import com.dradenia.locus.settings.values.PrefKeyCapture;

import java.util.Map;
import java.util.UUID;

import kotlin.jvm.functions.Function0;

// Runs the wrapped action; kind selects the returned value
public final class CallbackAction implements Function0 {

    /**
     * Selects the branch in invoke. There is no range check, so any value outside 0 to 28 falls to
     * the default branch, which behaves like the Unit2 kinds.
     */
    public final int kind;

    /**
     * The wrapped callback. Every branch invokes it exactly once per invoke, so its side effects
     * happen once whichever kind is set.
     */
    public final Function0 action;

    public CallbackAction(int kind, Function0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override // lambda.function.Function0
    public final Object invoke() {
        // For all kinds except 13, the action's own result is discarded and replaced by a fixed
        // value.
        switch (this.kind) {
            case 0:
                this.action.invoke();
                return Unit2.INSTANCE;
            case 1:
                this.action.invoke();
                return Unit2.INSTANCE;
            case 2:
                this.action.invoke();
                return Unit2.INSTANCE;
            case 3:
                this.action.invoke();
                return Unit2.INSTANCE;
            case 4:
                this.action.invoke();
                return Unit2.INSTANCE;
            case 5:
                this.action.invoke();
                return Unit2.INSTANCE;
            case 6:
                Map map = PrefKeyCapture.keyNames;
                this.action.invoke();
                return Unit2.INSTANCE;
            case 7:
                this.action.invoke();
                return Unit2.INSTANCE;
            case 8:
                this.action.invoke();
                return Unit2.INSTANCE;
            case 9:
                this.action.invoke();
                return Unit2.INSTANCE;
            case 10:
                this.action.invoke();
                return Unit2.INSTANCE;
            case 11:
                this.action.invoke();
                return Unit2.INSTANCE;
            case 12:
                this.action.invoke();
                return Unit2.INSTANCE;
            case 13:
                // Kind 13 is the only branch that passes the action's result through. A result
                // that is not a Handler fails the cast with ClassCastException, while null passes
                // through as null.
                return (Handler) this.action.invoke();
            case 14:
                this.action.invoke();
                return Unit2.INSTANCE;
            case 15:
                this.action.invoke();
                return Unit2.INSTANCE;
            case 16:
                this.action.invoke();
                return Unit2.INSTANCE;
            case 17:
                this.action.invoke();
                return Unit2.INSTANCE;
            case 18:
                this.action.invoke();
                return Unit2.INSTANCE;
            case 19:
                this.action.invoke();
                return Unit2.INSTANCE;
            case 20:
                UUID uuid = MyLibraryActivity.folderUuid;
                this.action.invoke();
                return Unit2.INSTANCE;
            case 21:
                UUID otherUuid = MyLibraryActivity.folderUuid;
                this.action.invoke();
                return Unit2.INSTANCE;
            case 22:
                this.action.invoke();
                // Kinds 22, 23 and 24 return Boolean.TRUE after running the action, whatever the
                // action returned.
                return Boolean.TRUE;
            case 23:
                this.action.invoke();
                return Boolean.TRUE;
            case 24:
                this.action.invoke();
                return Boolean.TRUE;
            case 25:
                this.action.invoke();
                return Unit2.INSTANCE;
            case 26:
                this.action.invoke();
                return Unit2.INSTANCE;
            case 27:
                this.action.invoke();
                return Unit2.INSTANCE;
            case 28:
                this.action.invoke();
                return Unit2.INSTANCE;
            default:
                // Any kind without its own case ends here with the same behaviour as kind 0.
                this.action.invoke();
                return Unit2.INSTANCE;
        }
    }
}
