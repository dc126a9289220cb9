/*
 * Runs the printer search against Robolectric's Bluetooth shadows. Each test sets the shadow
 * adapter's bonded devices, enabled state, permissions or LE scan results, calls the searcher, and
 * checks the error code and the channels. Where a search finds something, the test also opens the
 * channel through PrinterDriverGenerator. setUp grants both Bluetooth permissions and enables the
 * adapter, so a test that wants a failure must switch one of those off itself. The BLE tests build
 * raw advertisement records by hand, so the scanner shadow can return results with and without a
 * local name.
 */
package com.obvovan.sdk.lmprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.CompletableFuture;

@RunWith(RobolectricTestRunner.class)
public class PrinterSearcherTest {

    /**
     * The Robolectric application whose permissions setUp and the failure test change.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        // Both permissions start granted, so only a test that denies one can see NotPermitted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter starts enabled; bluetoothSearchTellsWhyItCannotSearch disables it to get
        // InterfaceInactive.
        shadowOf(adapter).setEnabled(true);
    }

    /**
     * Creates the device through the shadow so that its name and type, classic or LE, can be set.
     */
    private static BluetoothDevice device(String address, String name, int type) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        shadowOf(device).setType(type);
        return device;
    }

    @Test
    public void bluetoothSearchGivesTheBondedClassicDevices() {
        // One bonded classic device and one LE-only device; the single expected channel shows the
        // classic search leaves the LE-only device out.
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(
                device("00:80:77:31:01:07", "PT-E560BT", BluetoothDevice.DEVICE_TYPE_CLASSIC),
                device("00:80:77:31:01:08", "LE only", BluetoothDevice.DEVICE_TYPE_LE))));

        PrinterSearchResult result = PrinterSearcher.startBluetoothSearch(context);

        assertEquals(PrinterSearchError.ErrorCode.NoError, result.getError().getCode());
        // get(0) runs before the size check, so an empty result fails here with an index error
        // rather than the assertion below.
        Channel channel = result.getChannels().get(0);
        assertEquals(1, result.getChannels().size());
        // For a classic device the channel info is the bonded device's address.
        assertEquals("00:80:77:31:01:07", channel.getChannelInfo());
        assertEquals("PT-E560BT", channel.getExtraInfo().get(Channel.ExtraInfoKey.ModelName));
        // The found channel must also open, not only be listed.
        assertEquals(OpenChannelError.ErrorCode.NoError, PrinterDriverGenerator.openChannel(channel).getError().getCode());
    }

    @Test
    public void bluetoothSearchTellsWhyItCannotSearch() {
        // Each step adds one failing condition and keeps the earlier ones, so the expected codes
        // show which check wins: unsupported beats disabled, and a denied scan permission beats
        // both.
        shadowOf(adapter).setEnabled(false);
        assertEquals(PrinterSearchError.ErrorCode.InterfaceInactive, PrinterSearcher.startBluetoothSearch(context).getError().getCode());
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertEquals(PrinterSearchError.ErrorCode.InterfaceUnsupported, PrinterSearcher.startBluetoothSearch(context).getError().getCode());
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_SCAN);
        assertEquals(PrinterSearchError.ErrorCode.NotPermitted, PrinterSearcher.startBluetoothSearch(context).getError().getCode());
    }

    /** An advertisement with the printers' service and, if given, a local name. */
    private static ScanResult advertisement(String address, String localName) {
        // Each structure is a length byte that counts the type byte plus the data, then the type,
        // then the data; the 16 UUID bytes give a length of 17.
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        byte[] uuid = {0x2B, 0x6B, 0x42, (byte) 0xD2, (byte) 0x94, 0x3A, (byte) 0xCF, (byte) 0x84,
                (byte) 0x90, 0x49, (byte) 0xAC, (byte) 0xF3, (byte) 0xE0, (byte) 0xB9, 0x6E, (byte) 0xA7};
        record.write(uuid.length + 1);
        record.write(0x07);
        record.write(uuid, 0, uuid.length);
        // With no local name, the name structure is left out and the device's name is null as
        // well.
        if (localName != null) {
            byte[] name = localName.getBytes(StandardCharsets.UTF_8);
            record.write(name.length + 1);
            record.write(0x09);
            record.write(name, 0, name.length);
        }
        // The device carries the same name as the advertisement; the signal strength of -50 and
        // the timestamp of 0 are fixed.
        return new ScanResult(device(address, localName, BluetoothDevice.DEVICE_TYPE_LE),
                ScanRecord.parseFromBytes(record.toByteArray()), -50, 0);
    }

    @Test
    public void bleSearchGivesNamedPrintersOnceAndTheirChannelsOpen() {
        // The assertions show that the channel info is the whole local name, while ModelName drops
        // the trailing 0116.
        ScanResult printer = advertisement("00:80:77:31:01:09", "PT-P710BT0116");
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(printer);
        // A second result with no local name; the single expected channel shows it is not
        // reported.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(advertisement("00:80:77:31:01:0A", null));
        ArrayList<Channel> called = new ArrayList<>();

        // The callback records each channel as it is reported, and the list must equal the
        // returned channels, so no printer is reported twice.
        PrinterSearchResult result = PrinterSearcher.startBLESearch(context, new BLESearchOption(0.2), called::add);

        assertEquals(PrinterSearchError.ErrorCode.NoError, result.getError().getCode());
        assertEquals(called, result.getChannels());
        Channel channel = result.getChannels().get(0);
        assertEquals(1, result.getChannels().size());
        assertEquals("PT-P710BT0116", channel.getChannelInfo());
        assertEquals("PT-P710BT", channel.getExtraInfo().get(Channel.ExtraInfoKey.ModelName));
        assertEquals(OpenChannelError.ErrorCode.NoError, PrinterDriverGenerator.openChannel(channel).getError().getCode());
    }

    @Test
    public void bleSearchRunsOnceAtATimeAndStopsOnCancelOrInterrupt() throws Exception {
        // startBLESearch returns only when its search ends, so it runs on a pool thread while this
        // thread checks and cancels it.
        CompletableFuture<PrinterSearchResult> running = CompletableFuture.supplyAsync(
                () -> PrinterSearcher.startBLESearch(context, new BLESearchOption(10), null));
        // Waits until the scan has registered its callback, so the second call and the cancel meet
        // a running search; there is no timeout here.
        while (shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty()) {
            Thread.sleep(10);
        }
        // A second call while the first is running returns AlreadySearching at once, even with an
        // option of 0.
        assertEquals(PrinterSearchError.ErrorCode.AlreadySearching,
                PrinterSearcher.startBLESearch(context, new BLESearchOption(0), null).getError().getCode());

        PrinterSearcher.cancelBLESearch();

        // get() blocks until the first search has returned after the cancel.
        assertEquals(PrinterSearchError.ErrorCode.Canceled, running.get().getError().getCode());

        // With the interrupt flag set before the call, the search ends with UnknownError;
        // Thread.interrupted() checks that the flag is still set and clears it.
        Thread.currentThread().interrupt();
        assertEquals(PrinterSearchError.ErrorCode.UnknownError,
                PrinterSearcher.startBLESearch(context, new BLESearchOption(10), null).getError().getCode());
        assertTrue(Thread.interrupted());
        // No scan callback is left registered, so the interrupted search did not leave a scan
        // running.
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }
}
