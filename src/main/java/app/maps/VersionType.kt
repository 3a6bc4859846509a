package app.maps

import android.app.Application
import android.content.Context

import weltatra.android.locus.core.utils.Native

/**
 * The version type of this installation (the licence's version): [id] names it in file names and
 * request values, [code] is the number the licence library reports (the config's range tests read
 * it), [variant] goes into request headers and reports.
 *
 * A licence stand-in that always refuses: the licence library (libmacore, [Native]) is not part of
 * this build, and no entry of a paid or full version is written (no file of this version gives
 * their codes). The type resolves as the config's version-type initializer does: the entry whose
 * code the library reports, else the fallback entry [CRACKED].
 */
enum class VersionType(
    @JvmField val id: String,
    @JvmField val code: Int,
    @JvmField val variant: Int,
) {
    /**
     * The fallback entry for a code that matches no version. Its code and variant (-1) match no
     * version and fall in no range of the config (0..1999, 3000..3999).
     */
    CRACKED("cracked", -1, -1);

    companion object {

        /**
         * The entry of the code that the licence library reports for [context]'s application;
         * [CRACKED] when the code matches no entry or the library can't be loaded.
         */
        @JvmStatic
        fun resolve(context: Context): VersionType {
            val code: Int? = try {
                Native.getVersionType(context.applicationContext as Application)
            } catch (e: LinkageError) {
                // No libmacore in this build: the native methods can't be linked.
                null
            }
            return entries.firstOrNull { it.code == code } ?: CRACKED
        }
    }
}
