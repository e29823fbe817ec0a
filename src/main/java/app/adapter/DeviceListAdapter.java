/*
 * A RecyclerView adapter for the main device list, built on the same row layout as the dialog
 * adapter. Each row shows the device name, falling back to its host name when the name is empty,
 * and a role label taken from the numeric device role. Matched devices are shown in green with a
 * disconnect label; unmatched ones in grey with the relative time of their last connection. Row
 * taps go to the optional OnItemClickListener by position. DeviceItemBinder turns swipe-menu
 * clicks into bindItem calls that also carry a device list.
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
import com.torletia.starET.R;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;

public class DeviceListAdapter extends RecyclerView.Adapter {
    private List<ConnectedDevice> devices;
    private OnItemClickListener listener;
    LayoutInflater inflater;
    Context context;
    public DeviceListAdapter(Context context, List<ConnectedDevice> connectedDevices) {
        devices = new ArrayList<>();
        // The caller's list is used directly; it must not be null, because getItemCount calls size
        // on it.
        devices = connectedDevices;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        try {
            DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
            deviceViewHolder.iconView.setVisibility(View.GONE);
            deviceViewHolder.position = position;
            ConnectedDevice connectedDevice = devices.get(position);
            String type = "";
            // Role codes 0 to 3 map to the four labels; any other code leaves type empty, and the
            // role text is then not written.
            if (connectedDevice.getDevicerole() == 0) {
                type = "个人电脑";
            } else if (connectedDevice.getDevicerole() == 1) {
                type = "教室大屏";
            } else if (connectedDevice.getDevicerole() == 2) {
                type = "教室侧屏";
            } else if(connectedDevice.getDevicerole() == 3){
                type = "本地电脑";
            }
            // An empty or null name falls back to the host name.
            if (TextUtils.isEmpty(connectedDevice.getMname())) {
                deviceViewHolder.nameView.setText(connectedDevice.getHostName());
            } else {
                deviceViewHolder.nameView.setText(connectedDevice.getMname());
            }
            if (!TextUtils.isEmpty(type)) {
                deviceViewHolder.roleView.setText(" (" + type + ")");
            }
            deviceViewHolder.roleView.setVisibility(View.VISIBLE);
            deviceViewHolder.iconView.setBackgroundResource(R.drawable.unselected_computer_shape);
            // The last row hides its divider with INVISIBLE, so its space is kept.
            if (position == devices.size() - 1) {
                deviceViewHolder.dividerView.setVisibility(View.INVISIBLE);
            } else {
                deviceViewHolder.dividerView.setVisibility(View.VISIBLE);
            }
            // This replaces the holder's own listener, so taps reach the adapter's listener with
            // the position captured here.
            deviceViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });

            // The time label doubles as the disconnect label for matched devices and as the
            // last-connect time for others.
            if (connectedDevice.isMatch()) {
                deviceViewHolder.statusView.setEnabled(true);
                deviceViewHolder.timeView.setText("断开");
                deviceViewHolder.timeView.setTextColor(Color.parseColor("#059534"));
                deviceViewHolder.nameView.setTextColor(Color.parseColor("#059534"));
                deviceViewHolder.roleView.setTextColor(Color.parseColor("#059534"));
            } else {
                deviceViewHolder.statusView.setEnabled(false);
                deviceViewHolder.nameView.setTextColor(Color.parseColor("#747474"));
                deviceViewHolder.timeView.setTextColor(Color.parseColor("#747474"));
                deviceViewHolder.roleView.setTextColor(Color.parseColor("#747474"));
                // With a connect time of 0 the time text is not written.
                if (connectedDevice.getConnectTime() != 0) {
                    // The connect time is treated as epoch milliseconds, as in the dialog adapter.
                    String timeLong = DateUtils.timeAgo(new Date(connectedDevice.getConnectTime()));
                    deviceViewHolder.timeView.setText(timeLong);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root layout params from the item XML are not applied.
        @SuppressLint("InflateParams") View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_device_list_item, null);
        DeviceViewHolder holder = new DeviceViewHolder(root);
        return holder;
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iconView;
        public TextView nameView;
        TextView roleView;
        public TextView timeView;
        public View dividerView;
        public View statusView;
        public int position;
        public View rootView;

        public DeviceViewHolder(View itemView) {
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

    /**
     * Passes menu clicks on to {@link #bindItem} together with the device list.
     */
    public static abstract class DeviceItemBinder implements OnItemMenuClickListener {
        /**
         * The list given to the constructor, kept by reference, so later changes to it reach
         * bindItem.
         */
        List<ConnectedDevice> devices;

        public DeviceItemBinder(List<ConnectedDevice> devices) {
            this.devices = devices;
        }

        @Override
        public void onItemClick(SwipeMenuBridge holder, int position) {
            // The swipe-menu bridge and position pass through unchanged.
            bindItem(holder, position, devices);
        }

        public abstract void bindItem(
                SwipeMenuBridge holder, int position, List<ConnectedDevice> devices);
    }
}
