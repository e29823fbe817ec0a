/*
 * Shows local files grouped by folder name, each group row holding a collapsible nested
 * SwipeRecyclerView filled by its own LocalFileAdapter. Group names come from the map's key set in
 * its iteration order, and collapse state is kept by name across rebinds and setData. Swiping a
 * file row offers three actions: share, send and delete. Delete results and requests for a device
 * dialog are posted on the default EventBus rather than handled here, and the source value given
 * at construction travels with each change event.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torletia.app.model.ConnectStatus;
import com.torletia.app.model.DataCenterManager;
import com.torletia.app.model.LocalFile;
import com.torletia.app.model.LocalFileChangeEvent;
import com.torletia.app.model.ShowDialogEvent;
import com.torletia.app.ui.CustomLayoutManger;
import com.torletia.app.utils.FileHelper2;
import com.torletia.app.utils.FileSender;
import com.torletia.app.utils.ReportUtils;
import com.torletia.app.utils.ScreenUtils2;
import com.torletia.app.utils.ToastUtils;
import com.torletia.starET.R;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.connect.ConnectionState;
import org.greenrobot.eventbus.EventBus;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalFileGroupAdapter extends RecyclerView.Adapter<LocalFileGroupAdapter.GroupViewHolder> {
    Context context;

    /**
     * Passed into every LocalFileChangeEvent this adapter posts.
     */
    int source;
    /**
     * Names of collapsed groups; a name stays here after setData even if its group is gone, so the
     * group collapses again if that name returns.
     */
    ArrayList<String> collapsedGroups = new ArrayList<>();
    // 分组数据
    private HashMap<String, List<LocalFile>> filesByFolder;
    /**
     * Snapshot of the map's keys, taken in the constructor and in setData; positions index into
     * it, so it must be rebuilt whenever the map changes.
     */
    String[] folderNames;

    public LocalFileGroupAdapter(Context context, HashMap<String, List<LocalFile>> filesByFolder, int source) {
        this.context = context;
        this.source = source;
        this.filesByFolder = filesByFolder;
        // The map must not be null; an empty map gives an empty array, so getItemCount returns 0.
        if(filesByFolder.size() == 0) {
            folderNames = new String[0];
        } else {
            folderNames = this.filesByFolder.keySet().toArray(new String[this.filesByFolder.size()]);
        }
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_local_parent_local_file_item, parent, false);
        return new GroupViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        // 获取当前分组的名称和文件列表
        final String folderName = folderNames[position];
        final List<LocalFile> files = filesByFolder.get(folderName);

        // 设置数据
        holder.dateView.setText(folderName);

        // 设置 RecyclerView 布局和适配器
        final LocalFileAdapter fileAdapter = new LocalFileAdapter(context, files);
        // A fresh inner adapter and layout manager are built on every bind, so a recycled group
        // row never keeps the previous group's files.
        LinearLayoutManager manager = new CustomLayoutManger(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.fileList.setLayoutManager(manager);
        // The adapter is detached here and attached again only at the end, so the swipe menu
        // creator and menu listener below are installed while no adapter is set.
        holder.fileList.setAdapter(null);
        // A collapsed group is hidden here and any other group is made visible. The checkbox is
        // synced to the collapsed state without calling the listener of the row's previous group.
        holder.expandCheckBox.setOnCheckedChangeListener(null);
        holder.expandCheckBox.setChecked(collapsedGroups.contains(folderName));
        if (collapsedGroups.contains(folderName)) {
            // 如果该分组被标记为收缩状态，则隐藏组内部的 RecyclerView
            holder.fileList.setVisibility(View.GONE);
        } else {
            holder.fileList.setVisibility(View.VISIBLE);
        }
        // Tapping the header toggles the checkbox, which runs the listener below, so header and
        // checkbox collapse the group the same way.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.expandCheckBox.toggle();
            }
        });
        // 设置 CheckBox 的监听器
        holder.expandCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means collapsed; the name is recorded so a later bind of this group
                // restores the state.
                if (isChecked) {
                    // 如果 CheckBox 被选中，则收缩组内部内容
                    collapsedGroups.add(folderName);
                    holder.fileList.setVisibility(View.GONE);
                } else {
                    // 如果 CheckBox 没有被选中，则展开组内部内容
                    collapsedGroups.remove(folderName);
                    holder.fileList.setVisibility(View.VISIBLE);
                }
            }
        });
        // Three items go on the right in this order, making menu position 0 the "···" share item,
        // 1 send and 2 delete; each item is 70 by 60 dp.
        holder.fileList.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
//一共三个参数，分别是左侧菜单、右侧菜单、以及viewType
                SwipeMenuItem rightItem1 = new SwipeMenuItem(context);

                rightItem1.setText("···");
                rightItem1.setTextColor(Color.WHITE);
                rightItem1.setTextSize(15);
                rightItem1.setBackgroundColor(Color.parseColor("#59C091"));
//设置宽度和高度
                rightItem1.setWidth(ScreenUtils2.dpToPx(70.0F));
                rightItem1.setHeight(ScreenUtils2.dpToPx(60.0F));
                rightMenu.addMenuItem(rightItem1);



                SwipeMenuItem rightItem0 = new SwipeMenuItem(context);
//右侧菜单，同理rightMenu.addMenuItem()可以添加多个
                rightItem0.setText("发送");
                rightItem0.setTextSize(15);
                rightItem0.setTextColor(Color.WHITE);
                rightItem0.setBackgroundColor(Color.parseColor("#4764F0"));
