package com.pelleren.h264.encoder;

import android.os.Message;
import android.util.Log;

import com.torletia.commonlib.log.Mylog;
import com.pelleren.utrl.ByteUtil;
import com.pelleren.utrl.ReHandleMessage;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public  class SocketSend264 {
    Socket socket;
    /**
     * SendByte writes on the caller's thread; this executor never gets a task.
     */
    ExecutorService singleThread = Executors.newSingleThreadExecutor();
    OutputStream out;
    OutputStream outf;
    byte[] lenbyte;
    LogManager logManager;
    ReHandleMessage rehandleMessage ;
    public SocketSend264(String ip, ReHandleMessage reHandleMessage,  int port) {
        this.rehandleMessage =reHandleMessage;
        try {
            Log.d("SocketSend264","连接准备连接，服务:"+ip);
            // Port 0 means the default port 6666.
            if (port ==0){
                socket = new Socket(ip, 6666);
            }else {
                socket = new Socket(ip, port);
            }
            // Nagle is turned off so small SPS, PPS and frame writes are not held back.
            socket.setTcpNoDelay(true);
            out = socket.getOutputStream();

            Log.d("SocketSend264","连接成功 服务:"+ip);
            // what = 6 reports a connection, what = 7 a failure; on failure socket stays null and
            // SocketAvialble() is false.
            Message message = Message.obtain();
            message.what = 6;
            SendHandMsg(message);

        } catch (Exception e) {
            Mylog.log("投屏_推送异常"+e.getMessage());
            Message message = Message.obtain();
            message.what = 7;
            SendHandMsg(message);
            e.printStackTrace();

        }
    }

    public void Close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void SendHandMsg(Message message) {
        if (rehandleMessage != null) {
            rehandleMessage.HandlerMessage(message);
        }
    }

    public boolean SocketAvialble() {
        return socket != null && !socket.isClosed();
    }

    /**
     * Each packet is framed as a 4-byte orientation flag (0 for portrait, 1 for landscape), then a
     * 4-byte length from ByteUtil.intToByte, then the payload, so a 500-byte frame takes 508
     * bytes.
     */
    public boolean SendByte(final byte[] data, boolean isPORTRAIT) {
            try {
                byte[] dataLen = ByteUtil.intToByte(data.length);
                if (isPORTRAIT){
                    byte[] isPORTRAITData = ByteUtil.intToByte(0);
                    out.write(isPORTRAITData);
                }else {
                    byte[] isPORTRAITData = ByteUtil.intToByte(1);
                    out.write(isPORTRAITData);
                }
                out.write(dataLen);
                out.write(data);
                out.flush();
                if (logManager == null) {
                    logManager = LogManager.GetInstance();
                }
                Mylog.log("发送投屏数据大小："+data.length);
                return true;
            }catch (IOException e){
            Mylog.log("投屏发送数据异常:"+e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

}
