// Stand-in for Connect SDK's DevicePicker: a plain list dialog of the stand-in devices discovery found.
package com.connectsdk.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.connectsdk.discovery.DiscoveryManager;

import java.util.ArrayList;
import java.util.List;

public class DevicePicker {
    private final Activity activity;
    private final List<ConnectableDevice> shown = new ArrayList<>();
    private AlertDialog dialog;
    private ConnectableDevice picked;

    public DevicePicker(Activity activity) {
        this.activity = activity;
    }

    public AlertDialog getPickerDialog(String title, AdapterView.OnItemClickListener listener) {
        final ArrayAdapter<String> names = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setAdapter(names, (d, which) -> listener.onItemClick(dialog.getListView(), null, which, which))
                .create();
        // Devices found after the dialog was built are listed when it shows
        dialog.setOnShowListener(d -> {
            shown.clear();
            shown.addAll(DiscoveryManager.getInstance().getCompatibleDevices().values());
            names.clear();
            for (ConnectableDevice device : shown) names.add(device.getFriendlyName());
            names.notifyDataSetChanged();
        });
        return dialog;
    }

    public ConnectableDevice getDevice(int position) {
        return position >= 0 && position < shown.size() ? shown.get(position) : null;
    }

    public void pickDevice(ConnectableDevice device) {
        picked = device;
    }

    /** Closes the picker and drops a picked device that has not finished connecting. */
    public void cancelPicker() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        if (picked != null && !picked.isConnected()) picked.disconnect();
        picked = null;
    }
}
