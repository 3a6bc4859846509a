/*
 * Event asking for the gallery dialog with a list of attachments and an id string. It has value
 * equality, so two requests with equal lists and ids compare equal.
 */
package app.gallery;

import app.ui4.ElmeVioEvent;

import java.util.ArrayList;

public final class GalleryRequest implements ElmeVioEvent {
    public final ArrayList attachments;
    public final String uuid;

    /**
     * The title argument is stored in the uuid field.
     */
    public GalleryRequest(String title, ArrayList attachments) {
        this.attachments = attachments;
        this.uuid = title;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof GalleryRequest) && this.attachments.equals(((GalleryRequest) obj).attachments) && this.uuid.equals(((GalleryRequest) obj).uuid);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // This hashes the same fields that equals compares. For example, a uuid hash of 5 and a
        // list hash of 2 give 5 + 2 * 31 = 67.
        return this.uuid.hashCode() + (this.attachments.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "OpenGalleryDialog(attachments=" + this.attachments + ", uuid=" + this.uuid + ")";
    }
}
