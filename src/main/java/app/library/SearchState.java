/*
 * Immutable snapshot of a search page. It holds whether a search is running, the query text, the
 * folder searched from, a modifier, three scope switches (subfolders, folder names, full text) and
 * the result content. The static copy builds a changed snapshot from an existing one by mask bits.
 * equals, hashCode and toString all use the same eight fields.
 */
package app.library;

import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.dbData.domain.model.FolderContent;

import weltatra.android.locus.R;

import app.browse.SearchModifier;
import app.ui6.AnnotatedText;
import v1.HashUtils;

public final class SearchState extends PageOptions {
    public final Folder baseFolder;
    public final boolean alsoInSubfolders;
    public final boolean searchFolders;
    public final boolean searchFullText;
    public final String query;
    public final boolean isSearching;
    public final SearchModifier modifier;
    public final FolderContent content;
    /**
     * Bitwise OR of the $stable values of FolderContent and Folder with 8, so any bit set in
     * either is set here.
     */
    public static final int $stable = FolderContent.$stable | 8 | Folder.$stable;

    /**
     * Parameter order is isSearching, query, baseFolder, modifier, then the three switches and
     * content, which differs from the field declaration order; copy relies on this order when it
     * rebuilds.
     */
    public SearchState(boolean z, String str, Folder folder, SearchModifier searchModifier, boolean z2, boolean z3, boolean z4, FolderContent folderContent) {
        this.isSearching = z;
        this.query = str;
        this.baseFolder = folder;
        this.modifier = searchModifier;
        this.alsoInSubfolders = z2;
        this.searchFolders = z3;
        this.searchFullText = z4;
        this.content = folderContent;
        // Result is not used.
        new AnnotatedText(R.string.search, new AnnotatedText[0], 0L, 252);
    }

    /**
     * A set mask bit keeps the source field and a clear bit takes the argument. The bits are 1
     * isSearching, 2 query, 8 modifier, 16 alsoInSubfolders, 32 searchFolders, 64 searchFullText
     * and 128 content, while baseFolder always comes from the source. Example: mask 254 sets every
     * bit but 1, so only isSearching is taken from z and the rest is copied.
     */
    public static SearchState copy(SearchState searchState, boolean z, String str, SearchModifier searchModifier, boolean z2, boolean z3, boolean z4, FolderContent folderContent, int i) {
        boolean z5;
        String str2;
        SearchModifier modifier;
        boolean z6;
        boolean z7;
        boolean z8;
        FolderContent folderContent2;
        if ((i & 1) != 0) {
            z5 = searchState.isSearching;
        } else {
            z5 = z;
        }
        if ((i & 2) != 0) {
            str2 = searchState.query;
        } else {
            str2 = str;
        }
        Folder folder2 = searchState.baseFolder;
        if ((i & 8) != 0) {
            modifier = searchState.modifier;
        } else {
            modifier = searchModifier;
        }
        if ((i & 16) != 0) {
            z6 = searchState.alsoInSubfolders;
        } else {
            z6 = z2;
        }
        if ((i & 32) != 0) {
            z7 = searchState.searchFolders;
        } else {
            z7 = z3;
        }
        if ((i & 64) != 0) {
            z8 = searchState.searchFullText;
        } else {
            z8 = z4;
        }
        if ((i & 128) != 0) {
            folderContent2 = searchState.content;
        } else {
            folderContent2 = folderContent;
        }
        // The null checks run on the values already chosen, so a null query, modifier or content
        // from either the source or the arguments throws NullPointerException before construction.
        searchState.getClass();
        str2.getClass();
        modifier.getClass();
        folderContent2.getClass();
        return new SearchState(z5, str2, folder2, modifier, z6, z7, z8, folderContent2);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SearchState)) {
            return false;
        }
        SearchState searchState = (SearchState) obj;
        return this.isSearching == searchState.isSearching && this.query.equals(searchState.query) && this.baseFolder.equals(searchState.baseFolder) && this.modifier.equals(searchState.modifier) && this.alsoInSubfolders == searchState.alsoInSubfolders && this.searchFolders == searchState.searchFolders && this.searchFullText == searchState.searchFullText && this.content.equals(searchState.content);
    }

    @Override
    public final int hashCode() {
        // Builds the hash from isSearching outward with multiplier 31, adding query, baseFolder,
        // modifier, the three switches and content in that order, so it uses the same fields
        // equals compares.
        return this.content.hashCode() + HashUtils.combineBoolean(HashUtils.combineBoolean(HashUtils.combineBoolean((this.modifier.hashCode() + ((this.baseFolder.hashCode() + HashUtils.hashString(Boolean.hashCode(this.isSearching) * 31, 31, this.query)) * 31)) * 31, 31, this.alsoInSubfolders), 31, this.searchFolders), 31, this.searchFullText);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Search(isSearching=");
        sb.append(this.isSearching);
        sb.append(", query=");
        sb.append(this.query);
        sb.append(", baseFolder=");
        sb.append(this.baseFolder);
        sb.append(", modifier=");
        sb.append(this.modifier);
        sb.append(", alsoInSubfolders=");
        sb.append(this.alsoInSubfolders);
        sb.append(", searchFolders=");
        sb.append(this.searchFolders);
        sb.append(", searchFullText=");
        sb.append(this.searchFullText);
        sb.append(", content=");
        sb.append(this.content);
        sb.append(")");
        return sb.toString();
    }
}
