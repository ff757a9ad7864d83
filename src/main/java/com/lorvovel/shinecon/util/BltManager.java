/*
 * Process-wide singleton around the default BluetoothAdapter. initBltManager must run first: until
 * then the adapter field is null, so clickBlt returns at once and checkBleDevice logs that
 * Bluetooth is unsupported. registerBltReceiver keeps one receiver that turns found-device and
 * bond-state broadcasts into OnRegisterBltReceiver calls, createBond starts pairing and reports
 * through a Handler message, and unregisterReceiverAndBlueToothConnect removes that receiver and
 * stops any discovery.
 */
package com.lorvovel.shinecon.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

/**
 * 蓝牙：打开蓝牙、搜索设备、配对，搜索与配对的结果通过 OnRegisterBltReceiver 回调
 */
public class BltManager {

    private static final String TAG = "BltManager";

    private static BltManager instance = new BltManager();

    private BluetoothAdapter bluetoothAdapter;
    private BroadcastReceiver receiver;

    public static BltManager getInstance() {
        return instance;
    }

    /**
     * getDefaultAdapter returns null on hardware without Bluetooth, which the later null checks
     * rely on.
     */
    public void initBltManager(Activity activity) {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * 设备不支持蓝牙时记录日志
     */
    public void checkBleDevice(Activity activity) {
        if (bluetoothAdapter == null) {
            Log.w(TAG, "bluetooth not supported");
        }
    }

    /**
     * 请求码：1004 蓝牙未打开时请求打开，1002 开始搜索设备
     */
    public void clickBlt(Activity activity, int requestCode) {
        if (bluetoothAdapter == null) {
            return;
        }
        // Any other request code does nothing; 1004 only asks when Bluetooth is off, so no
        // activity result arrives if it is already on.
        if (requestCode == 1004) {
            if (!bluetoothAdapter.isEnabled()) {
                activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
            }
        } else if (requestCode == 1002) {
            // A running scan is cancelled first so the new discovery starts from the beginning.
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            bluetoothAdapter.startDiscovery();
        }
    }

    /**
     * Call at most once before each unregisterReceiverAndBlueToothConnect: the field holds only
     * the latest receiver, and only that one gets unregistered.
     */
    public void registerBltReceiver(Activity activity, final OnRegisterBltReceiver onRegisterBltReceiver) {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Both filtered actions carry EXTRA_DEVICE; a broadcast without it is ignored.
                if (device == null) {
                    return;
                }
                if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                    onRegisterBltReceiver.onBluetoothDevice(device);
                } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                    // Bond states other than these three are ignored.
                    switch (device.getBondState()) {
                        case BluetoothDevice.BOND_BONDING:
                            onRegisterBltReceiver.onBltIng(device);
                            break;
                        case BluetoothDevice.BOND_BONDED:
                            onRegisterBltReceiver.onBltEnd(device);
                            break;
                        case BluetoothDevice.BOND_NONE:
                            onRegisterBltReceiver.onBltNone(device);
                            break;
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        activity.registerReceiver(receiver, filter);
    }

    /**
     * 停止搜索并发起配对；handler 收到 what 为 1（已发起）或 0（未能发起），obj 为该设备
     */
    public void createBond(BluetoothDevice device, Handler handler) {
        if (device == null) {
            return;
        }
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        // Bonding is attempted even when initBltManager has not run; only the cancel step needs
        // the adapter.
        boolean started = device.createBond();
        if (handler != null) {
            // A null handler skips this report; the bond outcome itself arrives later through the
            // receiver as ACTION_BOND_STATE_CHANGED.
            handler.obtainMessage(started ? 1 : 0, device).sendToTarget();
        }
    }

    public void unregisterReceiverAndBlueToothConnect(Activity activity) {
        // Clearing the field makes a repeated call skip the unregister step.
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
            receiver = null;
        }
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
    }

    public interface OnRegisterBltReceiver {
        // 搜索到设备
        void onBluetoothDevice(BluetoothDevice device);

        // 正在配对
        void onBltIng(BluetoothDevice device);

        // 配对完成
        void onBltEnd(BluetoothDevice device);

        // 配对失败或取消
        void onBltNone(BluetoothDevice device);
    }
}
