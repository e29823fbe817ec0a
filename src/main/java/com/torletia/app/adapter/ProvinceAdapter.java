/*
 * Lists districts for a location picker. If the adapter was built with a parent ProvinceBean that
 * has a parent name, tapping a row opens SignUpWithUserInfoActivity. Otherwise the tap opens
 * another ProvinceListActivity for the next level. In both cases the tapped bean first gets the
 * adapter's parent attached through setParentName, then travels as the "province" extra.
 */
package com.torletia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torletia.app.R;
import com.torletia.app.model.ProvinceBean;
import com.torletia.app.ui.ProvinceListActivity;
import com.torletia.app.ui.SignUpWithUserInfoActivity;

import java.util.List;

public class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.ProvinceHolder> {
    private List<ProvinceBean> mData;

    Context c;
    /**
     * Parent chosen on the previous screen; it decides which activity a tap opens and may be null.
     */
    ProvinceBean pb=null;
    public ProvinceAdapter(Context context, List<ProvinceBean> CloudEntities,ProvinceBean pd) {
        c=context;
        this.pb=pd;
        this.mData = CloudEntities;
    }

    /**
     * Only replaces the list reference; the caller must notify the adapter for visible rows to
     * refresh.
     */
    public void loadData(List<ProvinceBean> CloudEntities) {
        this.mData = CloudEntities;
    }
    @Override
    public ProvinceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.privince_item, parent, false);
        return new ProvinceHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProvinceHolder holder, int pos) {
        final ProvinceBean provinceBean=mData.get(pos);
        holder.name.setText(mData.get(pos).getDistrictName());
        // pb is fixed for the adapter's lifetime, so every row takes the same branch and recycled
        // holders stay consistent.
        if (pb!=null&&pb.getParentName()!=null){
            holder.iv.setVisibility(View.INVISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //提交
                    Intent i=new Intent(c, SignUpWithUserInfoActivity.class);
                    // Mutates the bean held in mData, so the parent link stays on it after the tap
                    // as well as in the Intent.
                    provinceBean.setParentName(pb);
                    // putExtra with a bean requires ProvinceBean to be Serializable or Parcelable;
                    // the receiver gets a separate instance.
                    i.putExtra("province",provinceBean);
                    c.startActivity(i);
                }
            });

        }else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i=new Intent(c, ProvinceListActivity.class);
                    provinceBean.setParentName(pb);
                    i.putExtra("province",provinceBean);
                    c.startActivity(i);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    class ProvinceHolder extends RecyclerView.ViewHolder {
        View itemView;

        public ProvinceHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            name = (TextView) itemView.findViewById(R.id.name);
            iv = (ImageView) itemView.findViewById(R.id.iv);
        }
        TextView name;
        ImageView iv;
    }


}
