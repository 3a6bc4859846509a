package app.filebrowser2

import app.ads.ScrollState
import app.filebrowser.model.FileEntry

/** Visited folder together with its scroll position. */
data class Folder(val content: FileEntry, val scroll: ScrollState?)
