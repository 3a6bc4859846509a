package app.attachments.detail;

import media.MediaKind;

/**
 * Owner of the attachments being edited: knows where new media files of each kind are stored.
 */
public interface AttachmentHost {

    /**
     * Absolute path of the directory that new media of the given kind are written to.
     */
    String getMediaDirectory(MediaKind kind);
}
