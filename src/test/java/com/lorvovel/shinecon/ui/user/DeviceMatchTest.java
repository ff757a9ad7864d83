/*
 * Drives Bluetooth headset pairing end to end under Robolectric. The user centre opens the device
 * list, a type is chosen in a dialog, and the instructions screen that choice starts is built by
 * hand from the captured intent. Radio events reach the app as application broadcasts that carry
 * shadow devices, and every helper settles the main looper afterwards so that dialogs, rows and
 * toasts exist before the next assertion. A finished instructions screen hands its result code and
 * data back to the list screen through returnResult, and is then torn down before the next screen
 * is built.
 */
package com.lorvovel.shinecon.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvovel.shinecon.AppRunner;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.db.DeviceDao;
import com.lorvovel.shinecon.dialog.DeviceBlueThoothDialog;
import com.lorvovel.shinecon.dialog.DeviceTypeDialog;
import com.lorvovel.shinecon.dialog.TipDialog;
import com.lorvovel.shinecon.entity.user.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Device matching: the paired headsets, choosing a type, pairing over Bluetooth (Robolectric's shadows are the radio). */
@RunWith(RobolectricTestRunner.class)
public class DeviceMatchTest {

    /**
     * Settling after the click lets work posted by the click handler run, such as showing dialogs
     * or starting screens.
     */
    private static void click(View v) {
        v.performClick();
        AppRunner.settle();
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
        // list scrolls there and settles first.
        list.scrollToPosition(position);
        AppRunner.settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The last dialog of this kind shown (a loading dialog may be shown after it). */
    private static Dialog shown(Class<? extends Dialog> kind) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (kind.isInstance(dialogs.get(i))) {
                return dialogs.get(i);
            }
        }
        // Failing with the dialog kind in the message is more useful than returning null to the
        // caller.
        throw new AssertionError("no " + kind.getSimpleName() + " shown");
    }

    private static void returnResult(Activity from, Activity to, Intent started) {
        // The screen must already be finishing; only then are its result code and result intent
        // read from its shadow and delivered to the waiting screen.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppRunner.settle();
    }

    /** A headset in reach of the phone: the radio reports it found, or its bond state changed. */
    private static void radio(String action, BluetoothDevice device) {
        // The broadcast goes through the application, so it reaches any receiver registered by a
        // live screen, and settling delivers it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        AppRunner.settle();
    }

    private static BluetoothDevice headset(String mac, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        // The name is set on the shadow, so receivers that read the device's name see it.
        shadowOf(device).setName(name);
        return device;
    }

    private static void bonded(BluetoothDevice device, int state) {
        // The state is set before the broadcast, so a receiver that reads getBondState on the
        // extra device sees the new value.
        shadowOf(device).setBondState(state);
        radio(BluetoothDevice.ACTION_BOND_STATE_CHANGED, device);
    }

    /** Hands the result back and ends the instructions screen, as the system does when it finishes. */
    private static void done(ActivityController<MatchingInstructionsActivity> steps, Activity to, Intent started) {
        // A null target is passed for screens whose result no one waits for, such as the offline
        // search and the "use" flow.
        if (to != null) {
            returnResult(steps.get(), to, started);
        }
        // The controller runs the rest of the lifecycle, so two instructions screens are never
        // alive when the next one is built.
        steps.pause().stop().destroy();
    }

    /** In the device list: choose a type in the dialog; returns the instructions screen it opens. */
    private static ActivityController<MatchingInstructionsActivity> chooseType(DeviceMatchActivity match, View button,
                                                                               int type, Intent[] started) {
        click(button);
        Dialog types = shown(DeviceTypeDialog.class);
        RecyclerView list = types.findViewById(R.id.recyclerview);
        // The type dialog always offers three types in this setup.
        assertEquals(3, list.getAdapter().getItemCount());
        // The type argument is an adapter position: position 0 gives typeId "1" and position 2
        // gives typeId "3", as the test asserts.
        click(row(list, type));
        click(types.findViewById(R.id.sure));
        // The started intent goes out through the one-element array, because the method returns
        // the controller and the caller still needs the intent for its extras and for
        // returnResult.
        started[0] = shadowOf(match).getNextStartedActivity();
        // Robolectric records started activities but does not launch them, so the screen is built
        // from the recorded intent.
        ActivityController<MatchingInstructionsActivity> steps =
                Robolectric.buildActivity(MatchingInstructionsActivity.class, started[0]).setup();
        AppRunner.settle();
        return steps;
    }

    @Test
    public void pairTwoHeadsetsOfTwoTypesAndSwitchBack() {
        // The shadow adapter is enabled so that the instructions screen can start discovery.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        UserCenterActivity centre = AppRunner.start(UserCenterActivity.class, new Intent());
        click(centre.findViewById(R.id.equipment));
        DeviceMatchActivity match = AppRunner.follow();
        RecyclerView devices = match.findViewById(R.id.recyclerview);
        // With no stored devices the list is hidden and the match prompt is shown instead.
        assertEquals(View.VISIBLE, match.findViewById(R.id.match_layout).getVisibility());
        assertEquals(View.GONE, devices.getVisibility());

        // offline there are no types to choose: the instructions screen searches at once
        ConnectivityManager net = (ConnectivityManager) match.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so that it can be restored once the offline part is
        // done.
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        click(match.findViewById(R.id.match));
        Intent offline = shadowOf(match).getNextStartedActivity();
        assertTrue(offline.getBooleanExtra("withoutNetwork", false));
        ActivityController<MatchingInstructionsActivity> search =
                Robolectric.buildActivity(MatchingInstructionsActivity.class, offline).setup();
        assertTrue(shown(DeviceBlueThoothDialog.class).isShowing());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        // No result is handed back, so the device list stays as it was.
        done(search, null, null);
        shadowOf(net).setActiveNetworkInfo(online);

        // the first headset: type "Gamepad G1", found by a search, chosen and bonded
        Intent[] started = new Intent[1];
        ActivityController<MatchingInstructionsActivity> first = chooseType(match, match.findViewById(R.id.match), 0, started);
        MatchingInstructionsActivity steps = first.get();
        assertTrue(started[0].getStringExtra("url").contains("Hold the HOME key"));
        assertEquals("1", started[0].getStringExtra("typeId"));
        click(steps.findViewById(R.id.match));
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        BluetoothDevice g1 = headset("00:11:22:33:44:01", "G1 pad");
        // G1 is reported twice and another device once, yet the dialog lists two rows, so a
        // repeated address adds no second row.
        radio(BluetoothDevice.ACTION_FOUND, g1);
        radio(BluetoothDevice.ACTION_FOUND, headset("00:11:22:33:44:02", "Other phone"));
        radio(BluetoothDevice.ACTION_FOUND, g1);
        Dialog found = shown(DeviceBlueThoothDialog.class);
        RecyclerView foundList = found.findViewById(R.id.recyclerview);
        assertEquals(2, foundList.getAdapter().getItemCount());
        // Confirming with nothing selected only raises the select_of_device toast.
        click(found.findViewById(R.id.sure));
        assertEquals(steps.getString(R.string.select_of_device), ShadowToast.getTextOfLatestToast());
        click(row(foundList, 0).findViewById(R.id.select));
        click(found.findViewById(R.id.sure));
        // BOND_BONDING shows the connecting view, and BOND_BONDED then shows the success toast.
        bonded(g1, BluetoothDevice.BOND_BONDING);
        assertEquals(View.VISIBLE, steps.findViewById(R.id.contenting).getVisibility());
        bonded(g1, BluetoothDevice.BOND_BONDED);
        assertEquals(steps.getString(R.string.match_success), ShadowToast.getTextOfLatestToast());
        // Once the result is back, the list replaces the match prompt and marks G1 as the one in
        // use.
        done(first, match, started[0]);
        assertEquals(View.GONE, match.findViewById(R.id.match_layout).getVisibility());
        assertEquals(View.VISIBLE, devices.getVisibility());
        assertTrue(AppRunner.visibleTexts(row(devices, 0)).contains("G1 pad" + match.getString(R.string.useing)));

        // the second headset, type "Headset X2": a failed bond is reported, a second try works
        ActivityController<MatchingInstructionsActivity> second =
                chooseType(match, match.findViewById(R.id.match_new_device_layout), 2, started);
        // With a device already listed, the second pairing starts from the "match new device" row
        // instead of the match button.
        steps = second.get();
        assertEquals("3", started[0].getStringExtra("typeId"));
        click(steps.findViewById(R.id.match));
        BluetoothDevice x2 = headset("00:11:22:33:44:03", "X2 set");
        radio(BluetoothDevice.ACTION_FOUND, x2);
        found = shown(DeviceBlueThoothDialog.class);
        click(row(found.<RecyclerView>findViewById(R.id.recyclerview), 0).findViewById(R.id.select));
        click(found.findViewById(R.id.sure));
        // A bond that falls back to BOND_NONE shows the failure tip but keeps the screen open, so
        // the later BOND_BONDED completes the pairing.
        bonded(x2, BluetoothDevice.BOND_NONE);
        assertTrue(AppRunner.visibleTexts(shown(TipDialog.class).getWindow().getDecorView())
                .contains(steps.getString(R.string.match_fail_tip)));
        assertFalse(steps.isFinishing());
        bonded(x2, BluetoothDevice.BOND_BONDED);
        done(second, match, started[0]);

        // Both headsets are stored; the newest, X2, has status "1" and G1 has "0", each with the
        // white icon of its type.
        List<Device> stored = DeviceDao.getInstance(match).query();
        assertEquals(2, stored.size());
        for (Device d : stored) {
            assertEquals(d.getName(), d.getName().equals("X2 set") ? "1" : "0", d.getStatus());
            assertTrue(d.getIconUrl().endsWith(d.getName().equals("X2 set") ? "dev_x2_w.png" : "dev_g1_w.png"));
        }

        // back to the first headset: "use" on its row bonds that address without a search dialog
        View g1Row = row(devices, stored.get(0).getName().equals("G1 pad") ? 0 : 1);
        // The row position for G1 is taken from the stored order, which the test expects the list
        // to follow.
        assertEquals(match.getString(R.string.use), ((TextView) g1Row.findViewById(R.id.use)).getText().toString());
        click(g1Row.findViewById(R.id.use));
        ActivityController<MatchingInstructionsActivity> third =
                Robolectric.buildActivity(MatchingInstructionsActivity.class, shadowOf(match).getNextStartedActivity()).setup();
        steps = third.get();
        // In the "use" flow the manual match button is hidden, because the address is already
        // known.
        assertEquals(View.GONE, steps.findViewById(R.id.match).getVisibility());
        // Another device being found does not finish the screen; bonding G1's address does.
        radio(BluetoothDevice.ACTION_FOUND, headset("00:11:22:33:44:02", "Other phone"));
        radio(BluetoothDevice.ACTION_FOUND, g1);
        bonded(g1, BluetoothDevice.BOND_BONDED);
        assertTrue(steps.isFinishing());
        done(third, null, null);
        // After switching back, G1 is marked "1" and X2 "0".
        for (Device d : DeviceDao.getInstance(match).query()) {
            assertEquals(d.getName(), d.getName().equals("G1 pad") ? "1" : "0", d.getStatus());
        }
    }
}
