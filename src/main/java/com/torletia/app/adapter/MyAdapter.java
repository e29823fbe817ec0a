/*
 * Shows the user's chosen App list as rows with a name, a remote icon and a delete button, and
 * lets the user reorder and remove entries. Drag moves arrive through onItemMove, which reorders
 * the list and saves it; deletions go through MenuManageActivity.removeApp. Both act on the very
 * list passed to the constructor. The delete button shows only while edit mode is on and only for
 * apps flagged editable.
 */
package com.torletia.app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletia.app.StarEtApplication;
import com.torletia.app.model.App;
import com.torletia.app.ui.MenuManageActivity;
import com.torletia.app.widget.ItemMoveListener;
import com.torletia.starET.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends BaseAdapter implements ItemMoveListener {
    /**
     * The empty list is replaced in the constructor by the caller's list, which the adapter then
     * edits in place.
     */
    private List<App> apps = new ArrayList<>();
    private MenuManageActivity activity;
    private StarEtApplication application;
    private boolean editMode = false;

    public MyAdapter(MenuManageActivity activity, StarEtApplication application, List<App> apps) {
        this.activity = activity;
        this.application = application;
        this.apps = apps;
    }

    @Override
    public void onItemMove(int oldPos, int newPos) {
        // Only the target index is checked. Example with [A, B, C]: onItemMove(0, 2) removes A,
        // giving [B, C], and inserts it at 2, giving [B, C, A]; newPos 3 is ignored. After each
        // accepted move the whole list is written under the key "UsersTemp", which needs the list
        // to be Serializable, as ArrayList is.
        if (newPos < apps.size()) {
            App data = apps.remove(oldPos);
            apps.add(newPos, data);
            application.writeSerializable((Serializable) apps,"UsersTemp");
            notifyDataSetChanged();
        }
    }
    /**
     * Both mode switches refresh every row, since visibility of the delete button is decided only
     * in getView.
     */
    public void exitEditMode() {
         editMode = false;
         notifyDataSetChanged();
    }
    public void enterEditMode(){
        editMode = true;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int i) {
        return apps.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final App app = apps.get(position);
        ViewHolder holder = null;
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity)
                    .inflate(com.torletia.starET.R.layout.view_item, null);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.delete_img);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            holder.containerView = convertView.findViewById(R.id.item_container);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position is captured at bind time; the activity is told about the app before it is
        // taken out of the list.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.removeApp(apps.get(position),position);
                apps.remove(position);
            }
        });
        if (app.isEdit()) {
            if (editMode) {
                holder.deleteView.setVisibility(View.VISIBLE);
            }else{
                holder.deleteView.setVisibility(View.GONE);
            }

        }else {
            holder.deleteView.setVisibility(View.GONE);
        }

        String url =  config.AppConfig.server("https://cdn.example/staret/icon"+ "/"+app.getIconfile());
        com.bumptech.glide.Glide.with(StarEtApplication.instance).load(url)
                .placeholder(app.getAppIcon())
                .error(app.getAppIcon())
                .into(holder.iconView);
        holder.nameView.setText(app.getAppName());
        // Reset on every bind because rows are recycled.
        holder.containerView.setBackgroundColor(Color.WHITE);
        return convertView;
    }


    class ViewHolder {
        public ImageView deleteView;
        public ImageView iconView;
        public TextView nameView;
        public View containerView;
    }
}
