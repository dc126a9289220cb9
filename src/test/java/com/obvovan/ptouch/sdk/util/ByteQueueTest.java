/*
 * Checks ByteQueue, built with a capacity of 4: bytes come out in the order they went in across
 * the wrap and when the queue grows past its capacity, and a dequeue of more bytes than it holds
 * throws and leaves the contents as they were.
 */
package com.obvovan.ptouch.sdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class ByteQueueTest {

    @Test
    public void keepsOrderAcrossTheWrapAndWhenGrowing() {
        ByteQueue queue = new ByteQueue(4);
        queue.enqueue(new byte[] {1, 2, 3});
        assertArrayEquals(new byte[] {1, 2}, queue.dequeue(2));
        // Two bytes go in after two came out of four slots, so they wrap past the end.
        queue.enqueue(new byte[] {4, 5});
        assertArrayEquals(new byte[] {3, 4, 5}, queue.dequeue(3));

        // Six bytes exceed the capacity of 4, so the queue must grow while keeping the order.
        queue.enqueue(new byte[] {6, 7, 8});
        queue.enqueue(new byte[] {9, 10, 11});
        assertEquals(6, queue.getLength());
        assertArrayEquals(new byte[] {6, 7, 8, 9, 10, 11}, queue.dequeue(6));
    }

    @Test
    public void refusesToGiveMoreThanItHolds() {
        ByteQueue queue = new ByteQueue(4);
        queue.enqueue(new byte[] {1});
        // Asking for 2 bytes with 1 held throws NegativeArraySizeException, and the one byte stays
        // in the queue.
        assertThrows(NegativeArraySizeException.class, () -> queue.dequeue(2));
        assertEquals(1, queue.getLength());
    }
}
