/*
 * Captures a full set of composable arguments so the call can be replayed later as a two-argument
 * Compose lambda. On invoke it dispatches on caseIndex to one of three targets: the activity's
 * showTopBar for 0, ComponentsKt.IconTextPanel for 2, or FolderViewsKt.FolderNameField for any
 * other value, which is where the second constructor's 3 lands. The generic Object fields change
 * meaning from case to case and are cast back in invoke, so each constructor fixes which branch
 * can read them. Case 1 throws.
 */
package app.library;

import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.dbData.domain.model.FolderContent;
import com.dradenia.android.library.dbData.domain.model.FolderMetaUi;
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import java.util.UUID;

import app.browse.ActionLevel;
import app.browse.FolderViewsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.ui.Modifier;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;

import app.ui6.ComponentsKt;
import app.ui6.AnnotatedText;

import kotlin.Unit;
import kotlin.Function;

public final class FolderMetaLambda implements Function2 {
    public final int caseIndex;
    /**
     * Holds the receiver or first argument: the activity in case 0, a Function0 in case 2, and an
     * AnnotatedText in case 3.
     */
    public final Object target;
    public final Object folder;
    public final Object ui;
    public final Object filter;
    public final Object content;
    /**
     * Holds the ActionLevel for case 0 and the Modifier for cases 2 and 3.
     */
    public final Object state;
    public final boolean enabled;
    public final boolean selected;
    /**
     * Change flags captured at construction. Invoke ignores the flags it receives and sends this
     * value with bit 0 set instead; for example 6 becomes 7 before updateChangedFlags.
     */
    public final int changedBits;
    public final int defaultBits;

    public FolderMetaLambda(MyLibraryActivity target, Folder folder, FolderMetaUi ui, DataFilter filter, FolderContent content, ActionLevel state, boolean enabled, boolean selected, int changedBits, int defaultBits) {
        this.caseIndex = 0;
        this.target = target;
        this.folder = folder;
        this.ui = ui;
        this.filter = filter;
        this.content = content;
        this.state = state;
        this.enabled = enabled;
        this.selected = selected;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    public FolderMetaLambda(AnnotatedText target, Folder folder, Folder ui, Function1 filter, Integer content, boolean enabled, boolean selected, Modifier state, int changedBits, int defaultBits) {
        this.caseIndex = 3;
        this.target = target;
        this.folder = folder;
        this.ui = ui;
        this.filter = filter;
        this.content = content;
        this.enabled = enabled;
        this.selected = selected;
        this.state = state;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    /**
     * Takes caseIndex from the caller, but only case 2 reads the fields as the types this
     * constructor accepts, so that is the branch matching its arguments.
     */
    public FolderMetaLambda(boolean enabled, Function target, Function2 folder, Function2 ui, Function2 filter, Function content, boolean selected, Modifier state, int changedBits, int defaultBits, int caseIndex) {
        this.caseIndex = caseIndex;
        this.enabled = enabled;
        this.target = target;
        this.folder = folder;
        this.ui = ui;
        this.filter = filter;
        this.content = content;
        this.selected = selected;
        this.state = state;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        switch (this.caseIndex) {
            case 0: {
                Composer composer = (Composer)arg0;
                int changed = (Integer)arg1;
                UUID uuid = MyLibraryActivity.folderUuid;
                // changedBits | 1 replaces the incoming flags, and defaultBits goes to showTopBar
                // unchanged as its last argument.
                changed = ComposerUtils.updateChangedFlags(this.changedBits | 1);
                ((MyLibraryActivity)this.target).showTopBar((Folder)this.folder, (FolderMetaUi)this.ui, (DataFilter)this.filter, (FolderContent)this.content, (ActionLevel)this.state, this.enabled, this.selected, composer, changed, this.defaultBits);
                return Unit.INSTANCE;
            }
            // Case 1 (ActionRow) stands, lines unchanged, in FolderMetaLambdaUnbuiltCases: no site of the
            // program builds it (the one site, app.browse.FolderViewsKt, builds case 3).
            case 1:
                throw new IllegalStateException("FolderMetaLambda case 1: built by no site, see FolderMetaLambdaUnbuiltCases");
            case 2: {
                Composer composer = (Composer)arg0;
                int changed = (Integer)arg1;
                changed = ComposerUtils.updateChangedFlags(this.changedBits | 1);
                // Fields are read back in the order IconTextPanel takes them: target, folder, ui,
                // filter, content, then state as the Modifier.
                ComponentsKt.IconTextPanel(this.enabled, (Function0)this.target, (Function2)this.folder, (Function2)this.ui, (Function2)this.filter, (Function0)this.content, this.selected, (Modifier)this.state, composer, changed, this.defaultBits);
                return Unit.INSTANCE;
            }
        }
        Composer composer = (Composer)arg0;
        int changed = (Integer)arg1;
        changed = ComposerUtils.updateChangedFlags(this.changedBits | 1);
        // Reached for caseIndex 3 and for any value other than 0, 1 and 2; the Integer in content
        // and both Folder fields go to FolderNameField exactly as they were captured.
        FolderViewsKt.FolderNameField((AnnotatedText)this.target, (Folder)this.folder, (Folder)this.ui, (Function1)this.filter, (Integer)this.content, this.enabled, this.selected, (Modifier)this.state, composer, changed, this.defaultBits);
        return Unit.INSTANCE;
    }
}
