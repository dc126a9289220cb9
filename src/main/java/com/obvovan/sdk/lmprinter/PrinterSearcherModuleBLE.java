/*
 * Runs one timed Bluetooth LE scan for devices advertising a single service UUID. Each newly seen
 * device with a name becomes a channel, which is added to the caller's list and passed to the
 * optional callback. startSearch blocks on a one-shot latch until the duration runs out or
 * cancelSearch counts the latch down. It then stops the scan and returns Canceled or NoError.
 * Because the latch never resets, each instance serves one search.
 */
package com.obvovan.sdk.lmprinter;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PrinterSearcherModuleBLE {

    /**
     * getScanFilter applies this service UUID to the scan, so only devices advertising it reach
     * the scan callback.
     */
    private static final String SUPPORTED_SERVICE = "A76EB9E0-F3AC-4990-84CF-3A94D2426B2B";

    /**
     * Set under this instance's lock and never cleared, so a second startSearch on the same
     * instance returns AlreadySearching.
     */
    private boolean _isSearch = false;

    private final Context _context;
    private final BluetoothAdapter _bluetoothAdapter;
    private final double _durationSecond;
    private final Consumer<Channel> _callback;

    /**
     * With a count of one, a single cancelSearch ends the wait early. A latch cannot be reset, so
     * a cancel made before startSearch makes the search end at once as Canceled.
     */
    final CountDownLatch _countDownLatch = new CountDownLatch(1);

    public PrinterSearcherModuleBLE(Context context,
                                    BluetoothAdapter adapter,
                                    double durationSecond,
                                    Consumer<Channel> callback) {

        _context = context;
        _bluetoothAdapter = adapter;
        _durationSecond = durationSecond;
        _callback = callback;
    }

    @SuppressLint("MissingPermission")
    public PrinterSearchError.ErrorCode startSearch(ArrayList<Channel> outputFoundChannels) {

        synchronized (this) {
            if (_isSearch) {
                return PrinterSearchError.ErrorCode.AlreadySearching;
            }
            _isSearch = true;
        }

        final ArrayList<BluetoothDevice> foundDevice = new ArrayList<>();
        BluetoothLeScanner scanner = _bluetoothAdapter.getBluetoothLeScanner();

        if (scanner == null) {
            // If bluetooth is disabled.
            return PrinterSearchError.ErrorCode.InterfaceInactive;
        }

        ScanCallback scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);

                BluetoothDevice device = result.getDevice();
                // The same device can produce many results. The device is recorded before its name
                // is checked, so it is considered only once, from its first result.
                if (foundDevice.contains(device)) {
                    return;
                }

                foundDevice.add(device);

                ScanRecord record = result.getScanRecord();
                if (record != null && record.getDeviceName() != null) {

                    // Register found device.
                    HashMap<Channel.ExtraInfoKey, String> extraInfo = new HashMap<Channel.ExtraInfoKey, String>();
                    extraInfo.put(Channel.ExtraInfoKey.ModelName, modelNameForLocalName(record.getDeviceName()));
                    Channel channel = Channel.newBluetoothLowEnergyChannel(record.getDeviceName(), _context, _bluetoothAdapter, extraInfo);
                    outputFoundChannels.add(channel);

                    if (_callback != null) {
                        _callback.accept(channel);
                    }
                }
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                super.onBatchScanResults(results);
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
            }
        };

        scanner.startScan(getScanFilter(), getScanSettings(), scanCallback);

        // Do search.
        boolean isCancelled = false;
        try {
            // await returns true only when cancelSearch counted the latch down and false on
            // timeout. The duration becomes whole milliseconds: 2.5 seconds waits 2500 ms.
            isCancelled = _countDownLatch.await((int)(_durationSecond * 1000), TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException exp) {
            // The scan is stopped before returning, and the interrupt flag is set again so the
            // caller can still see the interruption.
            scanner.stopScan(scanCallback);
            Thread.currentThread().interrupt();
            return PrinterSearchError.ErrorCode.UnknownError;
        }

        scanner.stopScan(scanCallback);

        if (isCancelled) {
            return PrinterSearchError.ErrorCode.Canceled;
        }
        else {
            return PrinterSearchError.ErrorCode.NoError;
        }
    }

    public void cancelSearch() {

        _countDownLatch.countDown();
    }

    private String modelNameForLocalName(String localName) {

        String modelName = localName;

        // TJ-4005DL_5052 => TJ-4005DL
        // QL-1100c_1101 => QL-1100c
        // PT-P750W0116 => PT-P750W
        // PT-9800PCN 20 => not_match
        Pattern modelPattern = Pattern.compile("(.*[^_])_?[0-9]{4}$");
        Matcher modelMatcher = modelPattern.matcher(localName);
        if (modelMatcher.find()) {
            modelName = modelMatcher.replaceFirst("$1");
            return modelName;
        }
        else {
            return modelName;
        }
    }

    private List<ScanFilter> getScanFilter() {

        ScanFilter scanFilter = new ScanFilter.Builder().setServiceUuid(
                ParcelUuid.fromString(SUPPORTED_SERVICE)).build();

        return Arrays.asList(scanFilter);
    }

    private ScanSettings getScanSettings() {

        // Low-latency mode scans at the highest rate, using more power to find devices within the
        // short search window.
        return new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
    }
}
