/*
 * Lists installed apps, each row with an icon and a name. Glide loads the icon from the config
 * server's icon folder and shows the app's own drawable while loading or on failure. Taps go to an
 * optional AppAdapterListener after the row position is stored on the App as its request code.
 * ButterKnife fills AppHolder's fields through the generated binding class.
 */
package com.torletia.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.torletia.app.BuildConfig;
import com.torletia.app.R;
import com.torletia.app.model.App;

import java.util.List;

public class InstalledAppAdapter extends RecyclerView.Adapter<InstalledAppAdapter.AppHolder> {
    private AppAdapterListener mListener;
    private List<App> mData;
    Activity mContext;

    public void setListener(AppAdapterListener listener) {
        this.mListener = listener;
    }

    public InstalledAppAdapter(Activity context, List<App> AppEntities) {
        this.mData = AppEntities;
        this.mContext = context;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_app, parent, false);
        return new AppHolder(view);
    }

    @Override
    public void onBindViewHolder(AppHolder holder, final int position) {

        final App app = mData.get(position);

        // The address is BuildConfig.configUrl followed by "/icon/" and the icon file name. For
        // example, file a.png gives configUrl + "/icon/a.png", which is then passed through
        // config.AppConfig.server.
        Glide.with(mContext).load(config.AppConfig.server(BuildConfig.configUrl+"/icon/"+app.getIconfile()))
                .centerCrop()
                .placeholder(app.appIcon)
                .error(app.appIcon)
                .skipMemoryCache(false)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.iv_appnicon);

        holder.tv_appname.setText(app.appName);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps do nothing and the request code is left untouched.
                if (mListener != null) {
                    // A tap on the fourth row sets request code 3, so the receiver can tell which
                    // row started the action.
                    app.setRequestCode(position);
                    mListener.onClickedApp(app);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class AppHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_appnicon)
        ImageView iv_appnicon;
        @BindView(R.id.tv_appname)
        TextView tv_appname;
        View itemView;

        public AppHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Assigns the @BindView fields via InstalledAppAdapter$AppHolder_ViewBinding; the
            // holder's views are null until this runs.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface AppAdapterListener {
        public void onClickedApp(App app);
    }
}
