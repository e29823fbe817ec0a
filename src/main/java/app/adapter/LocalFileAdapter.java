/*
 * Renders saved LocalFile records as rows with an icon, a name, a time and, for files, a size, and
 * decides per row what a tap does. A record with a URL is treated as a link. Otherwise its file
 * name picks an icon and whether a tap opens OperaActivity or only shows a not-supported toast.
 * Binding may fill in a missing file name from the path and save the record, so the first bind of
 * such a row writes to storage. Each bind sets a new click listener, so a recycled row acts only
 * on the record it now shows.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torletia.app.model.LocalFile;
import com.torletia.app.ui.OperaActivity;
import com.torletia.app.utils.FileHelper;
import com.torletia.app.utils.ReportUtils;
import com.torletia.app.utils.DateUtils;
import com.torletia.app.utils.ToastUtils;
import com.torletia.app.utils.FileSizeUtils;
import com.torletia.app.utils.FileHelper2;
import com.torletia.starET.R;

import java.io.File;
import java.util.List;

public class LocalFileAdapter extends RecyclerView.Adapter<LocalFileAdapter.LocalFileViewHolder> {
    Context context;
    /**
     * Used as given; getItemCount treats a null list as empty.
     */
    private List<LocalFile> files;

    public LocalFileAdapter(Context context, List<LocalFile> files) {
        this.context = context;
        this.files = files;
    }

    @NonNull
    @Override
    public LocalFileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_tool_child_local_file_item, parent, false);
        return new LocalFileViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull LocalFileViewHolder holder, int position) {
        final LocalFile localFile = files.get(position);
        String fileName = localFile.getFileName();
        // The time is set before the branch, so link rows and file rows both show it.
        holder.timeView.setText(DateUtils.formatMonthDayTime(localFile.getTime()));
        // A non-empty URL wins over any file path: the row shows the link icon, and its name falls
        // back from the title to the URL itself.
        if(!TextUtils.isEmpty(localFile.getUrl())) {
            Glide.with(context).load(R.drawable.file_url_icon).dontAnimate().into(holder.iconView);
            if(!TextUtils.isEmpty(localFile.getTitle())) {
                holder.nameView.setText(localFile.getTitle());
            } else {
                holder.nameView.setText(localFile.getUrl());
            }

            // Size is hidden here and made visible again in the file branch, since recycled rows
            // move between both kinds.
            holder.sizeView.setVisibility(View.GONE);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OperaActivity.start(context, localFile);
                    // Inside this branch the URL is non-empty, so the reported kind is always
                    // "网址".
                    if(localFile != null) ReportUtils.reportBehavior(context, "打开", "主程序", "本地文件", localFile.getUrl() == null || TextUtils.isEmpty(localFile.getUrl())? "文件": "网址", "0");
                }
            });
        } else {
            holder.sizeView.setVisibility(View.VISIBLE);
            holder.nameView.setText(localFile.getTitle());
            // The measured size of the path is preferred; when it comes back 0, the size stored on
            // the record is shown instead, e.g. measured 0 with stored 2048 shows the formatted
            // 2048.
            if(localFile.getFilePath() != null) {
                long size = FileHelper2.getDirectorySize(new File(localFile.getFilePath()));
                if(size == 0) {
                    holder.sizeView.setText(FileSizeUtils.formatFileSize(localFile.getFileSize()));
                } else {
                    holder.sizeView.setText(FileSizeUtils.formatFileSize(size));
                }
            }

            // A missing name is taken from the last path segment, e.g. /sdcard/docs/plan.pdf gives
            // plan.pdf, and saved on the record so later binds find it already set.
            if(TextUtils.isEmpty(fileName)) {
                File file = new File(localFile.getFilePath());
                fileName = file.getName();
                localFile.setFileName(fileName);
                localFile.save();
            }
            // The checks run in this order and the first match decides; doc, image, ppt, xls,
            // video, pdf and txt files open in OperaActivity, while apk, zip and music files only
            // show a toast.
            if(FileHelper.isDocFile(fileName)) {
                Glide.with(context).load(R.drawable.file_doc_icon).dontAnimate().into(holder.iconView);
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OperaActivity.start(context, localFile);
                    }
                });
            } else if(FileHelper.isImageFile(fileName)) {
                Glide.with(context).load(R.drawable.image).dontAnimate().into(holder.iconView);
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OperaActivity.start(context, localFile);
                    }
                });
            } else if(FileHelper.isPptFile(fileName)) {
                Glide.with(context).load(R.drawable.file_ppt_icon).dontAnimate().into(holder.iconView);
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OperaActivity.start(context, localFile);
                    }
                });
            } else if(FileHelper.isXlsFile(fileName)) {
                Glide.with(context).load(R.drawable.file_xls_icon).dontAnimate().into(holder.iconView);
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OperaActivity.start(context, localFile);
                    }
                });
            } else if(FileHelper.isApkFile(fileName)) {
                Glide.with(context).load(R.drawable.apk).dontAnimate().into(holder.iconView);
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtils.showToast(context, "暂时不支持预览");
                    }
                });
            } else if(FileHelper.isZipFile(fileName)) {
                Glide.with(context).load(R.drawable.file_zip_icon).dontAnimate().into(holder.iconView);
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtils.showToast(context, "暂时不支持预览");
                    }
                });
            } else if(FileHelper.isVideoFile(fileName)) {
                Glide.with(context).load(R.drawable.file_video_icon).dontAnimate().into(holder.iconView);
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OperaActivity.start(context, localFile);
                    }
                });
            } else if(FileHelper.isMusicFile(fileName)) {
                Glide.with(context).load(R.drawable.music).dontAnimate().into(holder.iconView);
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtils.showToast(context, "暂时不支持预览");
                    }
                });
            } else if(FileHelper.isPdfFile(fileName)) {
                Glide.with(context).load(R.drawable.file_pdf_icon).dontAnimate().into(holder.iconView);
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OperaActivity.start(context, localFile);
                    }
                });
            } else if(FileHelper.isTxtFile(fileName)) {
                Glide.with(context).load(R.drawable.file_txt_icon).dontAnimate().into(holder.iconView);
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OperaActivity.start(context, localFile);
                    }
                });
            } else if(FileHelper.isExeFile(fileName)){
                // Exe files and names that match no check report a browse attempt with the file
                // name before the toast; in the file branch only these two cases report.
                Glide.with(context).load(R.drawable.exeicon).dontAnimate().into(holder.iconView);
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(localFile != null) ReportUtils.reportBehavior(context, "浏览", "本地文件", localFile.getFileName(), "暂时不支持预览", "0");
                        ToastUtils.showToast(context, "暂时不支持预览");
                    }
                });
            } else {
                // Any name matching none of the checks above gets this generic icon.
                Glide.with(context).load(R.drawable.file_php_icon).dontAnimate().into(holder.iconView);
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(localFile != null) ReportUtils.reportBehavior(context, "浏览", "本地文件", localFile.getFileName(), "暂时不支持预览", "0");
                        ToastUtils.showToast(context, "暂时不支持预览");
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        return files == null ? 0 : files.size();
    }

    class LocalFileViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView sizeView;
        View rootView;
        TextView timeView;

        public LocalFileViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            iconView = itemView.findViewById(R.id.file_icon);
            nameView = itemView.findViewById(R.id.name);
            sizeView = itemView.findViewById(R.id.size);
            timeView = itemView.findViewById(R.id.time);
        }
    }
}
