/*
 * A dialog fragment where text is typed or inserted and then turned into a QR code. onAttach must
 * store the host as BaseDrawerActivity before createDialog2 runs, since the listeners and the
 * dialog builder use act. createDialog2 wires ibAdd to QrButtonListener code 0 and the generate
 * button to code 1. It also registers a fragment-result listener under requestKey that forwards
 * results to QrResultCallback code 0. The ActionRunner kept in subscription is invoked in
 * onDestroyView.
 */
package app.qrcode

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import app.dialog.BaseDialogFragment2
import app.dialog.BaseDrawerActivity
import app.dialog.DialogBuilder
import app.search.ActionRunner
import app.search.BundleResultHandler
import app.storeitems.ContainerBuilder
import app.ui4.AnalyticsParams
import app.ui8.ContainerStyle
import weltatra.android.locus.R
import java.util.UUID

class QrCodeGeneratorFragment : BaseDialogFragment2() {

    /**
     * A new random UUID per instance. It serves as the fragment-result key here, and
     * QrResultCallback passes it to ActionRunner when a location is requested.
     */
    val requestKey = UUID.randomUUID().toString()
    lateinit var act: BaseDrawerActivity

    lateinit var ibAdd: ImageButton
    lateinit var etText: EditText
    var subscription: ActionRunner? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context is of any other type.
        act = context as BaseDrawerActivity
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // If createDialog2 never ran, subscription is null and this does nothing.
        subscription?.invoke()
    }

    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        val styler = ContainerStyle(28)
        val template = ContainerBuilder(act, styler).build(R.layout.qr_code_generator_dialog)
        etText = template.findView(R.id.edit_text_text_to_generate) as EditText

        ibAdd = template.findView(R.id.image_button_add) as ImageButton
        ibAdd.setImageResource(R.drawable.ic_add)
        ibAdd.setOnClickListener(QrButtonListener(this, 0))

        val generate = template.findView(R.id.button_generate) as Button
        generate.setOnClickListener(QrButtonListener(this, 1))

        // listen for a location picked under this fragment's request key
        val host = requireActivity()
        val callback = QrResultCallback(this, 0)
        val key = requestKey
        // The listener is bound to the host activity's lifecycle, and its lambda passes each
        // received value straight to callback.
        host.supportFragmentManager.setFragmentResultListener(key, host, BundleResultHandler(0) { callback(it) })
        subscription = ActionRunner(act, key, 0)

        val builder = DialogBuilder(act, true)
        builder.setTitle(R.string.qr_code_generator, R.drawable.ic_qr_code_generator)
        builder.contentView = template.containerView as ViewGroup
        builder.fullHeight = true
        return builder.create(builder.dialogSize)
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams(
            "QR code generator", "QrCodeGeneratorFragment", null, null
        )
    }
}
