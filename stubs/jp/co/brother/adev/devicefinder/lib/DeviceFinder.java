/*
 * Replacement for the missing device-discovery library, working over SNMP via snmp4j
 * (org.snmp4j:snmp4j): devices are found by one SNMP v1 GET sent to the discovery address, and
 * MIB values are read by an SNMP v1 GET to the device.
 *
 * Settings (system properties):
 *   devicefinder.address  where discovery asks; by default the IPv4 broadcast address of the
 *                         network the phone is on (of the tethering network when asked for it).
 *   devicefinder.port     the SNMP port of the devices; 161 by default.
 */
package jp.co.brother.adev.devicefinder.lib;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class DeviceFinder {

    private static final OctetString COMMUNITY = new OctetString("public");
    // hrDeviceDescr of the first device: a printer answers its model here.
    private static final String DISCOVERY_OID = "1.3.6.1.2.1.25.3.2.1.3.1";
    // How long discovery collects answers.
    private static final long DISCOVERY_WAIT_MILLIS = 2000;
    // How long getMibValue waits for the device's answer.
    private static final long GET_TIMEOUT_MILLIS = 1000;
    // Names Android gives the interfaces of a Wi-Fi hotspot or USB tethering.
    private static final Pattern TETHERING_INTERFACE = Pattern.compile("(ap|swlan|rndis)\\d*|wlan1");
    private static final String LIMITED_BROADCAST = "255.255.255.255";

    public DeviceFinder() {
    }

    /**
     * Sends one GET to the discovery address and gives a DevSet for each answer that arrives
     * within the discovery wait, in the order they came (the same device may answer twice).
     * An address or socket failure gives the devices found so far.
     */
    public Vector<DevSet> discoverDevice(boolean isTethering) {

        final Vector<DevSet> devSets = new Vector<DevSet>();
        final CountDownLatch timedOut = new CountDownLatch(1);
        Snmp snmp = null;
        try {
            // Bound to the wildcard address, so broadcast requests can be sent and every
            // device's answer comes back to it.
            snmp = new Snmp(new DefaultUdpTransportMapping());
            snmp.listen();
            ResponseListener listener = new ResponseListener() {
                @Override
                public <A extends Address> void onResponse(ResponseEvent<A> event) {
                    // No response: the request's time is up. Otherwise one device answered; the
                    // request stays open for the others.
                    if (event.getResponse() == null) {
                        timedOut.countDown();
                    }
                    else if (event.getPeerAddress() instanceof IpAddress) {
                        InetAddress peer = ((IpAddress) event.getPeerAddress()).getInetAddress();
                        devSets.add(new DevSet(peer.getHostAddress()));
                    }
                }
            };
            CommunityTarget<UdpAddress> target = newTarget(discoveryAddress(isTethering), DISCOVERY_WAIT_MILLIS);
            snmp.send(newGetPdu(DISCOVERY_OID), target, null, listener);
            timedOut.await(DISCOVERY_WAIT_MILLIS + 500, TimeUnit.MILLISECONDS);
        }
        catch (IOException exp) {
            // Gives what was found.
        }
        catch (InterruptedException exp) {
            Thread.currentThread().interrupt();
        }
        finally {
            close(snmp);
        }

        return new Vector<DevSet>(devSets);
    }

    /**
     * Reads one MIB value from the device at ip. An OctetString that is text comes back as that
     * text, any other (such as a MAC address) as hex bytes separated by ':'; other values as
     * snmp4j writes them. No answer, an error status, no such object or a failure gives "".
     */
    public String getMibValue(String ip, String oid) {

        Snmp snmp = null;
        try {
            snmp = new Snmp(new DefaultUdpTransportMapping());
            snmp.listen();
            ResponseEvent<UdpAddress> event = snmp.send(newGetPdu(oid), newTarget(InetAddress.getByName(ip), GET_TIMEOUT_MILLIS));
            PDU response = event.getResponse();
            if (response == null || response.getErrorStatus() != PDU.noError || response.size() == 0) {
                return "";
            }

            Variable variable = response.get(0).getVariable();
            // noSuchObject, noSuchInstance and endOfMibView are Null values too.
            if (variable == null || variable instanceof Null) {
                return "";
            }
            if (variable instanceof OctetString) {
                OctetString octetString = (OctetString) variable;
                return octetString.isPrintable() ? new String(octetString.getValue()) : octetString.toHexString(':');
            }
            return variable.toString();
        }
        catch (IOException | IllegalArgumentException exp) {
            return "";
        }
        finally {
            close(snmp);
        }
    }

    private static PDU newGetPdu(String oid) {

        PDU pdu = new PDU();
        pdu.setType(PDU.GET);
        pdu.add(new VariableBinding(new OID(oid)));
        return pdu;
    }

    private static CommunityTarget<UdpAddress> newTarget(InetAddress address, long timeoutMillis) {

        CommunityTarget<UdpAddress> target = new CommunityTarget<UdpAddress>(new UdpAddress(address, Integer.getInteger("devicefinder.port", 161)), COMMUNITY);
        target.setVersion(SnmpConstants.version1);
        target.setTimeout(timeoutMillis);
        target.setRetries(0);
        return target;
    }

    /**
     * The devicefinder.address setting, else the IPv4 broadcast address of the first interface
     * that is up and not loopback; for tethering, that of the first tethering interface if there
     * is one. With none of these, the limited broadcast address.
     */
    private static InetAddress discoveryAddress(boolean isTethering) throws IOException {

        String address = System.getProperty("devicefinder.address");
        if (address != null) {
            return InetAddress.getByName(address);
        }

        InetAddress firstBroadcast = null;
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (networkInterface.isLoopback() || !networkInterface.isUp()) {
                continue;
            }
            InetAddress broadcast = broadcastAddress(networkInterface);
            if (broadcast == null) {
                continue;
            }
            if (!isTethering || TETHERING_INTERFACE.matcher(networkInterface.getName()).matches()) {
                return broadcast;
            }
            if (firstBroadcast == null) {
                firstBroadcast = broadcast;
            }
        }

        return firstBroadcast != null ? firstBroadcast : InetAddress.getByName(LIMITED_BROADCAST);
    }

    private static InetAddress broadcastAddress(NetworkInterface networkInterface) {

        // Only IPv4 addresses have a broadcast address.
        for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {
            if (interfaceAddress.getBroadcast() != null) {
                return interfaceAddress.getBroadcast();
            }
        }
        return null;
    }

    private static void close(Snmp snmp) {

        if (snmp == null) {
            return;
        }
        try {
            snmp.close();
        }
        catch (IOException exp) {
            // Nothing left to do with it.
        }
    }
}
