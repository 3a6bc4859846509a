/*
 * Answers the PointUpdateTest that is waiting in execute. It writes a choice into
 * PointUpdateTest.current, can also mark that test forced and store true in the host's
 * applyToAllPref, then notifies PointUpdateTest.lock to wake the waiting thread and dismisses the
 * host. kind 0 writes choice 1, kind 1 writes 2, and any other kind writes 0; execute maps these
 * to onSavePoint, canEditPoint and onLoadPoint.
 */
package app.geo.intent;

import app.dispatch3.AbstractPreference;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DialogResultAction implements Function0 {
    /**
     * Fixed at construction; it picks the branch of invoke and so the choice number written.
     */
    public final int kind;
    /**
     * Read on each invoke; a true Boolean value also makes the choice stick for the same test.
     */
    public final MutableState state;
    
    public final UpdateConfirmationFragment host;

    public DialogResultAction(MutableState state, UpdateConfirmationFragment host, int kind) {
        this.kind = kind;
        this.state = state;
        
        this.host = host;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                State state = this.state;
                UpdateConfirmationFragment host = this.host;
                // With forced set, a later execute on the same test skips the wait and reuses this
                // choice; for example, choice 1 goes straight to onSavePoint.
                if ((Boolean) state.getValue()) {
                    PointUpdateTest pointUpdateTest = PointUpdateTest.current;
                    // The getClass() call only dereferences current, so invoking this with no test
                    // waiting throws NullPointerException before anything is written.
                    pointUpdateTest.getClass();
                    pointUpdateTest.forced = true;
                    AbstractPreference.setValueWithDefaults(host.applyToAllPref, Boolean.TRUE, false, false, 14);
                }
                PointUpdateTest pointUpdateTest2 = PointUpdateTest.current;
                pointUpdateTest2.getClass();
                pointUpdateTest2.choice = 1;
                Object obj = PointUpdateTest.lock;
                // choice is written before this block, and the woken thread reads it only after
                // reacquiring lock, which happens once this block exits.
                synchronized (obj) {
                    obj.notify();
                }
                host.dismiss();
                return Unit.INSTANCE;
            case 1:
                State state1 = this.state;
                UpdateConfirmationFragment productDetailDialog1 = this.host;
                if ((Boolean) state1.getValue()) {
                    PointUpdateTest pointUpdateTest3 = PointUpdateTest.current;
                    pointUpdateTest3.getClass();
                    pointUpdateTest3.forced = true;
                    AbstractPreference.setValueWithDefaults(productDetailDialog1.applyToAllPref, Boolean.TRUE, false, false, 14);
                }
                PointUpdateTest pointUpdateTest4 = PointUpdateTest.current;
                pointUpdateTest4.getClass();
                pointUpdateTest4.choice = 2;
                Object obj2 = PointUpdateTest.lock;
                synchronized (obj2) {
                    obj2.notify();
                }
                productDetailDialog1.dismiss();
                return Unit.INSTANCE;
            default:
                State state2 = this.state;
                UpdateConfirmationFragment productDetailDialog2 = this.host;
                if ((Boolean) state2.getValue()) {
                    PointUpdateTest pointUpdateTest5 = PointUpdateTest.current;
                    pointUpdateTest5.getClass();
                    pointUpdateTest5.forced = true;
                    AbstractPreference.setValueWithDefaults(productDetailDialog2.applyToAllPref, Boolean.TRUE, false, false, 14);
                }
                PointUpdateTest pointUpdateTest6 = PointUpdateTest.current;
                pointUpdateTest6.getClass();
                pointUpdateTest6.choice = 0;
                Object obj3 = PointUpdateTest.lock;
                synchronized (obj3) {
                    obj3.notify();
                }
                productDetailDialog2.dismiss();
                return Unit.INSTANCE;
        }
    }
}
