package com.welvorix.dpgpiosdk;

import org.welvorix.GenernalGpioSet.JniClassGpioSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The pins in use, as outputs. Pin numbers are UtilConst's bank*32+pin.
 */
public class GpioTools {
    private static final int DIR_OUT = 1;

    private static GpioTools ins;

    private final JniClassGpioSet gpioSet = new JniClassGpioSet();
    private final List<Integer> gpioList = new ArrayList<>();

    public static synchronized GpioTools getIns() {
        if (ins == null) {
            ins = new GpioTools();
        }
        return ins;
    }

    /**
     * Inits the pin as an output with the value and keeps it in the list.
     */
    public synchronized void playGpioList(int pin, int value) {
        gpioSet.InitGpio(pin, DIR_OUT);
        gpioSet.SetGpioValue(pin, value);
        if (!gpioList.contains(pin)) {
            gpioList.add(pin);
        }
    }

    public synchronized int writeListSingleGpio(int pin, int value) {
        return gpioSet.SetGpioValue(pin, value);
    }

    public synchronized int readListSingleGpio(int pin) {
        return gpioSet.GetGpioValue(pin);
    }

    /**
     * Uninits every listed pin and empties the list.
     */
    public synchronized void relaseListGpio() {
        for (int pin : gpioList) {
            gpioSet.UninitGpio(pin);
        }
        gpioList.clear();
    }
}
