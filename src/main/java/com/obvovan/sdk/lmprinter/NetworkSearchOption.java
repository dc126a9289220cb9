/*
 * Holds the network search duration in seconds and the tethering flag, both fixed at construction.
 */
package com.obvovan.sdk.lmprinter;

public class NetworkSearchOption {
    public NetworkSearchOption(double searchDurationSecond, boolean isTethering)
    {
        _isTethering = isTethering;
        _searchDurationSecond = searchDurationSecond;
    }
    
    public double getSearchDurationSecond()
    {
        return _searchDurationSecond;
    }
    
    public boolean isTethering()
    {
        return _isTethering;
    }

    private boolean _isTethering;
    private double _searchDurationSecond;
    /**
     * Set to IPv4, with no constructor parameter or accessor to change or read it.
     */
    private NetworkSearchType _searchType = NetworkSearchType.IPv4;
}
