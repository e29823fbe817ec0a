/*
 * Dialog click handler that only dismisses its dialog, whichever button was pressed.
 */
package com.torletia.app.utils;

import android.content.DialogInterface;

//关闭对话框
class DismissDialogListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
