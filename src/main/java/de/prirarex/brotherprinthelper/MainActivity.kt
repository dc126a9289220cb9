/*
 * Reads a barcode value and an optional reference from the launching intent, renders both into a
 * bitmap, prints it over Bluetooth on a paired label printer and then closes itself. onCreate
 * reads the intent and checks the Bluetooth permissions. It either calls startPrinting at once or
 * requests the permissions, and onRequestPermissionsResult then calls startPrinting. startPrinting
 * renders and prints on an IO coroutine. Progress goes to statusText and toasts, both posted to
 * the UI thread so the background work can call them. The activity finishes on a missing value,
 * denied permissions, print success or failure, or an exception.
 */
package de.prirarex.brotherprinthelper

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.obvovan.sdk.lmprinter.Channel
import com.obvovan.sdk.lmprinter.OpenChannelError
import com.obvovan.sdk.lmprinter.PrintError
import com.obvovan.sdk.lmprinter.PrinterDriverGenerator
import com.obvovan.sdk.lmprinter.PrinterModel
import com.obvovan.sdk.lmprinter.setting.PTPrintSettings
import com.obvovan.sdk.lmprinter.setting.PrintImageSettings
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * BrotherPrintHelper für Brother PT-E560BT
 * Direkte Bluetooth-Verbindung zum Drucker
 */
class MainActivity : AppCompatActivity() {

    /**
     * Text encoded as the barcode, set by handleIntent from the barcode query parameter or extra.
     * startPrinting stops before any rendering when it is null.
     */
    private var barcodeValue: String? = null
    /**
     * Comes from the ref parameter or extra; when non-empty, generateBarcodeBitmap reserves an
     * 80-pixel band above the bars for it.
     */
    private var productRef: String? = null   // Referenz über dem Barcode
    /**
     * Must be assigned in onCreate before updateStatus runs, because reading an unassigned
     * lateinit property throws.
     */
    private lateinit var statusText: TextView
    private lateinit var progressBar: ProgressBar

