/*
 * Pairs the value read from the printer, of the type the request names, with the outcome; the
 * constructor stores both without checking either.
 */
package com.obvovan.sdk.lmprinter;

public class RequestPrinterInfoResult<T> {

    private final T _value;
    private final RequestPrinterInfoError _error;

    public RequestPrinterInfoResult(T value, RequestPrinterInfoError error) {
        _value = value;
        _error = error;
    }

    /**
     * Null unless the error is NoError.
     */
    public T getValue() {
        return _value;
    }

    public RequestPrinterInfoError getError() {
        return _error;
    }
}
