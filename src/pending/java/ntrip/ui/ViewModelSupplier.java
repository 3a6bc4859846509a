/*
 * Returns an object chosen by caseIndex from a single source. Nothing is cast or invoked until
 * invoke() runs, and every call repeats that work, so nested suppliers are invoked again each
 * time. Source and caseIndex are fixed at construction. The index alone decides whether source is
 * returned after a type cast or treated as something to call, so a source that does not match its
 * index fails only at invoke time.
 */
package ntrip.ui;

import androidx.lifecycle.ViewModelStoreOwner;

import app.attachment.BaseAttachmentDetailsFragment;
import app.core3.ContactPickerFragment;
import app.folder.AddEditFolderFragment;
import app.folder.ChooseFolderFragment;
import app.folder.MyLibraryOldiesWelcomeFragment;
import app.folder.SetMyLibraryUiFragment;
import app.folder.SortFoldersFragment;
import app.gallery.model.GalleryFragment;
import app.lists.GcMyListsFragment;
import app.map.sort.MapItemsPickerFragment;
import com.dradenia.locus.basic.features.guidance.gui.ChooseGuidanceDialog;
import app.search3.SearchCacheGcCodeFragment;
import app.ui.compose.PublicProfileFragment;

/**
 * Supplies a value chosen by caseIndex. Cases 0, the even cases 2 to 8, the odd cases 11 to 27,
 * and the default call a nested supplier; the rest cast source directly. Because source is an
 * Object, a wrong type throws ClassCastException only when invoke runs, not at construction.
 *
 * Out of the build: the cases that the program builds stand in ViewModelSupplierBuiltCases.kt
 * (class ViewModelSupplier); this class keeps every case of the first commit.
 */
final class ViewModelSupplierUnbuiltCases implements kotlin.jvm.functions.Function0 {

    public final int caseIndex;

	public final Object source;

	public ViewModelSupplierUnbuiltCases(Object obj, int i) {
        this.caseIndex = i;
		this.source = obj;
	}

	@Override
    public final Object invoke() {
    	switch (this.caseIndex) {
            case 0: {
                // Case 0 accepts any Function0, not only a ViewModelSupplier; its result must be a
                // ViewModelStoreOwner or the cast throws.
                return (ViewModelStoreOwner) ((kotlin.jvm.functions.Function0) this.source).invoke();
            }
            case 1: {
                // Returns the source itself; the cast only checks the type, so a
                // NtripSingleClientFragment paired with a calling index, e.g. 2, throws
                // ClassCastException.
                return (NtripSingleClientFragment) this.source;
            }
            case 2: {
                // The nested supplier is invoked anew on each call; nothing is cached, so its
                // results pass straight through.
                return (ViewModelStoreOwner) ((ViewModelSupplier) this.source).invoke();
            }
            case 3: {
                return (PublicProfileFragment) this.source;
            }
            case 4: {
                return (ViewModelStoreOwner) ((ViewModelSupplier) this.source).invoke();
            }
            case 5: {
                return (BaseAttachmentDetailsFragment) this.source;
            }
            case 6: {
                return (ViewModelStoreOwner) ((ViewModelSupplier) this.source).invoke();
            }
            case 7: {
                return (GcMyListsFragment) this.source;
            }
            case 8: {
                return (ViewModelStoreOwner) ((ViewModelSupplier) this.source).invoke();
            }
            case 9: {
                // Case 9 neither casts source to a fragment nor unwraps a ViewModelSupplier: it
                // invokes field b of the kl0.j0_2 source with en0.f_2.a and casts the result to
                // xm0.o_2.
                return (xm0.o_2) ((kl0.j0_2) this.source).b.invoke(en0.f_2.a);
            }
            case 10: {
                // Case 10 is a direct cast even though 10 is even, which breaks the
                // even-means-call rule used from 2 to 8.
                return (ChooseGuidanceDialog) this.source;
            }
            // From 11 onward, odd indexes unwrap a ViewModelSupplier and even ones cast source,
            // the reverse of the rule used from 1 to 8.
            case 11: {
                return (ViewModelStoreOwner) ((ViewModelSupplier) this.source).invoke();
            }
            case 12: {
                return (AddEditFolderFragment) this.source;
            }
            case 13: {
                return (ViewModelStoreOwner) ((ViewModelSupplier) this.source).invoke();
            }
            case 14: {
                return (ChooseFolderFragment) this.source;
            }
            case 15: {
                return (ViewModelStoreOwner) ((ViewModelSupplier) this.source).invoke();
            }
            case 16: {
                return (MyLibraryOldiesWelcomeFragment) this.source;
            }
            case 17: {
                return (ViewModelStoreOwner) ((ViewModelSupplier) this.source).invoke();
            }
            case 18: {
                return (SetMyLibraryUiFragment) this.source;
            }
            case 19: {
                return (ViewModelStoreOwner) ((ViewModelSupplier) this.source).invoke();
            }
            case 20: {
                return (SortFoldersFragment) this.source;
            }
            case 21: {
                return (ViewModelStoreOwner) ((ViewModelSupplier) this.source).invoke();
            }
            case 22: {
                return (ContactPickerFragment) this.source;
            }
            case 23: {
                return (ViewModelStoreOwner) ((ViewModelSupplier) this.source).invoke();
            }
            case 24: {
                return (MapItemsPickerFragment) this.source;
            }
            case 25: {
                return (ViewModelStoreOwner) ((ViewModelSupplier) this.source).invoke();
            }
            case 26: {
                return (GalleryFragment) this.source;
            }
            case 27: {
                return (ViewModelStoreOwner) ((ViewModelSupplier) this.source).invoke();
            }
            case 28: {
                // Case 28 is the last direct cast; any index above 28 or below 0 takes the default
                // branch.
                return (SearchCacheGcCodeFragment) this.source;
            }
            default: {
                // Negative indexes such as -1, and indexes of 29 or more, end up here and unwrap a
                // nested ViewModelSupplier.
                return (ViewModelStoreOwner) ((ViewModelSupplier) this.source).invoke();
            }
        }

    }
}
