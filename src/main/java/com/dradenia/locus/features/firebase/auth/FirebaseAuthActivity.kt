/*
 * An Android screen that signs a user in through Google, Facebook or email, checks that the email
 * is verified and that two terms are accepted, and then reports the result for the request id it
 * was started with. onCreate builds the views, obtains an EmailAuthViewModel, and then takes one
 * of two paths. For a logout task it closes at once. Otherwise it hands the view model's result
 * and email state flows to launchWithLifecycle and renders whichever state is current. bindState
 * maps the resource state (idle, loading, success, error) onto the flipper pages and the loading
 * switcher, and setupEmailLayout shapes the email page from the providers already known for an
 * address. The view model's pending flag links the success path in bindState to onDestroy, so a
 * request that was answered with success is not answered a second time with failure.
 */
package com.dradenia.locus.features.firebase.auth

import app.account2.UserManager2
import app.activity2.BaseActivity
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProvider
import app.ads.setupTopAppBar
import app.auth4.AuthManager
import app.auth4.EmailAuthViewModel
import app.auth4.EmailLoginValidator
import app.auth4.FirebaseAuthAction
import app.auth4.FirebaseAuthClickListener
import app.auth4.FirebaseAuthLoginHandler
import app.auth4.FirebaseAuthStateHandler
import app.auth4.LocusWorldUser
import app.browse.ComposableContent
import app.callbacks3.CaseDispatcher
import color.ColorConverter
import com.dradenia.android.library.androidCore.ui.containers.TopAppBarView
import com.dradenia.android.library.androidCore.ui.views.InputTextLayout
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.GoogleAuthProvider
import app.remoteconfig.RemoteConfigKeys
import container.UObjectContainer
import app.context.ResourceUtils
import app.dialog.NavigationSource
import app.errors.CodedException
import flows.launchWithLifecycle
import app.graphics.IconBuilder
import graphics.IconFactory
import graphics.IconSize
import app.graphics.ThemeColors
import app.error.DisplayMode
import app.error.ErrorInfo
import intents.ContainerInitializer
import app.locus.intents.IntentApiHelper
import app.locus.lambda.DispatchLambda
import weltatra.android.locus.R
import app.net2.HtmlUtils
import app.dashboard.panel.UiActionHandler
import app.resource.FileItem
import app.resource.IdleState
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.share.ViewModelFactory
import app.storeitems.ContainerBuilder
import app.storeitems.LoadingSwitcher
import app.ui6.AnnotatedText
import theme.ThemeManager
import app.toast.ToastDuration
import app.ui4.AnalyticsParams
import app.ui4.ViewUtils
import app.map.util.LocusUtils

/**
 * Keeps only view references and the view model as fields, so user and form state stay in
 * EmailAuthViewModel while the activity renders it.
 */
class FirebaseAuthActivity : BaseActivity() {

