package app.filebrowser2

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.dratatra.FragmentViewModelFactory
import app.filebrowser.FileBrowserModel
import app.ui4.StateProvider
import com.dradenia.locus.features.fileBrowser.FileBrowserActivity

/**
 * Base of the pages shown inside the file browser: gives access to the hosting
 * [FileBrowserActivity] and routes the system back press to [onBackPressed] first.
 */
abstract class BaseFileBrowserFragment : Fragment(), StateProvider {

    /** The activity this page lives in; throws when the page is not attached to it. */
    val fileBrowserActivity: FileBrowserActivity
        get() = requireActivity() as FileBrowserActivity

    /**
     * The browser's shared model, owned by the hosting activity (the activity creates it with the
     * same factory, so this returns that instance).
     */
    val actModel: FileBrowserModel
        get() = ViewModelProvider(requireActivity(), FragmentViewModelFactory(requireActivity(), 2))[FileBrowserModel::class.java]

    /** [fileBrowserActivity] in the require-form the pages call; throws when not attached to it. */
    fun requireFileBrowserActivity(): FileBrowserActivity = fileBrowserActivity

    /** [fileBrowserActivity] in the getter form the path labels call (EntrySelectedListener). */
    fun getBrowserActivity(): FileBrowserActivity = fileBrowserActivity

    /** [actModel] in the require-form the pages call. */
    fun requireBrowserModel(): FileBrowserModel = actModel

    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (onBackPressed()) {
                return
            }
            // not handled by the page: let the next handler (or the activity) have it
            isEnabled = false
            try {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            } finally {
                isEnabled = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
    }

    /**
     * Back press on this page.
     *
     * @return `true` if the page handled it, `false` to pass it on
     */
    open fun onBackPressed(): Boolean = false
}
