/*
 * Lists the three attachment change kinds: add, update and delete.
 */
package app.attachments.detail;

public enum AttachmentChangeType {
    ADD,
    UPDATE,
    DELETE
}
