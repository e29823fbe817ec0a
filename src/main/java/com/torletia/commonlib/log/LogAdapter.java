/*
 * Lists log strings as CheckBoxes in a RecyclerView and keeps each row's checked state in
 * isCheckedList, parallel to mData. getItemCount resizes that state list before rows are bound, so
 * onBindViewHolder can index it. When the data shrinks, the state list is rebuilt from empty and
 * all checks are lost. Checking or unchecking a row records the state and resets that row's layout
 * params.
 */
package com.torletia.commonlib.log;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torletia.commonlib.R;

import java.util.ArrayList;
import java.util.List;

public class LogAdapter extends RecyclerView.Adapter<LogAdapter.SchoolHolder> {

    Context c;
    private List<String> mData;


    public LogAdapter(Context c, List<String> list) {
        this.c = c;
        // The list is held by reference, so lines added to it elsewhere appear after
        // notifyDataSetChanged.
        this.mData = list;

    }

    /**
     * One flag per row; it is null until the first getItemCount.
     */
    private List<Boolean> isCheckedList;

    @NonNull
    @Override
    public SchoolHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.log_item_one, parent, false);
        SchoolHolder schoolHolder = new SchoolHolder(view);
        return schoolHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull final SchoolHolder holder, final int position) {
        holder.log_cb.setText(mData.get(position));
        // Relies on getItemCount having already grown isCheckedList to cover this position.
        Boolean aBoolean = isCheckedList.get(position);
        // The old listener is removed before setChecked, so restoring a recycled row's state does
        // not write into the flag of the row it showed before.
        holder.log_cb.setOnCheckedChangeListener(null);
        holder.log_cb.setChecked(aBoolean);
        // Both states use 20-pixel margins on every side; a checked row also gets WRAP_CONTENT
        // height, and an unchecked one gets vertical centering of its text.
        if (aBoolean) {
            LinearLayout.LayoutParams Params = (LinearLayout.LayoutParams) holder.log_cb.getLayoutParams();
            Params.setMargins(20, 20, 20, 20);
            Params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.log_cb.setLayoutParams(Params);
        } else {
            LinearLayout.LayoutParams Params = (LinearLayout.LayoutParams) holder.log_cb.getLayoutParams();
            Params.setMargins(20, 20, 20, 20);
            holder.log_cb.setGravity(Gravity.CENTER_VERTICAL);
            holder.log_cb.setLayoutParams(Params);
        }
        holder.log_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Records the new state so a later rebind of this row restores it.
                isCheckedList.set(position, isChecked);
                if (isChecked) {
                    LinearLayout.LayoutParams Params = (LinearLayout.LayoutParams) holder.log_cb.getLayoutParams();
                    Params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    Params.setMargins(20, 20, 20, 20);
                    holder.log_cb.setLayoutParams(Params);
                } else {
                    LinearLayout.LayoutParams Params = (LinearLayout.LayoutParams) holder.log_cb.getLayoutParams();
                    Params.setMargins(20, 20, 20, 20);
                    holder.log_cb.setGravity(Gravity.CENTER_VERTICAL);
                    holder.log_cb.setLayoutParams(Params);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list, or one longer than the data (e.g. 21 flags after the data is cleared to 0),
        // is replaced with an empty one. It is then padded with false up to mData.size(), so 3
        // lines give three false flags.
        if (isCheckedList == null || isCheckedList.size() > mData.size()) {
            isCheckedList = new ArrayList<>();
        }
        for (int i = isCheckedList.size(); i < mData.size(); i++) {
            isCheckedList.add(false);
        }
        return mData != null ? mData.size() : 0;
    }

    class SchoolHolder extends RecyclerView.ViewHolder {

        View itemView;
        CheckBox log_cb;

        public SchoolHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            log_cb = itemView.findViewById(R.id.log_cb);
        }
    }
}
