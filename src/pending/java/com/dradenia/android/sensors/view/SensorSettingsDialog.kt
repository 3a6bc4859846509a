/*
 * A bottom-sheet dialog for editing one registered sensor: its name, its circumference when the
 * config has one, and serial settings for USB devices. The companion's show stores only the sensor
 * id, and createContentView fetches the sensor again from SensorRegistry. It then inflates the
 * layout, fills or hides each field according to the sensor's config, and wires the positive
 * button. That button checks the input, writes the values straight onto the sensor object, and
 * saves and updates it through the registry only when needsSave asks for it.
 */
package com.dradenia.android.sensors.view

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import com.dradenia.android.library.core.gui.bottomSheet.BottomSheetDialogFragmentEx
import com.dradenia.android.library.core.utils.exceptions.InvalidParameterException
import com.dradenia.android.sensors.R
import o.DeviceType
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import o.DialogShower
import o.FragmentArgument
import o.HostActivity
import o.ListItem
import com.dradenia.android.library.core.gui.listTools.ListItemView
import o.Sensor
import o.SensorRegistry
import o.ShTitleView
import o.StringResolver
import o.Values
import o.hide
import app.convert.parseInt
import o.parseOrDefault
import o.show
import o.showError
import o.text

class SensorSettingsDialog : BottomSheetDialogFragmentEx() {

    /**
     * Set through show before the dialog is displayed. If SensorRegistry has no sensor for this
     * id, createContentView throws InvalidParameterException.
     */
    private var sensorId by FragmentArgument<Long>()

    // CONTENT

    override fun createContentView(inflater: LayoutInflater, savedInstanceState: Bundle?): View {
        // check sensor
        val sensor = SensorRegistry.find(sensorId) ?: throw InvalidParameterException(
            "Unable to find sensor $sensorId"
        )

        // inflate view
        val root = View.inflate(requireContext(), R.layout.sensor_settings_dialog, null)

        // header
        val livHeader = root.findViewById<ListItemView>(R.id.liv_header)
        livHeader.setIcon(sensor.config.icon)
        livHeader.setTextPrim(R.string.settings)

        // name
        val etName = root.findViewById<EditText>(R.id.edit_text_name)
        etName.setText(sensor.name)

        // circumference
        val hCircumference = root.findViewById<ShTitleView>(R.id.list_header_circumference)
        // The millimetre unit is appended in code, so the values typed here and checked on confirm
        // are in millimetres.
        hCircumference.text = "${StringResolver.getString(R.string.circumference)} (mm)"
        val etCircumference = root.findViewById<EditText>(R.id.edit_text_circumference)
        // The header and the field are shown or hidden together, and the positive button reads the
        // field only under this same condition.
        if (sensor.config.hasCircumference) {
            hCircumference.show()
            etCircumference.show()
            // Written as plain integer text, the same form that parseInt reads back on confirm.
            etCircumference.setText(sensor.circumference.toString())
        } else {
            hCircumference.hide()
            etCircumference.hide()
        }

        // USB settings
        val hBaudRate = root.findViewById<ShTitleView>(R.id.header_usb_baud_rate)
        val spBaudRate = root.findViewById<Spinner>(R.id.spinner_usb_baud_rate)
        val hDataBits = root.findViewById<ShTitleView>(R.id.header_usb_data_bits)
        val spDataBits = root.findViewById<Spinner>(R.id.spinner_usb_data_bits)
        val hStopBits = root.findViewById<ShTitleView>(R.id.header_usb_stop_bits)
        val spStopBits = root.findViewById<Spinner>(R.id.spinner_usb_stop_bits)
        val hParity = root.findViewById<ShTitleView>(R.id.header_usb_parity)
        val spParity = root.findViewById<Spinner>(R.id.spinner_usb_parity)
        // The spinners are filled only for USB sensors. For other device types they stay hidden,
        // and the positive button never reads them.
        if (sensor.config.deviceType == DeviceType.USB) {
            // fill baud rate
            Values.fillSpinner(
                spBaudRate,
                arrayOf("4800", "9600", "19200", "38400", "115200"),
                sensor.baudRate.toString()
            )
            // fill data bits
            Values.fillSpinner(
                spDataBits,
                arrayOf(
                    5.toString(),
                    6.toString(),
                    7.toString(),
                    8.toString()
                ),
                sensor.dataBits.toString()
            )
            // fill stop bits (3 stands for 1.5 stop bits)
            Values.fillSpinner(
                spStopBits,
                arrayOf(
                    1.toString(),
                    3.toString(),
                    2.toString()
                ),
                sensor.stopBits.toString()
            )
            // fill parity (none, odd, even, mark, space)
            Values.fillSpinner(
                spParity,
                arrayOf(
                    0.toString(),
                    1.toString(),
                    2.toString(),
                    3.toString(),
                    4.toString()
                ),
                sensor.parity.toString()
            )
        } else {
            hBaudRate.hide()
            spBaudRate.hide()
            hDataBits.hide()
            spDataBits.hide()
            hStopBits.hide()
            spStopBits.hide()
            hParity.hide()
            spParity.hide()
        }

        // check buttons
        val dhButtons = root.findViewById<PanelButtons>(R.id.panel_buttons)
        // The positive handler returns false for each rejected input and true once the values are
        // applied.
        dhButtons.closeAfter = { dismiss() }
        dhButtons.setButton(DialogInterface.BUTTON_POSITIVE, R.string.set) { _ ->
            // check circumference
            if (sensor.config.hasCircumference) {
                // The circumference is checked before any field is assigned, so a rejected value
                // leaves the sensor untouched.
                val text = etCircumference.text()
                // Empty text keeps the dialog open without showing an error.
                if (TextUtils.isEmpty(text)) {
                    return@setButton false
                }
                val circumference = text.parseInt()
                // The range is inclusive. For example, 2105 is accepted, while 999 or 3001 shows
                // the out_of_range error and keeps the dialog open.
                if (circumference !in 1000..3000) {
                    etCircumference.showError(R.string.out_of_range)
                    return@setButton false
                } else {
                    sensor.circumference = circumference
                }
            }
            // USB
            if (sensor.config.deviceType == DeviceType.USB) {
                // Each selected item's key is parsed with the sensor's current value as the
                // fallback.
                val baudRate = (spBaudRate.selectedItem as ListItem).key
                sensor.baudRate = baudRate.parseOrDefault(sensor.baudRate)
                val dataBits = (spDataBits.selectedItem as ListItem).key
                sensor.dataBits = dataBits.parseOrDefault(sensor.dataBits)
                val stopBits = (spStopBits.selectedItem as ListItem).key
                sensor.stopBits = stopBits.parseOrDefault(sensor.stopBits)
                val parity = (spParity.selectedItem as ListItem).key
                sensor.parity = parity.parseOrDefault(sensor.parity)
            }
            // check name
            sensor.name = if (sensor.name == etName.text.toString()) {
                sensor.name
            } else {
                etName.text.toString()
            }
            // save and update config
            if (SensorRegistry.needsSave(sensor)) {
                SensorRegistry.save(sensor)
                SensorRegistry.update(sensor)
            }

            // return result
            true
        }

        return root
    }

    companion object {

        fun show(
            act: HostActivity,
            sensor: Sensor
        ) {
            val dialog = SensorSettingsDialog()
            // Only the id is stored, so the dialog uses whatever SensorRegistry holds for that id
            // when its view is created.
            dialog.sensorId = sensor.id
            // This fixed tag identifies the settings dialog to DialogShower.
            DialogShower.show(act, dialog, "DIALOG_TAG_SENSOR_SETTINGS_DIALOG")
        }
    }
}
