/*
 * Edits one nogo place in a bottom sheet. show() passes only the place id, and onAttach loads the
 * place through NoGoTools. createContentView fills the usage buttons, date field and radius
 * spinner from that place, and onPause writes the button and date states back. The radius spinner
 * instead writes the place as soon as an item is picked. Both paths set the shared changed flag,
 * and savePlace acts on it once and clears it.
 */
package com.dradenia.locus.data.directions.nogo

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.Spinner
import com.dradenia.android.library.core.gui.bottomSheet.BottomSheetDialogFragmentEx
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import com.dradenia.locus.core.R
import java.util.concurrent.TimeUnit
import o.AppContext
import o.BitmapTint
import o.BottomSheetController
import o.CacheManager
import o.CheckableImageButton
import o.DatePickerField
import org.greenrobot.eventbus.EventBus
import o.Events
import o.IconFactory
import o.IconTag
import o.Icons
import com.dradenia.android.library.core.gui.listTools.ListItemView
import app.activity2.BaseActivity
import o.DialogShower
import o.NoGoPlace
import o.NoGoTools
import com.google.android.material.bottomsheet.BottomSheetDialog as SheetDialog
import o.ThemeColors
import o.ValueFormatter
import o.ValueKind
import app.ui4.ViewHelper.setupSpinner
import o.ViewUtils
import o.toDrawable

class NogoSettingsDialog : BottomSheetDialogFragmentEx() {

    companion object {

        // default radius values
        private val radiusValues = floatArrayOf(25f, 50f, 100f, 500f, 1000f)

        /**
         * Show specific place in dialog.
         */
        fun show(act: BaseActivity, nogo: NoGoPlace) {
            // Only the id goes into the arguments, so the place is looked up again in onAttach
            // whenever the fragment attaches.
            val frag = NogoSettingsDialog()
            frag.arguments = Bundle().apply {
                // The "id" key must match the one read in onAttach, or onAttach throws.
                putLong("id", nogo.id)
            }
            DialogShower.show(act, frag, "DIALOG_TAG_NOGO")
        }
    }

    // nogo place which is being edited
    private lateinit var noGoPlace: NoGoPlace

    /**
     * The usage buttons are assigned in createContentView before dateCheckBox and datePicker. So
     * when onPause finds those two non-null, it can dereference these three with !!.
     */
    private var carButton: CheckableImageButton? = null
    private var bikeButton: CheckableImageButton? = null
    private var footButton: CheckableImageButton? = null
    private lateinit var spinnerRadius: Spinner

    private var dateCheckBox: CheckBox? = null
    private var datePicker: DatePickerField? = null

