package com.dradenia.locus.basic.features.subscription.uiPromo

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dradenia.android.library.core.gui.DialogFragment2
import com.dradenia.android.library.core.gui.DialogFragmentEx

import shared.Anim
import shared.ApiLevel
import shared.AppConfig
import shared.BillingHelper
import shared.ClassResolver
import app.storeitems.ContainerBuilder as ContentGenerator
import svg.render.ContainerViews as ContentView
import shared.ContentViewer
import shared.KeyPrefix
import app.dialog.BaseDrawerActivity as LocusActivity
import shared.PromoCallbacks
import o.Scheduler
import shared.ScrollContainer
import shared.ScrollListener
import shared.SubsComparison
import shared.SubsTracking
import shared.SubscriptionLevel
import shared.SubscriptionOpener
import o.StringResolver
import shared.animHide
import shared.animShow
import shared.runOnLayout
import shared.setGone
import shared.setVisible

class SubsPromoDialog : DialogFragment2() {

    // variables
    private val subscribed: Boolean = run {
        // resolve current subscription state
        val holder = (ClassResolver.resolve(4, 82, '\ub04f') as Class<*>).getField("\u0399").get(null)
        // The reflective call is made when the dialog object is constructed, and the result is
        // fixed for this instance. A wrapped failure is rethrown as its cause so the caller sees
        // the original exception, while an error without a cause is rethrown as is.
        val manager = try {
            (ClassResolver.resolve(4, 82, '\ub04f') as Class<*>).getMethod("\u0131").invoke(holder)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // The state is read again only when a new dialog is created, so a purchase made while this
        // dialog is open does not change it.
        try {
            (ClassResolver.resolve(4, 12, '\u0000') as Class<*>).getMethod("\u0131").invoke(manager) as Boolean
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

    companion object {

        // tag of this dialog
        val TAG = "${KeyPrefix.prefix()}subs_promo"

        fun show(act: LocusActivity, startSource: String) {
            // The start source is recorded before the dialog is shown, so tracking already has it
            // when the dialog opens.
            SubsTracking.setStartSource(startSource)
            act.showDialog(SubsPromoDialog(), "DIALOG_TAG_SUBS_PROMO")
        }
    }

    /**
     * Get needed style of this dialog.
     * @return needed style of this dialog
     */
    override fun getPreferredDisplayStyle(): DialogFragmentEx.DisplayStyle = DialogFragmentEx.DisplayStyle.FULLSCREEN

    /**
     * Get current title of this dialog that will be used as title in top of dialog.
     * @return current title of this dialog
     */
    override fun getTitle(): CharSequence {
        return StringResolver.getS(weltatra.android.locus.R.string.subs_promo_title)
    }

    /**
     * Create content view of this dialog.
     *
     * @param gen object used for generation
     * @param safedInstanceState reference to saved instance state
     * @return content view of this dialog
     */
    override fun createContent(gen: ContentGenerator, safedInstanceState: Bundle?): ContentView {
        // this dialog is wide
        gen.screenType = app.storeitems.ContentScope.SCREEN_NORMAL

        // set outer scroll view
        gen.innerType = app.storeitems.InnerViewType.SCROLL_VIEW

        // flat root container
        gen.buttonsStyle = app.storeitems.PanelButtonsStyle.FLAT

        // set content view
        return gen.build(weltatra.android.locus.R.layout.subs_entry_dialog)
    }

    /**
     * Called once the content of this dialog is available.
     */
    override fun onContentReady() {
        super.onContentReady()
        // Deferred until layout so that the views below exist and have measured positions.
        content.root.runOnLayout {
            // update title
            content.findView<View>(weltatra.android.locus.R.id.text_view_title).setVisible(!subscribed)
            content.findView<View>(com.dradenia.locus.core.R.id.divider_horizontal).setVisible(!subscribed)

            // update first button
            content.findView<Button>(weltatra.android.locus.R.id.button_subs_positive).let {
                // set text
                it.setText(StringResolver.getS(com.dradenia.locus.core.R.string.choose_subscription))

                // set listener
                it.setOnClickListener {
                    openSubscription()
                }

                // show button
                it.animShow(Anim.Type.ALPHA)
            }

            // update prices
            updatePrices(0)

            // setup IW view
            setupScrollListener()

            // setupViews
            setupViews()
        }
    }

    private fun updatePrices(attempt: Int) {
        // get views
        val tvPriceSub1 = content.findView<TextView>(weltatra.android.locus.R.id.text_view_price_subs_type1)
        val tvPriceSub2 = content.findView<TextView>(weltatra.android.locus.R.id.text_view_price_subs_type2)
        // Both prices are hidden first, so a retry or a subscribed user never shows stale text.
        tvPriceSub1.setGone()
        tvPriceSub2.setGone()

        // if is subscribed, do not show prices
        if (subscribed) {
            return
        }

        // get details of supported subscriptions
        val details = BillingHelper.subscriptionDetails()
        // Billing details may not be loaded yet. Attempts 0 to 4 each re-post after 500 ms, so
        // there are at most 5 retries, about 2.5 s. After that, or on an empty list, the prices
        // stay hidden.
        if (details == null && attempt < 5) {
            Scheduler.postDelayed(500L) {
                updatePrices(attempt + 1)
            }
            return
        }

        // check price example for SILVER
        details?.firstOrNull { SubscriptionLevel.SILVER.matches(it.sku) }?.let {
            tvPriceSub1.text = StringResolver.getS(weltatra.android.locus.R.string.subs_price_from_X_month, it.priceMonthly)
            tvPriceSub1.animShow(Anim.Type.ALPHA)
        }

        // check price example for GOLD
        details?.firstOrNull { SubscriptionLevel.GOLD.matches(it.sku) }?.let {
            tvPriceSub2.text = StringResolver.getS(weltatra.android.locus.R.string.subs_price_from_X_month, it.priceMonthly)
            tvPriceSub2.animShow(Anim.Type.ALPHA)
        }
    }

    /**
     * Setup scroll listener that shows the buttons panel once the main button is scrolled away.
     */
    @SuppressLint("NewApi")
    private fun setupScrollListener() {
        val innerView: ScrollContainer = content.root.findViewById(com.dradenia.locus.core.R.id.view_ui_gen_inner_view)

        // setup scrolling listener only for newer devices
        if (ApiLevel.isNewer) {
            innerView.setScrollListener(object : ScrollListener {
                override fun onScrollChanged(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                    // calculate visibility
                    if (scrollY > content.findView<Button>(weltatra.android.locus.R.id.button_subs_positive).bottom) {
                        content.buttonsPanel?.animShow(Anim.Type.ALPHA)
                    } else {
                        content.buttonsPanel?.animHide(Anim.Type.ALPHA)
                    }
                }
            })
        }
    }

    private fun setupViews() {
        // setup list view
        SubsComparison.setup(
                content.findView<RecyclerView>(weltatra.android.locus.R.id.recycler_view),
                SubscriptionLevel.SILVER,
                SubscriptionLevel.GOLD
        )

        // setup complete price expand button
        content.findView<Button>(weltatra.android.locus.R.id.btn_show_full_comparision).also {
            // get content of the full comparison
            val html = AppConfig.subsComparison().content()

            // show button only if content is available
            if (html.isNotBlank()) {
                // show content
                it.setOnClickListener { ContentViewer.show(requireActivity(), html) }
            } else {
                // no content, hide button
                it.setGone()
            }
        }

        // set buttons
        content.buttonsPanel?.also {
            // remove other buttons
            it.clearButtons()

            // set main positive button
            val userText = if (subscribed) {
                weltatra.android.locus.R.string.manage_subscriptions
            } else {
                com.dradenia.locus.core.R.string.choose_subscription
            }
            it.setButton(DialogInterface.BUTTON_POSITIVE, userText, {
                // open subscription
                openSubscription()
                true
            })

            // negative button
            it.setButton(DialogInterface.BUTTON_NEGATIVE, weltatra.android.locus.R.string.close, {
                // Closing by this button notifies the promo callbacks, the same as a back press.
                PromoCallbacks.instance().onClose()
                close()
                true
            })

            // hide panel
            it.setGone()
        }
    }

    private fun openSubscription() {
        // open subscription screen
        val holder = (ClassResolver.resolve(4, 82, '\ub04f') as Class<*>).getField("\u0399").get(null)
        val opener = try {
            (ClassResolver.resolve(4, 82, '\ub04f') as Class<*>).getMethod("\u0131").invoke(holder)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        (opener as SubscriptionOpener).open(TAG)

        // and dismiss this window
        close()
    }

    /**
     * This method is called every time when user press "back" button of device.
     *
     * @return <code>TRUE</code> if this operation was consumed. <code>FALSE</code> if
     * default operation should be performed.
     */
    override fun onBackPressed(): Boolean {
        // Notifies the promo callbacks first, then keeps the default back handling.
        PromoCallbacks.instance().onClose()
        return super.onBackPressed()
    }
}