    /**
     * The page constants double as ViewFlipper child indices, because setPage assigns them
     * straight to displayedChild. The layout's flipper children must stay in this order.
     */
    companion object {
        const val PAGE_DEFAULT = 0
        const val PAGE_SIGN_IN_EMAIL = 1
        const val PAGE_TERMS = 2

        /**
         * Update state of the confirm button.
         */
        internal fun updateTermsButtons(
            panelButtons: PanelButtons,
            checkBox01: CheckBox, checkBox02: CheckBox
        ) {
            // The positive button is enabled only while both boxes are checked. For example, one
            // checked and one unchecked gives false && true, so the button stays disabled. This is
            // called from both checkbox listeners and once right after the button is bound, so the
            // initial state is correct before the user touches anything.
            panelButtons.setButtonEnabled(
                btnId = DialogInterface.BUTTON_POSITIVE,
                enabled = checkBox01.isChecked && checkBox02.isChecked
            )
        }

        /**
         * Bind clickable text to given field.
         */
        internal fun bindLinkText(
            viewGroup: ViewGroup,
            res: Int,
            resFormat: Int,
            url: String
        ) {
            // The URL is formatted into the string resource and the result is parsed as HTML.
            // Setting LinkMovementMethod makes the anchors in that text respond to taps instead of
            // only being drawn as links.
            viewGroup.findViewById<TextView>(res).apply {
                "${ResourceUtils.getStringFormat(url, resFormat)}"
                    .let {
                        text = HtmlUtils.fromHtml(it)
                    }
                movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    // toolbar view
    private lateinit var toolbar: TopAppBarView

    // loading switcher
    private lateinit var loadingSwitcher: LoadingSwitcher

    // main flipper
    private lateinit var viewFlipper: ViewFlipper

    // header
    private lateinit var viewHeader: ViewGroup
    /**
     * The header (a themed icon plus this title) is shown on the default and terms pages and
     * hidden on the email page, where the title moves into the toolbar.
     */
    private lateinit var tvHeaderTitle: TextView

    // view model
    lateinit var viewModel: EmailAuthViewModel

    /**
     * The view model gets the first chance to consume back. Otherwise, back returns to the default
     * page only when the loader is hidden and the email page is shown. All other cases fall
     * through to the default handling.
     */
    override fun handleBackPress2(sourceType: NavigationSource): Boolean {
        // let view model handle back first
        if (viewModel.handleBack()) {
            // A true result from the view model ends handling here, so none of the page logic
            // below runs.
            return true
        }

        // return from email form to default page
        if (!loadingSwitcher.isLoadingVisible) {
            // Only the email page steps back to the default page. The terms page, the default page
            // and any visible loader or result all fall through to the base class.
            if (viewFlipper.displayedChild == PAGE_SIGN_IN_EMAIL) {
                setPage(PAGE_DEFAULT, R.string.locus_account)
                return true
            }
        }

        // The base class decides what back does in every remaining case.
        return super.handleBackPress2(sourceType)
    }

    // <editor-fold defaultstate="collapsed" desc="LIFECYCLE">

    override fun getState(): AnalyticsParams {
        // Static analytics labels, so this screen reports the same values whatever page is shown.
        return AnalyticsParams("Firebase auth", "FirebaseAuthActivity", null, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // check if we have correct command ID
        val requestId: Int = intent.getIntExtra("requestId", 0)
        // getIntExtra returns 0 when the extra is missing, so 0 counts as no request. The throw
        // happens before any view or view model is created, so nothing else in onCreate runs.
        if (requestId == 0) {
            throw CodedException("Unable to start login system with invalid ID", 13)
        }

        // create main layout
        val views: UObjectContainer = ContainerBuilder(this, ContainerInitializer(29))
            .build(R.layout.firebase_auth_activity_inner)

        // set appBar
        setupTopAppBar(views, this, R.string.locus_account)
        // These lateinit fields must be set before bindState, setPage or setupEmailLayout run,
        // because all three read them without checks.
        toolbar = views.toolbar
        loadingSwitcher = views.loadingSwitcher
        viewFlipper = views[R.id.view_flipper_main]

        viewHeader = views[R.id.linear_layout_header]
        // The header background and title colours come from the current theme, so they follow the
        // theme active when the screen is created.
        viewHeader.setBackgroundColor(ColorConverter.toArgb(ThemeManager.current().backgroundColor))

        tvHeaderTitle = views[R.id.text_view_header_title]
        tvHeaderTitle.setTextColor(ColorConverter.toArgb(ThemeManager.current().foregroundColor))

        views.get<ImageView>(R.id.image_view_header_icon)
            .let {
                val iconBuilder = IconBuilder()
                iconBuilder.iconRes = R.drawable.ic_launcher_simple
                iconBuilder.size = IconSize.MEDIUM
                iconBuilder.color = ColorConverter.toArgb(ThemeManager.current().foregroundColor)
                iconBuilder.applyToImage(it)
            }

        // The provider is keyed to this activity's viewModelStore, so the same view model and its
        // state flows survive a configuration change and are rendered again by the code below.
        ViewModelFactory(this, 3).let { factory ->
            viewModel = ViewModelProvider(
                viewModelStore, factory, defaultViewModelCreationExtras
            )[EmailAuthViewModel::class]
        }

        // logout request
        if (viewModel.taskType == 1) {
            // Logout path: the result state is reset, the stored user is cleared, the auth client
            // logs out, and the screen finishes. The return skips observers and page setup. Since
            // taskType is 1 here, onDestroy will not report to UserManager2 either.
            viewModel.resultState.reset()
            AuthManager.setUser(null)
            viewModel.authClient.logout()
            finish()
            return
        }

        // observe states
        launchWithLifecycle(viewModel.resultState, this,
            FirebaseAuthStateHandler(this, 0)
        )
        // Both flows are observed for the activity's lifecycle. The handlers differ only in the
        // second argument.
        launchWithLifecycle(viewModel.emailState, this,
            FirebaseAuthStateHandler(this, 1)
        )

        // If the email state already holds a success whose item is an EmailLoginValidator, the
        // email page is rebuilt from it. Otherwise the current result state is rendered, which is
        // IdleState on a fresh start if the view model begins idle.
        viewModel.emailState.value.let { state ->
            (state as? ResourceSuccess)?.item as EmailLoginValidator?
        }.let {
            if (it != null) {
                setupEmailLayout(it)
            } else {
                bindState(viewModel.resultState.value)
            }
        }

        // With measuring of all children off, the flipper sizes itself to the page that is shown
        // rather than to its largest page.
        viewFlipper.setMeasureAllChildren(false)
        LocusUtils.setFadeAnimation(viewFlipper)
    }

    override fun onDestroy() {
        super.onDestroy()

        // set to next request that we finished ID
        if (viewModel.taskType == 0 && !viewModel.pending && !isChangingConfigurations) {
            // A failure is reported only when all three hold: the task is a login (taskType 0),
            // success was not already reported (pending is false), and the activity is really
            // ending rather than being recreated. A rotation therefore does not cancel the waiting
            // request.
            UserManager2.INSTANCE.continueGetUser(viewModel.requestId, false)
        }
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="PRIVATE UI">

    /**
     * Bind new state for this view.
     * @param state new resource state
     */
    internal fun bindState(state: FileItem) {
        // Debug logging runs only when the AUTH category's minimum level priority is 3 or lower.
        // The same check guards every log call in this class.
        if (LogCategory.AUTH.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).logD(
                Logger.createTag(LogCategory.AUTH, null), "bindUser($state)", null
            )
        }

        // trigger update of menu
        toolbar.clearItems()
        ((viewModel.resultState.value as? ResourceSuccess)?.item as LocusWorldUser?)?.let {
            // The toolbar is cleared on every bind and rebuilt from the result state, not from the
            // state argument. The logout item therefore appears only when the result state holds a
            // user who has already confirmed GDPR.
            if (it.isGdprConfirmed()) {
                toolbar.addItem(
                    id = 1,
                    titleId = R.string.logout,
                    onClick = FirebaseAuthAction(this, 0)
                )
            }
        }

        // IdleState shows the sign-in choices, ResourceLoading shows the loader, ResourceSuccess
        // moves through verify, terms and finish, and ResourceError shows the error info.
        when (state) {
            is IdleState -> {
                // google
                viewFlipper.findViewById<Button>(R.id.button_google).apply {
                    // Each social button gets its icon, a click listener told apart only by its
                    // index (0, 1 or 2), and animated visibility that follows the auth client's
                    // support check. Unsupported methods are hidden, not disabled.
                    IconFactory.fromRes(R.drawable.ic_social_google).applyToTextView(this)
                    setOnClickListener(FirebaseAuthClickListener(
                        this@FirebaseAuthActivity, 0
                    ))
                    IntentApiHelper.setVisibleAnimated(this,
                        visible = viewModel.authClient.isGoogleLoginSupported(), null
                    )
                }

                // facebook
                viewFlipper.findViewById<Button>(R.id.button_facebook).apply {
                    IconFactory.fromRes(R.drawable.ic_social_facebook).applyToTextView(this)
                    setOnClickListener(FirebaseAuthClickListener(
                        this@FirebaseAuthActivity, 1
                    ))
                    IntentApiHelper.setVisibleAnimated(this,
                        visible = viewModel.authClient.isFacebookLoginSupported(), null
                    )
                }

                // sign in
                viewFlipper.findViewById<Button>(R.id.button_email).apply {
                    // The button is captured first because inside IconFactory's apply block, this
                    // refers to the icon, not the button.
                    val button = this
                    IconFactory.fromRes(R.drawable.ic_address).apply {
                        color = ThemeColors.iconDefault
                        applyToTextView(button)
                    }
                    setOnClickListener(FirebaseAuthClickListener(
                        this@FirebaseAuthActivity, 2
                    ))
                    IntentApiHelper.setVisibleAnimated(this,
                        visible = viewModel.authClient.isEmailLoginSupported(), null
                    )
                }

                // hide keyboard and show default page
                ViewUtils.hideKeyboardFromActivity(this)
                // The keyboard is hidden so it does not stay open over the default page, for
                // example when idle follows the email form.
                setPage(PAGE_DEFAULT, R.string.locus_account)
            }
            is ResourceLoading -> {
                if (LogCategory.AUTH.minLevel.priority <= 3) {
                    (Logger.logger ?: LoggerDefault).logD(
                        Logger.createTag(LogCategory.AUTH, null), "setLayoutWorking()", null
                    )
                }

                // show page with loader
                setHeaderTitle(R.string.locus_account)
                // Loading keeps the current flipper page and only hides the header and shows the
                // loader over it. setPage later hides the loader again.
                loadingSwitcher.showLoadingDefault(true)
            }
            is ResourceSuccess -> {
                // cast status
                val user = state.item as LocusWorldUser

                // check if verify email is needed
                if (!user.emailVerified) {
                    // An unverified email stops the flow here. A result screen names the address
                    // and offers two actions: check again (handler case 0) and resend the
                    // verification email (handler case 1).
                    ErrorInfo(10600).apply {
                        displayMode = DisplayMode.SIMPLE
                        icon = R.drawable.ill_success
                        description = ResourceUtils.getStringRes(R.string.auth_creating_in_progress)
                        details = ResourceUtils.getStringFormat(user.email, R.string.auth_verify_account_check_email_X)
                    }.let {
                        setHeaderTitle(R.string.locus_account)
                        loadingSwitcher.showResult(it)
                    }

                    // add actions
                    loadingSwitcher.buttonsBar.apply {
                        setButton(
                            DialogInterface.BUTTON_POSITIVE,
                            ResourceUtils.getStringRes(R.string.check),
                            FirebaseAuthLoginHandler(
                                this@FirebaseAuthActivity, user, 0
                            )
                        )
                        setButton(
                            DialogInterface.BUTTON_NEUTRAL,
                            ResourceUtils.getStringRes(R.string.auth_resend_verify_email),
                            FirebaseAuthLoginHandler(
                                this@FirebaseAuthActivity, user, 1
                            )
                        )
                    }

                    // The return keeps an unverified user from reaching the GDPR check,
                    // AuthManager or UserManager2.
                    return
                }

                // check if GDPR is confirmed
                if (!user.isGdprConfirmed()) {
                    // bind links to texts
                    val linearLayout = viewFlipper.findViewById<ViewGroup>(R.id.linear_layout_gdpr)

                    // confirm 01
                    bindLinkText(
                        linearLayout,
                        R.id.text_view_confirm_01_info,
                        R.string.auth_privacy_confirm_01_info,
                        RemoteConfigKeys.tosEulaUri.getString()
                    )

                    // Both checkbox texts carry links whose URLs come from remote config through
                    // bindLinkText.
                    val checkbox01 = linearLayout.findViewById<CheckBox>(R.id.checkbox_gdpr_confirm_01)
                    // confirm 02
                    bindLinkText(
                        linearLayout,
                        R.id.text_view_confirm_02_info,
                        R.string.auth_privacy_confirm_02_info,
                        RemoteConfigKeys.tosGdprUri.getString()
                    )

                    // Both checkboxes and the confirm button live inside the GDPR layout, so they
                    // belong to the terms page.
                    val checkbox02 = linearLayout.findViewById<CheckBox>(R.id.checkbox_gdpr_confirm_02)
                    val panelButtons = linearLayout.findViewById<PanelButtons>(R.id.panel_buttons)
                    // Both listeners run the same check, so toggling either box re-evaluates the
                    // pair together.
                    checkbox01.setOnCheckedChangeListener { _, _ ->
                        updateTermsButtons(panelButtons, checkbox01, checkbox02)
                    }
                    checkbox02.setOnCheckedChangeListener { _, _ ->
                        updateTermsButtons(panelButtons, checkbox01, checkbox02)
                    }

                    // confirm button
                    panelButtons.setButton(
                        DialogInterface.BUTTON_POSITIVE,
                        ResourceUtils.getStringRes(R.string.continu),
                        FirebaseAuthLoginHandler(
                            this,
                            user,
                            2
                        )
                    )
                    // Sets the starting enabled state from the current checkbox values. Without it
                    // the button would keep whatever state it last had until a box changed.
                    updateTermsButtons(panelButtons, checkbox01, checkbox02)

                    // The terms page uses the large header with the terms title, and the return
                    // keeps the user from being stored until they confirm.
                    setPage(PAGE_TERMS, R.string.auth_screen_title_terms)
                    // Finishing happens only after a later success arrives with isGdprConfirmed()
                    // true.
                    return
                }

                // The order matters. The user is stored, the request is answered with true, and
                // pending is set before finish, so onDestroy sees pending == true and skips its
                // failure report. For example, with taskType 0 and pending true, the onDestroy
                // condition is false and no second call is made.
                AuthManager.setUser(user)
                UserManager2.INSTANCE.continueGetUser(viewModel.requestId, true)
                viewModel.pending = true
                finish()
            }
            is ResourceError -> {
                // Error path: the header is hidden, the toolbar shows the account title, and the
                // loading switcher shows the error info. The flipper page stays as it was.
                val errorInfo = state.info
                if (LogCategory.AUTH.minLevel.priority <= 3) {
                    (Logger.logger ?: LoggerDefault).logD(
                        Logger.createTag(LogCategory.AUTH, null), "setLayoutProblem($errorInfo)", null
                    )
                }
                // Hiding the header here keeps the error display consistent with the loading and
                // verify-email displays.
                setHeaderTitle(R.string.locus_account)
                loadingSwitcher.showResult(errorInfo)
            }
        }
    }

    /**
     * Set simple title instead main icon part.
     * @param title new title to set
     */
    private fun setHeaderTitle(@StringRes title: Int) {
        // hide header
        IntentApiHelper.hideViewWithCallback(viewHeader, null)

        // update toolbar title
        toolbar.setTitle(ResourceUtils.getStringRes(title))
    }

    /**
     * Set new page based on given parameters.
     */
    internal fun setPage(page: Int, @StringRes title: Int) {
        if (LogCategory.AUTH.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).logD(
                Logger.createTag(LogCategory.AUTH, null), "setLayoutPage($page, $title)", null
            )
        }

        // set appropriate view based on this state
        when (page) {
            // Default and terms pages show the large header carrying the title and clear the
            // toolbar title. Any other page, which means the email page, hides the header and puts
            // the title in the toolbar.
            PAGE_DEFAULT,
            PAGE_TERMS -> {
                tvHeaderTitle.text = ResourceUtils.getStringRes(title)
                IntentApiHelper.showViewWithCallback(viewHeader, null)
                toolbar.setTitle("")
            }
            else -> {
                setHeaderTitle(title)
            }
        }

        // The page number is used directly as the child index, so only the PAGE_ constants are
        // valid inputs. displayedChild is not set until after the header is updated.
        viewFlipper.displayedChild = page
        // The loader is hidden every time a page is set, which is how the loading state ends when
        // a page follows it.
        loadingSwitcher.postLoadingVisibility(false)
    }

    /**
     * Setup and fill form layout with given email address.
     * @param emailValidatorResult email validator result.
     */
    internal fun setupEmailLayout(emailValidatorResult: EmailLoginValidator?) {
        if (LogCategory.AUTH.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).logD(
                Logger.createTag(LogCategory.AUTH, null), "setLayoutSingInEmail($emailValidatorResult)", null
            )
        }
        // The email form gets an insets listener so it can respond to window insets such as the
        // keyboard.
        val viewGroup = viewFlipper.findViewById<ViewGroup>(R.id.group_email_pass)
        IntentApiHelper.addInsetsListener(viewGroup, ComposableContent(5))

        // get all views
        val inputLayoutEmail = viewGroup.findViewById<InputTextLayout>(R.id.input_text_layout_email)

        // Both password fields get the same counter settings and a masked password input type.
        val inputLayoutPass1 = viewGroup.findViewById<InputTextLayout>(R.id.input_text_layout_pass_1).apply {
            setCounter(6, 99, null)
            editText.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }

        val inputLayoutPass2 = viewGroup.findViewById<InputTextLayout>(R.id.input_text_layout_pass_2).apply {
            setCounter(6, 99, null)
            editText.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }

        // All buttons are hidden first because this method can run again on the same view. Each
        // branch then sets only the buttons it needs.
        val panelButtons = viewGroup.findViewById<PanelButtons>(R.id.panel_buttons).apply {
            hideAllButtons()
        }

        // The default title is used for both the entry and password forms. Only the create-account
        // branch replaces it. The Google and Facebook branches return before the final setPage, so
        // they never use it.
        var title: Int = R.string.auth_log_in_email
        val providers = emailValidatorResult?.providers
        // With no validator result or no provider list, only the email field is shown, editable
        // and prefilled with any known address, and Next is the only button.
        if (emailValidatorResult == null || providers == null) {
            inputLayoutEmail.apply {
                isEnabled = true
            }
            inputLayoutPass1.apply {
                IntentApiHelper.hideViewWithCallback(this, null)
            }
            inputLayoutPass2.apply {
                IntentApiHelper.hideViewWithCallback(this, null)
            }

            // create next
            inputLayoutEmail.setText(emailValidatorResult?.email, true)
            ResourceUtils.getStringRes(R.string.auth_button_next).let {
                panelButtons.setButton(
                    DialogInterface.BUTTON_POSITIVE, it,
                    CaseDispatcher(9, inputLayoutEmail, this@FirebaseAuthActivity)
                )
            }
        } else if (providers.contains("password")) {
            inputLayoutEmail.apply {
                setText(emailValidatorResult.email)
                isEnabled = false
            }
            inputLayoutPass1.apply {
                IntentApiHelper.showViewWithCallback(this, null)
                setText("", true)
            }
            inputLayoutPass2.apply {
                IntentApiHelper.hideViewWithCallback(this, null)
            }

            // log in
            ResourceUtils.getStringRes(R.string.auth_button_log_in).let {
                // Password branch: the address is shown read-only, one empty password field is
                // shown, and the buttons are log in and forgot password. It is tested before the
                // Google and Facebook checks, so an address listing both "password" and the Google
                // provider id takes this branch.
                panelButtons.setButton(DialogInterface.BUTTON_POSITIVE, it,
                    DispatchLambda(24, inputLayoutPass1, emailValidatorResult, this@FirebaseAuthActivity) as (Int) -> Boolean
                )
            }

            // forgot password
            ResourceUtils.getStringRes(R.string.auth_forgot_password).let {
                panelButtons.setButton(
                    DialogInterface.BUTTON_NEUTRAL, it,
                    CaseDispatcher(10, this@FirebaseAuthActivity, emailValidatorResult)
                )
            }
        } else if (providers.contains(GoogleAuthProvider.PROVIDER_ID)) {
            // properly handle situation when using email that is linked to google auth
            val providerName = ResourceUtils.getStringRes(R.string.google)
            // Google branch: a warning names Google twice in the text, and a delayed action (case
            // 1) is scheduled after a medium toast duration. The return skips setPage, so the
            // flipper stays on its current page.
            loadingSwitcher.apply {
                showWarning(
                    AnnotatedText(
                        R.string.auth_email_used_for_login,
                        arrayOf(
                            AnnotatedText(providerName),
                            AnnotatedText(providerName)
                        )
                    )
                )
                scheduleDelayed(ToastDuration.MEDIUM, FirebaseAuthAction(this@FirebaseAuthActivity, 1))
            }

            return
        } else if (providers.contains(FacebookAuthProvider.PROVIDER_ID)) {
            // properly handle situation when using email that is linked to facebook auth
            val providerName = ResourceUtils.getStringRes(R.string.facebook)
            // Facebook is checked only after password and Google, so it is used only when neither
            // of those providers is listed. Like the Google branch, it warns, schedules action
            // case 2 and keeps the current page.
            loadingSwitcher.apply {
                showWarning(
                    AnnotatedText(
                        R.string.auth_email_used_for_login,
                        arrayOf(
                            AnnotatedText(providerName),
                            AnnotatedText(providerName)
                        )
                    )
                )
                scheduleDelayed(ToastDuration.MEDIUM, FirebaseAuthAction(this@FirebaseAuthActivity, 2))
            }
            return
        } else {
            // Any other provider list, including an empty one, counts as a new account. The
            // address is locked, both password fields are shown, and the title becomes create
            // account.
            inputLayoutEmail.apply {
                setText(emailValidatorResult.email)
                isEnabled = false
            }
            inputLayoutPass1.apply {
                IntentApiHelper.showViewWithCallback(this, null)
                setText("", true)
            }
            inputLayoutPass2.apply {
                IntentApiHelper.showViewWithCallback(this, null)
            }

            // create account and login
            title = R.string.auth_create_account
            ResourceUtils.getStringRes(R.string.auth_button_sign_in).let {
                // The sign-in handler gets both password fields and the validator, so any
                // comparison of the two passwords happens in the handler.
                panelButtons.setButton(DialogInterface.BUTTON_POSITIVE, it,
                    UiActionHandler(inputLayoutPass1, inputLayoutPass2, emailValidatorResult, this@FirebaseAuthActivity, 20)
                )
            }
        }

        // set page
        setPage(PAGE_SIGN_IN_EMAIL, title)
    }

    // </editor-fold>
}
