package app.library;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import app.ui6.ComponentsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import runtime.ComposerUtils;

/**
 * Case 1 of FolderMetaLambda (the ActionRow restart), lines unchanged: no site of the program builds
 * it (the one site, app.browse.FolderViewsKt, builds case 3), and it calls an ActionRow form that no
 * file declares. Kept out of the build; the built class throws for it.
 */
public final class FolderMetaLambdaUnbuiltCases implements Function2 {
    public final int caseIndex = 1;
    public Object target;
    public Object folder;
    public Object ui;
    public Object filter;
    public Object content;
    public Object state;
    public boolean enabled;
    public boolean selected;
    public int changedBits;
    public int defaultBits;

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        switch (this.caseIndex) {
            case 1: {
                Composer composer = (Composer)arg0;
                int changed = (Integer)arg1;
                changed = ComposerUtils.updateChangedFlags(this.changedBits | 1);
                ComponentsKt.ActionRow(this.enabled, (Function1)this.target, (Function2)this.folder, (Function2)this.ui, (Function2)this.filter, (Function2)this.content, this.selected, (Modifier)this.state, composer, changed, this.defaultBits);
                return Unit.INSTANCE;
            }
        }
        return Unit.INSTANCE;
    }
}
