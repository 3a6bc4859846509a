/*
 * Composable content for one FileEntry, where kind picks what is drawn: 0 draws the storage
 * provider's name, 1 draws the entry's path, and any other kind draws the provider's icon as an
 * avatar. Each branch runs only when the change flags call for it, and otherwise skips its group.
 * The name branch and the icon branch map the same storageId values: 0 local storage, 1 Dropbox, 2
 * Google Drive, 3 OneDrive.
 */
package app.backup4;

import runtime.ComposerUtils;
import com.dradenia.locus.features.backup.BackupManagerActivity;

import app.filebrowser.model.ComposeContentLambda;
import app.filebrowser.model.FileEntry;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;

import app.context.ResourceUtils;

import weltatra.android.locus.R;

import kotlin.jvm.functions.Function2;

public final class StorageItemComposable implements Function2 {
    public final int kind;
    public final FileEntry entry;

    public StorageItemComposable(FileEntry fileEntry, int i) {
        this.kind = i;
        this.entry = fileEntry;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                int i = BackupManagerActivity.$stable;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    int i2 = this.entry.storageId;
                    // Only id 0 uses a localized string. Ids 1 to 3 are fixed provider names, and
                    // any other id yields null, which is replaced below by an empty label.
                    String string = i2 != 0 ? i2 != 1 ? i2 != 2 ? i2 != 3 ? null : "OneDrive" : "Google Drive" : "Dropbox" : ResourceUtils.getStringRes(R.string.storage_local);
                    if (string == null) {
                        string = "";
                    }
                    // Only the text varies; every other StyledLabel argument matches the path
                    // branch.
                    ComponentsKt.StyledLabel(new AnnotatedText(string, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                int i2 = BackupManagerActivity.$stable;
                ComposerImpl composerImpl3 = (ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl3, intValue2 & 1, (intValue2 & 3) != 2)) {
                    // buildPathString supplies the text. The layout arguments are the same as in
                    // the name label.
                    ComponentsKt.StyledLabel(new AnnotatedText(this.entry.buildPathString(), null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl3, 8, 0, 524286);
                } else {
                    composerImpl3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                int intValue3 = ((Integer) obj2).intValue();
                int i3 = BackupManagerActivity.$stable;
                ComposerImpl composerImpl5 = (ComposerImpl) composer3;
                if (ComposerUtils.shouldExecute(composerImpl5, intValue3 & 1, (intValue3 & 3) != 2)) {
                    int i4 = this.entry.storageId;
                    // An unknown storageId, such as 7, fails every test and gets the empty
                    // placeholder drawable, so the avatar is still drawn. Ids 0 to 3 get their
                    // provider's image, and the three remote providers also get a content lambda.
                    ResourceImage resourceImage = i4 != 0 ? i4 != 1 ? i4 != 2 ? i4 != 3 ? new ResourceImage(R.drawable.var_empty_48, 6, null) : new ResourceImage(R.drawable.var_logo_onedrive, 4, ComposeContentLambda.SCREEN_CONTENT) : new ResourceImage(R.drawable.ic_logo_google_drive, 4, ComposeContentLambda.DEFAULT_CONTENT) : new ResourceImage(R.drawable.ic_dropbox, 4, ComposeContentLambda.LOADING_CONTENT) : new ResourceImage(R.drawable.ic_storage, 6, null);
                    AvatarKt.AvatarImage(resourceImage, null, null, null, null, composerImpl5, 0, 30);
                } else {
                    composerImpl5.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
