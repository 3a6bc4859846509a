/*
 * Navigation callbacks for the alternate-app-exists page. Type 0 opens the page whose id is stored
 * in the "nextPageId" argument. Type 1 goes back. Any other type copies this fragment's arguments
 * into a given Bundle.
 */
package app.filemanager2;

import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PageNavigationAction implements Function1 {
    public final int type;
    public final AltAppExistsFragment fragment;

    public PageNavigationAction(AltAppExistsFragment altAppExistsFragment, int i) {
        this.type = i;
        this.fragment = altAppExistsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        AltAppExistsFragment altAppExistsFragment = this.fragment;
        switch (this.type) {
            case 0:
                ((Integer) obj).getClass();
                // The new page's bundle is filled by a type-2 instance of this class, so the next
                // page receives every argument this fragment received, "nextPageId" included.
                altAppExistsFragment.getFileManagerActivity().openPage(altAppExistsFragment.requireArguments().getLong("nextPageId"), new PageNavigationAction(altAppExistsFragment, 2));
                return Boolean.FALSE;
            case 1:
                ((Integer) obj).getClass();
                altAppExistsFragment.getFileManagerActivity().onBackPressed();
                return Boolean.TRUE;
            default:
                Bundle bundle = (Bundle) obj;
                bundle.getClass();
                // putAll overwrites keys that are already in the target bundle with this
                // fragment's values.
                bundle.putAll(altAppExistsFragment.requireArguments());
                return Unit.INSTANCE;
        }
    }
}
