/*
 * Plain holder of five string settings, each with a getter and setter; every field stays null
 * until set.
 */
package peltevex;

/**
 * One interface's settings, as JSON hands them to JavaScript.
 */
public class NetBean {
    /**
     * Values are stored exactly as given: nothing here checks the format of an address, mask,
     * gateway or DNS string.
     */
    private String eth;
    private String ip;
    private String submask;
    private String gateway;
    private String dns;

    public String getEth() { return eth; }
    public void setEth(String eth) { this.eth = eth; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public String getSubmask() { return submask; }
    public void setSubmask(String submask) { this.submask = submask; }
    public String getGateway() { return gateway; }
    public void setGateway(String gateway) { this.gateway = gateway; }
    public String getDns() { return dns; }
    public void setDns(String dns) { this.dns = dns; }
}
