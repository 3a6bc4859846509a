/*
 * Builds a credits screen by refilling an in-memory list of rows each time the view is created,
 * then passing that list to a recycler builder and returning the view it builds. Helper methods
 * create the entry rows: they join language values into markup strings with a fixed font color,
 * and use a default image when the drawable id is 0. Each row has a numeric id. The action
 * callbacks offer a popup only for ids 1 to 999, and the id decides which menu items appear and
 * which link or mail action runs when one is tapped. The list is fully filled before it is passed
 * to setItems.
 */
package com.dradenia.locus.gui.activities.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import com.dradenia.locus.core.R
import o.ClipboardHelper2
import app.locus.background.Language
import o.ImageKeys
import o.ItemAdapter
import o.ListItem
import o.RecyclerBuilder
import o.StringResolver

/**
 * Fragment whose whole content is one recycler view of header rows and contributor rows, built
 * fresh in onCreateView.
 */
class InfoThanksFragment : Fragment() {

    companion object

    /**
     * Collection of items to show.
     */
    private val items: MutableList<ListItem> = ArrayList()

    /**
     * Create view for current fragment.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The list is a field of the fragment and outlives its view, so it is emptied first.
        // Without this, recreating the view would append every row a second time.
        items.clear()

        // ----- header HALL OF FAME

        items.add(ListItem.header(StringResolver.getString(R.string.hall_of_fame)))

        // Built inline rather than through addEntry because it needs id 2, which enables its popup
        // with a single donate item. addEntry always uses id 0.
        items.add(ListItem(2L).apply {
            title = "Stonebridge"
            description = "${StringResolver.getString(R.string.support)}, ${formatLanguage(Language.DE)}"
            icon = ImageKeys.DEFAULT
        })
        addEntry(
                "mivolo",
                R.drawable.var_user_gynta,
                "${StringResolver.getString(R.string.support)}, ${formatLanguage(Language.DE)}"
        )
        // Inline with id 0, so it shows no actions, and its description is plain text rather than
        // formatted language markup.
        items.add(ListItem(0L).apply {
            title = "Pixelwren"
            description = "Excellent graphics"
            icon = R.drawable.var_user_scinkk
        })

        // ----- header TRANSLATION

        items.add(ListItem.header(StringResolver.getString(R.string.translations)))

        // Each call here makes an id 0 row with the default image and a description of the given
        // languages. These rows never offer a popup.
        addLanguagesEntry("tarnic", Language.ZH_CN)
        addLanguagesEntry("BoldCedar", Language.PT_PT)
        addLanguagesEntry("quillo", Language.FR)
        // Id 0 keeps this entry without actions.
        addEntryWithLanguages(0L, "vector42", R.drawable.var_user_array81, Language.IT_IT)
        // The Int literal 0 is accepted as the Long id, so this behaves the same as passing 0L.
        // The two languages become one description joined by ", ".
        addEntryWithLanguages(0, "Ando Example", R.drawable.var_user_aulo_aasmaa, Language.ET_EE, Language.FI_FI)
        addLanguagesEntry("Rolf (RX1999)", Language.DE)
        addLanguagesEntry("Lulu1998", Language.ZH_TW)
        addLanguagesEntry("Wimpel", Language.NL)
        addLanguagesEntry("kornel7", Language.HU_HU)
        addLanguagesEntry("Greymist", Language.FI_FI)
        // Id 3 enables the popup branch for this row. Icon 0 makes addEntryWithLanguages fall back
        // to ImageKeys.DEFAULT.
        addEntryWithLanguages(3L, "lumo", 0, Language.IT_IT)
        addLanguagesEntry("Prism", Language.PL_PL)
        addLanguagesEntry("Pablo Ejemplo Ruiz", Language.ES)
        addLanguagesEntry("tomek_x", Language.PL_PL)
        addLanguagesEntry("nightowl7", Language.IT_IT)
        addLanguagesEntry("Mateo Sample", Language.ES)
        addLanguagesEntry("ko3", Language.FI_FI)
        addLanguagesEntry("eSierra", Language.ES)
        // Id 5 selects the single web page action in showActions.
        items.add(ListItem(5L).apply {
            title = "RiverNest"
            description = formatLanguage(Language.FR)
            icon = ImageKeys.DEFAULT
        })
        addLanguagesEntry("Luca Esempio", Language.IT_IT)
        addLanguagesEntry("Juro", Language.SK_SK)
        addLanguagesEntry("Ola Eksempel", Language.NB_NO)
        addLanguagesEntry("Mimi", Language.FR)
        addLanguagesEntry("piet sample (psmpl)", Language.NL)
        addLanguagesEntry("skyline1975", Language.ZH_TW)
        addLanguagesEntry("marmotte", Language.FR)
        // Uses addEntry directly because the description is assembled here from two formatted
        // languages. The icon value 0 maps to the default image.
        addEntry("Zdena", 0, "${formatLanguage(Language.CS_CZ)}, ${formatLanguage(Language.DE)}")
        addLanguagesEntry("Rui Exemplo", Language.PT_PT)
        addLanguagesEntry("lanshanyu", Language.ZH_CN)
        addLanguagesEntry("XYZZY", Language.RU_RU)
        addLanguagesEntry("Minjun Sample", Language.KO_KR)
        addLanguagesEntry("G\u00e1bor P\u00e9lda", Language.HU_HU)
        addLanguagesEntry("Mikko Esimerkki (mikex)", Language.FI_FI)
        addLanguagesEntry("TrailSeeker", Language.ZH_TW)
        addLanguagesEntry("JaneRoe", Language.DA_DK)
        addLanguagesEntry("lvega", Language.ES)
        addLanguagesEntry("Ville Malli (ville.malli)", Language.FI_FI)
        addLanguagesEntry("Seo, Example", Language.KO_KR)
        addLanguagesEntry("yunshanlu", Language.ZH_TW)
        addLanguagesEntry("jarekw", Language.PL_PL)
        addLanguagesEntry("Korvi", Language.PL_PL)
        addLanguagesEntry("QRZT", Language.ZH_TW)
        addLanguagesEntry("Kuusimaa", Language.FI_FI)
        addLanguagesEntry("Castanho", Language.ES)
        addEntryWithLanguages(0, "nikdim", R.drawable.var_user_makmar, Language.EL_GR)
        addLanguagesEntry("paul.exemple.3", Language.FR)
        addLanguagesEntry("sora", Language.KO_KR)
        addLanguagesEntry("jenpet", Language.DA_DK)
        // Id 6 selects a single web page action, and the row has its own drawable instead of the
        // default.
        items.add(ListItem(6L).apply {
            title = "Tidewater GC"
            description = formatLanguage(Language.NL)
            icon = R.drawable.var_user_dibrial
        })
        // Id 8 is one of the rows whose popup has two items: a web page and an email.
        items.add(ListItem(8L).apply {
            title = "Juraj Vzorov\u00fd (juvo)"
            description = formatLanguage(Language.SK_SK)
            icon = R.drawable.var_user_mato
        })
        addEntry("Orbiter", 0, "${formatLanguage(Language.CS_CZ)}, ${formatLanguage(Language.EN_US)}")
        addLanguagesEntry("Wiklo", Language.PL_PL)
        addLanguagesEntry("Stefan Beispiel (mr.beispiel)", Language.DE)
        addLanguagesEntry("Tiago Exemplo", Language.PT_PT)
        // Id 11 also gets two popup items, with the email item listed first.
        items.add(ListItem(11L).apply {
            title = "volgar"
            description = formatLanguage(Language.RU_RU)
            icon = ImageKeys.DEFAULT
        })
        addLanguagesEntry("Kivikasi", Language.ET_EE)
        addLanguagesEntry("Lauri Esimerkki", Language.FI_FI)
        addLanguagesEntry("adamk", Language.PL_PL)
        addLanguagesEntry("wolna", Language.PL_PL)
        addLanguagesEntry("Janez Primer (Primer)", Language.SL_SI)
        addLanguagesEntry("Henri Exemple", Language.FR)
        addLanguagesEntry("zxcvbnm", Language.ZH_CN)
        addLanguagesEntry("Kazik", Language.PL_PL)
        addLanguagesEntry("bertin77", Language.FR)
        addEntryWithLanguages(0, "Diego Ejemplo", R.drawable.var_user_viskovitz, Language.ES)
        addLanguagesEntry("NordicJr (Vesku)", Language.FI_FI)
        addLanguagesEntry("liuwenbo", Language.ZH_CN)
        addLanguagesEntry("Tarmo N\u00e4idis (Pencil)", Language.ET_EE)
        addLanguagesEntry("wanderer9", Language.EN_US)
        addLanguagesEntry("vit3k", Language.RU_RU)
        addLanguagesEntry("bambooleaf", Language.ZH_TW)
        // Id 0 keeps this entry without actions.
        addEntryWithLanguages(0L, "marco esempio (mesempio)", R.drawable.var_user_stefano, Language.IT_IT)
        addLanguagesEntry("Hanako Reibun", Language.JA_JP)
        addLanguagesEntry("lilakrokus", Language.PL_PL)
        addLanguagesEntry("dani77", Language.HU_HU)
        addLanguagesEntry("molnarp", Language.HU_HU)
        // Id 7 selects the single web page action and keeps its own drawable.
        addEntryWithLanguages(7L, "Marek Przyk\u0142ad", R.drawable.var_user_szporwolik, Language.PL_PL)
        addLanguagesEntry("Jacek Wz\u00f3r", Language.PL_PL)
        addLanguagesEntry("ha-ru", Language.JA_JP)
        addLanguagesEntry("Ivo", Language.HR_HR)
        addLanguagesEntry("minjiwoo", Language.KO_KR)
        addLanguagesEntry("Haneul", Language.KO_KR)
        addLanguagesEntry("Bence Minta", Language.HU_HU)
        addLanguagesEntry("\u0422\u0430\u0440\u0430\u0441 \u041f\u0440\u0438\u043a\u043b\u0430\u0434", Language.UK_UA)

        // creates list of items and return it back
        return RecyclerBuilder(requireActivity()).apply {
            // Called only after every row has been added above, so the builder is given the
            // complete list.
            setItems(items, 2, true)

            setCallbacks(object : ItemAdapter.ItemActionCallbacks {
                // Decides per row whether the adapter offers actions at all. For example, id 8
                // gives true, while id 0, which every helper-built row uses by default, gives
                // false.
                override fun canShowActions(itemGen: ListItem): Boolean {
                    return itemGen.id in 1..999
                }

                override fun showActions(itemGen: ListItem, view: View) {
                    // If the fragment is no longer attached, activity is null, and the method
                    // returns before any popup is created.
                    val activity = this@InfoThanksFragment.activity ?: return

                    // create popup
                    val popup = PopupMenuEx(activity, view)

                    // fill popup according to item
                    when (itemGen.id) {
                        // Each branch adds its menu items with local ids starting at 1 and
                        // installs a click handler. Returning true from the handler reports the
                        // click as handled.
                        1L -> {
                            popup.addItem(1,
                                    R.string.info,
                                    R.drawable.ic_www)
                            popup.setOnItemClick {
                                ClipboardHelper2.openUrl(activity, "http://www.studio.example")
                                true
                            }
                        }
                        2L -> {
                            popup.addItem(1,
                                    R.string.donate,
                                    R.drawable.ic_www)
                            popup.setOnItemClick {
                                ClipboardHelper2.openUrl(activity, "https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_BUTTON_ID")
                                true
                            }
                        }

                        3L -> {
                            popup.addItem(1,
                                    "Flickr",
                                    R.drawable.ic_www)
                            popup.setOnItemClick {
                                ClipboardHelper2.openUrl(activity, "http://www.flickr.com/photos/lumo_eyes")
                                true
                            }
                        }

                        4L -> {
                            popup.addItem(1,
                                    R.string.email,
                                    R.drawable.ic_email)
                            popup.setOnItemClick {
                                ClipboardHelper2.sendEmail(activity, "Locus", "designer@mail.example")
                                true
                            }
                        }

                        5L -> {
                            popup.addItem(1,
                                    R.string.web_page,
                                    R.drawable.ic_www)
                            popup.setOnItemClick {
                                ClipboardHelper2.openUrl(activity, "http://www.rivernest.example/")
                                true
                            }
                        }

                        6L -> {
                            popup.addItem(1,
                                    R.string.web_page,
                                    R.drawable.ic_www)
                            popup.setOnItemClick {
                                ClipboardHelper2.openUrl(activity, "http://www.geocaching.com/")
                                true
                            }
                        }

                        8L -> {
                            popup.addItem(1,
                                    R.string.web_page,
                                    R.drawable.ic_www)
                            popup.addItem(2,
                                    R.string.email,
                                    R.drawable.ic_email)
                            popup.setOnItemClick {
                                // The popup item ids checked here are the same 1 and 2 passed to
                                // addItem above, which is how one handler dispatches between the
                                // two actions.
                                if (it.id == 1L) {
                                    ClipboardHelper2.openUrl(activity, "www.vzor.example")
                                } else if (it.id == 2L) {
                                    ClipboardHelper2.sendEmail(activity, "", "juraj@vzor.example")
                                }
                                true
                            }
                        }

                        11L -> {
                            popup.addItem(1,
                                    R.string.email,
                                    R.drawable.ic_email)
                            popup.addItem(2,
                                    R.string.web_page,
                                    R.drawable.ic_www)
                            popup.setOnItemClick {
                                // In this branch, item 1 is the email action and item 2 is the web
                                // page, the reverse of the order in branch 8.
                                if (it.id == 1L) {
                                    ClipboardHelper2.sendEmail(activity, "Locus", "volgar@mail.example")
                                } else if (it.id == 2L) {
                                    ClipboardHelper2.openUrl(activity, "http://przyklad.example/")
                                }
                                true
                            }
                        }

                        7L -> {
                            popup.addItem(1,
                                    R.string.web_page,
                                    R.drawable.ic_www)
                            popup.setOnItemClick {
                                ClipboardHelper2.openUrl(activity, "http://przyklad.example/")
                                true
                            }
                        }
                    }
                    // Shown after the when block, so the popup is displayed whichever branch
                    // filled it.
                    popup.showPopup()
                }
            })
            // build() runs inside apply on the builder, and the expression then yields the
            // builder's view as the fragment's root view.
            build()
        }.view
    }

    /**
     * Easy way how to add an entry to the collection from the list of languages.
     */
    private fun addLanguagesEntry(title: CharSequence, vararg languages: Language) {
        // Shortcut for the most common row: id 0, default image, and a description made only from
        // languages.
        addEntry(title, 0, joinLanguages(*languages))
    }

