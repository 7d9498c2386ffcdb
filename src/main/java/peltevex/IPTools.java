/*
 * Static helpers for IPv4 text and Ethernet settings. They validate and reformat dotted-quad
 * strings, turn a packed int address into text, and read or write an interface's saved
 * configuration through EthernetSet. setIp checks all four addresses before creating a fresh
 * EthernetSet, setting manual mode and committing, while setDHCP only switches the mode and
 * commits. The per-interface getters all go through getEthernetInfo and fall back to an empty
 * string or -1 when nothing is saved. The other helpers resolve host names, classify the active
 * connection and scan local interfaces for an IPv4 address.
 */
package peltevex;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ethernet.EthernetDevInfo;
import android.net.ethernet.EthernetManager;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;

import org.welvorix.systemSet.EthernetSet;

public class IPTools {	
	public static final String LAN_NETWORK_CARD_ETH0 =		"eth0";
	public static final String LAN_NETWORK_CARD_ETH1 =		"eth1";
	/**
	 * 判断ip地址是否符合要求
	 * @param addr
	 * @return
	 */
	public static boolean isIp(String addr) {
		// The pattern only admits four dot-separated groups of one to three digits, so each later
		// parseInt sees at most 999 and cannot overflow.
		Pattern p = Pattern.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");
		if (addr == null || addr.length() == 0) {
			return false;
		}

		if (addr.length() < 7) {
			return false;
		}
		String ipAdr = addr.trim();

		if (p.matcher(ipAdr).matches()) {
			String[] tmp = ipAdr.split("\\.");
			if (Integer.parseInt(tmp[0]) > 255 || Integer.parseInt(tmp[1]) > 255
					|| Integer.parseInt(tmp[2]) > 255 || Integer.parseInt(tmp[3]) > 255) {
				return false;
			}

		} else {
			return false;
		}

		return true;
	}
	
