package update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.torletia.app.model.Account;
import com.torletia.app.widget.updateutil.model.CancelListenner;
import com.torletia.app.widget.updateutil.util.DownloadAppUtils;

/**
 * The new-version prompt of CloudSyncUtils' update check. "立即更新" downloads the apk from url and
 * installs it (DownloadAppUtils). A forced update can't be closed: no other button, no back, no
 * tap outside. Otherwise "忽略此版本" stores the version as ignored for the current account (the
 * silent check skips it from then on) and calls the listener, and "以后再说" only closes.
 */
public class UpdateDialog extends DialogFragment {
    public static final String TAG = "UpdateDialog";

    boolean isForce;
    String url;
    String apkName;
    String des;
    CancelListenner listener;
    int version;

    public static UpdateDialog show(FragmentActivity activity, boolean isForce, String url, String apkName, String des,
                                    String packageName, CancelListenner listener, int version) {
        UpdateDialog dialog = new UpdateDialog();
        dialog.isForce = isForce;
        dialog.url = url;
        dialog.apkName = apkName;
        dialog.des = des;
        dialog.listener = listener;
        dialog.version = version;
        Bundle args = new Bundle();
        args.putBoolean("isForce", isForce);
        args.putString("url", url);
        args.putString("apkName", apkName);
        args.putString("des", des);
        args.putInt("version", version);
        dialog.setArguments(args);
        dialog.setCancelable(!isForce);
        activity.getSupportFragmentManager().beginTransaction().add(dialog, TAG).commitAllowingStateLoss();
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            isForce = args.getBoolean("isForce");
            url = args.getString("url");
            apkName = args.getString("apkName");
            des = args.getString("des");
            version = args.getInt("version");
        }
    }

    public boolean isForce() {
        return isForce;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(isForce ? "发现新版本，需要更新后才能使用" : "发现新版本")
                .setMessage(des)
                .setPositiveButton("立即更新", null);
        if (!isForce) {
            builder.setNegativeButton("以后再说", null);
            builder.setNeutralButton("忽略此版本", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Account account = Account.getCurrent();
                    if (account != null) {
                        account.setIsignoreversion(version);
                        account.update();
                    }
                    if (listener != null) {
                        listener.cancel();
                    }
                }
            });
        }
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // the update button does not close a forced dialog
        final AlertDialog dialog = (AlertDialog) getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadAppUtils.download(getActivity(), url, apkName);
                if (isForce) {
                    dialog.setMessage("正在下载新版本…");
                    v.setEnabled(false);
                } else {
                    dismiss();
                }
            }
        });
    }
}
