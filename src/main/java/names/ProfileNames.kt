package names

import app.files2.FileUtils

/** Names of routing profiles: a ".brf" path's base name is the profile's name ("LoMTB"). */
object ProfileNames {

    @JvmStatic
    fun getBaseName(profilePath: String): String = FileUtils.getBaseName(profilePath)
}