	/**
	 * 把智能机获取的由四个字节的地址符合成一个字符串地址
	 * @param i
	 * @return
	 */
	public static String intToString(int i) {
		// Takes the lowest byte as the first part: 0x0100A8C0 gives 192, 168, 0 and 1, that is
		// 192.168.0.1. Masking with 0xFF keeps the sign bits of a negative int out of each part.
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF)
				+ "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
				
	}
	
	/**
	 * 把ip地址转成15位地址，不足3位的补0
	 * @param ip
	 * @return
	 */
	public static String ipTo15Bit(String ip) {
		if(!isIp(ip)) {			
			return "0.0.0.0";
		}
		String[] tmp = ip.split("\\.");
		for(int i=0; i < tmp.length; i++) {
			if(tmp[i].length() == 1) {
				tmp[i] = "00" + tmp[i];
			} else if (tmp[i].length() == 2){
				tmp[i] = "0" + tmp[i];
			}
		}
		return tmp[0] + "." + tmp[1] + "." + tmp[2] + "." + tmp[3];
	}
	/**
     * 移除ip地址中的无效0
     * @param gwIp
     * @return
     */
    public static String ipRemoveZero(String gwIp) {
        String[] m = gwIp.split("\\.");
        int m1 = Integer.parseInt(m[0]);
        int m2 = Integer.parseInt(m[1]);
        int m3 = Integer.parseInt(m[2]);
        int m4 = Integer.parseInt(m[3]);

        return m1+"."+m2+"."+m3+"."+m4;
    }
	/**
	 * 设置ip地址
	 * @param ethernetName
	 * @param ip
	 * @param netmask
	 * @param gateWay
	 * @param dns
	 * @return
	 */
	public static boolean setIp(String ethernetName, String ip, String netmask, String gateWay, String dns) {
		if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(netmask) || TextUtils.isEmpty(gateWay)
				||TextUtils.isEmpty(dns)) {
			return false;
		}
		
		// On any failed check the method returns false before an EthernetSet is created, so
		// nothing is changed.
		if(!isIp(ip) || !isIp(netmask) || !isIp(gateWay) || !isIp(dns)) {			
			return false;
		}
		
		EthernetSet mEthernetSet= new EthernetSet();
		mEthernetSet.setMode(ethernetName, EthernetSet.ETHERNET_CONNECT_MODE_MANUAL);
		// The single dns value fills both DNS slots, and the method returns true whatever commit
		// does.
		mEthernetSet.setEthernetInfo(ip, netmask, gateWay, dns, dns);
		mEthernetSet.commit();
		
		return true;
	}
	
	/**
	 * 获取ip地址
	 * @param ethernetName
	 * @return
	 */
	public static String getIP(String ethernetName) {
		EthernetDevInfo mEthernetDevInfo = getEthernetInfo(ethernetName);		
		// Like the other string getters below, this returns an empty string when nothing is saved
		// for the name.
		return mEthernetDevInfo!=null ? mEthernetDevInfo.getIpAddress() : "";
	}
	
	/**
	 * 获取子网掩码
	 * @param ethernetName
	 * @return
	 */
	public static String getSubnetMask(String ethernetName) {
		EthernetDevInfo mEthernetDevInfo = getEthernetInfo(ethernetName);
		return mEthernetDevInfo!=null ? mEthernetDevInfo.getNetMask() : "";
	}
	
	/**
	 * 获取网关
	 * @param ethernetName
	 * @return
	 */
	public static String getGateWay(String ethernetName) {
		EthernetDevInfo mEthernetDevInfo = getEthernetInfo(ethernetName);
		return mEthernetDevInfo!=null ? mEthernetDevInfo.getGateWay() : "";
	}
	
	/**
	 * 获取dns地址
	 * @param ethernetName
	 * @return
	 */
	public static String getDns(String ethernetName) {
		EthernetDevInfo mEthernetDevInfo = getEthernetInfo(ethernetName);
		return mEthernetDevInfo!=null ? mEthernetDevInfo.getDnsAddr() : "";
	}
	
	/**
	 * 获取连接的模式
	 * @param ethernetName
	 * @return 连接模式，没有保存的网络信息时返回-1
	 */
	public static int getConnectMode(String ethernetName) {
		EthernetDevInfo mEthernetDevInfo = getEthernetInfo(ethernetName);
		return mEthernetDevInfo!=null ? mEthernetDevInfo.getConnectMode() : -1;
	}
	
	/**
	 * 将连接模式设置为DHCP并提交
	 * @param ethernetName
	 * @return
	 */
	public static boolean setDHCP(String ethernetName) {
		EthernetSet mEthernetSet= new EthernetSet();
		mEthernetSet.setMode(ethernetName, EthernetSet.ETHERNET_CONNECT_MODE_DHCP);		
		// Unlike setIp, nothing is checked here, and the result is always true.
		mEthernetSet.commit();
		return true;
	}
	
	/**
	 * 获取系统保存网络的信息
	 * @param ethernetName
	 * @return
	 */
	public static EthernetDevInfo getEthernetInfo(String ethernetName) {		
		EthernetSet mEthernetSet= new EthernetSet();		
		return mEthernetSet.getSaveEthernet(ethernetName);
	}
	
	/**
	 * 获取系统所有网络设备的信息列表
	 * @return
	 */
	public static List<EthernetDevInfo> getEthernetInfoList() {		
		EthernetManager em = EthernetManager.getInstance();

		// Returns null, not an empty list, when no EthernetManager instance is available.
		return em!=null ? em.getDeviceNameList() : null;
	}
	
	/**
	 * 获取12位mac地址
	 * @param ethernetName
	 * @return
	 */
	public static String getMacAddress12(String ethernetName) {
		EthernetDevInfo mEthernetDevInfo = getEthernetInfo(ethernetName);				
		// Only strips the colons and keeps the case, so aa:bb:cc:dd:ee:ff becomes aabbccddeeff.
		// The two variants below upper-case the result, and the last one also swaps the colons for
		// dashes.
		return mEthernetDevInfo!=null ? mEthernetDevInfo.getHwaddr().replace(":", "") : "";
	}
	
	/**
	 * 获取17位mac地址
	 * @param ethernetName
	 * @return
	 */
	public static String getMacAddress17(String ethernetName) {
		EthernetDevInfo mEthernetDevInfo = getEthernetInfo(ethernetName);				
		return mEthernetDevInfo!=null ? mEthernetDevInfo.getHwaddr().toUpperCase() : "";
	}
	
	/**
	 * 获取以"-"分隔的17位mac地址
	 * @param ethernetName
	 * @return
	 */
	public static String getMacAddress(String ethernetName) {
		EthernetDevInfo mEthernetDevInfo = getEthernetInfo(ethernetName);				
		return mEthernetDevInfo!=null ? mEthernetDevInfo.getHwaddr().replace(":", "-").toUpperCase() : "";
	}

	
	/**
	 * 根据域名获取ip地址
	 * @param address
	 * @return
	 */
	public static String getHostIp(String address) {
		String ip = null;
		try {			
			ip = InetAddress.getByName(address).getHostAddress();
		} catch (UnknownHostException e) {			
			e.printStackTrace();
		}
		// Returns null when the name cannot be resolved, after printing the stack trace.
		return ip;
	}
	
	/**
	 * 获取网络状态
	 * @param context
	 * @return
	 * <p>-1、没有网络；0、移动网络；1、wifi网络
	 */
	public static int getNetWorkState(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// Any connected network other than Wi-Fi or mobile, such as Ethernet, falls through to -1,
		// the same as having no network.
		if (activeNetInfo != null && activeNetInfo.isConnected()) {
			if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return 1;
			}
			if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				return 0;
			}
		}
		return -1;
	}
	
	/**
	 * 获取本地第一个非回环的IPv4地址
	 */
		public static String getIpAddress() {
	        try {
	            Enumeration<NetworkInterface> en = NetworkInterface
	                    .getNetworkInterfaces();
	            while (en.hasMoreElements()) {
	                NetworkInterface nif = en.nextElement();
	                Enumeration<InetAddress> inet = nif.getInetAddresses();
	                while (inet.hasMoreElements()) {
	                    InetAddress ip = inet.nextElement();
	                    // Returns the first match in the order the platform lists the interfaces.
	                    // An empty string means there was no match or a SocketException occurred.
	                    if (ip instanceof Inet4Address&&
	                            !ip.isLoopbackAddress()) {
	                        return ip.getHostAddress();
	                    }
	                }
	            }
	        } catch (SocketException e) {
	            e.printStackTrace();
	        }
	        return "";
	    }

}
