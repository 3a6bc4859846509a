package storage

/**
 * The directory where the custom screen's skins (the zip files of data/customScreen/) are
 * unpacked before a skin is shown; each skin gets its own folder there. The unpacked files can be
 * made again from the zip at any time, so the directory lies in the app's cache
 * (see common.CommonUtils.getDirectory).
 */
object SkinsDirectory {

    /** Name of the directory in the app's cache directory. */
    const val NAME = "customScreen"
}
