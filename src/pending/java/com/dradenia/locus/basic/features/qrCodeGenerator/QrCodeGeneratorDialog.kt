/*
 * Builds a dialog where text is typed, or filled with the current time or a picked location, and
 * then encoded as a QR code. The generate button encodes the text, compresses the bitmap to PNG in
 * the temp directory and shares that file. act is set in onAttach and must be present before
 * onCreateDialog builds any views. Picking a location is asynchronous. The pick starts with
 * request code 20200 and its result comes back through onActivityResult, which replaces the text.
 */
package com.dradenia.locus.basic.features.qrCodeGenerator

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import weltatra.android.locus.R
import o.AppPaths
import o.BitmapCompressor
import o.ClipboardHelper2
import app.storeitems.ContainerBuilder as ContentGenerator
import o.MaterialDialog
import o.FileUtils
import app.activity2.BaseActivity
import o.PickRequests
import o.QrCodeEncoder
import o.WaypointStore
import o.textOrNull
import java.io.File

/**
 * Simple QR code generator, that allows generating QR code of arbitrary
 * data.
 */
class QrCodeGeneratorDialog : DialogFragmentEx() {

    // parent activity
    private lateinit var act: BaseActivity

    // EditText with entered text
    private lateinit var etText: EditText
    // button for adding optional data
    private lateinit var ibAdd: ImageButton

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)

        // Throws ClassCastException if the host is not a BaseActivity.
        this.act = ctx as BaseActivity
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // create main view
        val v = ContentGenerator(act, null).apply {
            innerType = app.storeitems.InnerViewType.SCROLL_VIEW
        }.build(R.layout.qr_code_generator_dialog)

        // setup items
        etText = v.findView(R.id.edit_text_text_to_generate)
        ibAdd = v.findView(R.id.image_button_add)
        ibAdd.setImageResource(R.drawable.ic_add)
        ibAdd.setOnClickListener {
            showInsertPopupMenu()
        }

        // setup generating of QR code
        v.findView<Button>(R.id.button_generate).setOnClickListener {
            // we need non-null text
            val text = etText.textOrNull ?: return@setOnClickListener
            // If the text is null or encoding returns null, the click does nothing and nothing is
            // shared.
            val b = QrCodeEncoder.encode(text) ?: return@setOnClickListener
            // The file name is fixed, so each generation overwrites the previous image.
            val f = File(AppPaths.getDir(AppPaths.Dir.TEMP), "qrCode.png")
            // The !! throws if compression returns null.
            FileUtils.writeBytes(
                    BitmapCompressor.compress(b, Bitmap.CompressFormat.PNG)!!,
                    f
            )
            ClipboardHelper2.shareFile(act, f)
        }

        // build dialog itself
        return MaterialDialog.Builder(act, true)
                .titleAndIcon(com.dradenia.locus.core.R.string.qr_code_generator, R.drawable.ic_qr_code_generator)
                .setView(v.root, true)
                .create()
    }

    private fun showInsertPopupMenu() {
        // popup menu
        val pm = PopupMenuEx(act, ibAdd).apply {
            // items
            addItem(1, R.string.current_time)
            addItem(2, R.string.location)
            // click listener
            onItemClick = { (id) ->
                when (id) {
                    // setText replaces the whole entered text rather than inserting at the cursor.
                    1L -> {
                        etText.setText(QrCodeEncoder.createContent(QrCodeEncoder.Type.TIME,
                                System.currentTimeMillis()))
                    }
                    2L -> {
                        // This request code must match the one checked in onActivityResult.
                        val pick = PickRequests.Pick(20200)
                        WaypointStore.startPick(this@QrCodeGeneratorDialog, pick)
                    }
                }

                true
            }
        }

        // show popup
        pm.showPopup()
    }

    /**
     * Only request 20200 is handled here; others go to super. A null from fromResult leaves the
     * text unchanged. Otherwise the location is encoded as a latitude, longitude pair.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // check request code
        if (requestCode == 20200) {
            WaypointStore.fromResult(resultCode, data)?.let { item ->
                etText.setText(QrCodeEncoder.createContent(QrCodeEncoder.Type.LOCATION,
                        doubleArrayOf(item.location.latitude, item.location.longitude)))
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
