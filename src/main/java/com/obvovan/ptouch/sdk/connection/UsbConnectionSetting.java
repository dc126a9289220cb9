/*
 * Holds one process-wide UsbManager in a static field; getUsbManager returns null until
 * setUsbManager stores one.
 */
package com.obvovan.ptouch.sdk.connection;

import android.hardware.usb.UsbManager;

// Keeps the UsbManager that USB connections use.
public class UsbConnectionSetting {
    private static UsbManager _usbManager = null;

    public static void setUsbManager(UsbManager usbManager) {
        _usbManager = usbManager;
    }

    public static UsbManager getUsbManager() {
        return _usbManager;
    }
}
