/*
 * A modal dialog wrapping an UploadProgressBar: it inflates the upload progress layout and blocks
 * cancelling by back press or outside touch. It sizes its window to the content, centres it
 * horizontally and forwards setProgress to the bar.
 */
package com.torletia.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.torletia.starET.R;

public class UploadDialog extends Dialog {
    UploadProgressBar progressBar;

    public UploadDialog(Context context) {
        super(context, R.style.CustomDialog2);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_upload_progress, null);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL);

        // The layout must hold an UploadProgressBar with id progress; otherwise the cast fails, or
        // setProgress later meets null.
        progressBar = (UploadProgressBar) view.findViewById(R.id.progress);
    }

    public void setProgress(int progress) {
        // The int is widened to float, and the bar clamps it to its maximum.
        progressBar.setProgress(progress);
    }

    @Override
    public void show() {
        super.show();
    }
}
