/*
 * Builds a Printer, wraps it in a V3PrinterService, sets that service up for the channel's
 * connection type and then tries to open communication. On success the result carries the driver
 * and NoError. On a failed open or a SecurityException it closes the driver and returns a null
 * driver with the matching error code.
 */
package com.obvovan.sdk.lmprinter;

import com.obvovan.ptouch.sdk.Printer;

public class PrinterDriverGenerator {

    static public PrinterDriverGenerateResult openChannel(Channel channel) {
        PrinterDriver printerDriver;

        Printer printer = new Printer();
        V3PrinterService v3PrinterService = new V3PrinterService(printer);

        setupV3PrinterService(v3PrinterService, channel);
        printerDriver = new PrinterDriver(v3PrinterService);

        OpenChannelError.ErrorCode errorCode = OpenChannelError.ErrorCode.NoError;
        try {
            boolean openChannelResult = printerDriver.openChannel();
            if (!openChannelResult) {
                // A false open result is reported as OpenStreamFailure, and the half-opened driver
                // is closed before being discarded.
                errorCode = OpenChannelError.ErrorCode.OpenStreamFailure;
                printerDriver.closeChannel();
                printerDriver = null;
            }
        } catch (SecurityException e) {
            // A SecurityException from opening means the app lacks a needed permission.
            errorCode = OpenChannelError.ErrorCode.InsufficientPermissions;
            printerDriver.closeChannel();
            printerDriver = null;
        }

        // errorCode stays NoError when opening succeeded.
        OpenChannelError error = new OpenChannelError(errorCode);
        return new PrinterDriverGenerateResult(error, printerDriver);
    }

    static private void setupV3PrinterService(V3PrinterService v3PrinterService, Channel channel) {
        // Each channel type passes its own connection details; any other type leaves the service
        // unconfigured.
        switch (channel.getChannelType()) {
            case USB:
                v3PrinterService.setUsbManager(channel.getUsbManager());
                break;
            case Bluetooth:
                v3PrinterService.setBluetoothAdapter(channel.getBluetoothAdapter(), channel.getChannelInfo());
                break;
            case BluetoothLowEnergy:
                // BLE also needs the Android context and a fixed 5000L argument, alongside the
                // channel info.
                v3PrinterService.setBluetoothAdapter(channel.getBluetoothAdapter(),
                        channel.getContext(),
                        5000L,
                        channel.getChannelInfo());
                break;
            case Wifi:
                v3PrinterService.setIpAddress(channel.getChannelInfo());
                break;
            default:
                break;
        }
    }
}