    /**
     * Set by the radius listener and by onPause, and cleared only in savePlace, so one pause sends
     * at most one notification.
     */
    private var changed = false

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)

        // load place
        val args = arguments
        // With no "id" argument the lateinit field stays unset, and the check below throws.
        if (args != null && args.containsKey("id")) {
            noGoPlace = NoGoTools.getInstance().getPlace(args.getLong("id"))
        }
        if (!::noGoPlace.isInitialized) {
            throw IllegalStateException("Unable to start dialog without defined nogo")
        }
    }

    @SuppressLint("RestrictedApi")
    override fun createContentView(
        inflater: LayoutInflater,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.nogo_settings_dialog, null, false)

        // usage options
        carButton = root.findViewById(R.id.ib_usage_car)
        carButton!!.let { bt ->
            bt.setImageDrawable(createUsageIcon(R.drawable.ic_type_car))
            bt.checkedColor = 0
            bt.isChecked = noGoPlace.isCar
        }
        bikeButton = root.findViewById(R.id.ib_usage_bike)
        bikeButton!!.let { bt ->
            bt.setImageDrawable(createUsageIcon(R.drawable.ic_type_cycle))
            bt.checkedColor = 0
            bt.isChecked = noGoPlace.isBike
        }
        footButton = root.findViewById(R.id.ib_usage_foot)
        footButton!!.let { bt ->
            bt.setImageDrawable(createUsageIcon(R.drawable.ic_type_walking))
            bt.checkedColor = 0
            bt.isChecked = noGoPlace.isFoot
        }

        // radius
        spinnerRadius = root.findViewById(R.id.spinner_radius)

        // date
        datePicker = DatePickerField(root.context, root, false).apply {
            isTimeVisible = false

            // set date
            if (noGoPlace.date == 0L) {
                // A stored date of 0 means the place has no date. The picker then starts one week
                // ahead, now plus 604,800,000 ms, so enabling the date has a sensible default.
                time = (System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7))
            } else {
                time = noGoPlace.date
            }
        }
        dateCheckBox = root.findViewById(R.id.checkbox_toggle_date)
        dateCheckBox!!.setOnCheckedChangeListener { _, isChecked ->
            datePicker!!.isEnabled = isChecked
        }
        // The box is first set to the opposite of the wanted state, and performClick then toggles
        // it and fires the listener. Date 0 ends unchecked with the picker disabled, and a stored
        // date ends checked with the picker enabled.
        dateCheckBox!!.isChecked = noGoPlace.date == 0L
        dateCheckBox!!.performClick()

        // top header
        root.findViewById<ListItemView>(R.id.top_header).let {
            it.setTextPrim("Nogo place")
            it.setIcon(R.drawable.ic_add_nogo_place)
            it.setMenuItem(R.drawable.ic_more_ver, View.OnClickListener { v ->
                PopupMenuEx(requireActivity(), v).apply {
                    addItem(1, R.string.delete, R.drawable.ic_delete)
                    // Key 14 here must match the key passed to menuManager.show for item 1365
                    // below.
                    AppContext.getInstance().menuManager.addItems(this, 14)
                    setOnItemClick { item ->
                        // switch by ID
                        when (item.id) {
                            1L -> {
                                // Removal runs only after the user confirms. The place is removed,
                                // a change event is sent, and the sheet is dismissed.
                                ViewUtils.showConfirm(
                                    requireActivity(), v
                                ) {
                                    // remove place
                                    NoGoTools.getInstance().removePlace(noGoPlace).notifyChange(
                                        CacheManager.changeEvent()
                                    )
                                    // close dialog
                                    this@NogoSettingsDialog.dismiss()
                                }
                            }
                            // Any item other than 1 or 1365 is ignored, but the handler still
                            // returns true.
                            1365L ->
                                AppContext.getInstance().menuManager.show(it.context, 14)
                        }

                        // return back that we control click
                        true
                    }
                    showPopup()
                }
            })
        }

        // setup radius value
        setupRadiusSpinner()

        // finally return root view
        return root
    }

    override fun onDialogCreated(dia: SheetDialog, controller: BottomSheetController) {
        super.onDialogCreated(dia, controller)
        // Called after super.onDialogCreated, so it acts on the behavior of the dialog the base
        // class has just set up.
        resetBehavior()
    }

    /**
     * Create icon for specific usage.
     * @param res resource icon used
     * @return created drawable to be used
     */
    private fun createUsageIcon(res: Int): Drawable {
        // create basic icon
        val iconBasic = IconFactory.create(res)
            .withSize(Icons.DEFAULT_SIZE)
            .build()

        // create icon - ok
        val iconConfirm = IconFactory.create(R.drawable.ic_ok)
            .setColor(ThemeColors.accent)
            .build()
            .let {
                BitmapTint(it).apply {
                    setColor(ThemeColors.success)
                }
            }

        // finally compose icon
        val iconConfirmComposite = iconConfirm.composite(
            iconBasic
        )

        // create icon - nok
        val iconCancel = IconFactory.create(R.drawable.ic_cancel)
            .setColor(ThemeColors.accent)
            .build()
            .let {
                BitmapTint(it).apply {
                    setColor(ThemeColors.danger)
                }
            }

        // finally compose icon
        val iconCancelComposite = iconCancel.composite(
            iconBasic
        )

        // create icon set for button and return back
        return IconTag.compose(
            iconConfirmComposite.toDrawable(),
            iconCancelComposite.toDrawable()
        )
    }

    /**
     * Every pause reconciles the place with the views and then calls savePlace. The guard skips
     * this when the content view was never created.
     */
    override fun onPause() {
        super.onPause()

        // verify if details changed
        if (::noGoPlace.isInitialized && dateCheckBox != null && datePicker != null) {
            // Each usage flag is written only when it differs, and changed records that. The date
            // is always rewritten and then compared with the value kept in tmpDate.
            noGoPlace.let { p ->
                val tmpDate = p.date

                // mark changes
                if (p.isCar != carButton!!.isChecked) {
                    p.isCar = carButton!!.isChecked
                    changed = true
                }
                if (p.isBike != bikeButton!!.isChecked) {
                    p.isBike = bikeButton!!.isChecked
                    changed = true
                }
                if (p.isFoot != footButton!!.isChecked) {
                    p.isFoot = footButton!!.isChecked
                    changed = true
                }

                // update data based on situation
                if (dateCheckBox!!.isChecked) {
                    p.date = datePicker!!.time
                } else {
                    p.date = 0L
                }
                // The OR keeps changed true if a usage flag, or an earlier radius pick, already
                // set it.
                changed = changed || p.date != tmpDate
            }

            // run save process
            savePlace()
        }
    }

    /**
     * Method for setup radius spinner.
     */
    private fun setupRadiusSpinner() {
        // The labels are built in the order of radiusValues, so the spinner position indexes
        // radiusValues directly in the listener.
        val items = radiusValues.map { value ->
            (ValueKind.DISTANCE_BIG as ValueFormatter).format(value)
        }.toTypedArray<CharSequence>()
        // The current radius is formatted with the same formatter as the labels and passed to
        // setupSpinner as the selected value.
        val value = (ValueKind.DISTANCE_BIG as ValueFormatter).format(noGoPlace.radius)
        spinnerRadius.setupSpinner(
            items,
            value,
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View, pos: Int, id: Long) {
                    // check if value changed
                    if (radiusValues[pos] != noGoPlace.radius) {
                        noGoPlace.radius = radiusValues[pos]
                        NoGoTools.getInstance().notifyChange(CacheManager.changeEvent())
                        changed = true
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>) {}
            }
        )
    }

    /**
     * Method for saving place information.
     */
    private fun savePlace() {
        // The flag is cleared first, so a later pause with no new edits sends nothing. When it
        // fires, NoGoTools gets a change event and the EventBus gets NoGoChanged with the edited
        // place.
        if (changed) {
            changed = false

            // update in interface
            NoGoTools.getInstance().notifyChange(CacheManager.changeEvent())

            // send event
            EventBus.getDefault().post(Events.NoGoChanged(noGoPlace))
        }
    }
}
