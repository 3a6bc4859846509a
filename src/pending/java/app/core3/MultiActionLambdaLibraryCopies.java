package app.core3;

import app.dispatch19.g0_2;

import app.sensor3.PointHolder;
import b4.n_2;
import app.input.x_2;
import app.coroutines.layout.u0;
import app.input5.t_2;
import app.dispatch17.z1_2;
import app.dispatch19.e1_2;
import app.dispatch19.k0_2;
import app.dispatch19.l1_2;
import app.dispatch19.y1_2;

import app.startup.tasks.s1_2;

/**
 * Kinds of {@link MultiActionLambda} that no site in the program builds (nothing constructs
 * kinds 3-5, 7, 9, 10, 13, 15-17, 20, nor calls the PointHolder or DispatchAction constructors):
 * copies of library internals under shrunk names (Compose text-field and D-pad key handling,
 * kotlin-reflect descriptor overrides, Room's connection pool and Compose's Choreographer frame
 * clock). Moved here unchanged; this file stays out of the build.
 */
final class MultiActionLambdaLibraryCopies {
    public final int kind;
    public final Object callback;
    public final Object payload;

    /**
     * Fixes kind at 20; flag is not stored.
     */
    public MultiActionLambda(DispatchAction callback, boolean flag, MutableState payload) {
        kind = 20;
        this.callback = callback;
        this.payload = payload;
    }

    /**
     * Fixes kind at 14. Owner is not stored, only context and connection.
     */
    public MultiActionLambda(PointHolder owner, Context context, AdapterServiceConnection connection) {
        kind = 14;
        this.callback = context;
        this.payload = connection;
    }

