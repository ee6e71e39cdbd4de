/*
 * Holds the app's single Bluetooth scanner. init picks it once: a BLE scanner on API 18 and up
 * when the device reports BLE support, otherwise classic discovery. Later calls get that scanner
 * from getScanner.
 */
package com.renvodex.bluetooth;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.renvodex.bluetooth.scaner.BluetoothScanner;
import com.renvodex.bluetooth.scaner.LegacyLeBluetoothScanner;
import com.renvodex.bluetooth.scaner.NormalBluetoothScanner;

/**
 * The app's one Bluetooth entry point, set up by the application: scans with BLE where the
 * device supports it, otherwise with classic discovery.
 */
public class DortaRenBluetoothManager {

    private static final DortaRenBluetoothManager INSTANCE = new DortaRenBluetoothManager();

    private BluetoothScanner scanner;

    private DortaRenBluetoothManager() {
    }

    public static DortaRenBluetoothManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Only the first call decides; later calls keep the scanner already made, even with
        // another context.
        if (scanner != null) {
            return;
        }
        // Both the API level and the BLE feature flag must hold, since either alone is not enough
        // for the BLE scanner.
        boolean ble = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        scanner = ble ? new LegacyLeBluetoothScanner(context) : new NormalBluetoothScanner(context);
    }

    /**
     * The scanner chosen by {@link #init}, or null before it.
     */
    public BluetoothScanner getScanner() {
        return scanner;
    }
}
