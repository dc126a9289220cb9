package com.obvovan.ptouch.sdk;

/**
 * Stand-in for the native header commands of the BLE write-without-response transfer. The byte
 * values are this stand-in's own: a packet goes out behind {0xA5, 'S', 0x00, packet count}, and the
 * printer's reply starts with {0xA5, 'R'}.
 */
public final class JNIWrapper {

    private static final byte MARK = (byte) 0xA5;

    private JNIWrapper() {
    }

    /** The header a reply starts with; its first two bytes are matched. */
    public static byte[] PrinterCommandSpecificationBLEWriteWithoutResponseCommunicationReceiverHeaderCommandJNI() {
        return new byte[] {MARK, 'R'};
    }

    /** The header of HeaderSize (4) bytes sent before a packet of packetCount MTU frames. */
    public static byte[] PrinterCommandSpecificationBLEWriteWithoutResponseCommunicationSenderHeaderCommandJNI(byte packetCount) {
        return new byte[] {MARK, 'S', 0x00, packetCount};
    }
}
