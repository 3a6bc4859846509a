/*
 * Function0 reading a captured r1_2: selector 0 wraps its long g in an s5.l_2, and any other value
 * returns the Boolean held by e.c, or false when e is null.
 */
package b3;

import androidx.compose.runtime.MutableState;

public final class q1_2 implements kotlin.jvm.functions.Function0 {
    public final int a;
    public final r1_2 b;

    public q1_2(r1_2 owner, int classId) {
        a = classId;
        b = owner;
    }

    @Override
    public final Object invoke() {
        int classId = this.a;
        r1_2 owner = this.b;
        switch (classId) {
            case 0:
                {
                    long size = owner.g;
                    return new s5.l_2(size);
                }
            default:
                {
                    nc0.e_2 holder = owner.e;
                    // e.c must be a MutableState holding a Boolean, otherwise the casts throw.
                    return holder != null ? ((Boolean) ((MutableState) (androidx.compose.runtime.MutableState) holder.c).getValue()).booleanValue() : false;
                }
        }
    }
}
