/*
 * A RecyclerView adapter that shows the name of each CloudBean in a list and posts the tapped bean
 * on the default EventBus, so any subscriber receives the chosen entry. It keeps the caller's list
 * reference and reads it both when binding and when tapping.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torletia.app.model.CloudBean;
import com.torletia.starET.R;

import java.util.List;

/**
 * The holder type is generic, so binding needs no cast, unlike the other adapters here.
 */
public class CloudNameAdapter extends RecyclerView.Adapter<CloudNameAdapter.CloudViewHolder> {
    Context context;
    /**
     * The caller's list, stored without copying; it may be null, which counts as empty.
     */
    private final List<CloudBean> clouds;

    public CloudNameAdapter(Context context, List<CloudBean> cloudBeans) {
        this.context = context;
        clouds = cloudBeans;
    }

    @Override
    public void onBindViewHolder(CloudViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Each row shows only the bean's cloud name.
        holder.nameView.setText(clouds.get(position).getCloudName());
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bean object itself is the event, so subscribers must listen for CloudBean;
                // it is looked up at tap time by the position captured at bind.
                org.greenrobot.eventbus.EventBus.getDefault().post(clouds.get(position));
            }
        });
    }

    @Override
    public CloudViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the layout params from the
        // item XML and leaves attaching to the RecyclerView.
        @SuppressLint("InflateParams") View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_change_cloud_name_item, parent, false);
        return new CloudViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return clouds == null ? 0 : clouds.size();
    }

    static class CloudViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView nameView;
        public CloudViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameView = itemView.findViewById(R.id.name_tv);
        }
    }
}
