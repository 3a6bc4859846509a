/*
 * Lets the user enter email addresses to recommend the app, with a StoreViewModel whose state
 * decides what the loading switcher shows. Each email row is an inflated view whose tag holds its
 * RecommendItem. collectEmails reads the rows back, either in save mode for model.items or in
 * validation mode. updateState rebuilds the rows from model.items in the idle state, and in the
 * loading, success and error states it swaps in other views and wires panel buttons to
 * RecommendAppAction with different indices. The back press first cancels a pending loading
 * operation or a running send job, and then asks before leaving while any row still has text.
 */
package com.dradenia.locus.basic.features.recommendApp

import app.account2.UserManager2
import app.actions.ActionClickListener
import app.actions.ViewClickHandler
import app.activity2.BaseActivity
import android.os.Bundle
import android.util.Base64
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import com.dradenia.android.library.logger.Logger
import app.context.ResourceUtils
import app.core5.GeocachingHelper
import crypto.CryptoUtils
import app.dispatch20.MultiActionListener
import app.locus.util2.LocusUtils
import app.geocaching2.GeocachingUtils
import app.graphics.BitmapHelper
import app.quickadd.ActionClickListener as IndexedClickListener
import app.net2.HtmlUtils
import app.locus.background.AppLanguage
import app.form.CoroutineLaunchers
import app.storeitems.LoadingSwitcher
import weltatra.android.locus.R
import app.dialog.NavigationSource
import app.recommend.RecommendAppAction
import app.recommend.RecommendItem
import app.recommend.StoreViewModel
import app.resource.FileItem
import app.resource.IdleState
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.ui6.AnnotatedText
import app.ui4.AnalyticsParams
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.ui4.ViewHelper
import app.ui4.ViewUtils
import app.util.StringUtils
import app.draw.TextWatcherHandler
import app.dialog2.WebViewFragment
import java.util.ArrayList
import java.util.HashMap

class RecommendAppActivity : BaseActivity() {

    /**
     * Loading switcher for operations first state.
     */
    private lateinit var loadingSwitcher: LoadingSwitcher
    /**
     * Holds the content layout, and the add and panel buttons are looked up inside it. Inside
     * updateState, a local of the same name shadows it, so those lookups use this.container.
     */
    private lateinit var container: LinearLayout

    lateinit var model: StoreViewModel

    /**
     * Returns true when it consumed the press, without closing the screen. A pending loading
     * operation is cancelled first; if there is none, an active send job is cancelled.
     */
    override fun handleBackPress2(source: NavigationSource): Boolean {
        if (loadingSwitcher.cancelPending()) {
            return true
        } else if (model.sendJob?.isActive == true) {
            model.sendJob?.cancel()
            return true
        }

        // check if some emails remain unsent
        val emails = arrayListOf<RecommendItem>()
        // Validation mode skips blank fields, so the list holds exactly the rows that still
        // contain text, whether or not the address is valid.
        collectEmails(emails, false)
        if (emails.size != 0) {
            // user was not able to send all emails
            val dialog = DialogBuilder(this, DialogType.QUESTION, null)
            dialog.setMessage(R.string.recommend_not_all_send)
            dialog.positiveListener = MultiActionListener(this, 15)
            DialogBuilder.postPositiveAction(dialog)
            // Returns false without calling super after posting the question dialog, so leaving is
            // left to the dialog's positive listener.
            return false
        }
        return super.handleBackPress2(source)
    }

