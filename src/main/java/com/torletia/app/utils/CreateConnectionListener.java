/*
 * Dialog click handler that holds a parsed connection map, the phone's local IP and the activity,
 * and on click passes them to ActivityUtil.CreatConnection to start the socket session.
 */
package com.torletia.app.utils;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.HashMap;

//创建连接
class CreateConnectionListener implements DialogInterface.OnClickListener
{

    final HashMap finalHashmap;
    final String ip_local;
    final Activity activity;
    CreateConnectionListener( final HashMap hashmap, final String ip_local, final Activity activity)
    {
            this.finalHashmap=hashmap;
        this.ip_local=ip_local;
        this.activity=activity;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ActivityUtil.CreatConnection(finalHashmap,ip_local,activity);


    }
}
