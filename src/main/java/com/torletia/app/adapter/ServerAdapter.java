/*
 * Shows ConnectedPc entries as rows with a name and, unless marked single-IP, an IP address, all
 * drawn with the unselected icon and grey text. When built with islocaldata true, each row also
 * shows a "删除记录" label that reports its position to OnRecyclerViewListener.onDelete. A tap on a
 * row's layout_rl area reports onItemClick with the position the holder stored at its last bind.
 * Both callbacks are skipped while no listener is set.
 */
package com.torletia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torletia.app.R;
import com.torletia.app.model.ConnectedPc;

import java.util.ArrayList;
import java.util.List;

public class ServerAdapter extends RecyclerView.Adapter
{
    /**
     * Replaced by the constructor's list; getItemCount reads it without a null check, so the list
     * passed in must not be null.
     */
    private List<ConnectedPc> serverlist = new ArrayList();
    LayoutInflater inflater;
    private boolean islocaldata;

    public ServerAdapter(Context context, List<ConnectedPc> dataArrays, boolean islocaldata) {

        this.serverlist = dataArrays;
        this.islocaldata=islocaldata;
        inflater = LayoutInflater.from(context);
    }

    private OnRecyclerViewListener onRecyclerViewListener;
    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener)  {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent drops the layout root's own parameters, so width and height
        // are set just below: full width, content height.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_service_item_person, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(lp);
        return new PersonViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        PersonViewHolder viewHolder= (PersonViewHolder) holder;
        // Stored so the holder's own click handler can report which row was tapped.
        viewHolder.position=i;
        final ConnectedPc pc=serverlist.get(i);
        viewHolder.name.setText(pc.getName());
        // Single-IP rows hide the address with GONE, so it takes no space; other rows show it
        // again after recycling.
        if (!pc.isSingleIp()){
            viewHolder.ip.setVisibility(View.VISIBLE);
            viewHolder.ip.setText(pc.getIp());
        }else{
            viewHolder.ip.setVisibility(View.GONE);
        }
        // Resets icon, background and both text colours on every bind, because reused holders
        // would otherwise keep a previous row's look.
        viewHolder.iv.setImageResource(R.drawable.unselected_computer_icon);
        viewHolder.iv.setBackgroundResource(R.drawable.unselected_computer_shape);
        viewHolder.name.setTextColor(Color.parseColor("#747474"));
        viewHolder.ip.setTextColor(Color.parseColor("#747474"));

        if (islocaldata){
            viewHolder.delete_tv.setVisibility(View.VISIBLE);
            viewHolder.delete_tv.setText("删除记录");
            viewHolder.delete_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onRecyclerViewListener!= null){
                        // Reports the position captured at this bind.
                        onRecyclerViewListener.onDelete(i);
                    }
                }
            });
        }else {
            // Only hides the label; a listener set on an earlier bind stays attached but cannot be
            // tapped.
            viewHolder.delete_tv.setVisibility(View.GONE);
        }
    }
    @Override
    public int getItemCount() {
        return serverlist.size();
    }

    public interface OnRecyclerViewListener{
        void onItemClick(int position);
        void onDelete(int position);
    }
    /**
     * Acts as its own click listener, registered once on layout_rl, so taps elsewhere in the row
     * are not reported.
     */
    class PersonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name;
        public ImageView iv;
        public int position;
        public View rootView;
        public TextView delete_tv;
        TextView ip;

        public PersonViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.name);
            delete_tv = (TextView) v.findViewById(R.id.delete_tv);
            iv = (ImageView) v.findViewById(R.id.iv);
            ip=(TextView) v.findViewById(R.id.ip);
            rootView=v.findViewById(R.id.layout_rl);
            rootView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            if(onRecyclerViewListener!=null){
                onRecyclerViewListener.onItemClick(position);
            }

        }

    }
}
