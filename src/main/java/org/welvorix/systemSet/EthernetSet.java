/*
 * Builds one Ethernet configuration in an EthernetDevInfo held by the instance and applies it
 * through the platform EthernetManager. The constructor starts from eth0 in DHCP mode, and setMode
 * and setEthernetInfo then change the interface, mode and static addresses. Nothing reaches the
 * system until commit passes the mode and the device info together. Call setMode before
 * setEthernetInfo, since the hardware address is copied from the listed device whose name matches
 * the interface set at that moment.
 */
package org.welvorix.systemSet;

import android.net.ethernet.EthernetDevInfo;
import android.net.ethernet.EthernetManager;

import java.util.List;

public class EthernetSet {
	public static final String ETHERNET_CONNECT_MODE_DHCP = "dhcp";
	public static final String ETHERNET_CONNECT_MODE_MANUAL = "manual";
	public static final String ETHERNET_CONNECT_MODE_PPPOE = "pppoe";
	private String mode = ETHERNET_CONNECT_MODE_DHCP;
	private EthernetDevInfo mDevinfo = new EthernetDevInfo();
	private EthernetManager mEthernetM;
	public EthernetSet() {
		this.mDevinfo.setIfName("eth0");
		this.mDevinfo.setMode(this.mode);
		this.mEthernetM = EthernetManager.getInstance();
	}

	/**
	 * 设置IP模式
	 * 
	 * @param eth
	 *            :接口名称(eth0/eth1)
	 * @param ethMode
	 *            :连接模式(DHCP/PPPOE/静态IP)
	 */
	public void setMode(String eth, String ethMode) {
		// A null argument keeps the current value, so setMode(null, "manual") switches only the
		// mode and stays on the current interface.
		if (null != eth) {

			this.mDevinfo.setIfName(eth);
		}
		if (null != ethMode) {
			mode = ethMode;
			this.mDevinfo.setMode(mode);
		}
	}

	/**
	 * 设置IP
	 * 
	 * @param addr
	 *            :IP地址
	 * @param mask
	 *            :IP掩码
	 * @param gw
	 *            :网关
	 * @param dns1
	 *            :主DNS
	 * @param dns2
	 *            :副DNS
	 */
	public void setEthernetInfo(String addr, String mask, String gw,
			String dns1, String dns2) {
		this.mDevinfo.setIpAddress(addr);
		this.mDevinfo.setNetMask(mask);
		this.mDevinfo.setGateWay(gw);
		this.mDevinfo.setDns1(dns1);
		this.mDevinfo.setDns2(dns2);
		this.mDevinfo.setDnsAddr(dns1);
		this.mDevinfo.setDns2(dns2);
		List<EthernetDevInfo> tmpList = this.mEthernetM.getDeviceList();
		if (tmpList != null) {
			for (EthernetDevInfo tmpInfo : tmpList) {
				// Each listed device must report a non-null interface name, or equals throws here.
				if (tmpInfo.getIfName().equals(this.mDevinfo.getIfName())) {
					this.mDevinfo.setHwaddr(tmpInfo.getHwaddr());
				}
			}
		}

	}

	/**
	 *更新IP配置
	 * 
	 */
	public void commit() {
		// The mode goes both as an argument and inside mDevinfo; setMode writes both, so they
		// agree.
		this.mEthernetM.setEthernetMode(this.mode, this.mDevinfo);
	}

	/**
	 * 获取以太网配置
	 * 
	 */
	public EthernetDevInfo getSaveEthernet(String eth) {
		// Reads the stored configuration for the named interface and does not touch the pending
		// values in mDevinfo.
		return this.mEthernetM.getStaticConfigNew(eth);
	}

}
