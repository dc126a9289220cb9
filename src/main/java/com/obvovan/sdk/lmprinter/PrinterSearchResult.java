/*
 * Pairs a search outcome with the channels found; getChannels returns the very list the
 * constructor received, so later changes to that list show in this result.
 */
package com.obvovan.sdk.lmprinter;

import java.util.ArrayList;

public class PrinterSearchResult {

    private final PrinterSearchError _error;
    private final ArrayList<Channel> _channels;

    public PrinterSearchResult(PrinterSearchError error, ArrayList<Channel> channels) {
        _error = error;
        _channels = channels;
    }

    public PrinterSearchError getError() {
        return _error;
    }

    public ArrayList<Channel> getChannels() {
        return _channels;
    }
}
