/*
 * Edits one quick bookmark definition in a dialog: name, URL template, icon and an optional target
 * app. onAttach finds the definition whose time equals the "id" argument, or starts a new one,
 * before createDialog2 builds the views from it. The fields of the definition and the views are
 * then kept in step, and updateTargetApp also rewires the pick button. Between onStart and onStop
 * the fragment is registered on EventBus, so the installed-app picker result can reach onEvent.
 */
package app.bookmark.quick

import app.activity2.BaseActivity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.dradenia.locus.basic.features.quickBookmark.BookmarkDefinition
import app.context.BrowserRegistry
import app.context.ResourceUtils
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import app.dispatch20.MultiActionListener
import app.event.OnTaskResult
import app.graphics.BitmapHelper
import app.listeners2.Utils
import app.maputil.MapUtils
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import results.ResultCallback
import app.ui4.AnalyticsParams
import app.ui4.SelectionMode
import app.ui4.ViewUtils
import app.storeitems.ContainerBuilder

class QuickBookmarkDialogFragment : BaseDialogFragment2() {

    /** Current definition  */
    lateinit var definition: BookmarkDefinition

    /** Definition ID  */
    var bookmarkId: Long = 0

    /** Main activity  */
    lateinit var act: BaseActivity

    /** Definition icon  */
    lateinit var iconButton : ImageButton

    /** Bookmark name  */
    lateinit var nameEditText : EditText

    /** Text format of URL  */
    lateinit var urlEditText : EditText

    /** Selected target app label  */
    lateinit var targetAppView : TextView

    /** Select target app button  */
    lateinit var pickAppButton : Button

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // save state for activity rebuild
        outState.putByteArray("def", definition.getAsBytes())
    }

    override fun onStart() {
        super.onStart()
        // The fragment must unregister in onStop to match this call, so it only gets events while
        // started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        // build view for dialog
        val container = ContainerBuilder(act, null).build(R.layout.quick_add_web_request_conf)

        // try to read state if there is any
        if (savedInstanceState != null) {
            savedInstanceState.getByteArray("def")?.let {
                // Saved bytes replace the definition loaded in onAttach, so edits made before
                // recreation are kept.
                definition.read(it)
            }
        }

        // main dialog icon
        iconButton = (container.findView(R.id.image_button_icon) as ImageButton).apply {
            setOnClickListener(QuickBookmarkClickListener(this@QuickBookmarkDialogFragment, 0))
            setImageBitmap(definition.loadIcon())
        }

        // definition name
        nameEditText = (container.findView(R.id.edit_text_def_name) as EditText).apply {
            setText(definition.title)
            hint = ResourceUtils.getStringRes(R.string.name_of_definition) + " (" + ResourceUtils.getStringRes(R.string.optional) + ")"
        }

        // URL format
        urlEditText = (container.findView(R.id.edit_text_url) as EditText).apply {
            setText(definition.url)
            ViewUtils.selectText(this, SelectionMode.END_OF_TEXT)
        }

        // register special tags button listener
        (container.findView(R.id.button_insert) as Button).setOnClickListener(QuickBookmarkClickListener(this, 1))

        // target app views
        targetAppView = container.findView(R.id.text_view_target_app) as TextView
        pickAppButton = container.findView(R.id.button_pick_app) as Button
        // Passing false keeps the stored icon and only refreshes the target label and the button.
        updateTargetApp(definition.targetPackage, false)

        // create dialog builder
        return DialogBuilder(act, false).apply {
            // Holds the positive button label, "confirm" when editing and "add" when new.
            var title = 0
            if (bookmarkId >= 0) {
                setTitle(R.string.edit, R.drawable.ic_edit)
                title = R.string.confirm
            } else {
                setTitle(R.string.new_item, R.drawable.ic_edit)
                title = R.string.add
            }
            contentView = container.containerView as ViewGroup
            fullHeight = true
            // Code 7 is the positive action on this fragment.
            setPositiveButton(title, MultiActionListener(this@QuickBookmarkDialogFragment, 7))
            setNegativeCancel()
        }.let { it.create(it.size) }
    }

    /**
     * Update visual look and state of target app selection.
     * @param pkgName selected target app
     * @param updateIcon if main icon should be updated
     */
    fun updateTargetApp(pkgName: String, updateIcon: Boolean) {
        // get target app to load icon from
        val appInfo = if (!pkgName.isNullOrEmpty()) {
            // No app info is produced when the package has no launcher intent, and the branch
            // below then shows "no target specified".
            BrowserRegistry.helper.getLauncherIntent(pkgName, null)?.let { Utils.resolveLip(it) }
        } else {
            null
        }

        // try to get target app
        if (appInfo != null) {
            (appInfo.extra as? Bitmap)?.let { b ->
                targetAppView.setCompoundDrawables(BitmapHelper.getAsDrawable(0, b), null, null, null)

                // set icon
                if (updateIcon) {
                    iconButton.setImageBitmap(b)

                    val bIconStr = BitmapHelper.getBitmapAsBase64(b)
                    // If base64 encoding gives null, the icon is stored as an empty string.
                    definition.icon = bIconStr ?: ""
                }
            }
            targetAppView.text = ViewUtils.toDisplayTextDefault(appInfo.title)
        } else {
            targetAppView.setCompoundDrawables(null, null, null, null)
            targetAppView.text = ResourceUtils.getStringRes(R.string.quick_bookmark_no_target_specified)
        }
        // The package is stored even when it could not be resolved, so a missing app keeps its
        // name but shows as no target.
        definition.targetPackage = pkgName

        // update button
        if (!pkgName.isNullOrEmpty()) {
            pickAppButton.setText(R.string.clear)
            pickAppButton.setOnClickListener(QuickBookmarkClickListener(this, 2))
        } else {
            pickAppButton.setText(R.string.choose)
            pickAppButton.setOnClickListener(QuickBookmarkClickListener(this, 3))
        }
    }

    override fun getState(): AnalyticsParams? {
        return AnalyticsParams("Quick bookmark, add new", "AddNewBookmarkFragment", null, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnTaskResult) {
        // result of the installed app picker
        OnTaskResult.handleResultWithRequestCode(event, 15006, ResultCallback(this, 17))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a BaseActivity or this cast throws.
        act = context as BaseActivity

        bookmarkId = requireArguments().getLong("id")
        // Definitions are matched by their time field. With no match, an empty
        // BookmarkDefinition(null) is used.
        definition = app.bookmark.storage.loadBookmarkDefinitions().find { it.time == bookmarkId }?.definition ?: BookmarkDefinition(null)
    }
}
