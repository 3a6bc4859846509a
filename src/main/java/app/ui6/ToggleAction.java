package app.ui6;

import app.values.Unit2;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;

/**
 * Two actions in one class. In mode 0, callback must hold a Boolean; in any other mode, a
 * Function0. A wrong type throws ClassCastException, and a null Boolean throws on unboxing.
 */
public final class ToggleAction implements Function0 {
   public final int mode;
   public final MutableState flagState;
   public final MutableState callback;

   public ToggleAction(MutableState flagState, MutableState callback, int mode) {
      this.mode = mode;
      this.flagState = flagState;
      this.callback = callback;
   }

   @Override
   public final Object invoke() {
      switch (this.mode) {
         case 0:
            // Sets the flag and flips the boolean held by the second state.
            this.flagState.setValue(Boolean.TRUE);
            this.callback.setValue(!(Boolean)this.callback.getValue());
            return Unit2.INSTANCE;
         default:
            // Runs the stored action only while the flag is set.
            if ((Boolean)this.flagState.getValue()) {
               ((Function0)this.callback.getValue()).invoke();
            }

            return Unit2.INSTANCE;
      }
   }
}
