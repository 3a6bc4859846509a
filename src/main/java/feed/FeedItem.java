/*
 * Mutable holder for one feed entry. Its toString prints the fields in declaration order inside
 * "FeedItem [...]".
 */
package feed;

import v1.HashUtils;

import j4.SharedCode;

import java.util.ArrayList;

import pointer.PointerUtils;

import strings.StringUtils;

public final class FeedItem {
    public String id = "";
    public String title = "";
    public String link;
    public String imageUri = "";
    /**
     * -1 is the starting value, distinct from a real count of zero. link, commentsLink and creator
     * start as null, while the other strings start empty.
     */
    public int commentsCount = -1;
    public String commentsLink;
    public String creator;
    public long created;
    /**
     * The reference is final but the raw list itself stays mutable, so entries can be added or
     * removed.
     */
    public final ArrayList categories = new ArrayList();
    public String description = "";

    @Override
    public final String toString() {
        String id = this.id;
        String title = this.title;
        String link = this.link;
        String imageUri = this.imageUri;
        int commentsCount = this.commentsCount;
        String commentsLink = this.commentsLink;
        String creator = this.creator;
        long created = this.created;
        int length = this.description.length();
        // The builder helpers receive labels and values in output order, so reordering their
        // arguments reorders the printed text.
        StringBuilder builder = HashUtils.startBuilder("FeedItem [id: ", id, ", title: ", title, ", link: ");
        PointerUtils.appendStrings(builder, link, ", imageUri: ", imageUri, ", commentsCount: ");
        String str = ", commentsLink: ";
        String str2 = ", creator: ";
        SharedCode.appendField(commentsCount, str, commentsLink, str2, builder);
        builder.append(creator);
        builder.append(", created: ");
        builder.append(created);
        // only the length of the description is printed
        return StringUtils.appendStrings(builder, ", description: ", length, "]");
    }
}
