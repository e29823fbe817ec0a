/*
 * Shows a grid of App entries, each with an icon and a name, and hands a tapped entry to the one
 * OnAppClickListener set through setListener. Binding picks the icon source by the entry's name.
 * The fixed label "更多" loads the entry's bundled appIcon. Every other entry loads a remote icon
 * built from its icon file name, with appIcon as placeholder and error image. Whichever click path
 * a bind chooses, the tap stores the row position on the App as its request code before calling
 * the listener, and a tap with no listener set does nothing.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torletia.app.model.App;
import com.torletia.app.model.ConnectStatus;
import com.torletia.app.model.DataCenterManager;
import com.torletia.starET.R;

import app.connect.ConnectionState;

import java.util.List;

public class AppGridAdapter extends RecyclerView.Adapter<AppGridAdapter.AppViewHolder> {

    /**
     * Used as given; getItemCount treats a null list as empty.
     */
    private List<App> apps;

    /**
     * Null until setListener is called; each click path checks it at tap time, so a listener set
     * after binding still receives taps.
     */
    private OnAppClickListener listener;

    Activity activity;

    public AppGridAdapter(Activity activity, List<App> apps) {
        this.apps = apps;
        this.activity = activity;
    }


    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_tool_app_item, parent, false);
        return new AppViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, final int position) {
        final App app = apps.get(position);
        // The "更多" entry skips the connection checks and the remote icon load; its own appIcon
        // serves as image, placeholder and error image.
        if (app.getAppName().equals("更多")) {
            holder.iconView.setAlpha(1f);
            holder.nameView.setAlpha(1.0f);

            holder.rootView.setOnClickListener((v)->{
                onMoreAppClick(app, position, v);
            });
            holder.nameView.setText(app.appName);
            Glide.with(activity).load(app.appIcon)
                    .centerCrop().placeholder(app.appIcon)
                    .error(app.appIcon)
                    .skipMemoryCache(false).into(holder.iconView);
        } else {
        // LAN is tested first, so when both LAN and cloud match, the LAN path is taken; each test
        // needs both the DataCenterManager status MATCH and the live ConnectionState flag for that
        // same link.
        if (DataCenterManager.getInstance().getLanConnectStatus() == ConnectStatus.MATCH && ConnectionState.isLanConnected()) {
            holder.iconView.setAlpha(1f);
            holder.nameView.setAlpha(1.0f);

            holder.rootView.setOnClickListener((v)->{
                onLanAppClick(app, position, v);
            });
        }else  if (DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.MATCH && ConnectionState.isCloudConnected()) {
            holder.iconView.setAlpha(1f);
            holder.nameView.setAlpha(1.0f);

            holder.rootView.setOnClickListener((v)->{
                onCloudAppClick(app, position, v);
            });
        } else {
            // With no matching link the cell still stays fully opaque and clickable, and the tap
            // goes straight to the listener.
            holder.iconView.setAlpha(1f);
            holder.nameView.setAlpha(1.0f);

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // position is the value captured at bind time, so the request code is the
                        // cell's index, e.g. the fifth cell yields 4.
                        app.setRequestCode(position);
                        listener.onAppClick( app);
                    }
                }
            });
        }


        holder.nameView.setText(app.appName);
        try {
            // The icon path is passed through config.AppConfig.server before loading; if building
            // the request throws, the catch retries the same icon without placeholder or error
            // image.
            Glide.with(activity).load(config.AppConfig.server("https://assets.example/icon/"+app.getIconfile()))
                    .centerCrop().placeholder(app.appIcon)
                    .error(app.appIcon)
                    .skipMemoryCache(false).into(holder.iconView);
        } catch (Exception e) {
            Glide.with(activity).load(config.AppConfig.server("https://assets.example/icon/"+app.getIconfile()))
                    .centerCrop()
                     .skipMemoryCache(false).into(holder.iconView);
        }


        }
    }

    /**
     * Each of the three click helpers records the position as request code and then notifies the
     * listener, in that order, so the listener can read the code from the App it receives.
     */
    private void onMoreAppClick(App app, int position, View v) {
        if (listener != null) {
            app.setRequestCode(position);
            listener.onAppClick( app);
        }
    }

    private void onLanAppClick(App app, int position, View v) {
        if (listener != null) {

            app.setRequestCode(position);
            listener.onAppClick( app);

        }
    }

    private void onCloudAppClick(App app, int position, View v) {
        if (listener != null) {
            app.setRequestCode(position);
            listener.onAppClick( app);
        }
    }

    @Override
    public int getItemCount() {
        return apps == null ? 0 : apps.size();
    }

    public void setListener(OnAppClickListener listener) {
        this.listener = listener;
    }

    public interface OnAppClickListener {
        void onAppClick(App app);
    }

    @SuppressLint("NonConstantResourceId")
    static class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;
        View rootView;

        public AppViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            iconView = itemView.findViewById(R.id.app_icon_iv);
            // The view IDs must exist in fragment_tool_app_item, or these fields stay null and
            // binding fails.
            nameView = itemView.findViewById(R.id.app_name_tv);
        }
    }
}
