package app.filemanager2

import java.io.File

/**
 * Opens the merge page (page 3, PageMergeRootFromFragment) that merges the directory [from] into
 * the app's root directory [root] (the current root, which the merge page takes itself), with copy
 * and move both allowed: the same arguments that the alternative-app page hands to page 3
 * (DbQueryTask case 10).
 */
fun PageInfoA11OfferMergeAltAppFragment.startDirReceivedFragment(root: File, from: File) {
    requireFileManagerActivity().openPage(3L) { args ->
        args.putString("mergeRootFromPath", from.absolutePath)
        args.putBoolean("copyActionAllowed", true)
        args.putBoolean("moveActionAllowed", true)
    }
}

/**
 * "Read more" of the page: the user guide's page on the Android 11 file system (manual 90,
 * "manual:faq:android_11_filesystem"), the restriction for which this page doesn't offer the merge.
 * The merge page opens its own guide (94, the second app install) the same way.
 */
fun PageInfoA11OfferMergeAltAppFragment.openReadMore() {
    app.locus.util2.LocusUtils.getDataStore().getDataSource().openManualFor(requireContext(), 90)
}
