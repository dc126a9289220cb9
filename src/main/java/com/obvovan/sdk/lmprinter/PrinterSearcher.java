package com.obvovan.sdk.lmprinter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.obvovan.ptouch.sdk.connection.UsbConnection;
import com.obvovan.ptouch.sdk.connection.UsbConnectionSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Class for searching Brother printers.
 */
public class PrinterSearcher {

    /**
     * The permission PendingIntent and the receiver's IntentFilter both use this action string. If
     * they differ, the pending flag below is never cleared.
     */
    static final String GET_USB_PERMISSION = "com.obvovan.sdk.lmprinter.GET_USB_PERMISSION";
    /**
     * Set while a USB permission dialog is pending, so repeated searches do not stack requests.
     * Only _UsbReceiver clears it. It is read and written inside synchronized (context) blocks.
     */
    static boolean _isUSBPermissionIntentOpened = false;

    /**
     * Handles the broadcast that answers the USB permission request, whether granted or denied. It
     * only re-allows a new request and unregisters itself; the next startUSBSearch checks
     * hasPermission again.
     */
    private static final BroadcastReceiver _UsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (GET_USB_PERMISSION.equals(action)) {
                synchronized (context) {
                    _isUSBPermissionIntentOpened = false;
                }
                context.unregisterReceiver(this);
            }
        }
    };

    private static PrinterSearcherModuleBLE _bleModule = null;
    private static PrinterSearcherModuleNetwork _networkModule = null;

    /**
     * Searches usb connected printer.
     *
     * @return {@link PrinterSearchResult}
     */
    public static PrinterSearchResult startUSBSearch(Context context) {

        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // Stores the manager in UsbConnectionSetting before any device lookup or channel creation
        // in this method.
        UsbConnectionSetting.setUsbManager(usbManager);

        // Check usb device.
        UsbDevice usbDevice = UsbConnection.getUsbDevice(usbManager);
        // Having no attached device is not an error: the result is NoError with an empty list.
        if (usbDevice == null) {
            return new PrinterSearchResult(new PrinterSearchError(PrinterSearchError.ErrorCode.NoError), new ArrayList<Channel>());
        }

        // Check permission.
        if (!usbManager.hasPermission(usbDevice)) {
            // While a request is pending, only the first caller opens the dialog. Later callers
            // get NotPermitted without a new request.
            synchronized (context) {
                if (!_isUSBPermissionIntentOpened) {
                    _isUSBPermissionIntentOpened = true;
                    PendingIntent permissionIntent = PendingIntent.getBroadcast(
                            context, 0, new Intent(GET_USB_PERMISSION), PendingIntent.FLAG_IMMUTABLE);

                    context.registerReceiver(_UsbReceiver, new IntentFilter(GET_USB_PERMISSION));
                    usbManager.requestPermission(usbDevice, permissionIntent);
                }
            }

            // Returns NotPermitted at once without waiting for the user's answer, so callers
            // search again after permission is granted.
            return new PrinterSearchResult(new PrinterSearchError(PrinterSearchError.ErrorCode.NotPermitted), new ArrayList<Channel>());
        }

        HashMap<Channel.ExtraInfoKey, String> extraInfo = new HashMap<Channel.ExtraInfoKey, String>();
        extraInfo.put(Channel.ExtraInfoKey.ModelName, usbDevice.getProductName());

        // A USB search yields at most one channel.
        Channel channel = Channel.newUsbChannel(usbManager, extraInfo);
        ArrayList<Channel> channels = new ArrayList<>();
        channels.add(channel);

        return new PrinterSearchResult(new PrinterSearchError(PrinterSearchError.ErrorCode.NoError), channels);
    }

    /**
     * Starts searching paired bluetooth printer.
     * <p>
     * *Required permission depends on the Android version.
     * <ul>
     *     <li>Android 12.0 or higher version.
     *        <h4>{@link "android.permission.BLUETOOTH_CONNECT"}</h4>
     *        <h4>{@link "android.permission.BLUETOOTH_SCAN"}</h4>
     *     </li>
     *     <li>Android 11.0 or lower version.
     *        <h4>{@link "android.permission.BLUETOOTH"}</h4>
     *        <h4>{@link "android.permission.BLUETOOTH_ADMIN"}</h4>
     *     </li>
     * </ul>
     *
     * @return {@link PrinterSearchResult}
     */
    public static PrinterSearchResult startBluetoothSearch(Context context) {

        // Failures are checked in this order: missing permission gives NotPermitted, no adapter
        // gives InterfaceUnsupported, and a disabled adapter gives InterfaceInactive. Each returns
        // an empty list.
        BluetoothAdapter bluetoothAdapter = null;
        // Check permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // bluetooth request permission
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                return new PrinterSearchResult(new PrinterSearchError(PrinterSearchError.ErrorCode.NotPermitted), new ArrayList<Channel>());
            }
        }
        else {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
                return new PrinterSearchResult(new PrinterSearchError(PrinterSearchError.ErrorCode.NotPermitted), new ArrayList<Channel>());
            }
        }

        // Check bluetooth is enabled.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                return new PrinterSearchResult(new PrinterSearchError(PrinterSearchError.ErrorCode.InterfaceInactive), new ArrayList<Channel>());
            }
        }
        else {
            return new PrinterSearchResult(new PrinterSearchError(PrinterSearchError.ErrorCode.InterfaceUnsupported), new ArrayList<Channel>());
        }

        // Check paired devices count.
        List<BluetoothDevice> pairedDevices = getPairedBluetoothDevice(bluetoothAdapter);
        ArrayList<Channel> channels = new ArrayList<>();
        if (pairedDevices.size() > 0) {
            // Create channel instances.
            for (BluetoothDevice device : pairedDevices) {
                HashMap<Channel.ExtraInfoKey, String> extraInfo = new HashMap<Channel.ExtraInfoKey, String>();
                extraInfo.put(Channel.ExtraInfoKey.ModelName, device.getName());

                // The device's hardware address identifies the channel; the bonded name goes only
                // into ModelName.
                channels.add(Channel.newBluetoothChannel(device.getAddress(), bluetoothAdapter, extraInfo));
            }
        }

        // finish searching
        return new PrinterSearchResult(new PrinterSearchError(PrinterSearchError.ErrorCode.NoError), channels);
    }

    /**
     * Starts searching Brother printer using BLE. Returns when search finishes.
     * <p>
     * *Required permission depends on the Android version.
     * <ul>
     *     <li>Android 12.0 or higher version.
     *        <h4>{@link "android.permission.BLUETOOTH_CONNECT"}</h4>
     *        <h4>{@link "android.permission.BLUETOOTH_SCAN"}</h4>
     *     </li>
     *     <li>Android 11.0 or lower version.
     *        <h4>{@link "android.permission.ACCESS_FINE_LOCATION"}</h4>
     *        <h4>{@link "android.permission.ACCESS_COARSE_LOCATION"}</h4>
     *     </li>
     * </ul>
     *
     * @param option {@link BLESearchOption}
     * @param callback Function called when {@link Channel} is found.
     * @return {@link PrinterSearchResult}
     */
    public static PrinterSearchResult startBLESearch(Context context, BLESearchOption option, Consumer<Channel> callback) {

        // The class lock makes the busy check and the assignment of _bleModule one step, so two
        // concurrent callers cannot both start a BLE scan. Every early return leaves _bleModule
        // null, so a failed check does not block later searches.
        synchronized (PrinterSearcher.class) {
            if (_bleModule != null) {
                // If already searching
                return new PrinterSearchResult(new PrinterSearchError(PrinterSearchError.ErrorCode.AlreadySearching), new ArrayList<Channel>());
            }

            // Check permisson.
            ArrayList<String> permissions = needBLEPermissions();
            for (String permission: permissions) {
                if(ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return new PrinterSearchResult(new PrinterSearchError(PrinterSearchError.ErrorCode.NotPermitted), new ArrayList<Channel>());
                }
            }

            // check bluetooth non-null
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                return new PrinterSearchResult(new PrinterSearchError(PrinterSearchError.ErrorCode.InterfaceUnsupported), new ArrayList<Channel>());
            }

            // check bluetooth is enabled.
            if (!bluetoothAdapter.isEnabled()) {
                return new PrinterSearchResult(new PrinterSearchError(PrinterSearchError.ErrorCode.InterfaceInactive), new ArrayList<Channel>());
            }

            _bleModule = new PrinterSearcherModuleBLE(context, bluetoothAdapter, option.getSearchDurationSecond(), callback);
        }

        // start find

        ArrayList<Channel> foundChannels = new ArrayList<>();
        // The scan runs outside the lock, so cancelBLESearch can reach _bleModule and count down
        // its latch while this call blocks.
        PrinterSearchError.ErrorCode errorCode = _bleModule.startSearch(foundChannels);

        // Clearing the module lets the next startBLESearch proceed. Each search gets a fresh
        // module and latch.
        _bleModule = null;

        return new PrinterSearchResult(new PrinterSearchError(errorCode), foundChannels);
    }

    /**
     * Cancel searching Brother printer using BLE. The search async method returns with {@link PrinterSearchError.ErrorCode.Canceled} if cancelled.
     */
    public static void cancelBLESearch() {

        // With no search running, cancel does nothing and is not remembered for a later search.
        PrinterSearcherModuleBLE bleModule = _bleModule;
        if (bleModule != null) {
            bleModule.cancelSearch();
        }
    }

    /**
     * Starts searching Brother printer using Network. This method takes time depending on the {@link NetworkSearchOption.SearchDurationSecond}.
     *
     * @param option {@link NetworkSearchOption}
     * @param callback Function called when {@link Channel} is found.
     * @return {@link PrinterSearchResult}
     */
    public static PrinterSearchResult startNetworkSearch(Context context, NetworkSearchOption option, Consumer<Channel> callback) {
        synchronized (PrinterSearcher.class) {

            // BLE and network searches use separate module fields, so one of each may run at the
            // same time.
            if (_networkModule != null) {
                // If already searching
                return new PrinterSearchResult(new PrinterSearchError(PrinterSearchError.ErrorCode.AlreadySearching), new ArrayList<Channel>());
            }

            _networkModule = new PrinterSearcherModuleNetwork(option, callback);
        }

        // start find

        ArrayList<Channel> foundChannels = new ArrayList<>();
        PrinterSearchError.ErrorCode errorCode = _networkModule.startSearch(foundChannels);

        // Clearing the module lets the next startNetworkSearch proceed with a fresh module and
        // latch.
        _networkModule = null;

        return new PrinterSearchResult(new PrinterSearchError(errorCode), foundChannels);
    }

    /**
     * Cancel searching Brother printer using network. The search async method returns with {@link PrinterSearchError.ErrorCode.Canceled} if cancelled.
     */
    public static void cancelNetworkSearch() {

        PrinterSearcherModuleNetwork networkModule = _networkModule;
        if (networkModule != null) {
            networkModule.cancelSearch();
        }
    }

    /**
     * Lists the permissions BLE scanning needs at this API level, and all of them must be granted.
     * Level 31 and up needs the Bluetooth scan/connect pair; lower levels need the location pair.
     */
    private static ArrayList<String> needBLEPermissions() {
        ArrayList<String> needPermission = new ArrayList<String>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            needPermission.add(Manifest.permission.BLUETOOTH_SCAN);
            needPermission.add(Manifest.permission.BLUETOOTH_CONNECT);
        }
        else {
            needPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
            needPermission.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        return needPermission;
    }

    @SuppressLint("MissingPermission")
    private static List<BluetoothDevice> getPairedBluetoothDevice(BluetoothAdapter bluetoothAdapter) {

        Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
        // A null or empty bonded set gives an empty list rather than an error.
        if (bondedDevices == null || bondedDevices.size() == 0) {
            return new ArrayList<>();
        }

        ArrayList<BluetoothDevice> devices = new ArrayList<>();
        for (BluetoothDevice device : bondedDevices) {
            // LE-only devices are dropped; classic and dual-mode devices are kept for Bluetooth
            // channels.
            if (device.getType() != BluetoothDevice.DEVICE_TYPE_LE) {
                devices.add(device);
            }
        }

        return devices;
    }
}
