/*
 * Holds the BLE search duration in seconds, fixed at construction and read through its getter.
 */
package com.obvovan.sdk.lmprinter;

public class BLESearchOption {
    public BLESearchOption(double searchDurationSecond)
    {
        _searchDurationSecond = searchDurationSecond;
    }
    
    public double getSearchDurationSecond()
    {
        return _searchDurationSecond;
    }
    
    private double _searchDurationSecond;
}