    public final Object invoke(Object o) {
        int i = 0;
        switch (kind) {
            case 3:
                {
                    KeyEvent event = ((androidx.compose.ui.input.key.KeyEvent) o).getNativeKeyEvent();
                    // Key code 4 is KeyEvent.KEYCODE_BACK. This returns true only when the back
                    // press was handled here.
                    if (((u0) this.callback).a() == androidx.compose.foundation.text.HandleState.Selection && event.getKeyCode() == 4 && o4.d_2.c(event) == 1) {
                        ((s1_2) this.payload).d(null);
                        i = 1;
                    }
                    return i != 0;
                }
            case 4:
                {
                    KeyEvent event = ((androidx.compose.ui.input.key.KeyEvent) o).getNativeKeyEvent();
                    androidx.compose.ui.focus.FocusManager owner = (androidx.compose.ui.focus.FocusManager) this.callback;
                    InputDevice device = event.getDevice();
                    // 513 is InputDevice.SOURCE_DPAD and 257 is SOURCE_KEYBOARD. A virtual device
                    // passes only when the event source is 33554433, which is SOURCE_HDMI.
                    if (device != null && device.supportsSource(513) && ((!device.isVirtual()
                            || event.getSource() == 33554433) && (o4.d_2.c(event) == 2 && event.getSource() != 257))) {
                        // 19 to 23 are the KeyEvent D-pad codes for up, down, left, right and
                        // center. The result is whether h accepted the move.
                        if (event.getKeyCode() == 19) {
                            i = ((n_2) owner).h(5, true) ? 1 : 0;
                        } else if (event.getKeyCode() == 20) {
                            i = ((n_2) owner).h(6, true) ? 1 : 0;
                        } else if (event.getKeyCode() == 21) {
                            i = ((n_2) owner).h(3, true) ? 1 : 0;
                        } else if (event.getKeyCode() == 22) {
                            i = ((n_2) owner).h(4, true) ? 1 : 0;
                        } else if (event.getKeyCode() == 23) {
                            // Center always counts as handled, even when there is nothing to
                            // release.
                            y1_2 releasable = ((u0) this.payload).c;
                            if (releasable != null) {
                                ((e1_2) releasable).b();
                            }
                            i = 1;
                        }
                    }
                    return i != 0;
                }
            case 5:
                {
                    long offset = ((s5.l_2) o).a;
                    s5.c_2 density = (s5.c_2) this.callback;
                    ((MutableState) this.payload)
                            .setValue(s5.f_2.a(64.0F, density.h0((int) (offset & 0xffffffffL))) <= 0 ? androidx.compose.ui.Alignment.Companion.getTop() : androidx.compose.ui.Alignment.Companion.getCenterVertically());
                    return Unit.INSTANCE;
                }
            case 7:
                {
                    int intValue = ((Number) o).intValue();
                    return ((ComposableContent) this.callback).invoke(intValue, ((lk0.b_2) this.payload).get(intValue));
                }
            case 9:
                {
                    kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor entry = (kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor) o;
                    qm0.l_2 handler = (qm0.l_2) this.callback;
                    kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor payloadEntry = (kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor) this.payload;
                    entry.getClass();
                    handler.d(payloadEntry, entry);
                    return Unit.INSTANCE;
                }
            case 10:
                {
                    u3.k_2 state = (u3.k_2) o;
                    long id;
                    synchronized (u3.m.c) {
                        // The id is taken under the lock so concurrent calls get distinct ids. The
                        // value from before the increment is the one used.
                        id = u3.m.e++;
                    }
                    kotlin.jvm.functions.Function1 callbackFn = (kotlin.jvm.functions.Function1) this.callback;
                    kotlin.jvm.functions.Function1 payloadFn = (kotlin.jvm.functions.Function1) this.payload;
                    return new u3.b_2(id, state, callbackFn, payloadFn);
                }
            case 13:
                {
                    int intValue = ((Number) o).intValue();
                    return ((v5.h_2) this.callback).invoke(intValue, ((List) this.payload).get(intValue));
                }
            case 15:
                {
                    Throwable error = (Throwable) o;
                    l1_2 pool = (l1_2) this.callback;
                    synchronized (pool.c) {
                        pool.e = true;
                        h3.e_2 pageCache = pool.d;
                        // Only the first size entries are scanned. Cleared references come back
                        // null and are skipped, and each open connection is closed and its slot
                        // emptied before the cache is cleared.
                        Object[] items = pageCache.a;
                        int size = pageCache.c;
                        for (; i < size; i++) {
                            l5.l_2 slot = (l5.l_2) ((z1_2) items[i]).get();
                            if (slot != null) {
                                t_2 connection = slot.b;
                                if (connection != null) {
                                    connection.closeConnection();
                                    slot.b = null;
                                }
                            }
                        }
                        pool.d.g();
                    }
                    // The binding is reset after the pool lock is released.
                    x_2 binding = ((g0_2) this.payload).b;
                    binding.b.set(null);
                    binding.a.d();
                    return Unit.INSTANCE;
                }
            case 16:
                {
                    Throwable error = (Throwable) o;
                    k0_2 registry = (k0_2) this.callback;
                    Choreographer.FrameCallback frame = (Choreographer.FrameCallback) this.payload;
                    synchronized (registry.e) {
                        // The removal holds registry.e while it touches X.
                        registry.X.remove(frame);
                    }
                    return Unit.INSTANCE;
                }
            case 17:
                {
                    Throwable error = (Throwable) o;
                    ((Choreographer) ((g3.c_2) this.callback).b).removeFrameCallback((Choreographer.FrameCallback) this.payload);
                    return Unit.INSTANCE;
                }
            case 20:
                {
                    KeyEvent event = ((androidx.compose.ui.input.key.KeyEvent) o).getNativeKeyEvent();
                    MutableState state = (MutableState) this.payload;
                    DispatchAction target = (DispatchAction) this.callback;
                    // Always stores false and returns false, whether or not target ran.
                    if (o4.d_2.c(event) == 1 && (z2.e_2.X(event) || o4.a_2.a(o4.d_2.a(event.getKeyCode()), o4.a_2.q))) {
                        target.invoke();
                    }
                    Boolean result = Boolean.FALSE;
                    state.setValue(result);
                    return result;
                }
        }
    }
}
