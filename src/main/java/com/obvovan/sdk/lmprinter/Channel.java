/*
 * Describes how one printer is reached. Each factory fixes the channel type and its address string
 * and attaches the platform handle that type needs: an adapter for Bluetooth, a context and an
 * adapter for BLE, a UsbManager for USB and none for Wi-Fi. Handles that a factory does not set
 * stay null. The type, the address and the extra-info map reference cannot change after
 * construction.
 */
package com.obvovan.sdk.lmprinter;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.usb.UsbManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Where a printer is reached: its interface, the address (MAC address, local name or IP) and what
 * the search found out about it.
 */
public class Channel {

    public enum ChannelType {
        USB,
        Bluetooth,
        BluetoothLowEnergy,
        Wifi
    }

    public enum ExtraInfoKey {
        ModelName,
        MACAddress,
        SerialNubmer,
        NodeName,
        Location
    }

    private final ChannelType _channelType;
    private final String _channelInfo;
    /**
     * The caller's map is stored as given, and getExtraInfo returns that same map, so edits on
     * either side show through.
     */
    private final HashMap<ExtraInfoKey, String> _extraInfo;
    private BluetoothAdapter _bluetoothAdapter;
    private Context _context;
    private UsbManager _usbManager;

    private Channel(ChannelType channelType, String channelInfo, HashMap<ExtraInfoKey, String> extraInfo) {
        _channelType = channelType;
        _channelInfo = channelInfo;
        _extraInfo = extraInfo;
    }

    public static Channel newBluetoothChannel(String macAddress, BluetoothAdapter adapter) {
        // Passes a fresh empty map, so extra info is never null on this path.
        return newBluetoothChannel(macAddress, adapter, new HashMap<ExtraInfoKey, String>());
    }

    public static Channel newBluetoothChannel(String macAddress, BluetoothAdapter adapter, HashMap<ExtraInfoKey, String> extraInfo) {
        Channel channel = new Channel(ChannelType.Bluetooth, macAddress, extraInfo);
        channel._bluetoothAdapter = adapter;
        return channel;
    }

    /**
     * BLE is addressed by local name rather than by MAC address.
     */
    public static Channel newBluetoothLowEnergyChannel(String localName, Context context, BluetoothAdapter adapter, HashMap<ExtraInfoKey, String> extraInfo) {
        Channel channel = new Channel(ChannelType.BluetoothLowEnergy, localName, extraInfo);
        channel._context = context;
        channel._bluetoothAdapter = adapter;
        return channel;
    }

    public static Channel newWifiChannel(String ipAddress, HashMap<ExtraInfoKey, String> extraInfo) {
        // A Wi-Fi channel keeps only the IP, so every handle getter returns null.
        return new Channel(ChannelType.Wifi, ipAddress, extraInfo);
    }

    public static Channel newUsbChannel(UsbManager usbManager, HashMap<ExtraInfoKey, String> extraInfo) {
        // USB carries no address, so getChannelInfo gives the empty string.
        Channel channel = new Channel(ChannelType.USB, "", extraInfo);
        channel._usbManager = usbManager;
        return channel;
    }

    public ChannelType getChannelType() {
        return _channelType;
    }

    public String getChannelInfo() {
        return _channelInfo;
    }

    public Map<ExtraInfoKey, String> getExtraInfo() {
        return _extraInfo;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return _bluetoothAdapter;
    }

    public Context getContext() {
        return _context;
    }

    public UsbManager getUsbManager() {
        return _usbManager;
    }
}
