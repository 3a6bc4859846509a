package app.ar.compass;

import android.util.Size;

import androidx.compose.runtime.MutableState;

import app.util10.d1_2;
import app.util10.o0_2;

import kotlin.jvm.functions.Function1;

/**
 * Bridges two callback interfaces onto one Compose state holder.
 */
public final class ArStateForwarder implements o0_2, i.a_2 {
    public final MutableState state;

    public ArStateForwarder(MutableState mutableState) {
        this.state = mutableState;
    }

    @Override
    public void a(d1_2 request) {
        Size previewSize = ArScreen.PREVIEW_SIZE;
        this.state.setValue(request);
    }

    @Override
    public void k(Object obj) {
        ((Function1) this.state.getValue()).invoke(obj);
    }
}
