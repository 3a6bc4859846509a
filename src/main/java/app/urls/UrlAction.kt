package app.urls

import app.filebrowser.FileBrowserRequest

/**
 * Set-up step of a file browser request that carries a URL; [kind] says which request it fills.
 * Kind 3: import of a remote file (request 12040 with only the remote source, 10): the URL is
 * pre-filled into the remote-file page and the import's own last-path key is used, as the file
 * browser's remote import does.
 */
class UrlAction(private val url: String, private val kind: Int) : (FileBrowserRequest) -> Unit {

    override fun invoke(request: FileBrowserRequest) {
        when (kind) {
            3 -> {
                request.remoteFilePrefill = url
                request.specialKey = "SK_IMPORT"
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