    override fun getState(): AnalyticsParams? {
        return AnalyticsParams(
                "Recommend app",
                "RecommendAppActivity", null, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setup toolbar
        ViewHelper.setupToolbar(this, R.layout.recommend_app_layout, ResourceUtils.getStringRes(R.string.recommend_locus))

        // initialize loading switcher
        loadingSwitcher = LoadingSwitcher(
                R.id.linear_layout_content,
                findViewById<View>(R.id.linear_layout_inner_container)!!
        )
        container = findViewById(R.id.linear_layout_content)

        // A ViewModel obtained this way outlives configuration changes, so the state and items it
        // holds can come from an earlier instance of this activity.
        model = ViewModelProvider(this)[StoreViewModel::class]

        // setup first page
        val textInfo = findViewById<TextView>(R.id.text_view_info)
        var imgText = BitmapHelper.getImgTag(R.drawable.ic_locoin)
        // The coin image tag is the format argument of the description string. Newlines are then
        // replaced with <br /> because the text is parsed as HTML, where plain newlines would be
        // lost.
        var text = ResourceUtils.getStringFormat(arrayOf<Any>(imgText), R.string.recommend_locus_desc1)
        text = text.replace("\n", "<br />")
        val formattedText = HtmlUtils.toSpannedText(text)
        ViewHelper.setFormattedText(textInfo, formattedText)

        findViewById<Button>(R.id.button_more_info).setOnClickListener(
            ActionClickListener(this, 6)
        )

        // restore first page
        CoroutineLaunchers.launchWithLifecycle(model.state, this,
            RecommendAppAction(this, 0))
        // Renders the current state value directly, in addition to the state observation started
        // just above.
        updateState(model.state.value)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // add menu to activity
        val item = menu.add(0, 1, 0, ResourceUtils.getStringRes(R.string.my_history))
        // Item id 1 is the value that onOptionsItemSelected checks to open the history page.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == 1) {
            GeocachingHelper.getInstance()
            val user = UserManager2.findCurrentUser(true)

            // create arguments
            val params = HashMap<String, String>()
            // Any failure while building the parameters is only logged. The URL is still built,
            // then lacking whatever parameters were not added.
            try {
                // The user value joins provider id and id token with a pipe, and is then
                // AES-encrypted and Base64-encoded with flags 0 (DEFAULT) for the query parameter.
                val authKeyRaw = "${user.providerId}|${user.idToken}".toByteArray()
                val authKeyEnc = CryptoUtils.encryptAes(
                    authKeyRaw, "YOUR_AES_KEY_16B".toByteArray())
                params.put("user", Base64.encodeToString(authKeyEnc, 0))
                params.put("locale", AppLanguage.currentLanguageCode())
            } catch (e: Exception) {
                Logger.logError("getUrlStoreUserProfile($user)")
            }

            // create final URL
            val url = GeocachingHelper.buildUrl("UserProfile.html",
                null, params, "#RecommendListPlace:")

            // prepare arguments and start web view with my history
            val dialog = WebViewFragment().apply {
                // Zoom buttons are turned off by adding a boolean flag to the arguments that
                // createArgs builds for the history page.
                val allowZoomButtons = false
                arguments = WebViewFragment.createArgs(
                    ResourceUtils.getStringRes(R.string.my_history),
                    url.toString()
                ).apply {
                    putBoolean("allowZoomButtons", allowZoomButtons)
                }
            }
            GeocachingUtils.showFragment(this, dialog,
                "DIALOG_TAG_ITEM_HISTORY")
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        val emails = arrayListOf<RecommendItem>()
        // Save mode keeps every row, including blank and invalid ones, and the list goes to
        // model.items so that updateState can rebuild the same rows later.
        collectEmails(emails, true)
        model.items = emails
    }

    /**
     * A row's remove button is enabled unless it is the only row left. For example, with one row,
     * index 0 is disabled; with three rows, all three are enabled.
     */
    private fun updateRemoveButtons() {
        val container = findViewById<LinearLayout>(R.id.linear_layout_items)
        for (a in 0 until container.childCount) {
            val button = container.getChildAt(a).findViewById<ImageButton>(R.id.image_button_remove)
            button.isEnabled = (a != 0 || container.childCount > 1)
        }
    }

    /**
     * Clears the given list and refills it from the row views in display order. Save mode copies
     * every field's text into its item and adds every row. Validation mode skips blank fields,
     * shows a field error on each invalid address and sets the result to false, but still adds
     * those rows. Save mode therefore always returns true.
     */
    fun collectEmails(emails: ArrayList<RecommendItem>, forSave: Boolean): Boolean {
        emails.clear()
        var status = true

        // read emails
        val container = findViewById<LinearLayout>(R.id.linear_layout_items)
        for (i in 0 until container.childCount) {
            val view = container.getChildAt(i)
            // Every row's tag must be the RecommendItem set in addItemView, otherwise this cast
            // throws.
            val email = view.tag as RecommendItem
            val text = view.findViewById<AutoCompleteTextView>(R.id.edit_text_email)
            if (forSave) {
                // don't collect additional info - just save all emails as stored
                email.text = text.text.toString()
                emails.add(email)

            } else {
                // check if field is valid or is empty
                val emailText = text.text.toString()
                if (emailText.isEmpty()) {
                    // field is empty, it's OK
                    continue
                }
                if (!StringUtils.isEmail(emailText)) {
                    LocusUtils.showFieldError(text, 1)
                    status = false
                }
                email.text = emailText
                emails.add(email)
            }
        }

        return status
    }

    /**
     * Inflates one email row, appends it to the container and binds it to the item through the
     * view tag. collectEmails later reads that tag back and writes the field's text into the item.
     */
    fun addItemView(item: RecommendItem, container: LinearLayout) {
        val view = View.inflate(this, R.layout.recommend_app_item, null)
        container.addView(view)

        // save tag from item
        view.tag = item

        // initialize parts inside first text view
        val textView = view.findViewById<AutoCompleteTextView>(R.id.edit_text_email)
        val imageView = view.findViewById<ImageButton>(R.id.image_button_remove)

        // initialize email field
        textView.setText(item.text)

        // Autocomplete suggestions appear only after two characters have been typed.
        textView.threshold = 2
        textView.addTextChangedListener(TextWatcherHandler(this, textView, 2))

        // image button remove
        imageView.setImageResource(R.drawable.ic_cross)
        // The remove listener gets both the row view and its container, so it can act on that
        // particular row.
        imageView.setOnClickListener(IndexedClickListener(2, view, container, this))
    }

    /**
     * Maps each state type to a screen. A state that matches none of the four branches leaves the
     * views as they are.
     */
    fun updateState(fileResource: FileItem) {
        if (fileResource is IdleState) {
            val emails = model.items
            // setup buttons handling dialog content
            val container = container.findViewById<LinearLayout>(R.id.linear_layout_items)
            ViewUtils.unbindViews(container, false)

            // setup emails
            val count = emails.size
            var a = 0
            while (a < count) {
                addItemView(emails[a] as RecommendItem, container)
                a++
            }

            // With no stored items, three blank rows are added so the form never starts empty.
            // Save mode later keeps these rows even if they stay blank.
            if (emails.isEmpty()) {
                var item = RecommendItem()
                addItemView(item, container)
                item = RecommendItem()
                addItemView(item, container)
                item = RecommendItem()
                addItemView(item, container)
            }

            // add button to add another email
            var button = this.container.findViewById<ImageButton>(R.id.image_button_add_more)
            button.setImageResource(R.drawable.ic_add)
            button.setOnClickListener(
                ViewClickHandler(8, this, container))

            // setup and update panel buttons
            var buttons = this.container.findViewById<PanelButtons>(
                R.id.panel_buttons)
            // Slot -1 holds the highlighted recommend action and slot -2 holds cancel, and each
            // slot gets its own RecommendAppAction index.
            buttons.setButton(
                -1,
                ResourceUtils.getStringRes(R.string.recommend),
                RecommendAppAction(this, 4)
            )
            buttons.setButtonColorHighlight(-1)
            buttons.setButton(
                -2,
                R.string.cancel,
                RecommendAppAction(this, 5))
            // Runs after all rows are added, so the single-row rule sees the final row count.
            updateRemoveButtons()

            // show general view
            loadingSwitcher.postLoadingVisibility(false)

        } else if (fileResource is ResourceLoading) {
            // While the state is loading, the switcher's default loading view replaces the form.
            loadingSwitcher.showLoadingDefault(false)

        } else if (fileResource is ResourceSuccess) {
            // Success shows an info view with an ok icon, and only slot -2 is then set, to a close
            // action.
            loadingSwitcher.showInfoState(R.drawable.ic_ok,
                AnnotatedText(R.string.process_successful),
                AnnotatedText(R.string.recommend_process_successful), "", null)
            // update buttons
            loadingSwitcher.buttonsBar.setButton(-2,
                ResourceUtils.getStringRes(R.string.close),
                RecommendAppAction(this, 1)
            )

        } else if (fileResource is ResourceError) {
            // An error shows the result info, and the bar then offers try again in slot -1 and
            // close in slot -2, each with its own action index.
            loadingSwitcher.showResult(fileResource.info)
            // update buttons
            loadingSwitcher.buttonsBar.setButton(-1,
                ResourceUtils.getStringRes(R.string.recommend_try_again),
                RecommendAppAction(this, 2))
            loadingSwitcher.buttonsBar.setButton(-2,
                ResourceUtils.getStringRes(R.string.close),
                RecommendAppAction(this, 3))
        }
    }
}
