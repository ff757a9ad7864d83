/*
 * Shows pairing instructions as HTML and pairs a Bluetooth device through BltManager. initView
 * reads the intent extras, loads the HTML and registers a discovery receiver. With a mac extra it
 * bonds as soon as that address is discovered; without one it fills a picking dialog with
 * discovered devices, at once when offline or after a tap on match. A successful bond marks stored
 * devices disconnected, stores this one through DeviceDao and finishes with RESULT_OK, while a
 * failure shows a tip. bondStarted is shared by the receiver and the handler and gates bonding on
 * the mac path.
 */
package com.lorvovel.shinecon.ui.user;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.db.DeviceDao;
import com.lorvovel.shinecon.dialog.DeviceBlueThoothDialog;
import com.lorvovel.shinecon.dialog.DeviceBluetoothManager;
import com.lorvovel.shinecon.entity.user.Device;
import com.lorvovel.shinecon.lisenter.WebLoadingFinisLisenter;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.util.BltManager;
import com.lorvovel.shinecon.widget.X5WebView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class MatchingInstructionsActivity extends BaseActivity implements WebLoadingFinisLisenter, DeviceBlueThoothDialog.ConnectDeviceLisente {
    TextView match;
    TextView contenting;
    ProgressBar progressBar;
    X5WebView webView;
    String url;
    DeviceBlueThoothDialog blueThoothDialog;
    String iconurl,typeId,mac;
    /**
     * Maps each discovered address to its BluetoothDevice, so connect can turn a Device chosen in
     * the dialog back into the object to bond.
     */
    HashMap<String, BluetoothDevice> map = new HashMap<>();
    boolean withoutNetwork;
    /**
     * True while a bond to the given mac is in progress; it is reset by onBltNone or by a handler
     * message with what 0.
     */
    boolean bondStarted;
    public MatchingInstructionsActivity() {
        super(R.layout.activity_match_instructions);
    }


    @Override
    public void initView() {

        url = getIntent().getStringExtra("url");
        iconurl = getIntent().getStringExtra("iconurl");
        typeId = getIntent().getStringExtra("typeId");
        mac = getIntent().getStringExtra("mac");
        withoutNetwork = getIntent().getBooleanExtra("withoutNetwork", false);
        // The "url" extra is loaded as HTML markup rather than fetched, and the same string is
        // later stored as the device's info HTML.
        webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        webView.setWebLoadingFinishLisenter(this);
        BltManager.getInstance().initBltManager(MatchingInstructionsActivity.this);
        BltManager.getInstance().checkBleDevice(MatchingInstructionsActivity.this);
        blueToothRegister();
        // With a known mac, the match button is hidden and no dialog is used; bonding starts from
        // the receiver callback.
        if (!TextUtils.isEmpty(mac)){
            match.setVisibility(View.GONE);
            checkBluetoothAndregister();
        }else{
            //如果是无网状态去查找设备
            if (withoutNetwork){
                startSearch();
            }
        }

    }


    void match() {
        startSearch();

    }

    private void startSearch() {
        // The dialog is created once and reused; setConnect routes the user's pick in the dialog
        // to connect.
        if (blueThoothDialog == null) {
            blueThoothDialog = new DeviceBlueThoothDialog(this);
            blueThoothDialog.setConnect(this);

        }
        blueThoothDialog.show();
        checkBluetoothAndregister();
    }

    private void checkBluetoothAndregister() {
        BltManager.getInstance().clickBlt(MatchingInstructionsActivity.this, 1004);
        BltManager.getInstance().clickBlt(MatchingInstructionsActivity.this, 1002);
    }

    private void blueToothRegister() {
        BltManager.getInstance().registerBltReceiver(MatchingInstructionsActivity.this, new BltManager.OnRegisterBltReceiver() {

            @Override
            public void onBluetoothDevice(final BluetoothDevice device) {
                // Without a mac, each new non-empty address is listed once; with a mac, only that
                // exact address starts a bond.
                if (TextUtils.isEmpty(mac)){
                    if (!TextUtils.isEmpty(device.getAddress())){
                        //过滤设备
                        if (!isSearched(device.getAddress())){
                            // The device goes into the map before it appears in the dialog, so
                            // picking it from the list can find it.
                            map.put(device.getAddress(), device);
                            Device device1 = new Device(device.getName(), device.getAddress());
                            // The bond state integer is stored as its decimal string.
                            device1.setStatus(device.getBondState()+"");
                            blueThoothDialog.add(device1);
                        }
                    }

                }else {
                    if (TextUtils.equals(mac,device.getAddress()) && !bondStarted){
                        // Bonding runs on a new thread; later matching discovery results are
                        // ignored while a bond attempt is under way.
                        bondStarted = true;
                        // createBond runs off the main thread and reports back through handler and
                        // the receiver callbacks.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                BltManager.getInstance().createBond(device, handler);
                            }
                        }).start();

                    }
                }
            }

            @Override
            public void onBltIng(BluetoothDevice device) {
                // Shows the in-progress text while bonding runs; onBltNone hides it again.
                contenting.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBltEnd(BluetoothDevice device) {
                MobclickAgent.onEvent(MatchingInstructionsActivity.this,"peidui");
                showToast(R.string.match_success);
                // All stored devices are marked disconnected first, so this call does not affect
                // the record written next with status "1".
                DeviceDao.getInstance(MatchingInstructionsActivity.this).allDeviceDisConnect();
                Device device1 = new Device();
                device1.setName(device.getName());
                device1.setMac(device.getAddress());
                device1.setTypeId(typeId);
                device1.setIconUrl(iconurl);
                device1.setInfoHtml(url);
                device1.setStatus("1");
                DeviceDao.getInstance(MatchingInstructionsActivity.this).replace(device1);
                setResult(RESULT_OK,new Intent());
                finish();
            }

            @Override
            public void onBltNone(BluetoothDevice device) {
                tip(R.string.match_fail,R.string.match_fail_tip);
                contenting.setVisibility(View.GONE);
                // Clearing the flag lets the next discovery of the same mac try again after a
                // failure.
                bondStarted = false;

            }
        });
    }

    /**
     * 判断设备是否已经存在了
     */
    private boolean isSearched(String mac) {
        // Checks the dialog adapter's data; if the dialog or its manager does not exist yet, no
        // address counts as already listed.
        if (TextUtils.isEmpty(mac))
            return false;
        if (blueThoothDialog != null) {
            DeviceBluetoothManager manager = blueThoothDialog.getManager();
            if (manager != null) {
                for (Device d : (List<Device>) manager.getAdapter().getData()) {
                    if (TextUtils.equals(d.getMac(), mac)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 0 is acted on; any other value leaves bondStarted as it is.
            int what = msg.what;
            // A bond that could not be started lets the next discovery result try again.
            if (what == 0) {
                bondStarted = false;
            }
        }
    };

    @Override
    public void finishLoading(int p) {
        // p runs from 0 to 100; the bar is hidden once loading reaches 100.
        progressBar.setProgress(p);
        if (p == 100) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the discovery receiver so its callbacks stop reaching this finished
        // activity.
        BltManager.getInstance().unregisterReceiverAndBlueToothConnect(MatchingInstructionsActivity.this);
    }

    @Override
    public void connect(final Device device) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The dialog hands back a Device, so its mac is used to fetch the BluetoothDevice
                // saved during discovery.
                BltManager.getInstance().createBond(map.get(device.getMac()),handler);
            }
        }).start();

    }
}
