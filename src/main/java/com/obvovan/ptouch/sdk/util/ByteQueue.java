/*
 * Byte FIFO backed by a circular array; all changes to the contents happen under one lock. When an
 * enqueue would overflow, the current contents are drained in order into a new array twice the
 * needed size, so they start at index 0 again. A dequeue removes a fixed number of bytes from the
 * front.
 */
package com.obvovan.ptouch.sdk.util;

public final class ByteQueue {

    public ByteQueue(int size) {
        _buffer = new byte[size];
        _length = 0;
        _start = 0;
        _end = 0;
        _lock = new Object();
    }

    public void enqueue(byte[] data) {
        synchronized(_lock){
            if (data.length + _length > _buffer.length){
                byte[] old_data = dequeue_private(_length);
                // For example, 6 bytes held plus 5 incoming give a new array of (6 + 5) * 2 = 22
                // bytes.
                int new_size = (old_data.length + data.length) * 2;
                _buffer = new byte[new_size];
                _length = 0;
                _start = 0;
                _end   = 0;
                enqueue_private(old_data);
            }
            
            enqueue_private(data);
        }
    }

    public byte[] dequeue(int size) {
        synchronized(_lock){
             return dequeue_private(size);
        }
    }
    
    private void enqueue_private(byte[] data) {
        // Wrap example: with a buffer of 8, _end 6 and 4 bytes, 2 bytes go to 6..7, 2 go to 0..1,
        // and _end becomes 6 + 4 - 8 = 2. An exact fill leaves _end equal to the buffer length;
        // the next write then takes this branch with a zero-length first copy.
        if (_end + data.length > _buffer.length){
            int divideLength = _buffer.length - _end;
            System.arraycopy(data, 0, _buffer, _end, divideLength);
            System.arraycopy(data, divideLength, _buffer, 0, data.length - divideLength);
            _end += data.length - _buffer.length;
        }
        else{
            System.arraycopy(data, 0, _buffer, _end, data.length);
            _end += data.length;
        }
        
         _length += data.length;
    }

    private byte[] dequeue_private(int size) {
        // Asking for more bytes than are held throws instead of returning a partial result.
        if (_length < size){
            throw new NegativeArraySizeException();
        }
        byte[] output = new byte[size];
        if (_start + size > _buffer.length){
            int divideLength = _buffer.length - _start;
            System.arraycopy(_buffer, _start, output, 0, divideLength);
            System.arraycopy(_buffer, 0, output, divideLength, size - divideLength);
            _start += size - _buffer.length;
        }
        else{
            System.arraycopy(_buffer, _start, output, 0, size);
            _start += size;
        }
        
        _length -= size;
        
        return output;
    }

    private int _start;
    private int _end;
    private int _length;

    private byte[] _buffer;

    private Object _lock;

    /**
     * Reads the count without taking the lock.
     */
    public int getLength() {
        return _length;
    }
    
}
