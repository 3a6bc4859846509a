/*
 * Shows a dialog listing contacts from a connected contacts add-on that can be filtered by name.
 * The loader connects once the dialog view exists and reports back through handleConnection, which
 * fills the list. filterItems rebuilds the shared items list from the loader's contacts on each
 * filter edit and sorts it by title. It also loads contact images lazily and caches them on the
 * contact. Picking a contact passes it to the host activity and closes the dialog. Cancelling
 * closes the host activity when it was started with an autorun extra.
 */
package com.dradenia.locus.features.locationPicker.dialogs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.RemoteException
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.locus.addon.contacts.lib.AndroidContact
import com.dradenia.locus.core.R
import o.ContactsLoader
import o.IconTag
import o.ListItem
import o.ItemAdapter
import o.Logger
import app.storeitems.LoadingSwitcher
import app.ui6.AnnotatedText
import o.MaterialDialog
import o.RecyclerBuilder
import o.StringResolver
import o.ViewUtils
import o.WaypointStore
import java.util.Locale

class ContactsListDialog : DialogFragmentEx() {

    // basic manager
    private lateinit var act: WaypointStore

    // connection to Locus Contacts
    private val contactsLoader = ContactsLoader(object : ContactsLoader.Callback {
        override fun getRequiredVersion(): Int {
            return 3
        }
        // handleConnection uses loadingSwitcher and etFilter, which onCreateDialog assigns before
        // it calls contactsLoader.connect().
        override fun onConnectionChanged(connected: Boolean) {
            handleConnection(connected)
        }
    })

    // UI
    private lateinit var loadingSwitcher: LoadingSwitcher
    private lateinit var rv: RecyclerView
    private lateinit var etFilter: EditText
    /**
     * The adapter's backing list: filterItems clears and refills this same instance, so the
     * recycler keeps pointing at it.
     */
    private val items = ArrayList<ListItem>()

    // =========================================================================
    // attach to activity

    /**
     * When fragment is attached to activity.
     */
    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        // Throws ClassCastException unless the host activity implements WaypointStore.
        act = ctx as WaypointStore
    }

    // =========================================================================
    // BUILD

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancelling the dialog may also close the host activity; see finishIfAutorun.
        finishIfAutorun()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // inflate loading switcher and recycler view with all items
        val view = View.inflate(act, R.layout.get_location_contacts_fragment, null)
        loadingSwitcher = LoadingSwitcher(R.id.linear_layout_container, view)
        etFilter = view.findViewById(R.id.edit_text_filter)
        rv = RecyclerBuilder(act) {
            // The adapter is given the items list itself, so refills made in filterItems appear
            // after notifyDataSetChanged.
            setItems(items, 2, true)
            linearLayout()
            withDivider()
            setItemClickListener(object : ItemAdapter.ItemClickListener {
                override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {
                    // filterItems stores the AndroidContact as each item's data, which this cast
                    // relies on.
                    val contact = item.data as AndroidContact
                    act.selectContact(contact.description, true)
                    act.onContactSelected(contact)
                    // The state-loss variant avoids an IllegalStateException if the activity has
                    // already saved its state.
                    this@ContactsListDialog.dismissAllowingStateLoss()
                }
            })
        }.attach(view, R.id.recycler_view_contacts)
        etFilter.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Every edit rebuilds the whole list from all loaded contacts.
                filterItems(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {}
        })
        ViewUtils.applyField(
            etFilter, ViewUtils.FieldParams().apply {
                // The filter starts empty, so the first fill shows every contact.
                setText("")
                setTitle(StringResolver.getS(R.string.filter_by_name))
                setMaxLines(1)
                type = ViewUtils.FieldType.EDITING
            })

        // prepare builder and return it for building
        val b = MaterialDialog.AlertDialogBuilder(getActivity(), true)
        b.setTitleAndIcon(R.string.contacts, R.drawable.ic_contact)
        b.setOnCancelListener(DialogInterface.OnCancelListener { finishIfAutorun() })
        b.setCustomView(view, true)

        // connect to contacts
        contactsLoader.connect()

        return b.create()
    }

    override fun onDetach() {
        super.onDetach()

        // Disconnects only when the activity is finishing; on any other detach the loader stays
        // connected.
        if (act.isFinishing) {
            contactsLoader.disconnect()
        }
    }

    // =========================================================================
    // FUNCTIONALITY

    /**
     * Method that's called when we are connected to Contacts add-on or
     * there was a problem during connection.
     * @param connected
     * `TRUE` if we are just connected to add-on, `FALSE` in
     * in case of failed connection.
     */
    private fun handleConnection(connected: Boolean) {
        // check connected status
        if (!connected) {
            // Failed connection: a warning replaces the list, and the items are left untouched.
            loadingSwitcher.showWarning(AnnotatedText("T:Unable to connect to add-on"))
            return
        }

        // Reported as connected but the loader is not yet connected, so the loading state is shown
        // instead of a list.
        if (!contactsLoader.isConnected) {
            loadingSwitcher.showLoadingDefault(false)
            return
        }

        // data are loaded, filter them to recycler
        filterItems(etFilter.text.toString())
    }

    // =========================================================================
    // BUTTON TRIGGERS

    // closes the activity when it was started by autorun
    private fun finishIfAutorun() {
        // Any value other than the default -1 counts as autorun, including 0; a missing extra
        // yields -1 and leaves the activity open.
        if (act.intent.getIntExtra("EXTRA_AUTORUN", -1) != -1) {
            act.finishWithResult()
        }
    }

    /**
     * Filter items to list.
     * @param filter given filter.
     */
    private fun filterItems(filter: String) {
        items.clear()

        // The match is case-insensitive against con.name, while the list shows readableName; e.g.
        // filter "ANN" keeps a contact named "Joanna".
        val cFilter: String = filter.lowercase(Locale.ROOT)

        // add items
        for (i in 0 until contactsLoader.contacts.size) {
            val con = contactsLoader.contacts[i]

            // check filter first
            if (cFilter.isNotEmpty() && !con.name.contains(cFilter, ignoreCase = true)) {
                continue
            }

            // The item id is the contact's index in contactsLoader.contacts.
            items += ListItem(i) {
                // prepare details
                title = con.readableName
                description = con.description

                // prepare icon
                if (con.image == null) {
                    // The image is fetched only once per contact and cached on it; a
                    // RemoteException stores the default image so the fetch is not retried.
                    try {
                        con.image = contactsLoader.loadImage(con)
                    } catch (e: RemoteException) {
                        con.image = AndroidContact.DEFAULT_IMAGE
                        Logger.logE(e, "prepareView()")
                    }
                }
                // A null or empty image byte array falls back to the ic_contact drawable.
                icon = if (con.image != null && con.image.isNotEmpty()) {
                    IconTag.create(con.image)
                } else {
                    R.drawable.ic_contact
                }

                // set data for data manager
                data = con
            }
        }

        // sort items
        items.sortWith(NameComparator)

        // recycler setup
        rv.adapter?.notifyDataSetChanged()
        loadingSwitcher.postLoadingVisibility(false)
    }

    // =========================================================================
    // HELPING ADAPTERS/TASKS

    private object NameComparator : Comparator<ListItem> {

        override fun compare(o1: ListItem, o2: ListItem): Int {
            return compareNames(o1, o2)
        }

        private fun compareNames(a: ListItem, b: ListItem): Int {
            return a.title.toString().compareTo(b.title.toString(), ignoreCase = true)
        }
    }
}
