/*
 * Restarts a FolderRow call: it stores every argument of one invocation and, when Compose invokes
 * it again with a composer, calls FolderViewsKt.FolderRow with those same values. The incoming
 * change-flag argument is ignored; the stored flags are reused, and the result is always
 * Unit2.INSTANCE.
 */
package app.browse;

import app.values.Unit2;
import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.dbData.domain.model.UiListStyle;
import androidx.compose.ui.graphics.Shape;
import runtime.ComposerUtils;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;

public final class FolderListLambda implements Function2 {
    public final Folder folder;
    public final Folder parentFolder;
    public final int depth;
    public final int index1;
    public final int index;
    public final UiListStyle style;
    public final Function2 content;
    public final float $spacing;
    public final Shape shape;
    public final Modifier $modifier;
    /**
     * Change flags captured from the earlier call; only this word is modified before reuse,
     * $$changed1 passes through as stored.
     */
    public final int $$changed;
    public final int $$changed1;

    public FolderListLambda(Folder folder, Folder parentFolder, int depth, int index1, int index, UiListStyle uiListStyle, Function2 function2, float f, Shape colorFormat, Modifier modifier2, int changed, int changed1) {
        this.folder = folder;
        this.parentFolder = parentFolder;
        this.depth = depth;
        this.index1 = index1;
        this.index = index;
        this.style = uiListStyle;
        this.content = function2;
        this.$spacing = f;
        this.shape = colorFormat;
        this.$modifier = modifier2;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      // ORs bit 0 into the stored flags before updateChangedFlags, so the replayed call carries
      // that bit regardless of what was captured.
      int changed = ComposerUtils.updateChangedFlags(this.$$changed | 1);
      FolderViewsKt.FolderRow(this.folder, this.parentFolder, this.depth, this.index1, this.index, this.style, this.content, this.$spacing, this.shape, this.$modifier, composer, changed, this.$$changed1);
      return Unit2.INSTANCE;
   }
}
