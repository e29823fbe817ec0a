/*
 * A RecyclerView adapter for a device list shown in a dialog. Each row shows the device name with
 * its IPv4 in parentheses, colors name and role text and enables a status view by match state, and
 * hides the divider on the last row. A trailing time label is filled in three cases: an update
 * prompt when the local MQTT port is 0, a disconnect action for matched devices, or a relative
 * connect time otherwise. Tapping a row passes its position to the optional
 * OnDeviceActionListener. Any exception thrown while binding is caught, and the row stays as far
 * as it got.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torletia.app.model.ConnectedDevice;
import com.torletia.app.utils.DateUtils;
import com.torletia.app.utils.DialogUtils;
import com.torletia.app.widget.CustomDialog;
import com.torletia.starET.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DeviceDialogAdapter extends RecyclerView.Adapter {
    private List<ConnectedDevice> devices;
    private OnDeviceActionListener listener;
    LayoutInflater inflater;
    Context context;
    /**
     * Stored from the constructor; no code shown here reads it.
     */
    boolean compact;
    public DeviceDialogAdapter(Context context, List<ConnectedDevice> connectedDevices, boolean compact) {
        devices = new ArrayList<>();
        // The caller's list is used directly; it must not be null, because getItemCount calls size
        // on it.
        devices = connectedDevices;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.compact = compact;
    }

    public void setListener(OnDeviceActionListener listener) {
        this.listener = listener;
    }

    public interface OnDeviceActionListener {
        /**
         * Receives the adapter position captured when the row was bound.
         */
        void onDeviceAction(int position);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        try {
            DialogDeviceViewHolder dialogDeviceViewHolder = (DialogDeviceViewHolder) holder;
            // The icon is hidden on every bind, although its background is still set below.
            dialogDeviceViewHolder.iconView.setVisibility(View.GONE);
            dialogDeviceViewHolder.position = position;
            ConnectedDevice connectedDevice = devices.get(position);
            dialogDeviceViewHolder.nameView.setText(connectedDevice.getMname());
            dialogDeviceViewHolder.roleView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(connectedDevice.getIPv4())) {
                dialogDeviceViewHolder.roleView.setText(" (" + connectedDevice.getIPv4() + ")");
            }
            // Matched devices use the green text color and an enabled status view, unmatched ones
            // grey and disabled.
            if (connectedDevice.isMatch()) {
                dialogDeviceViewHolder.statusView.setEnabled(true);
                dialogDeviceViewHolder.nameView.setTextColor(Color.parseColor("#059534"));
                dialogDeviceViewHolder.roleView.setTextColor(Color.parseColor("#059534"));
            } else {
                dialogDeviceViewHolder.statusView.setEnabled(false);
                dialogDeviceViewHolder.nameView.setTextColor(Color.parseColor("#747474"));
                dialogDeviceViewHolder.roleView.setTextColor(Color.parseColor("#747474"));
            }
            dialogDeviceViewHolder.iconView.setBackgroundResource(R.drawable.unselected_computer_shape);
            // The last row hides its divider with INVISIBLE, which keeps its space so all rows
            // have the same height.
            if (position == devices.size() - 1) {
                dialogDeviceViewHolder.dividerView.setVisibility(View.INVISIBLE);
            } else {
                dialogDeviceViewHolder.dividerView.setVisibility(View.VISIBLE);
            }
            // This listener replaces the holder's own one set in its constructor, so row taps
            // reach the adapter's listener.
            dialogDeviceViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeviceAction(position);
                    }
                }
            });
            // The time label is chosen in this order: a local MQTT port of 0 wins whatever the
            // match state; next, a matched device with connect time 0 gets the disconnect label;
            // every other device goes to the last branch.
            if (connectedDevice.getLocalMqttPort() == 0) {
                dialogDeviceViewHolder.timeView.setVisibility(View.VISIBLE);
                dialogDeviceViewHolder.timeView.setText("需更新");
                dialogDeviceViewHolder.timeView.setTextColor(Color.parseColor("#747474"));
            } else if (connectedDevice.isMatch() && connectedDevice.getConnectTime() == 0){
                    if (connectedDevice.isMatch()) {
                        dialogDeviceViewHolder.timeView.setVisibility(View.VISIBLE);
                        dialogDeviceViewHolder.timeView.setText("断开");
                        dialogDeviceViewHolder.timeView.setTextColor(Color.parseColor("#059534"));
                        dialogDeviceViewHolder.timeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tap opens a confirmation dialog that names the device.
                                DialogUtils.showOpenDialogWithTip(context, new CustomDialog.ValueCallback() {
                                    @Override
                                    public void onValue(int value) {

                                    }
                                }, "是否要断开" + connectedDevice.getMname() + "的连接？");
                            }
                        });
                    }

            } else {
                // The connect time is treated as epoch milliseconds and turned into relative text
                // by DateUtils.timeAgo.
                String timeLong = DateUtils.timeAgo(new Date(connectedDevice.getConnectTime()));
                // A connect time of 0, or empty text, hides the label.
                if (!TextUtils.isEmpty(timeLong) && connectedDevice.getConnectTime() != 0) {
                    dialogDeviceViewHolder.timeView.setVisibility(View.VISIBLE);
                    dialogDeviceViewHolder.timeView.setText(timeLong);
                } else {
                    dialogDeviceViewHolder.timeView.setVisibility(View.GONE);
                }

                        // For matched devices the time text set just above is overwritten by the
                        // disconnect label, so only unmatched devices show a relative time.
                        if (connectedDevice.isMatch()) {
                            dialogDeviceViewHolder.timeView.setVisibility(View.VISIBLE);
                            dialogDeviceViewHolder.timeView.setText("断开");
                            dialogDeviceViewHolder.timeView.setTextColor(Color.parseColor("#059534"));
                            dialogDeviceViewHolder.timeView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogUtils.showOpenDialogWithTip(context, new CustomDialog.ValueCallback() {
                                        @Override
                                        public void onValue(int value) {

                                        }
                                    }, "是否要断开" + connectedDevice.getMname() + "的连接？");
                                }
                            });
                        } else {
                            // Clearing the listener stops a recycled holder from keeping the
                            // disconnect action of the device it showed before.
                            dialogDeviceViewHolder.timeView.setOnClickListener(null);
                        }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root layout params from the item XML are not applied.
        @SuppressLint("InflateParams") View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_device_list_item, null);
        DialogDeviceViewHolder holder = new DialogDeviceViewHolder(root);
        return holder;
    }


    /**
     * Non-static, so each holder keeps a reference to this adapter.
     */
    class DialogDeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iconView;
        public TextView nameView;

        public TextView timeView;
        TextView roleView;
        public View dividerView;
        public View statusView;
        /**
         * The adapter position from the last bind.
         */
        public int position;
        public View rootView;


        public DialogDeviceViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            timeView = itemView.findViewById(R.id.time_tv);
            iconView = itemView.findViewById(R.id.iv);
            roleView = itemView.findViewById(R.id.role_Type_tv);
            dividerView = itemView.findViewById(R.id.divide_v);
            statusView = itemView.findViewById(R.id.status);
            rootView = itemView.findViewById(R.id.layout_rl);
            // Replaced by the adapter's listener on every bind; the holder's onClick below does
            // nothing.
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
