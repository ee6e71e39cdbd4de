/*
 * Callback interfaces the scanners use: one reports whether an asynchronous start or stop was
 * carried out, the other reports each device found.
 */
package com.renvodex.bluetooth;

/**
 * Callback types of the Bluetooth scanners.
 */
public interface IBluetooth {

    /**
     * Result of an asynchronous call: whether it was carried out.
     */
    interface AsyncReturnCallback {
        void onReturn(boolean result);
    }

    /**
     * Reports each device seen during a scan.
     */
    interface DeviceFoundListener {
        void onDeviceFound(android.bluetooth.BluetoothDevice device);
    }
}
