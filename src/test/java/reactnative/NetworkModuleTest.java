/*
 * Exercises NetworkModule's static and DHCP addressing, MAC queries, connectivity, settings launch
 * and network time, plus the IPTools helpers beneath it, all under Robolectric. Promise-style
 * calls pass rec and read the settled value back with rec.answer(). String-returning calls are
 * compared directly. Saved addresses are compared as key-sorted maps, so field order in the JSON
 * doesn't matter.
 */
package reactnative;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.ethernet.EthernetDevInfo;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpServer;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.HexFormat;
import java.util.TreeMap;

import peltevex.IPTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkModuleTest {
    private final JsRecorder rec = new JsRecorder();
    private final NetworkModule module = new NetworkModule(rec.context);

    /**
     * Always takes the static path (dhcp false) and returns whatever the promise settled with.
     */
    private Object setIp(String ip, String mask, String gateway, String dns) {
        module.setIp(false, ip, mask, gateway, dns, rec);
        return rec.answer();
    }

    /**
     * TreeMap sorts the keys, so toString gives a stable order: dns, eth, gateway, ip, submask.
     */
    private static String bean(String json) {
        return new TreeMap<>(JSON.parseObject(json)).toString();
    }

    private static byte[] eth0Hardware() throws Exception {
        return NetworkInterface.getByName("eth0").getHardwareAddress();
    }

    @Test
    public void staticAddressIsSavedOnlyWhenEveryValueIsValid() {
        // Only the first call is fully valid. 500 is outside the octet range and an empty DNS
        // fails, so both later calls answer false and must not overwrite the first save.
        assertEquals(true, setIp("192.168.1.50", "255.255.255.0", "192.168.1.1", "8.8.8.8"));
        assertEquals(false, setIp("192.168.1.500", "255.255.255.0", "192.168.1.2", "8.8.4.4"));
        assertEquals(false, setIp("192.168.1.51", "255.255.255.0", "192.168.1.3", ""));
        module.getIp(rec);
        // getIp reports eth0, the interface that setIp writes.
        assertEquals("{dns=8.8.8.8, eth=eth0, gateway=192.168.1.1, ip=192.168.1.50, submask=255.255.255.0}",
                bean((String) rec.answer()));
    }

    @Test
    public void namedInterfaceKeepsItsOwnAddress() {
        // Writing eth1 keeps its own record, which getIpInter reads back by name.
        module.setIpInter(false, "eth1", "10.1.2.3", "255.255.0.0", "10.1.0.1", "1.1.1.1", rec);
        assertEquals(true, rec.answer());
        assertEquals("{dns=1.1.1.1, eth=eth1, gateway=10.1.0.1, ip=10.1.2.3, submask=255.255.0.0}",
                bean(module.getIpInter("eth1")));
    }

    @Test
    public void dhcpModeIsCommitted() {
        // In DHCP mode the address arguments are not needed and are passed as null.
        module.setIp(true, null, null, null, null, rec);
        assertEquals(true, rec.answer());
        assertEquals(EthernetDevInfo.ETHERNET_CONN_MODE_DHCP, IPTools.getConnectMode("eth0"));
        module.setIpInter(true, "eth1", null, null, null, null, rec);
        assertEquals(true, rec.answer());
        assertEquals(EthernetDevInfo.ETHERNET_CONN_MODE_DHCP, IPTools.getConnectMode("eth1"));
    }

    @Test
    public void macAddressInterIsTheHardwareAddress() throws Exception {
        setIp("192.168.3.7", "255.255.255.0", "192.168.3.1", "8.8.8.8");
        // Upper-case hex pairs joined by dashes, so bytes 02 42 AC become "02-42-AC".
        String expected = HexFormat.ofDelimiter("-").withUpperCase().formatHex(eth0Hardware());
        // The address comes back as a JSON string literal, hence the surrounding quotes.
        assertEquals("\"" + expected + "\"", module.getMacAddressInter("eth0"));
        module.setIp(true, null, null, null, null, rec);
        // Switching eth0 to DHCP must not change the reported address.
        assertEquals("\"" + expected + "\"", module.getMacAddressInter("eth0"));
        // An interface that doesn't exist gives an empty quoted string.
        assertEquals("\"\"", module.getMacAddressInter("wlan9"));
    }

    @Test
    public void macAddressComesFromTheAndroidId() {
        // Registers the application with the utilcode library before getMacAddress runs.
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        Settings.Secure.putString(rec.context.getContentResolver(), Settings.Secure.ANDROID_ID, "board-7");
        module.getMacAddress(rec);
        // The expected address is fixed for this ANDROID_ID value.
        assertEquals("15:f3:e8:68:83:f8", rec.answer());
    }

    @Test
    public void connectivityFollowsTheActiveNetwork() throws Exception {
        assertFalse(InetAddress.getByName(module.getLocalIpAddress()).isLoopbackAddress());
        module.isNetworkConnected(rec);
        assertEquals(true, rec.answer());
        assertEquals("true", module.getInterfaceStatus());
        // With no active network the module must report disconnected, both through the promise and
        // as the string status of eth0.
        shadowOf(rec.context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        module.isNetworkConnected(rec);
        assertEquals(false, rec.answer());
        assertEquals("false", module.getInterfaceStatusInter("eth0"));
    }

    @Test
    public void settingsOpenInANewTask() {
        module.goToSeting();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, intent.getAction());
        // The flags must equal NEW_TASK exactly, which Android requires when an activity is
        // started from a non-activity context.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
    }

    @Test
    public void netTimeIsTheServerDate() throws Exception {
        // Port 0 picks a free port. The handler records the requested path and replies 200 with no
        // body (length -1).
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String[] asked = {null};
        server.createContext("/", exchange -> {
            asked[0] = exchange.getRequestURI().getPath();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // Plain HTTP requests honour these proxy properties, so the module's request reaches the
        // local server whatever host it names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        try {
            // Truncated to whole seconds because the returned text has second precision, so
            // 12,345,678 ms becomes 12,345,000.
            long before = System.currentTimeMillis() / 1000 * 1000;
            long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(module.getNetTime()).getTime();
            assertTrue(before <= time && time <= System.currentTimeMillis());
            assertEquals("/getSysTime.do", asked[0]);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
        }
    }

    @Test
    public void ipToolsAddressTextRules() {
        assertFalse(IPTools.isIp(null));
        assertFalse(IPTools.isIp("256.0.0.1"));
        assertFalse(IPTools.isIp("a.b.c.d"));
        // Surrounding spaces are tolerated, while 256 or non-digits fail.
        assertTrue(IPTools.isIp(" 255.255.255.255 "));
        // The int is read low byte first: C0 is 192, A8 is 168, 01 is 1, 02 is 2.
        assertEquals("192.168.1.2", IPTools.intToString(0x0201A8C0));
        assertEquals("010.001.020.255", IPTools.ipTo15Bit("10.1.20.255"));
        assertEquals("0.0.0.0", IPTools.ipTo15Bit("10.1.20.256"));
        assertEquals("10.1.20.255", IPTools.ipRemoveZero("010.001.020.255"));
    }

    @Test
    public void ipToolsHostsAndSavedInterfaces() throws Exception {
        assertEquals("127.0.0.1", IPTools.getHostIp("localhost"));
        String local = IPTools.getIpAddress();
        InetAddress address = InetAddress.getByName(local);
        // An empty result is accepted, otherwise it must be a non-loopback IPv4 address. isEmpty
        // is checked first because getByName("") resolves to loopback.
        assertTrue(local.isEmpty() || address instanceof Inet4Address && !address.isLoopbackAddress());
        // An interface with no saved settings reports -1.
        assertEquals(-1, IPTools.getConnectMode("eth9"));
        assertTrue(IPTools.setIp("eth0", "172.16.0.9", "255.255.0.0", "172.16.0.1", "172.16.0.2"));
        String listed = null;
        for (EthernetDevInfo info : IPTools.getEthernetInfoList())
            if (info.getIfName().equals("eth0")) listed = info.getHwaddr();
        // The list gives the hardware address in lower-case colon form.
        assertEquals(HexFormat.ofDelimiter(":").formatHex(eth0Hardware()), listed);
        // getMacAddress12 drops the colons (12 hex digits), and getMacAddress17 upper-cases the
        // colon form (12 digits plus 5 colons).
        assertEquals(listed.replace(":", ""), IPTools.getMacAddress12("eth0"));
        assertEquals(listed.toUpperCase(), IPTools.getMacAddress17("eth0"));
    }
}