    /**
     * Easy way how to add en entry to the collection
     */
    private fun addEntry(title: CharSequence, iconRes: Int, text: CharSequence) {
        // The row id is fixed at 0, so no entry added this way can show actions. Callers that need
        // a popup build the ListItem themselves or use addEntryWithLanguages.
        items.add(ListItem(0).apply {
            this.title = title
            description = text
            // An iconRes of 0 means no drawable was given and is replaced by ImageKeys.DEFAULT.
            // Any other value is used as is.
            icon = if (iconRes == 0) {
                ImageKeys.DEFAULT
            } else {
                iconRes
            }
        })
    }

    /**
     * Easy way how to add en entry to the collection
     */
    private fun addEntryWithLanguages(
            id: Long,
            title: CharSequence,
            iconRes: Int,
            vararg languages: Language
    ) {
        // Same as addEntry, except that the caller supplies the id, so a nonzero id can enable a
        // popup.
        items.add(ListItem(id).apply {
            this.title = title
            description = joinLanguages(*languages)
            icon = if (iconRes == 0) {
                ImageKeys.DEFAULT
            } else {
                iconRes
            }
        })
    }

    /**
     * Join languages with ", " separator.
     */
    private fun joinLanguages(vararg languages: Language): String {
        return StringBuilder().also {
            languages.forEach { lang ->
                if (it.isNotEmpty()) {
                    it.append(", ")
                }
                it.append(formatLanguage(lang))
            }
        }.toString()
    }

    /**
     * Format input language code as colored HTML markup.
     */
    private fun formatLanguage(code: Language): String {
        // Wraps the language's code property in a font tag with a fixed color. The result is a
        // markup string, not styled text, and goes into the row description as given.
        return "<font color=\"#880000\">${code.code}</font>"
    }
}
