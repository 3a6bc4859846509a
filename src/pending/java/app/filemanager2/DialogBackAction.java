/*
 * Button handler for the offer-merge-alternate-app page. Type 1 asks the data store's storage
 * access helper to request access on the activity with request code 96. Every other type goes
 * back. All types return true, and the argument is only checked for null.
 */
package app.filemanager2;

import app.locus.util2.LocusUtils;

import kotlin.jvm.functions.Function1;

public final class DialogBackAction implements Function1 {
    public final int type;
    public final PageInfoA11OfferMergeAltAppFragment fragment;

    public DialogBackAction(PageInfoA11OfferMergeAltAppFragment pageInfoA11OfferMergeAltAppFragment, int i) {
        this.type = i;
        this.fragment = pageInfoA11OfferMergeAltAppFragment;
    }

    @Override
    public final Boolean invoke(Object obj) {
        int i = this.type;
        PageInfoA11OfferMergeAltAppFragment pageInfoA11OfferMergeAltAppFragment = this.fragment;
        obj.getClass();
        switch (i) {
            case 1:
                LocusUtils.getDataStore().getStorageAccess().request(pageInfoA11OfferMergeAltAppFragment.getFileManagerActivity(), 96);
                break;
            default:
                pageInfoA11OfferMergeAltAppFragment.getFileManagerActivity().onBackPressed();
                break;
        }
        return Boolean.TRUE;
    }
}
