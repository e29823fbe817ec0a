package com.torletia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torletia.app.R;
import com.torletia.app.model.SchoolResponse;
import com.torletia.app.widget.SchoolSelecterDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists schools inside a SchoolSelecterDialog. Picking one closes the dialog and broadcasts the chosen school.
 */
public class SchoolAdapter extends RecyclerView.Adapter<SchoolAdapter.SchoolHolder> {
    private List<SchoolResponse.ListBean> mData;
    SchoolSelecterDialog dialog;

    public SchoolAdapter(Context context, List<SchoolResponse.ListBean> schools, SchoolSelecterDialog dialog) {
        this.mData = schools;
        this.dialog = dialog;
    }

    @Override
    public SchoolHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cloud_item, parent, false);
        return new SchoolHolder(view);
    }

    @Override
    public void onBindViewHolder(final SchoolHolder holder, final int position) {
        holder.name.setText(mData.get(position).getSchoolName());
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                EventBus.getDefault().post(mData.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class SchoolHolder extends RecyclerView.ViewHolder {
        TextView name;

        public SchoolHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
