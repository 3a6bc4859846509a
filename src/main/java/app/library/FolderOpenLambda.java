/*
 * Captures the arguments of a composable call and replays them when invoked as a two-argument
 * Compose lambda. caseIndex 0, set by the first constructor, calls the activity's
 * showFolderContent. Every other value, including the 1 set by the second constructor, calls
 * ComponentsKt.ExpandableCard. The Object fields are cast back to the types the matching
 * constructor stored, and the flags passed in at invoke time are replaced by the captured
 * changedBits with bit 0 set.
 */
package app.library;

import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.dbData.domain.model.FolderContent;
import com.dradenia.android.library.dbData.domain.model.FolderMetaUi;
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import java.util.UUID;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.ui.Modifier;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;

import app.ui6.ComponentsKt;
import app.ui6.ContentHolder;
import app.ui6.AnnotatedText;

import kotlin.Unit;

public final class FolderOpenLambda implements Function2 {
    public final int caseIndex;
    public final Object target;
    /**
     * In case 0 this is the Folder; in case 1 it is an AnnotatedText, as is ui, while filter holds
     * a ContentHolder.
     */
    public final Object folder;
    public final Object ui;
    public final Object filter;
    /**
     * Holds FolderContent for case 0 but the Modifier for case 1.
     */
    public final Object content;
    public final boolean enabled;
    public final boolean selected;
    public final int changedBits;
    public final int defaultBits;

    public FolderOpenLambda(MyLibraryActivity target, Folder folder, FolderMetaUi ui, DataFilter filter, FolderContent content, boolean enabled, boolean selected, int changedBits, int defaultBits) {
        this.caseIndex = 0;
        this.target = target;
        this.folder = folder;
        this.ui = ui;
        this.filter = filter;
        this.content = content;
        this.enabled = enabled;
        this.selected = selected;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    public FolderOpenLambda(boolean enabled, Function1 target, AnnotatedText folder, AnnotatedText ui, ContentHolder filter, boolean selected, Modifier content, int changedBits, int defaultBits) {
        this.caseIndex = 1;
        this.enabled = enabled;
        this.target = target;
        this.folder = folder;
        this.ui = ui;
        this.filter = filter;
        this.selected = selected;
        this.content = content;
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
                // For example changedBits 0 is sent as 1; the flags read from arg1 are overwritten
                // here.
                changed = ComposerUtils.updateChangedFlags(this.changedBits | 1);
                ((MyLibraryActivity)this.target).showFolderContent((Folder)this.folder, (FolderMetaUi)this.ui, (DataFilter)this.filter, (FolderContent)this.content, this.enabled, this.selected, composer, changed, this.defaultBits);
                return Unit.INSTANCE;
            }
        }
        Composer composer = (Composer)arg0;
        int changed = (Integer)arg1;
        changed = ComposerUtils.updateChangedFlags(this.changedBits | 1);
        // enabled and selected keep the same fields in both cases; only the Object slots shift
        // meaning.
        ComponentsKt.ExpandableCard(this.enabled, (Function1)this.target, (AnnotatedText)this.folder, (AnnotatedText)this.ui, (ContentHolder)this.filter, this.selected, (Modifier)this.content, composer, changed, this.defaultBits);
        return Unit.INSTANCE;
    }
}
