/*
 * Immutable snapshot of a folder page, one variant of PageOptions. It holds the page title, a
 * loading flag, folder display metadata, the active data filter and the listed content. The static
 * copy builds a changed snapshot from an existing one. equals, hashCode and toString all use the
 * same five fields, so two snapshots with equal parts compare equal.
 */
package app.library;

import com.dradenia.android.library.dbData.domain.model.FolderContent;
import com.dradenia.android.library.dbData.domain.model.FolderMetaUi;
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter;

import app.ui6.AnnotatedText;
import v1.HashUtils;

public final class FolderContentState extends PageOptions {
    public final DataFilter dataFilter;
    public final FolderContent content;
    public final boolean isLoading;
    public final FolderMetaUi metaUi;
    public final AnnotatedText title;
    /**
     * Bitwise OR of the $stable values of FolderContent, DataFilter and FolderMetaUi with 8, so
     * every bit set in any of them is also set here.
     */
    public static final int $stable = FolderContent.$stable | DataFilter.$stable | FolderMetaUi.$stable | 8;

    public FolderContentState(AnnotatedText annotatedText, boolean z, FolderMetaUi folderMetaUi, DataFilter dataFilter, FolderContent folderContent) {
        this.title = annotatedText;
        this.isLoading = z;
        this.metaUi = folderMetaUi;
        this.dataFilter = dataFilter;
        this.content = folderContent;
    }

    /**
     * A set mask bit keeps the source field and a clear bit takes the argument: bit 2 is
     * isLoading, bit 4 is metaUi and bit 16 is content, while title and dataFilter always come
     * from the source. Example: mask 13 is 8+4+1, so metaUi is kept and isLoading and content come
     * from the arguments.
     */
    public static FolderContentState copy(FolderContentState folderContentState, boolean z, FolderMetaUi folderMetaUi, FolderContent folderContent, int i) {
        AnnotatedText annotatedText = folderContentState.title;
        if ((i & 2) != 0) {
            z = folderContentState.isLoading;
        }
        boolean z2 = z;
        if ((i & 4) != 0) {
            folderMetaUi = folderContentState.metaUi;
        }
        FolderMetaUi folderMetaUi2 = folderMetaUi;
        DataFilter dataFilter = folderContentState.dataFilter;
        if ((i & 16) != 0) {
            folderContent = folderContentState.content;
        }
        // Throws NullPointerException when the chosen content is null, so no snapshot with null
        // content is built here.
        folderContent.getClass();
        return new FolderContentState(annotatedText, z2, folderMetaUi2, dataFilter, folderContent);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FolderContentState)) {
            return false;
        }
        FolderContentState folderContentState = (FolderContentState) obj;
        return this.title.equals(folderContentState.title) && this.isLoading == folderContentState.isLoading && this.metaUi.equals(folderContentState.metaUi) && this.dataFilter.equals(folderContentState.dataFilter) && this.content.equals(folderContentState.content);
    }

    @Override
    public final int hashCode() {
        return this.content.hashCode() + ((this.dataFilter.hashCode() + ((this.metaUi.hashCode() + HashUtils.combineBoolean(this.title.hashCode() * 31, 31, this.isLoading)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Custom(title=" + this.title + ", isLoading=" + this.isLoading + ", metaUi=" + this.metaUi + ", dataFilter=" + this.dataFilter + ", content=" + this.content + ")";
    }
}
