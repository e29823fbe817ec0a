/*
 * Shows cloud entries by name in a RecyclerView hosted by a SelectCloudDialog. Tapping a name
 * dismisses that dialog and posts the chosen CloudBean on the default EventBus. The selection
 * therefore reaches whatever subscriber handles CloudBean events, not a callback on this adapter.
 */
package com.torletia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torletia.app.R;
import com.torletia.app.model.CloudBean;
import com.torletia.app.widget.SelectCloudDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CloudAdapter extends RecyclerView.Adapter<CloudAdapter.CloudHolder> {
    private List<CloudBean> mData;
    SelectCloudDialog dialog;

    Context c;

    public CloudAdapter(Context context, List<CloudBean> CloudEntities, SelectCloudDialog dialog) {
        c=context;
        this.mData = CloudEntities;
        this.dialog=dialog;
    }

    @Override
    public CloudHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cloud_item, parent, false);
        return new CloudHolder(view);
    }

    @Override
    public void onBindViewHolder(final CloudHolder holder, final int position) {
        // Only the name is shown; the click listener is replaced on every bind, so a recycled
        // holder always reports its current row.
        holder.name.setText(mData.get(position).getCloudName());
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Reads mData at click time using the position captured at bind; the posted object
                // is the list's own bean, not a copy.
                EventBus.getDefault().post(mData.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    class CloudHolder extends RecyclerView.ViewHolder {
        View itemView;

        public CloudHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            name = (TextView) itemView.findViewById(R.id.name);
        }
        TextView name;
    }


}
