/*
 * Fills a list of App rows, each with a name, a remote icon and a small button that adds the app
 * to a separate list. The button appears only in edit mode, and only for editable apps not yet in
 * the added list. It shows a select or add image according to the app's select flag. Tapping it
 * hands the app to the hosting MenuManageActivity, which must be the context given to the
 * constructor.
 */
package com.torletia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletia.app.StarEtApplication;
import com.torletia.app.model.App;
import com.torletia.app.ui.MenuManageActivity;
import com.torletia.starET.R;

import java.util.List;

public class MenuChildAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and, on a tap, cast to MenuManageActivity, so any other context fails
     * with ClassCastException at that point.
     */
    private Context context;
    private List<App> apps;
    /**
     * The adapter keeps the caller's list, not a copy, so later changes to it show on the next
     * refresh.
     */
    List<App> addedApps;
    private boolean editMode;

    public MenuChildAdapter(Context ctx, List<App> list,boolean editMode,List<App> mlist) {
        this.context = ctx;
        this.apps = list;
        this.addedApps = mlist;
        this.editMode = editMode;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    public Object getItem(int position) {
        return apps.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the recycled row and its holder when one is given, so every view state below is set
     * again on each bind, including the button's visibility and listener.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.items_cate_child, null);

            viewHolder = new ViewHolder();
            viewHolder.setNameView((TextView) convertView.findViewById(R.id.tv_item_cate_child_name));
            viewHolder.setDeleteView( (ImageView) convertView.findViewById(R.id.delete_img));
            viewHolder.setIconView( (ImageView) convertView.findViewById(R.id.icon_img));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final App app = apps.get(position);
        if(app.isEdit()){
            boolean isAdded = false;
            // Matches by appId alone and scans the whole list; two apps both left at the default
            // id of -1 count as a match.
            for (App   a  : addedApps ) {
                if(a.getAppId()==app.getAppId()){
                    isAdded = true;
                }
            }
            if(isAdded){
                viewHolder.getDeleteView().setVisibility(View.GONE);
            }else{
                if (editMode){
                    viewHolder.getDeleteView().setVisibility(View.VISIBLE);
                    if(app.isSelect()){
                        viewHolder.getDeleteView().setBackgroundResource(R.mipmap.menu_select);
                    }else{
                        viewHolder.getDeleteView().setBackgroundResource(R.mipmap.menu_add);
                    }
                }else{
                    viewHolder.getDeleteView().setVisibility(View.GONE);
                }

            }

        }else {
            viewHolder.getDeleteView().setVisibility(View.GONE);
        }

        // Set on every bind so a recycled row never keeps the listener of the app it showed
        // before; selected apps ignore the tap.
        viewHolder.getDeleteView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!app.isSelect()){
                    ((MenuManageActivity)context).addApp(app);
                }

            }
        });
        // The URL is the fixed icon base path plus "/" and the app's iconfile, passed through
        // AppConfig.server; the app's bundled icon resource shows while loading and if the load
        // fails.
        String url =  config.AppConfig.server("https://cdn.example/staret/icon"+ "/"+app.getIconfile());
        com.bumptech.glide.Glide.with(StarEtApplication.instance).load(url)
                .placeholder(app.getAppIcon())
                .error(app.getAppIcon())
                .into(viewHolder.getIconView());
        viewHolder.getNameView().setText(app.getAppName());
        return convertView;
    }
    /**
     * Holds the three views of one row so findViewById runs once per inflated row, not on every
     * bind.
     */
    private class ViewHolder {
        private TextView nameView;
        private ImageView deleteView;
        private ImageView iconView;

        public ImageView getDeleteView() {
            return deleteView;
        }

        public void setDeleteView(ImageView deleteView) {
            this.deleteView = deleteView;
        }

        public  ImageView getIconView() {
            return iconView;
        }

        public void setIconView(ImageView iconView) {
            this.iconView = iconView;
        }

        public TextView getNameView() {
            return nameView;
        }

        public void setNameView(TextView nameView) {
            this.nameView = nameView;
        }
    }
}