    companion object {
        /**
         * Passed to requestPermissions and matched in onRequestPermissionsResult, so only the
         * answer to this request continues the print flow.
         */
        private const val REQUEST_BLUETOOTH_PERMISSION = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        statusText = findViewById(R.id.statusText)
        progressBar = findViewById(R.id.progressBar)

        // Intent verarbeiten
        handleIntent(intent)
        // handleIntent may already have called finish() for a URI without a barcode value;
        // returning here keeps the permission request and the print from starting anyway.
        if (isFinishing) return

        // Bluetooth-Berechtigungen prüfen und drucken
        if (checkBluetoothPermissions()) {
            startPrinting()
        } else {
            requestBluetoothPermissions()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent only overwrites barcodeValue and productRef; nothing here starts another
        // print.
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        // Versuche zuerst URI-Parameter zu lesen
        val dataUri = intent?.data
        // A data URI takes precedence and overwrites both fields. For example, a URI with query
        // barcode=123&ref=A7 yields barcodeValue 123 and productRef A7, while a missing or empty
        // barcode parameter ends the activity.
        if (dataUri != null) {
            barcodeValue = dataUri.getQueryParameter("barcode")
            productRef = dataUri.getQueryParameter("ref")
            if (barcodeValue.isNullOrEmpty()) {
                showToast("Kein Barcode-Wert im Intent gefunden!")
                finish()
                return
            }
            showToast("Barcode empfangen: $barcodeValue")
        }
        // Fallback: Versuche Extras zu lesen
        if (dataUri == null) {
            // Extras are read only when no URI came, and there is no empty check here.
            // startPrinting's null check is what catches a missing extra.
            barcodeValue = intent?.getStringExtra("barcode")
            productRef = intent?.getStringExtra("ref")
        }
    }

    private fun checkBluetoothPermissions(): Boolean {
        // From API 31 (S) the runtime permissions are BLUETOOTH_CONNECT and BLUETOOTH_SCAN;
        // earlier versions use BLUETOOTH and BLUETOOTH_ADMIN. Both of a pair must be granted for
        // true.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_SCAN
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_ADMIN
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    private fun requestBluetoothPermissions() {
        // Requests the same pair that checkBluetoothPermissions tests, so a full grant makes that
        // check pass afterwards.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN
            )
        } else {
            arrayOf(
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN
            )
        }

        ActivityCompat.requestPermissions(this, permissions, REQUEST_BLUETOOTH_PERMISSION)
    }

    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_BLUETOOTH_PERMISSION) {
            // Every returned entry must be granted; a single denial shows the toast and ends the
            // activity.
            if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                startPrinting()
            } else {
                showToast("Bluetooth-Berechtigung erforderlich!")
                finish()
            }
        }
    }

    private fun startPrinting() {
        // Guards the barcodeValue!! inside the coroutine below, which is the only later read of
        // the field.
        if (barcodeValue == null) {
            showToast("Kein Barcode-Wert vorhanden!")
            finish()
            return
        }

        updateStatus("Erstelle Barcode...")

        // Rendering, Bluetooth and file work run on Dispatchers.IO. Status lines go through
        // updateStatus, while the final toast and finish() switch to Dispatchers.Main explicitly.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val barcodeBitmap = generateBarcodeBitmap(barcodeValue!!, productRef)

                updateStatus("Verbinde mit Drucker...")
                val success = printBarcodeViaBluetooth(barcodeBitmap)

                // The toast reflects only the Boolean from printBarcodeViaBluetooth; the detailed
                // reason for a failure stays in statusText.
                withContext(Dispatchers.Main) {
                    if (success) {
                        showToast("Druck erfolgreich!")
                    } else {
                        showToast("Druckfehler!")
                    }
                    finish()
                }

            } catch (e: Exception) {
                // Exceptions from generateBarcodeBitmap end up here, because
                // printBarcodeViaBluetooth catches its own and returns false instead.
                withContext(Dispatchers.Main) {
                    showToast("Fehler: ${e.message}")
                    finish()
                }
            }
        }
    }

    private fun generateBarcodeBitmap(content: String, ref: String?): Bitmap {
        val multiFormatWriter = MultiFormatWriter()

        // The returned matrix may differ from the requested 800 x 300, so the layout below uses
        // its width and height rather than these constants.
        val bitMatrix: BitMatrix = multiFormatWriter.encode(
            content,
            BarcodeFormat.CODE_128,
            800,
            300
        )

        // Die Matrix kann breiter als angefordert sein
        val barcodeWidth = bitMatrix.width
        val barcodeHeight = bitMatrix.height

        // Bitmap mit Platz für Barcode und Text
        val width = barcodeWidth
        // Layout rows, worked for a 300-row matrix with a reference: 80 rows for the reference,
        // 300 for the bars and 100 for the value, 480 in total. Without a reference the total is
        // 400.
        val refHeight = if (!ref.isNullOrEmpty()) 80 else 0
        val textHeight = 100
        val totalHeight = barcodeHeight + textHeight + refHeight

        // RGB_565 has no alpha channel; the white fill gives the background for the black-only
        // drawing.
        val bitmap = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)

        // Referenz oben zeichnen, falls vorhanden
        if (!ref.isNullOrEmpty()) {
            val textPaint = Paint().apply {
                color = Color.BLACK
                textSize = 56f
                textAlign = Paint.Align.CENTER
                typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
            }
            // Centred at width/2 with baseline 60, so the text sits inside the 80-row reference
            // band.
            canvas.drawText(
                ref,
                (width / 2).toFloat(),
                60f,
                textPaint
            )
        }

        // Barcode zeichnen
        for (x in 0 until barcodeWidth) {
            // Each set module becomes one black point shifted down by refHeight. With a reference,
            // the bars of a 300-row matrix occupy rows 80 to 379.
            for (y in 0 until barcodeHeight) {
                if (bitMatrix[x, y]) {
                    canvas.drawPoint(x.toFloat(), (y + refHeight).toFloat(), Paint().apply { color = Color.BLACK })
                }
            }
        }

        // Text unter dem Barcode zeichnen
        val textPaint = Paint().apply {
            color = Color.BLACK
            textSize = 48f
            textAlign = Paint.Align.CENTER
            typeface = Typeface.MONOSPACE
        }
        // The baseline at refHeight + barcodeHeight + 65 falls inside the 100-row text band. For
        // example, it is y=445 of 480 with a reference and y=365 of 400 without one.
        canvas.drawText(
            content,
            (width / 2).toFloat(),
            refHeight + barcodeHeight + 65f,
            textPaint
        )

        return bitmap
    }

    private fun printBarcodeViaBluetooth(bitmap: Bitmap): Boolean {
        try {
            // getDefaultAdapter returns null on devices without Bluetooth, which is treated as a
            // failed print.
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            if (bluetoothAdapter == null) {
                updateStatus("Kein Bluetooth-Adapter gefunden!")
                return false
            }

            updateStatus("Suche Brother Drucker...")

            // Gepaarte Geräte durchsuchen
            val pairedDevices = bluetoothAdapter.bondedDevices
            var brotherDevice: android.bluetooth.BluetoothDevice? = null

            // Only bonded devices are searched, and the first one whose name contains the prefix,
            // ignoring case, wins. A null name never matches because of the == true comparison.
            for (device in pairedDevices) {
                updateStatus("Gefunden: ${device.name}")
                if (device.name?.contains("PT-E", ignoreCase = true) == true) {
                    brotherDevice = device
                    updateStatus("Brother Drucker gefunden: ${device.name} (${device.address})")
                    break
                }
            }

            if (brotherDevice == null) {
                updateStatus("FEHLER: Kein Brother Drucker gepaart! Bitte PT-E560BT in Bluetooth-Settings paaren.")
                // The pause keeps the error visible before the caller finishes the activity; it
                // blocks the IO coroutine, not the UI thread.
                Thread.sleep(5000)
                return false
            }

            // Bluetooth-Channel erstellen
            val channel = Channel.newBluetoothChannel(brotherDevice.address, bluetoothAdapter)

            updateStatus("Verbinde mit ${brotherDevice.name}...")

            // Drucker-Treiber öffnen
            val result = PrinterDriverGenerator.openChannel(channel)
            // Any error code other than NoError stops before printing, so result.driver is used
            // only after a successful open.
            if (result.error.code != OpenChannelError.ErrorCode.NoError) {
                updateStatus("Fehler beim Öffnen: ${result.error.code}")
                return false
            }

            val printerDriver = result.driver

            updateStatus("Konfiguriere Drucker...")

            // Druckeinstellungen für PT-E560BT
            val printSettings = PTPrintSettings(PrinterModel.PT_E560BT).apply {
                // The label size is fixed at 24 mm and the image is rotated by 90 degrees. A tape
                // of another width leads to the SetLabelSizeError message below.
                setWorkPath(filesDir.absolutePath)
                setLabelSize(PTPrintSettings.LabelSize.Width24mm)
                setImageRotation(PrintImageSettings.Rotation.Rotate90) // Um 90° gedreht drucken
                setAutoCut(true)
                setHalfCut(true)
                setCutPause(false)
                setSpecialTapePrint(false)
                setChainPrint(false)
            }

            updateStatus("Drucke Barcode...")

            // Bitmap als temporäre PNG speichern
            val tempFile = java.io.File.createTempFile("barcode", ".png", cacheDir)
            tempFile.outputStream().use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }

            // Bild drucken
            val printError = printerDriver.printImage(tempFile.path, printSettings)

            // Channel schließen
            printerDriver.closeChannel()

            // Temp-Datei löschen
            tempFile.delete()

            // Only NoError counts as success; every other code is reported and returns false after
            // the pause.
            return if (printError.code == PrintError.ErrorCode.NoError) {
                true
            } else {
                // Codes are matched by their toString() names, for example BatteryError gives the
                // battery message. Any unlisted code shows its own name instead.
                val errorMsg = when (printError.code.toString()) {
                    "NoMediaError" -> "FEHLER: Kein Band eingelegt!"
                    "NoCoverError" -> "FEHLER: Drucker-Abdeckung offen!"
                    "BatteryError" -> "FEHLER: Batterie schwach oder fehlt!"
                    "CutterError" -> "FEHLER: Problem mit Schneide-Mechanismus!"
                    "SetLabelSizeError" -> "FEHLER: Falsches Label-Format!\nBitte 24mm TZe-Band einlegen."
                    else -> "Druckfehler: ${printError.code}"
                }
                updateStatus(errorMsg)
                Thread.sleep(5000) // 5 Sekunden anzeigen, dann App schließen
                false
            }

        } catch (e: Exception) {
            // Any exception during lookup, connecting, writing the file or printing is shown in
            // statusText and treated as a failed print.
            updateStatus("Exception: ${e.message}")
            return false
        }
    }

    private fun updateStatus(message: String) {
        // runOnUiThread lets the IO coroutine update the view; when called on the main thread it
        // runs immediately.
        runOnUiThread {
            statusText.text = message
        }
    }

    private fun showToast(message: String) {
        runOnUiThread {
            // Called from onCreate, permission callbacks and the coroutine's main-thread blocks;
            // runOnUiThread makes it work from any of them.
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }
}
