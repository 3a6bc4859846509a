/*
 * Runs the last wizard page, where the user names the profile, picks its icon and sees the chosen
 * room. The wizard's floating button is set to save and start, and the advanced config link to
 * save and show the configuration. Values are copied from the shared model's item into the views,
 * and back into the item before any finish action. If the item has no nickname, the name and photo
 * come from the account. The views are filled again each time the page is shown.
 */
package com.dradenia.locus.basic.features.liveTracking.common.gui2.profileWizard

import android.view.View
import android.widget.TextView
import app.graphics.ThemeColors as AppColors
import app.dialog.BaseDrawerActivity as CoreActivity
import app.IconHelper
import app.IconStyle
import app.ImageLoader
import app.ListItemView
import app.LtItem
import app.LtProfileWizardControllable
import app.NameIconInputLayout
import app.PageAction
import app.RoomViewBinder
import app.RoomsHandler
import o.StringResolver
import weltatra.android.locus.R

class LtProfileWizardPageFinished : LtProfileWizardBasePageFragment() {
    private lateinit var nicknameAndIcon: NameIconInputLayout
    private lateinit var livRoom: ListItemView
    private lateinit var tvAdvancedConfig: TextView
    /**
     * Uses the same view id as nicknameAndIcon, so both fields refer to one input view.
     */
    private lateinit var mItNickName: NameIconInputLayout

    override fun getContentLayoutId(): Int {
        return R.layout.live_tracking_wizard_p3_view2
    }

    override fun initViews(view: View) {
        tvTitle.text = StringResolver.getString(R.string.lt_wizard_p3_header)

        ImageLoader
                .load(R.drawable.ic_live_tracking)
                .setIcon(IconStyle.HEADER)
                .tint(AppColors.getIconColor())
                .into(ivIcon)

        nicknameAndIcon = view.findViewById(R.id.input_text_layout_name_icon)

        livRoom = view.findViewById(R.id.liv_selected_room)
        tvAdvancedConfig = view.findViewById(R.id.tv_lt_advanced_config)

        mItNickName = view.findViewById(R.id.input_text_layout_name_icon)
        // Limits the nickname input to the length bounds defined by LtItem.
        mItNickName.setCounter(LtItem.NICKNAME_MIN_LENGTH,
                LtItem.NICKNAME_MAX_LENGTH, null)

        val onFinishAction = createActionListener(LtProfileWizardControllable.FinishAction.SAVE_AND_START)
        // The wizard owns the button; this page only sets its icon and click action, and the
        // wizard shows the button on the last page.
        val fab = controller.getFab()
        ImageLoader
                .load(R.drawable.ic_play)
                .tint(AppColors.getIconColor())
                .into(fab)
        fab.setOnClickListener(onFinishAction)

        tvAdvancedConfig.setOnClickListener(
            createActionListener(LtProfileWizardControllable.FinishAction.SAVE_AND_SHOW_CONFIGURATION)
        )

        updateNicknameAndIcon()
    }

    private fun createActionListener(finishAction: LtProfileWizardControllable.FinishAction): (View) -> Unit {
        return { _ ->
            if (nicknameAndIcon.getText(true) != null) {
                updateViews()
                controller.onFinishAction(finishAction)
            }
        }
    }

    /**
     * Copy the entered nickname and icon into the edited item.
     */
    private fun updateViews() {
        model.item!!.nickName = nicknameAndIcon.getText(false)
        model.item!!.iconUri = IconHelper.getIconUri(nicknameAndIcon.iconView)
    }

    private fun fillFromProfileData() {
        // With no account both fields become null, replacing whatever the item held.
        model.item!!.nickName = model.account?.name
        model.item!!.iconUri = model.account
                ?.photoUri
                ?.toString()
    }

    private fun updateNicknameAndIcon() {
        // The activity cast throws unless the host is that activity type.
        mItNickName.setupDefaultOnClickListener(activity as CoreActivity)

        // Without an item, nothing below runs; only the click listener above has been set.
        val item = model.item ?: return

        if (item.nickName.isNullOrEmpty()) {
            fillFromProfileData()
        }

        // The nickname may have just been filled from the account.
        nicknameAndIcon.setText(item.nickName ?: "")

        val iconUri = model.item?.iconUri ?: ""
        IconHelper.loadIcon(iconUri, mItNickName.iconView)

        // Uses the item's first room; a null or empty list, or a room that getRoom cannot find,
        // falls back to the public room.
        val room = item.rooms?.let {
            if (it.isEmpty()) {
                null
            } else {
                RoomsHandler.getInstance().getRoom(it[0])
            }
        } ?: RoomsHandler.getInstance().publicRoom

        RoomViewBinder.bind(livRoom, room)
    }

    override fun onPageShown() {
        super.onPageShown()

        // Fills the views again each time the page is shown, so changes made on earlier pages
        // appear here.
        updateNicknameAndIcon()
    }

    override fun getPageActions(): Array<PageAction> {
        // The page has no actions of its own; finishing goes through the button and the link.
        return arrayOf()
    }
}
