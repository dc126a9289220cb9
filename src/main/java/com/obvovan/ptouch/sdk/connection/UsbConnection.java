package com.obvovan.ptouch.sdk.connection;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

// Finds the printer attached over USB.
public class UsbConnection {

    /**
     * The first attached device with an interface of the printer class, or null when there is
     * none or no manager.
     */
    public static UsbDevice getUsbDevice(UsbManager usbManager) {
        if (usbManager == null) {
            return null;
        }

        for (UsbDevice usbDevice : usbManager.getDeviceList().values()) {
            for (int i = 0; i < usbDevice.getInterfaceCount(); i++) {
                if (usbDevice.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                    return usbDevice;
                }
            }
        }

        return null;
    }
}
