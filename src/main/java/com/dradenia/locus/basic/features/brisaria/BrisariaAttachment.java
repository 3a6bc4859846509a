package com.dradenia.locus.basic.features.brisaria;

import java.util.Date;

/**
 * One street-level photo found near a point: its key on the photo service, the two thumbnail
 * addresses, when it was taken and by whom. Shown newest first (AttachmentDateComparator); a click
 * opens the photo page by photoKey, the credit line names the username.
 */
public final class BrisariaAttachment {

    /**
     * Key of the photo on the service ("id" of the API item).
     */
    public final String photoKey;

    /**
     * Large thumbnail (1024 px), the 256 px one when the large one is missing.
     */
    public final String imageUrl;

    /**
     * Small thumbnail (256 px).
     */
    public final String thumbUrl;

    /**
     * Capture time, null when unknown.
     */
    public final Date created;

    /**
     * Name of the author, empty when unknown.
     */
    public final String username;

    /**
     * True for a panorama photo.
     */
    public final boolean pano;

    public BrisariaAttachment(String photoKey, String imageUrl, String thumbUrl, Date created,
            String username, boolean pano) {
        this.photoKey = photoKey;
        this.imageUrl = imageUrl;
        this.thumbUrl = thumbUrl;
        this.created = created;
        this.username = username;
        this.pano = pano;
    }
}
