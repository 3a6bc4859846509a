/*
 * Receives picker or file browser results and adds each chosen file as an attachment of the host.
 * The kind given at construction fixes both the input type and the media kind. Kinds 0, 1 and 2
 * take an array of ContentProviderItem and handle photos, audio and video, while any other kind
 * takes a single FileEntry and adds it as OTHER. Every branch first calls
 * FileTypes.registerListener(). Every added file goes through
 * DeviceUtils.validateAndAddAttachment2 with the shared folderState and pathState.
 */
package app.attachments.detail;

import app.dispatch5.DeviceUtils;
import app.filebrowser.model.FileEntry;
import app.files2.FileTypes;
import app.picker.ContentProviderItem;
import app.picker.PickerUtils;
import app.pointedit.MediaDirectoryResolver;
import app.remote.SettingsActionHandler;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import java.io.File;
import java.util.List;

import media.MediaKind;

public final class AttachmentFileImporter implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final AttachmentHost fileStore;
    public final MutableState folderState;
    public final MutableState pathState;

    /**
     * kind is not range checked: any value other than 0, 1 or 2 selects the FileEntry branch, so
     * the caller must pair the kind with the launcher whose result this receives.
     */
    public AttachmentFileImporter(AttachmentHost fileStore, MutableState folderState, MutableState pathState, int kind) {
        this.kind = kind;
        this.fileStore = fileStore;
        this.folderState = folderState;
        this.pathState = pathState;
    }

    @Override
    public final Object invoke(Object input) {
        int kind = this.kind;
        AttachmentHost host = this.fileStore;
        Unit unit = Unit.INSTANCE;
        ContentProviderItem[] items;
        MediaDirectoryResolver resolver;
        MediaKind mediaKind;
        switch (kind) {
            case 0:
                items = (ContentProviderItem[]) input;
                // Called before the items are processed, whatever their count.
                FileTypes.registerListener();
                // Kinds 0 to 2 need the host as a MediaDirectoryResolver to find the target
                // directory; the cast throws ClassCastException if it is not one.
                resolver = (MediaDirectoryResolver) host;
                mediaKind = MediaKind.PHOTO;
                // Each File returned for the photo directory is added by absolute path and file
                // name, and an empty result adds nothing.
                for (File file : (List<File>) PickerUtils.getSelectedResultAsFiles2(items, new File(resolver.getMediaDirectory(mediaKind)))) {
                    String absolutePath = file.getAbsolutePath();
                    String name = file.getName();
                    // Only photos pass a SettingsActionHandler; audio and video pass null.
                    DeviceUtils.validateAndAddAttachment2(resolver, this.folderState, this.pathState, absolutePath, name, mediaKind, new SettingsActionHandler(false, 5));
                }
                break;
            case 1:
                items = (ContentProviderItem[]) input;
                FileTypes.registerListener();
                resolver = (MediaDirectoryResolver) host;
                mediaKind = MediaKind.AUDIO;
                for (File file : (List<File>) PickerUtils.getSelectedResultAsFiles2(items, new File(resolver.getMediaDirectory(mediaKind)))) {
                    String absolutePath = file.getAbsolutePath();
                    String name = file.getName();
                    DeviceUtils.validateAndAddAttachment2(resolver, this.folderState, this.pathState, absolutePath, name, mediaKind, null);
                }
                break;
            case 2:
                items = (ContentProviderItem[]) input;
                FileTypes.registerListener();
                resolver = (MediaDirectoryResolver) host;
                mediaKind = MediaKind.VIDEO;
                for (File file : (List<File>) PickerUtils.getSelectedResultAsFiles2(items, new File(resolver.getMediaDirectory(mediaKind)))) {
                    String absolutePath = file.getAbsolutePath();
                    String name = file.getName();
                    DeviceUtils.validateAndAddAttachment2(resolver, this.folderState, this.pathState, absolutePath, name, mediaKind, null);
                }
                break;
            default:
                FileEntry entry = (FileEntry) input;
                FileTypes.registerListener();
                // A null entry adds nothing, although the listener was already registered above.
                if (entry != null) {
                    // The entry's id serves as the path and its title as the name, and the host is
                    // passed without the resolver cast the other kinds need.
                    String path = entry.id;
                    String title = entry.title;
                    MediaKind otherKind = MediaKind.OTHER;
                    DeviceUtils.validateAndAddAttachment2(host, this.folderState, this.pathState, path, title, otherKind, null);
                }
        }

        return unit;
    }
}
