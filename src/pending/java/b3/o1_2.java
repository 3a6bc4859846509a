package b3;

public final class o1_2 implements uk0.n_2 {
    public final int a;
    public final q3.d_2 b;
    public final w1_2 c;
    public final i1_2 d;
    public final z1_2 e;

    public o1_2(q3.d_2 content, w1_2 scaffoldValue, i1_2 paneMotions, z1_2 paneState, int classId) {
        a = classId;
        b = content;
        c = scaffoldValue;
        d = paneMotions;
        e = paneState;
    }

    @Override
    public final Object invoke(Object receiver, Object argument) {
        int classId = this.a;
        ek0.z_2 unit = ek0.z_2.a;
        z1_2 paneState = this.e;
        i1_2 paneMotions = d;
        w1_2 scaffoldValue = this.c;
        q3.d_2 content = this.b;
        g3.l_2 composer = (g3.l_2) receiver;
        int changed = (Integer) argument;
        switch (classId) {
            case 0:
                {
                    // The content runs unless the low two bits of changed equal 2 and
                    // composerImpl.R declines; the low bit is passed as the force flag. When it is
                    // skipped, U() is called instead.
                    boolean shouldCompose = (changed & 3) != 2;
                    int forceFlag = changed & 1;
                    g3.i0_2 composerImpl = (g3.i0_2) composer;
                    if (composerImpl.R(forceFlag, shouldCompose)) {
                        // This is the same as the default branch except for the pane role: Primary
                        // here, Secondary there. The content always gets 0 as its own changed
                        // flags.
                        u1_2 role = u1_2.Primary;
                        content.i(d_2.i(role, scaffoldValue, paneMotions.a(role), d_2.g(paneState, role), composerImpl),
                                composerImpl, 0);
                    } else {
                        composerImpl.U();
                    }
                    return unit;
                }
            default:
                {
                    boolean shouldCompose = (changed & 3) != 2;
                    int forceFlag = changed & 1;
                    g3.i0_2 composerImpl = (g3.i0_2) composer;
                    if (composerImpl.R(forceFlag, shouldCompose)) {
                        u1_2 role = u1_2.Secondary;
                        content.i(d_2.i(role, scaffoldValue, paneMotions.a(role), d_2.g(paneState, role), composerImpl),
                                composerImpl, 0);
                    } else {
                        composerImpl.U();
                    }
                    return unit;
                }
        }
    }
}