//设置宽度和高度
                rightItem0.setWidth(ScreenUtils2.dpToPx(70.0F));
                rightItem0.setHeight(ScreenUtils2.dpToPx(60.0F));

                rightMenu.addMenuItem(rightItem0);
// 创建删除的菜单
                SwipeMenuItem rightItem = new SwipeMenuItem(context);
//右侧菜单，同理rightMenu.addMenuItem()可以添加多个
                rightItem.setText("删除");
                rightItem.setTextSize(15);
                rightItem.setTextColor(Color.WHITE);
                rightItem.setBackgroundColor(Color.parseColor("#EA4F3D"));
//设置宽度和高度
                rightItem.setWidth(ScreenUtils2.dpToPx(70.0F));
                rightItem.setHeight(ScreenUtils2.dpToPx(60.0F));

                rightMenu.addMenuItem(rightItem);
            }
        });
        // The listener is built with this group's list, so adapterPosition indexes the files of
        // the group this row belongs to.
        holder.fileList.setOnItemMenuClickListener(new LocalFileMenuListener(files) {
            @Override
            public void onMenuItemClick(SwipeMenuBridge menuBridge, int adapterPosition, List<LocalFile> files) {
                // The menu closes before any action, so the row slides back even when the action
                // only shows a toast.
                menuBridge.closeMenu();

                int menu = menuBridge.getPosition();

                final LocalFile temp = files.get(adapterPosition);

                // Delete removes the record first; a URL-only entry (URL set, no path) then just
                // posts the event, while any other entry also loses its file on disk when that
                // file exists.
                if (menu == 2) {
                    if (temp != null) {
                        temp.delete();
                        if (!TextUtils.isEmpty(temp.getUrl()) && TextUtils.isEmpty(temp.getFilePath())) {
                            EventBus.getDefault().post(new LocalFileChangeEvent(1, source, temp));
                            ToastUtils.showToast(context, "删除成功");
                        } else {
                            File file = new File(temp.getFilePath());
                            if (file.exists()) {
                                file.delete();
                            }
                            EventBus.getDefault().post(new LocalFileChangeEvent(1, source, temp));
                            ToastUtils.showToast(context, "文件删除成功");
                        }

                        // The report names the URL when there is one, otherwise the file name; a
                        // null name is appended as the text "null".
                        if (!TextUtils.isEmpty(temp.getUrl())) {
                            ReportUtils.reportBehavior(context, "删除", "本地文件", temp.getUrl() + "", "", "0");
                        } else {
                            ReportUtils.reportBehavior(context, "删除", "本地文件", temp.getFileName() + "", "", "0");
                        }

                    }
                } else if (menu == 0) {
                    FileHelper2.shareFile(context, temp);
                } else if (menu == 1) {
                    // The outer test only checks that some link is up; the inner one needs a link
                    // together with its own MATCH status, since && binds before ||, e.g. cloud up
                    // but MATCH only on a LAN that is down fails it.
                    if (ConnectionState.isCloudConnected() || ConnectionState.isLanConnected()) {
                        if (ConnectionState.isCloudConnected() && DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.MATCH
                                || ConnectionState.isLanConnected() && DataCenterManager.getInstance().getLanConnectStatus() == ConnectStatus.MATCH) {
                            // Type 4 records are sent at once with false as the second argument;
                            // any other type goes through confirmSendLocalFile.
                            if (temp.getType() == 4) {
                                FileSender.sendLocalFile(temp, false, context);
                            } else {
                                FileSender.confirmSendLocalFile(temp, context);
                            }
                        } else {
                            // A link that is up but unmatched asks for the device dialog through
                            // ShowDialogEvent as well as showing a toast.
                            showDeviceDialog();
                            ToastUtils.showToast(context, "请选择设备连接");
                        }
                    } else {
                        ToastUtils.showToast(context, "服务未连接");
                    }

                }
            }
        });
        holder.fileList.setAdapter(fileAdapter);
    }

    private void showDeviceDialog() {
        EventBus.getDefault().post(new ShowDialogEvent());
    }

    @Override
    public int getItemCount() {
        return folderNames == null ? 0 : folderNames.length;
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView dateView;
        CheckBox expandCheckBox;
        SwipeRecyclerView fileList;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            expandCheckBox = itemView.findViewById(R.id.down_iv);
            dateView = itemView.findViewById(R.id.date_iv);
            fileList = itemView.findViewById(R.id.local_file_rv);
        }
    }
    @SuppressLint("NotifyDataSetChanged")
    public void setData(HashMap<String, List<LocalFile>> filesByFolder) {
        this.filesByFolder = filesByFolder;
        if(filesByFolder.size() == 0) {
            folderNames = new String[0];
        } else {
            folderNames = filesByFolder.keySet().toArray(new String[filesByFolder.size()]);
        }
        notifyDataSetChanged();
    }
    /**
     * Lets the menu callback receive the file list captured when the group was bound; onItemClick
     * only forwards to onMenuItemClick with that list.
     */
    public abstract static class LocalFileMenuListener implements OnItemMenuClickListener {
        List<LocalFile> files;

        public LocalFileMenuListener(List<LocalFile> files) {
            this.files = files;
        }

        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            onMenuItemClick(menuBridge, adapterPosition, files);
        }

        public abstract void onMenuItemClick(SwipeMenuBridge menuBridge, int adapterPosition, List<LocalFile> files);
    }
}
