package de.prirarex.brotherprinthelper

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.obvovan.ptouch.sdk.Printer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowToast

/**
 * The app's start (see README): MainActivity in Robolectric, started by another app's
 * labelprint://print?barcode=...&ref=... URI built from -Dbarcode and -Dref, with the stand-in
 * printer paired as "PT-E560BT". Prints the status lines, the toasts and what the printer received.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The stub Printer reads the adapter's bonded devices when it connects over Bluetooth, so
        // both permissions are granted first.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val printer = ShadowBluetoothDevice.newInstance("00:80:77:31:01:07")
        shadowOf(printer).setName("PT-E560BT")
        shadowOf(printer).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC)
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED)
        // The stub connects over Bluetooth only if the adapter is enabled and this address is
        // among the bonded devices.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(setOf(printer))
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)

        // Unset or empty properties are dropped. For example, -Dbarcode="A 1" without ref gives
        // "barcode=A%201", and with neither property the URI ends in "print?".
        val query = listOf("barcode", "ref").mapNotNull { key ->
            System.getProperty(key)?.takeIf { it.isNotEmpty() }?.let { "$key=${Uri.encode(it)}" }
        }.joinToString("&")
        val uri = "labelprint://print?$query"
        println("Intent: VIEW $uri")

        // Counts the toasts already reported; only the latest text is printed, so two toasts
        // between polls print once.
        var toasts = 0
        fun showToasts() {
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount()
                println("Toast: ${ShadowToast.getTextOfLatestToast()}")
            }
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(uri))).create().get()
        val status = activity.findViewById<TextView>(R.id.statusText)
        println("Status: ${status.text}")
        // Added after the initial status was printed, so only later changes are reported, as they
        // happen.
        status.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = println("Status: $s")
        })
        showToasts()
        // Each pass runs the queued main-looper tasks and then sleeps briefly, giving other
        // threads time until the activity finishes or 30 s pass.
        val deadline = System.currentTimeMillis() + 30_000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            showToasts()
            Thread.sleep(10)
        }
        // A final idle runs tasks posted just before finishing, so their toasts are still
        // reported.
        shadowOf(Looper.getMainLooper()).idle()
        showToasts()
        println("Finished: ${activity.isFinishing}")
        println("Printer received: ${Printer.Device.jobs().ifEmpty { "nothing" }}")
    }
}
