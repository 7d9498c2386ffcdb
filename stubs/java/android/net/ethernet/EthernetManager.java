/*
 * Stand-in for the boards' Ethernet system service (not in the Android SDK): keeps the
 * configuration committed for each interface, and lists this machine's network devices.
 */
package android.net.ethernet;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EthernetManager {
    private static final EthernetManager INSTANCE = new EthernetManager();
    private final Map<String, EthernetDevInfo> saved = new ConcurrentHashMap<>();

    public static EthernetManager getInstance() {
        return INSTANCE;
    }

    /** Commits the configuration; one without a hardware address takes that of the device. */
    public void setEthernetMode(String mode, EthernetDevInfo info) {
        info.setMode(mode);
        List<EthernetDevInfo> devices = info.getHwaddr() == null ? getDeviceList() : null;
        if (devices != null) {
            for (EthernetDevInfo device : devices) {
                if (device.getIfName().equals(info.getIfName())) info.setHwaddr(device.getHwaddr());
            }
        }
        saved.put(info.getIfName(), info);
    }

    /** The saved configuration of the interface, or null when none was committed. */
    public EthernetDevInfo getStaticConfigNew(String ifName) {
        return saved.get(ifName);
    }

    /** Every device of this machine that has a hardware address, with its name and address. */
    public List<EthernetDevInfo> getDeviceList() {
        List<EthernetDevInfo> list = new ArrayList<>();
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) continue;
                StringBuilder hw = new StringBuilder();
                for (byte b : mac) hw.append(hw.length() > 0 ? ":" : "").append(String.format("%02x", b));
                EthernetDevInfo info = new EthernetDevInfo();
                info.setIfName(nif.getName());
                info.setHwaddr(hw.toString());
                list.add(info);
            }
        } catch (SocketException e) {
            return null;
        }
        return list;
    }

    public List<EthernetDevInfo> getDeviceNameList() {
        return getDeviceList();
    }
}
