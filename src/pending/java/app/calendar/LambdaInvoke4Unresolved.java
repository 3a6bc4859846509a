package app.calendar;

// Label 0 of LambdaInvoke4 (the restart lambda of SettingsRenderer.renderContent(index, content)),
// with the constructor that selects it, moved here with their lines unchanged; no site of the
// program builds label 0, and SettingsRenderer is declared nowhere in this code. This file stays
// out of the build.

import runtime.ComposerUtils;

final class LambdaInvoke4Unresolved {

    public final int label;
    public final long index;
    public final Object options;

    /**
     * flags is not kept; this constructor always selects label 0.
     */
    public LambdaInvoke4(long index, kotlin.jvm.functions.Function2 content, int flags) {
        this.label = 0;
        this.index = index;
        this.options = content;
    }

    public final Object invoke(Object first, Object second) {
        switch (this.label) {
            case 0: {
                kotlin.jvm.functions.Function2 content = (kotlin.jvm.functions.Function2) this.options;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) first;
                ((Integer) second).getClass();
                SettingsRenderer.renderContent(this.index, content, composer, ComposerUtils.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
            }
        }
        return null;
    }
}
