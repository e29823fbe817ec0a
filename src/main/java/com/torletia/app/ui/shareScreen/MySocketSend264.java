/*
 * Opens a TCP connection to a given host and port, then sends byte payloads over it, each preceded
 * by its length. The constructor connects at once on the calling thread. It reports the outcome to
 * the optional ReHandleMessage as what 6 on success or 7 on any exception. SendByte writes to the
 * stream opened there, so it works only after a successful connect.
 */
package com.torletia.app.ui.shareScreen;

import android.os.Message;
import android.util.Log;

import com.pelleren.utrl.ByteUtil;
import com.pelleren.utrl.ReHandleMessage;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.LogManager;

public class MySocketSend264 {

	public Socket socket;   
    OutputStream out,outf;
    LogManager logManager;
    ReHandleMessage rehandleMessage;
    ExecutorService singleThread=Executors.newSingleThreadExecutor();
    byte[] lenbyte;
	public MySocketSend264(String ip, ReHandleMessage rehandleMessage,int port)
	{
		this.rehandleMessage=rehandleMessage;
		try{
			Log.d("SocketSend264","连接准备连接，服务:"+ip);
			this.socket= new Socket(ip,port);
			// Turns off Nagle batching so that small length-prefixed frames are sent without
			// delay.
			socket.setTcpNoDelay(true);
            out = socket.getOutputStream();  //向服务器发送信息(得到该socket对应的输出流)
            Log.d("SocketSend264","连接成功 服务:"+ip);
            Message msg= Message.obtain();
			msg.what=6;
			SendHandMsg(msg);
		} catch(Exception ex)
        {
            Message msg= Message.obtain();
            msg.what= 7;
            SendHandMsg(msg);
            ex.printStackTrace();
        }
	}
	private void SendHandMsg(Message msg)
    {
        // A null listener is allowed, and the connect outcome is then simply dropped.
        if(rehandleMessage!=null)
            rehandleMessage.HandlerMessage(msg);
    }
	public boolean SocketAvialble()
    {
        boolean result=false;
        // True only when a socket was created and has not been closed here; this does not show
        // whether the peer is still reachable.
        if(socket!=null&&!socket.isClosed())
        {
        	result=true;  
        }
        return result;
    }
	 public boolean SendByte(byte[] stringBytes){
			   boolean result = false;
			   
			   try{
				    // The length header is written before the body so the receiver knows how many
				    // bytes follow. Its byte layout is whatever ByteUtil.intToByte produces.
				    byte[] lenbyte=ByteUtil.intToByte(stringBytes.length);
				 	out.write(lenbyte);//发送长度信息
				 	out.write(stringBytes);//发送内容
				 	out.flush();
					result = true;
				    } 
				    catch(IOException e){result = false;e.printStackTrace();}
			   return result;
		   }
}
