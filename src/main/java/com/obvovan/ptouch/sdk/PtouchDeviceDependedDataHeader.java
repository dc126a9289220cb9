package com.obvovan.ptouch.sdk;

/**
 * The header of a block of device-dependent data held by the printer (for example a database or
 * a font): what kind of data it is and its version.
 */
public class PtouchDeviceDependedDataHeader {
    public final String dataKind;
    public final String version;

    public PtouchDeviceDependedDataHeader(String dataKind, String version) {
        this.dataKind = dataKind;
        this.version = version;
    }
}
