package app.dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.activity.BackEventCompat;
import androidx.activity.OnBackPressedCallback;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import app.dispatch6.BackStepListener;
import app.dispatch6.FragmentTransactionOp;
import app.dispatch6.ManagerRunnable;
import app.dispatch6.OpEntry;
import app.dispatch6.TransitionState;
import kotlin.collections.CollectionsKt;
import app.store.ui2.PendingAction;
import com.google.android.gms.internal.ads.nw;

/**
 * Kinds 2 and 3 of BackPressCallback, moved here lines unchanged: kind 2 is a Material component's
 * back callback and kind 3 is FragmentManager's own back callback (its package-private members
 * under obfuscated names). Nothing in this program builds either kind; androidx.fragment and
 * Material register their own callbacks, so this copy stays out of the build.
 */
final class BackPressCallbackLibraryCopies {
    public final int kind = 0;
    public final Object target = null;

    @Override
    public void handleOnBackCancelled() {
        // Kinds 0 and 1 do nothing on cancel.
        switch (this.kind) {
            case 2:
                ((nw) this.target).Q0();
                break;
            case 3:
                FragmentManager fragmentManager = (FragmentManager) this.target;
                if (FragmentManager.isLoggingEnabled(3)) {
                    fragmentManager.toString();
                }
                fragmentManager.d();
                break;
        }
    }

    public void handleOnBackPressed() {
        switch (this.kind) {
            case 2:
                ((nw) this.target).R0();
                break;
            // Any kind other than 0..2 casts the target to FragmentManager, so a mismatched target
            // throws ClassCastException.
            default:
                FragmentManager fragmentManager = (FragmentManager) this.target;
                if (FragmentManager.isLoggingEnabled(3)) {
                    fragmentManager.toString();
                }
                OnBackPressedCallback backCallbackBase = fragmentManager.j;
                ArrayList pendingActions = fragmentManager.o;
                // i is held true only while C(true) runs.
                fragmentManager.i = true;
                fragmentManager.C(true);
                fragmentManager.i = false;
                // With a transaction in h, every op's fragment gets I0 cleared. Then each
                // transition state is prepared and committed, and fragments with no d1 get
                // i(...).k(). Only after all that is h cleared.
                if (fragmentManager.h != null) {
                    if (!pendingActions.isEmpty()) {
                        Set<Fragment> fragments = new LinkedHashSet<>(FragmentManager.I(fragmentManager.h));
                        Iterator it = pendingActions.iterator();
                        while (it.hasNext()) {
                            PendingAction pendingAction = (PendingAction) it.next();
                            for (Fragment fragment : fragments) {
                                pendingAction.getClass();
                            }
                        }
                    }
                    Iterator opIterator = fragmentManager.h.a.iterator();
                    while (opIterator.hasNext()) {
                        FragmentTransactionOp fragmentTransactionOp = (FragmentTransactionOp) opIterator.next();
                        if (fragmentTransactionOp.b != null) {
                            fragmentTransactionOp.b.I0 = false;
                        }
                    }
                    ArrayList transitioningOps = new ArrayList(Collections.singletonList(fragmentManager.h));
                    Iterator stateIterator = fragmentManager.h(transitioningOps, 0, 1).iterator();
                    while (stateIterator.hasNext()) {
                        TransitionState transitionState = (TransitionState) stateIterator.next();
                        FragmentManager.isLoggingEnabled(3);
                        ArrayList operations = transitionState.ops;
                        transitionState.prepare(operations);
                        transitionState.commit(operations);
                    }
                    Iterator remainingOpIterator = fragmentManager.h.a.iterator();
                    while (remainingOpIterator.hasNext()) {
                        FragmentTransactionOp fragmentTransactionOp2 = (FragmentTransactionOp) remainingOpIterator.next();
                        Fragment opFragment = fragmentTransactionOp2.b;
                        if (opFragment != null && opFragment.d1 == null) {
                            fragmentManager.i(fragmentTransactionOp2.b).k();
                        }
                    }
                    // h is cleared before m0 runs.
                    fragmentManager.h = null;
                    fragmentManager.m0();
                    if (FragmentManager.isLoggingEnabled(3)) {
                        boolean enabled = backCallbackBase.isEnabled();
                        fragmentManager.toString();
                        break;
                    }
                } else if (backCallbackBase.isEnabled()) {
                    FragmentManager.isLoggingEnabled(3);
                    fragmentManager.W();
                    break;
                } else {
                    FragmentManager.isLoggingEnabled(3);
                    fragmentManager.g.c();
                    break;
                }
                break;
        }
    }

    @Override
    public void handleOnBackProgressed(BackEventCompat backEvent) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 2:
                ((nw) obj).S0(backEvent);
                break;
            case 3:
                FragmentManager fragmentManager = (FragmentManager) obj;
                if (FragmentManager.isLoggingEnabled(2)) {
                    fragmentManager.toString();
                }
                // Progress is forwarded only while h is set. Each step listener receives the event
                // with its transition's index.
                if (fragmentManager.h != null) {
                    ArrayList transitioningOps = new ArrayList(Collections.singletonList(fragmentManager.h));
                    Iterator it = fragmentManager.h(transitioningOps, 0, 1).iterator();
                    while (it.hasNext()) {
                        TransitionState transitionState = (TransitionState) it.next();
                        FragmentManager.isLoggingEnabled(2);
                        ArrayList operations = transitionState.ops;
                        ArrayList entries = new ArrayList();
                        Iterator opIterator = operations.iterator();
                        while (opIterator.hasNext()) {
                            CollectionsKt.addAll(entries, ((OpEntry) opIterator.next()).k);
                        }
                        List stepListeners = CollectionsKt.toList((Iterable) CollectionsKt.flatten(entries));
                        int size = stepListeners.size();
                        for (int i2 = 0; i2 < size; i2++) {
                            ((BackStepListener) stepListeners.get(i2)).onStep(backEvent, transitionState.index);
                        }
                    }
                    Iterator actionIterator = fragmentManager.o.iterator();
                    while (actionIterator.hasNext()) {
                        ((PendingAction) actionIterator.next()).getClass();
                    }
                }
                break;
        }
    }

    @Override
    public final void handleOnBackStarted(BackEventCompat backEvent) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 2:
                ((nw) obj).T0();
                break;
            case 3:
                FragmentManager fragmentManager = (FragmentManager) obj;
                if (FragmentManager.isLoggingEnabled(3)) {
                    fragmentManager.toString();
                }
                // z() runs before the ManagerRunnable is queued with false.
                fragmentManager.z();
                fragmentManager.A(new ManagerRunnable(fragmentManager), false);
                break;
        }
    }
}
