/*
 * Stand-in for the boards' Ethernet system service (not in the Android SDK): one interface's
 * configuration.
 */
package android.net.ethernet;

public class EthernetDevInfo {
    public static final int ETHERNET_CONN_MODE_MANUAL = 0;
    public static final int ETHERNET_CONN_MODE_DHCP = 1;
    public static final int ETHERNET_CONN_MODE_PPPOE = 2;

    private String ifName;
    private String hwaddr;
    private String mode;
    private String ipAddress;
    private String netMask;
    private String gateWay;
    private String dns1;
    private String dns2;

    public String getIfName() { return ifName; }
    public void setIfName(String ifName) { this.ifName = ifName; }
    public String getHwaddr() { return hwaddr; }
    public void setHwaddr(String hwaddr) { this.hwaddr = hwaddr; }
    public void setMode(String mode) { this.mode = mode; }
    public String getIpAddress() { return ipAddress; }
    public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }
    public String getNetMask() { return netMask; }
    public void setNetMask(String netMask) { this.netMask = netMask; }
    public String getGateWay() { return gateWay; }
    public void setGateWay(String gateWay) { this.gateWay = gateWay; }
    public void setDns1(String dns1) { this.dns1 = dns1; }
    public void setDns2(String dns2) { this.dns2 = dns2; }
    public void setDnsAddr(String dns1) { this.dns1 = dns1; }

    /** The primary DNS server. */
    public String getDnsAddr() { return dns1; }

    public int getConnectMode() {
        if ("dhcp".equals(mode)) return ETHERNET_CONN_MODE_DHCP;
        if ("pppoe".equals(mode)) return ETHERNET_CONN_MODE_PPPOE;
        return ETHERNET_CONN_MODE_MANUAL;
    }
}
