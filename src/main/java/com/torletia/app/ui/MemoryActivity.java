package com.torletia.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.torletia.app.model.Account;
import com.torletia.app.model.LocalFile;
import com.torletia.app.model.LocalFile_Table;
import com.torletia.app.utils.FileHelper2;
import com.torletia.app.utils.FileSizeUtils;
import com.torletia.app.utils.StorageUtils;
import com.torletia.app.widget.MemoryUsageProgress;
import com.torletia.starET.R;

import java.io.File;

import butterknife.ButterKnife;

/**
 * Storage use of the signed-in account: the size of the storage, of the account's cache and of
 * its local files, with a bar of the app's share (first fill) and all used space (second fill).
 * "清理" empties the cache, or the local files together with their file records (links stay).
 */
public class MemoryActivity extends BaseActivity {
    View toolbar;
    TextView mAllSizeTv;
    TextView mCacheSizeTv;
    TextView mFileSizeTv;
    TextView mClearCacheTv;
    TextView mClearFileTv;
    MemoryUsageProgress memoryUsageProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory);
        ButterKnife.bind(this);
        bindTitleBar(toolbar, true, "存储空间");
        mClearCacheTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileHelper2.clearDirectory(Account.getCurrent().getCachePath());
                showSizes();
            }
        });
        mClearFileTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Account account = Account.getCurrent();
                FileHelper2.clearDirectory(account.getLocalFilePath());
                SQLite.delete().from(LocalFile.class).where(LocalFile_Table.userId.eq(account.getUserId()))
                        .and(LocalFile_Table.type.notEq(4)).execute();
                showSizes();
            }
        });
        showSizes();
    }

    void showSizes() {
        Account account = Account.getCurrent();
        long total = StorageUtils.getSize(account.getDataPath());
        long cache = FileHelper2.getDirectorySize(new File(account.getCachePath()));
        long files = FileHelper2.getDirectorySize(new File(account.getLocalFilePath()));
        long used = total - new File(account.getDataPath()).getUsableSpace();
        mAllSizeTv.setText("总空间 " + FileSizeUtils.formatFileSize(total));
        mCacheSizeTv.setText("缓存 " + FileSizeUtils.formatFileSize(cache));
        mFileSizeTv.setText("文件 " + FileSizeUtils.formatFileSize(files));
        if (total > 0) {
            memoryUsageProgress.setRatios((float) (cache + files) / total, (float) Math.max(used, cache + files) / total);
            memoryUsageProgress.invalidate();
        }
    }
}
