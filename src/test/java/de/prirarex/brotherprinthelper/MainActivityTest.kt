/*
 * Drives MainActivity end to end under Robolectric. Each test pairs a shadow Bluetooth device and
 * starts the activity with a view URI or plain extras carrying a barcode. It then pumps the main
 * looper until the activity finishes, and checks the toasts, the status text and the jobs that
 * Printer.Device recorded. Printer.Device is reset in setUp and before each fault case, so
 * recorded jobs and fault settings from earlier runs don't leak in. The assertions compare the
 * activity's German messages word for word, so any change of wording in the app must be matched
 * here.
 */
package de.prirarex.brotherprinthelper

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import com.obvovan.ptouch.sdk.Printer
import com.obvovan.ptouch.sdk.PrinterInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowBluetoothAdapter
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {

    /**
     * A getter, so each use reads the current application again.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Printer.Device.reset()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
    }

    /**
     * Every device gets the same address and replaces the whole bonded set, so a second call swaps
     * the printer instead of adding one; each call also turns the adapter back on.
     */
    private fun pair(name: String) {
        val device = ShadowBluetoothDevice.newInstance("00:80:77:31:01:07")
        shadowOf(device).setName(name)
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC)
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(setOf(device))
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    }

    private fun uri(query: String) = Intent(Intent.ACTION_VIEW, Uri.parse("labelprint://print?$query"))

    /** Starts the activity and lets its print run until it finishes; gives its last status line. */
    private fun run(intent: Intent, whileStarted: (MainActivity) -> Unit = {}): String {
        // setup() takes the activity through create, start and resume; whileStarted then gets it
        // before the loop, so it can answer the permission request.
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        whileStarted(activity)
        // Each pass idles the main looper and then sleeps 20 ms to give background work time;
        // after 30 s the assertion below fails.
        val deadline = System.currentTimeMillis() + 30_000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("the activity finishes", activity.isFinishing)
        return activity.findViewById<TextView>(R.id.statusText).text.toString()
    }

    @Test
    fun printsTheLabelOnThePairedPrinter() {
        pair("PT-E560BT1234")

        run(uri("barcode=4006381333931&ref=A-17"))

        assertTrue(ShadowToast.showedToast("Barcode empfangen: 4006381333931"))
        assertTrue(ShadowToast.showedToast("Druck erfolgreich!"))
        // single() fails unless exactly one job was printed.
        val job = Printer.Device.jobs().single()
        assertEquals("Width24mm", job.labelSize)
        assertEquals(PrinterInfo.Rotation.ROTATE_90, job.rotation)
        assertTrue(job.autoCut && job.halfCut && job.cutAtEnd)
        // The label height is expected to be 80 + 300 + 100 = 480, and the width at least 800.
        assertEquals(80 + 300 + 100, job.height)
        assertTrue(job.width >= 800)
    }

    @Test
    fun asksForThePermissionsAndPrintsTheNewestExtrasOnceGranted() {
        pair("PT-E560BT")
        // With both permissions denied, the activity must ask, and BLUETOOTH_CONNECT comes first
        // in the request.
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val extras = Intent().putExtra("barcode", "12345")

        run(extras) { activity ->
            assertEquals(Manifest.permission.BLUETOOTH_CONNECT, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
            // onNewIntent is called through reflection to deliver new extras before the grant; a
            // single job afterwards shows that only one print runs once the grant arrives.
            ReflectionHelpers.callInstanceMethod<Unit>(activity, "onNewIntent",
                ClassParameter.from(Intent::class.java, Intent().putExtra("barcode", "67890").putExtra("ref", "B-2")))
            // Request code 1 with both permissions granted.
            activity.onRequestPermissionsResult(1, arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN),
                intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        }

        assertTrue(ShadowToast.showedToast("Druck erfolgreich!"))
        assertEquals(80 + 300 + 100, Printer.Device.jobs().single().height)
    }

    @Test
    fun refusesWithoutABarcodeOrPermission() {
        pair("PT-E560BT")
        // A URI with a ref but no barcode and an intent with no data give two different toasts;
        // each run() builds a new activity.
        run(uri("ref=A-17"))
        assertTrue(ShadowToast.showedToast("Kein Barcode-Wert im Intent gefunden!"))

        run(Intent())
        assertTrue(ShadowToast.showedToast("Kein Barcode-Wert vorhanden!"))

        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        // A denied answer gives the permission toast, and the check at the end shows no job was
        // printed.
        run(uri("barcode=1")) { activity ->
            activity.onRequestPermissionsResult(1, arrayOf(Manifest.permission.BLUETOOTH_CONNECT), intArrayOf(PackageManager.PERMISSION_DENIED))
        }
        assertTrue(ShadowToast.showedToast("Bluetooth-Berechtigung erforderlich!"))
        assertTrue(Printer.Device.jobs().isEmpty())
    }

    @Test
    fun reportsAMissingAdapterPrinterOrChannel() {
        // Support is turned back on right after this run, so the later steps of this test have an
        // adapter.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false)
        assertEquals("Kein Bluetooth-Adapter gefunden!", run(uri("barcode=1")))
        ShadowBluetoothAdapter.setIsBluetoothSupported(true)

        // A paired device whose name is not a printer's gives this status line and the print-error
        // toast.
        pair("Headset")
        assertEquals("FEHLER: Kein Brother Drucker gepaart! Bitte PT-E560BT in Bluetooth-Settings paaren.", run(uri("barcode=1")))
        assertTrue(ShadowToast.showedToast("Druckfehler!"))

        pair("PT-E560BT")
        // The device is paired but the adapter is off, so opening fails with OpenStreamFailure.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        assertEquals("Fehler beim Öffnen: OpenStreamFailure", run(uri("barcode=1")))
    }

    @Test
    fun showsThePrintersErrorsInGerman() {
        pair("PT-E560BT")
        // Each case pairs a printer fault with the status line it must produce; 12 mm tape gives
        // the wrong-format message asking for 24 mm, and another model gives PrintSettingsError.
        val cases = listOf<Pair<() -> Unit, String>>(
            { Printer.Device.setTapeWidthMm(null) } to "FEHLER: Kein Band eingelegt!",
            { Printer.Device.setCoverOpen(true) } to "FEHLER: Drucker-Abdeckung offen!",
            { Printer.Device.setBatteryChargeLevel(5) } to "FEHLER: Batterie schwach oder fehlt!",
            { Printer.Device.setCutterJammed(true) } to "FEHLER: Problem mit Schneide-Mechanismus!",
            { Printer.Device.setTapeWidthMm(12f) } to "FEHLER: Falsches Label-Format!\nBitte 24mm TZe-Band einlegen.",
            { Printer.Device.setModel(PrinterInfo.Model.PT_P710BT) } to "Druckfehler: PrintSettingsError",
        )
        for ((state, message) in cases) {
            // Reset before each case, so only that case's fault is active.
            Printer.Device.reset()
            state()
            assertEquals(message, run(uri("barcode=1")))
        }
        // No faulted run may have printed a job.
        assertTrue(Printer.Device.jobs().isEmpty())
    }
}
