package com.obvovan.sdk.lmprinter;

import com.obvovan.ptouch.sdk.JNIUtil;

import org.json.JSONException;

/**
 * The printer's status, read from the JSON that the driver gives.
 */
public class PrinterStatus {

    /** The keys read from the driver's JSON. */
    private static class StatusJSON {
        String model;
    }

    private final PrinterModel _model;

    public PrinterStatus(String statusJsonString) {
        try {
            StatusJSON status = JNIUtil.JSONObjectDeserialize(StatusJSON.class, statusJsonString, null);
            _model = PrinterModel.valueOf(status.model);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public PrinterModel getModel() {
        return _model;
    }
}
