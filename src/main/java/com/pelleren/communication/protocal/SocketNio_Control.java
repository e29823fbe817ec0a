/*
 * Client side of a TCP control link built on Apache MINA: a singleton thread that connects to the
 * server's control port, announces itself and frames outgoing data. CreatObject releases any
 * previous instance and builds a new one; start2 then runs the thread, whose run blocks in Connect
 * until the session closes. Every frame is a 0x4d flag byte, a reserved type byte, a 4-byte body
 * length and the body. Replies pass through SocketNio_ProtocolCodecFactory to MyIoHandlerAdapter.
 * Status reaches the UI as Message codes through the static handler_base, set by SetHandler.
 */
package com.pelleren.communication.protocal;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.torletia.commonlib.log.Mylog;
import com.pelvalix.UtilsConstant;
import com.pelleren.utrl.ByteUtil;
import com.pelleren.utrl.Socket_Utril;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class SocketNio_Control extends Thread {

	/**
	 * Frame flag byte; SocketNio_Decoder checks the same value on incoming frames.
	 */
	private static final int HEAD=0x4d;
	private static SocketNio_Control single_Object = null;

	private IoConnector connector;

	// Package-private: MyIoHandlerAdapter hands over the session when it opens.
	IoSession session;

	private MyIoHandlerAdapter ioHandlerAdapter;

	private Gson gson = new Gson();

	public static Handler handler_base;

	public String ip_local;
	public String ip = "192.168.0.10";
	private int CPort = 6668;
	private int VPort = 6666;
	// 数据包
	private HashMap<String, Object> remotedataPacket_map;

	/**
	 * Reported to the server in the Station data map.
	 */
	private boolean CanOperate = false;

	private ConnectFuture future;
	
	private final int SocketTimeOut=3000;

	/**
	 * Reused read buffer for streaming file content in 8192-byte chunks.
	 */
	private byte[] buffer = new byte[8192];

	private SocketNio_Control(String ip_local, String ip, int cPort, int vPort,
			boolean canOperate) {
		this.ip_local = ip_local;
		this.ip = ip;
		this.CPort = cPort;
		this.VPort = vPort;
		this.CanOperate = canOperate;
		init();
	}

	/**
	 * The old instance is released before the new one is built; the new thread is not started
	 * until start2 is called.
	 */
	public static SocketNio_Control CreatObject(String ip_local, String ip,
			int cPort, int vPort, boolean canOperate) {
		if (single_Object != null) {
			single_Object.Release();
			single_Object = null;
		}
		synchronized (SocketNio_Control.class) {
			single_Object = new SocketNio_Control(ip_local, ip, cPort, vPort,
					canOperate);
		}
	 
		Mylog.log("课堂助手socket--创建连接对象 ip_local:"+ip_local+"ip: "+ip);
		return single_Object;
	}
	
	/**
	 * Starts the current singleton, which may not be this instance if CreatObject has since
	 * replaced it.
	 */
	public void start2(){
		if(single_Object!=null){
			single_Object.start();
		}
	}

	public static SocketNio_Control GetInstance() {
		return single_Object;
	}

	public void CheckedConnected() {
		if (session != null && session.isConnected()) {
			Mylog.log("课堂助手socket--已连接");
		} else {
			try {
				Mylog.log("课堂助手socket--未连接");
				// A Thread can start only once, so a second start throws
				// IllegalThreadStateException. The catch then builds a fresh instance with the
				// same settings and starts it.
				single_Object.start2();
			} catch (Exception e) {
				Mylog.log("课堂助手socket--开启异常"+e.getMessage());
				CreatObject(ip_local, ip, CPort, VPort, CanOperate).start2();
			}

		}
	}

	/**
	 * True only when the session is open and the server has confirmed Standby through
	 * UtilsConstant.isconnected.
	 */
	public boolean isConnected() {
		if (session != null) {
			if (session.isConnected()) {
				return UtilsConstant.isconnected;
			} else {
				return false;
			}
		}
		return false;
	}

	public static void SetHandler(Handler handler) {
		handler_base = handler;
	}

	/**
	 * Builds the Data map sent in every Station packet. Name repeats the local IP, and values are
	 * captured at construction.
	 */
	private void init() {
		remotedataPacket_map = new HashMap<String, Object>();
		remotedataPacket_map.put("State", "Connected");
		remotedataPacket_map.put("CanOperate",
				CanOperate);
		remotedataPacket_map
				.put("IPv4", ip_local);
		remotedataPacket_map.put("CPort", CPort);
		remotedataPacket_map.put("Name", ip_local);
		remotedataPacket_map.put("VPort", VPort);
	}

	public String GetIp_Local() {
		return ip_local;
	}

	public String GetIp_Server() {
		return ip;
	}

	@Override
	public void run() {
		Log.d("TEST", "客户端断开..." + "disconnect" + "11119999" + session);

		// Connect blocks until the session closes, so the thread ends with the connection.
		Connect();
		super.run();
	}

	private void Connect() {
		connector = new NioSocketConnector();
		connector
				.setConnectTimeoutMillis(SocketTimeOut);
		connector.getFilterChain().addLast(
				"iofilter",
				new ProtocolCodecFilter(new SocketNio_ProtocolCodecFactory()));
		ioHandlerAdapter = new MyIoHandlerAdapter();
		connector.setHandler(ioHandlerAdapter);
		// Only CPort is dialled; VPort is only reported in the Station data.
		future = connector.connect(new InetSocketAddress(ip, CPort));
		future.awaitUninterruptibly();
		// On success the thread waits on the close future, so the success log is written only
		// after the session closes. On failure it posts code 2 and clears isconnected.
		if (future.isConnected()) {
			session = future.getSession();
			session.getCloseFuture().awaitUninterruptibly();
			Mylog.log("课堂助手socket--连接成功");
		} else {
			Mylog.log("课堂助手socket--连接断开");
			Message msg=Message.obtain();
			msg.what=2;
			sendMessage(msg);
			UtilsConstant.isconnected=false;
		}

	}

	/**
	 * Drops the data silently without a live session. Example: a 10-byte body with type 0 becomes
	 * 16 bytes: 0x4d, 0, four length bytes, then the body.
	 */
	public void SendControlByte(byte[] body, int reserveType) {
		if (session == null || session.isClosing()) {
			return;
		}
		byte[] dataWithHead = new byte[body.length+6];
		dataWithHead[0] = HEAD;
		dataWithHead[1] = (byte) reserveType;
		byte[] len = ByteUtil.intToByte(body.length);
		dataWithHead[2] = len[0];
		dataWithHead[3] = len[1];
		dataWithHead[4] = len[2];
		dataWithHead[5] = len[3];
		System.arraycopy(body, 0, dataWithHead, 6, body.length);
		session.write(dataWithHead);
	}

	public void SendStation() {
		try {
			HashMap<String, Object> c_msg = new HashMap<String, Object>();
			c_msg.put("DType", "Station");
			c_msg.put("Data", remotedataPacket_map);
			byte[] strdata = gson.toJson(c_msg).getBytes("utf-8");
			SendControlByte(strdata, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void SendFile(File file) throws Exception {
		byte[] name_bs = file.getName().getBytes("utf-8");
		// md5(16) + name length(2) + file length(4) + name + file content
		int body_len = (int) (22 + file.length() + name_bs.length);
		byte[] body_len_bs = ByteUtil.intToByte(body_len);
		// 2 flag/type bytes + 4 body length + 16 md5 + 2 name length + 4 file length + name. For a
		// 5-byte name and a 100-byte file, body_len is 127 and head is 33 bytes, followed by 100
		// content bytes.
		byte[] head = new byte[24 + 4 + name_bs.length];
		head[0] = (byte) HEAD;
		head[1] = 3;
		int add = 2;
		add = ArrayMerge(body_len_bs, head, add);
		byte[] md5 = Socket_Utril.md5(file);
		add = ArrayMerge(md5, head, add);
		byte[] name_len_bs = ByteUtil.shortToByte((short) name_bs.length);
		add = ArrayMerge(name_len_bs, head, add);

		add = ArrayMerge(name_bs, head, add);

		byte[] file_len_bs = ByteUtil.intToByte((int) file.length());
		add = ArrayMerge(file_len_bs, head, add);

		SendBytes(head, head.length);

		FileInputStream in = new FileInputStream(file);

		int len = 0;
		// Stops early once the session starts closing.
		while ((len = in.read(buffer)) != -1 && !session.isClosing()) {
			SendBytes(buffer, len);
		}
		in.close();
	}

	/**
	 * Copies only the first len bytes into a new array, because write is asynchronous and the
	 * caller refills buffer on the next read.
	 */
	private void SendBytes(byte[] data, int len) throws Exception {
		if (session == null || session.isClosing()) {
			throw new Exception("connect is disconnect");
		}
		byte[] file_data = new byte[len];
		System.arraycopy(data, 0, file_data, 0, len);
		session.write(file_data);
	}

	/**
	 * Copies array into src_array at the given offset and returns the next free offset.
	 */
	private static int ArrayMerge(byte[] array, byte[] src_array,
			int src_array_add) {
		System.arraycopy(array, 0, src_array, src_array_add, array.length);
		src_array_add = src_array_add + array.length;
		return src_array_add;
	}

	private void sendMessage(Message msg){
		if(handler_base!=null){
			handler_base.sendMessage(msg);
		}
	}
	
	/**
	 * Closes the session immediately without flushing queued writes, then disposes the connector;
	 * session is nulled only if it was still connected.
	 */
	public void Release() {
		Mylog.log("课堂助手socket释放");
		if (session != null && session.isConnected()){
			session.close(true);
			session=null;
		}
		if (connector!=null){
			connector.dispose();
		}
			
	}
}
