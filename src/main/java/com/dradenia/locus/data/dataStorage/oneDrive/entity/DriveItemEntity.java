package com.dradenia.locus.data.dataStorage.oneDrive.entity;

/**
 * A file or folder of OneDrive (Microsoft Graph "driveItem" resource), as read from and sent to
 * the /me/drive endpoints. Only the properties the app uses are mapped; a missing property stays
 * null. An item is a folder when {@link #getFolder()} is set, a file when {@link #getFile()} is.
 */
public final class DriveItemEntity {

    private String id;
    private String name;
    private Long size;
    private String lastModifiedDateTime;
    private FolderEntity folder;
    private FileEntity file;

    public DriveItemEntity() {
    }

    /** Unique identifier of the item within the drive. */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** Name of the item (file name with extension). */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Size of the item in bytes. */
    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    /** Time of the last change, ISO 8601 in UTC (e.g. "2026-12-17T10:15:30Z"). */
    public String getLastModifiedDateTime() {
        return lastModifiedDateTime;
    }

    public void setLastModifiedDateTime(String lastModifiedDateTime) {
        this.lastModifiedDateTime = lastModifiedDateTime;
    }

    /** Folder facet: set only for folders (an empty one creates a folder). */
    public FolderEntity getFolder() {
        return folder;
    }

    public void setFolder(FolderEntity folder) {
        this.folder = folder;
    }

    /** File facet: set only for files. */
    public FileEntity getFile() {
        return file;
    }

    public void setFile(FileEntity file) {
        this.file = file;
    }

    @Override
    public String toString() {
        return "DriveItemEntity(id=" + id + ", name=" + name + ", size=" + size
                + ", lastModifiedDateTime=" + lastModifiedDateTime + ", folder=" + folder
                + ", file=" + file + ")";
    }
}
