/*
 * Supplies the absolute media folder for a MediaKind, each kind getting its own subfolder of
 * data/media under LocusUtils.rootPath.
 */
package app.pointedit;

import com.dradenia.locus.basic.features.pointScreenEdit.PointScreenEditActivity;

import java.io.File;

import app.attachments.detail.AttachmentHost;
import app.locus.util2.LocusUtils;
import media.MediaKind;

public final class MediaDirectoryResolver implements AttachmentHost {
    private final PointScreenEditActivity activity;

    public MediaDirectoryResolver(PointScreenEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getMediaDirectory(MediaKind type) {
        // Chosen by ordinal, not by constant: ordinals 0, 1 and 2 map to photo, video and audio,
        // and any later ordinal maps to others, so reordering MediaKind changes the folders.
        String absolutePath = switch (type.ordinal()) {
            case 0 -> new File(LocusUtils.rootPath, "data/media/photo/").getAbsolutePath();
            case 1 -> new File(LocusUtils.rootPath, "data/media/video/").getAbsolutePath();
            case 2 -> new File(LocusUtils.rootPath, "data/media/audio/").getAbsolutePath();
            default -> new File(LocusUtils.rootPath, "data/media/others/").getAbsolutePath();
        };
        absolutePath.getClass();
        return absolutePath;
    }
}
