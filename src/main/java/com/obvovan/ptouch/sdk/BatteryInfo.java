package com.obvovan.ptouch.sdk;

/**
 * The printer's battery, as requestBatteryInfo gives it.
 */
public class BatteryInfo {
    /** The charge left, in percent (0 to 100). */
    public final int chargeLevel;

    public BatteryInfo(int chargeLevel) {
        this.chargeLevel = chargeLevel;
    }
}
