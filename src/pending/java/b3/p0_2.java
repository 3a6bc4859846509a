/*
 * Composable entry that compares its arguments against the last composition and then, unless it
 * can skip, hands them as a c2_2 to the k_2 read from the composition local a. Its restart scope
 * reruns it through m0_2 with the original flags.
 */
package b3;

import runtime.ComposerUtils;
import svg.render.c2_2;

public abstract class p0_2 {
    /**
     * Composition local with structural equality whose default value comes from a1.a_2(12).
     */
    public static final androidx.compose.runtime.ProvidableCompositionLocal a;

    static {
        a1.a_2 defaultFactory = new a1.a_2(12);
        a = androidx.compose.runtime.CompositionLocalKt.compositionLocalOf(androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy(), defaultFactory);
    }

    public static final void a(t1_2 scope, androidx.compose.ui.Modifier modifier, u1.v0_2 enterTransition, u1.w0_2 exitTransition,
            v1.y_2 boundsSpec, androidx.compose.runtime.internal.ComposableLambda content, androidx.compose.runtime.Composer composer, int changed, int defaults) {
        androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
        composerImpl.startRestartGroup(-983746378);
        int dirty;
        // Each parameter owns a three-bit slot in changed; when the caller left it uncertain, a
        // comparison sets the slot's upper bit for changed or its lower bit for same, e.g. 4 or 2
        // for scope, and value 8 in scope's slot selects changedInstance.
        if ((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? composerImpl.changed(scope) : composerImpl.changedInstance(scope)) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int modifierDefault = defaults & 1;
        // A defaulted modifier has its slot marked unchanged, and androidx.compose.ui.Modifier.Companion is used in its place.
        if (modifierDefault != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= composerImpl.changed(modifier) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.changed(enterTransition) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.changed(exitTransition) ? 2048 : 1024;
        }
        // boundsSpec is never compared; an uncertain slot is simply marked 0x2000.
        if ((changed & 0x6000) == 0) {
            dirty |= 0x2000;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composerImpl.changedInstance(content) ? 131072 : 65536;
        }
        androidx.compose.ui.Modifier usedModifier;
        v1.y_2 usedBoundsSpec;
        // 74898 is 0x12492, the lower bit of all six slots with bit 0 clear: all-unchanged allows
        // skipping, while a changed modifier (32 instead of 16) drops 0x10 and runs the body.
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (0x12493 & dirty) != 74898)) {
            composerImpl.startDefaults();
            // On a restart with valid defaults the passed modifier and boundsSpec are kept;
            // otherwise boundsSpec is replaced by v0_2.a.
            if ((changed & 1) != 0 && !composerImpl.getDefaultsInvalid()) {
                composerImpl.skipToGroupEnd();
                usedModifier = modifier;
                usedBoundsSpec = boundsSpec;
            } else {
                usedModifier = modifierDefault != 0 ? androidx.compose.ui.Modifier.Companion : modifier;
                usedBoundsSpec = v0_2.a;
            }
            composerImpl.endDefaults();
            ((k_2) composerImpl.consume(a)).a(
                    new c2_2(scope, usedModifier, enterTransition, exitTransition, usedBoundsSpec, content),
                    composerImpl, 0);
        } else {
            composerImpl.skipToGroupEnd();
            usedModifier = modifier;
            usedBoundsSpec = boundsSpec;
        }
        androidx.compose.runtime.ScopeUpdateScope recomposeScope = composerImpl.endRestartGroup();
        // A null scope registers no rerun; otherwise m0_2 reruns with the modifier and boundsSpec
        // actually used.
        if (recomposeScope != null) {
            recomposeScope.updateScope(new m0_2(scope, usedModifier, enterTransition, exitTransition, usedBoundsSpec, content,
                    changed, defaults));
        }
    }
}
