package app.dispatch2

import android.widget.ImageView
import app.store.StoreMapFragment
import weltatra.android.locus.R

/**
 * The loading icon of the store's map screen (DispatchTask case 13 shows or hides it): the view
 * that StoreMapFragment binds from R.id.image_view_icon in its onViewCreated.
 */
internal val StoreMapFragment.imageIcon: ImageView
    get() = requireView().findViewById(R.id.image_view_icon)
