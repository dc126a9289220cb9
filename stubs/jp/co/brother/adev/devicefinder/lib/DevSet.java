/*
 * Replacement for the missing device-discovery library, working over SNMP via snmp4j: one device
 * that answered DeviceFinder's discovery request.
 */
package jp.co.brother.adev.devicefinder.lib;

public class DevSet {

    private final String _ip;

    public DevSet(String ip) {

        _ip = ip;
    }

    /**
     * The IPv4 address the device answered from, e.g. "192.168.0.10".
     */
    public String getIp() {

        return _ip;
    }
}
