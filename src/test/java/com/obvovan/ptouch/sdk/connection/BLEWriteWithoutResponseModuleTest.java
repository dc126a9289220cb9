/*
 * Runs BLEWriteWithoutResponseModule against a fake write callback that records every buffer and
 * can answer each one at once through notifyResponse. It checks how the data is split into packets
 * behind a sender header and how each reply decides whether the next packet is sent.
 */
package com.obvovan.ptouch.sdk.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.obvovan.ptouch.sdk.JNIWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BLEWriteWithoutResponseModuleTest {

    /**
     * Shared by module() and the tests, and cleared between the loop passes of the error test.
     */
    private final List<byte[]> sent = new ArrayList<>();

    private static byte[] reply(int result) {
        byte[] header = JNIWrapper.PrinterCommandSpecificationBLEWriteWithoutResponseCommunicationReceiverHeaderCommandJNI();
        // The first two bytes of the receiver header followed by a result byte. The tests treat
        // 0x01 as success and 0x02 as a stop.
        return new byte[] {header[0], header[1], (byte) result};
    }

    private static byte[] packet(int frames, byte... data) {
        byte[] header = JNIWrapper.PrinterCommandSpecificationBLEWriteWithoutResponseCommunicationSenderHeaderCommandJNI((byte) frames);
        // The expected packet: the sender header for the given frame count, followed by the data
        // bytes.
        return ByteBuffer.allocate(header.length + data.length).put(header).put(data).array();
    }

    /** A printer that answers each packet with the given reply, or not at all when it is null. */
    private BLEWriteWithoutResponseModule module(final byte[] answer) {
        // A one-element array lets the lambda reach the module it is passed to, since the lambda
        // has to refer to an effectively final variable.
        final BLEWriteWithoutResponseModule[] module = new BLEWriteWithoutResponseModule[1];
        module[0] = new BLEWriteWithoutResponseModule(100, 4, 6, buffer -> {
            sent.add(buffer.array());
            if (answer != null) {
                // The reply is given from inside the write call itself, so no second thread is
                // needed.
                module[0].notifyResponse(answer);
            }
            return true;
        });
        return module[0];
    }

    @Test
    public void sendsEachPacketBehindItsHeaderOnlyAfterThePrinterAnswered() {
        BLEWriteWithoutResponseModule module = module(reply(0x01));

        // Ten data bytes are split into packets of 4, 4 and 2 bytes, and each packet needs its own
        // reply before the next one goes out.
        assertEquals(BLEWriteWithoutResponseModule.Result.success, module.writeWithoutResponse(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10}));

        assertEquals(3, sent.size());
        // 4 header + 4 data bytes take 2 frames of 6; the last 2 data bytes fit in 1.
        assertArrayEquals(packet(2, (byte) 1, (byte) 2, (byte) 3, (byte) 4), sent.get(0));
        assertArrayEquals(packet(2, (byte) 5, (byte) 6, (byte) 7, (byte) 8), sent.get(1));
        assertArrayEquals(packet(1, (byte) 9, (byte) 10), sent.get(2));
    }

    @Test
    public void anErrorReplyOrNoReplyStopsAfterTheFirstPacket() {
        // A null answer means the callback never calls notifyResponse.
        for (byte[] answer : Arrays.asList(reply(0x02), null)) {
            sent.clear();
            // An error reply and no reply both give Result.timeout, and nothing after the first
            // packet is sent.
            assertEquals(BLEWriteWithoutResponseModule.Result.timeout, module(answer).writeWithoutResponse(new byte[10]));
            assertEquals(1, sent.size());
        }
    }
}
