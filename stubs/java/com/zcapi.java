/*
 * Stand-in for the ZC boards' system SDK: a static address is applied to eth0 through the
 * boards' Ethernet service (its stand-in keeps it).
 */
package com;

import android.content.Context;
import android.net.ethernet.EthernetDevInfo;
import android.net.ethernet.EthernetManager;

public class zcapi {
    private Context context;

    public void getContext(Context context) {
        this.context = context;
    }

    public void SetStaticIP(String ip, String gateway, String mask, String dns1, String dns2) {
        EthernetDevInfo info = new EthernetDevInfo();
        info.setIfName("eth0");
        info.setIpAddress(ip);
        info.setGateWay(gateway);
        info.setNetMask(mask);
        info.setDns1(dns1);
        info.setDns2(dns2);
        EthernetManager.getInstance().setEthernetMode("manual", info);
    }
}
