/*
 * Composable Function2 that renders one pane through a captured content lambda. Selector 0 uses
 * role Primary and any other value uses Secondary; both branches otherwise run the same steps,
 * asking ComposerUtils.shouldExecute whether to compose and calling skipToGroupEnd when it says
 * no.
 */
package b3;

import runtime.ComposerUtils;

public final class o1_2 implements kotlin.jvm.functions.Function2 {
    public final int a;
    public final androidx.compose.runtime.internal.ComposableLambda b;
    public final w1_2 c;
    public final i1_2 d;
    public final z1_2 e;

    /**
     * classId becomes the selector a; content, scaffoldValue, paneMotions and paneState are shared
     * by both branches.
     */
    public o1_2(androidx.compose.runtime.internal.ComposableLambda content, w1_2 scaffoldValue, i1_2 paneMotions, z1_2 paneState, int classId) {
        a = classId;
        b = content;
        c = scaffoldValue;
        d = paneMotions;
        e = paneState;
    }

    @Override
    public final Object invoke(Object receiver, Object argument) {
        int classId = this.a;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        z1_2 paneState = this.e;
        i1_2 paneMotions = d;
        w1_2 scaffoldValue = this.c;
        androidx.compose.runtime.internal.ComposableLambda content = this.b;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) receiver;
        // Unboxing throws NullPointerException for a null argument before either branch runs.
        int changed = (Integer) argument;
        switch (classId) {
            case 0:
                {
                    // Only a low-two-bit value of 2 clears shouldCompose: changed=2 gives false,
                    // changed=3 gives true with forceFlag 1, and changed=0 gives true with
                    // forceFlag 0.
                    boolean shouldCompose = (changed & 3) != 2;
                    int forceFlag = changed & 1;
                    androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldCompose)) {
                        u1_2 role = u1_2.Primary;
                        // d_2.i merges the role, the scaffold value, that role's motion from
                        // paneMotions.a and d_2.g's view of paneState for the role into content's
                        // first argument; content itself gets changed flags 0.
                        content.i(d_2.i(role, scaffoldValue, paneMotions.a(role), d_2.g(paneState, role), composerImpl),
                                composerImpl, 0);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    boolean shouldCompose = (changed & 3) != 2;
                    int forceFlag = changed & 1;
                    androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldCompose)) {
                        u1_2 role = u1_2.Secondary;
                        content.i(d_2.i(role, scaffoldValue, paneMotions.a(role), d_2.g(paneState, role), composerImpl),
                                composerImpl, 0);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
