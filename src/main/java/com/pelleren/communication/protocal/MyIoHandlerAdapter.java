/*
 * Receives MINA session events for the control connection and turns decoded frames into Android
 * Messages posted to SocketNio_Control.handler_base. An incoming Nio_Message whose reserved byte
 * is 0 has its body read as UTF-8 JSON and parsed into a RemoteDataPacket. Its DType then picks a
 * message code; frames with other reserved values are dropped. When a session opens, the handler
 * stores it on the SocketNio_Control singleton and sends the Station announcement. When it closes,
 * the handler posts code 11.
 */
package com.pelleren.communication.protocal;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.pelvalix.UtilsConstant;
import com.pelleren.bean.Nio_Message;
import com.pelleren.control.data.RemoteDataPacket;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class MyIoHandlerAdapter extends IoHandlerAdapter {

	/**
	 * Holds the last Message built; each post obtains a fresh one from the pool first.
	 */
	Message msg;

	protected Gson gson = new Gson();

	@Override
	public void messageReceived(IoSession session, Object message)
			throws Exception {
		Nio_Message nm = (Nio_Message) message;
		Log.d("bqt", "messageReceived:" + nm.getFlag() + "-"
				+ nm.getReserved() + "-" + nm.getBody_lenth());

		// Only reserved type 0 carries JSON control data; frames of any other type are read and
		// discarded.
		switch (nm.getReserved()) {
		case 0:
			decodeMsg(nm.getBody());
			break;
		default:
			break;
		}

	}

	@Override
	public void messageSent(IoSession session, Object message) throws Exception {
		// For a control frame written by SocketNio_Control, these four bytes are the flag, the
		// reserved type and the first two length bytes.
		byte[] msg = (byte[]) message;
		Log.d("bqt", "messageSent..." + msg[0] + " -" + msg[1] + " -" + msg[2]
				+ " -" + msg[3]);
		super.messageSent(session, message);

	}

	@Override
	public void sessionClosed(IoSession session) throws Exception {
		Log.d("bqt", "sessionClosed...");
		msg = Message.obtain();
		// Code 11 tells the UI the session ended; UtilsConstant.isconnected is not cleared here.
		msg.what = 11;
		sendMessage(msg);
		super.sessionClosed(session);
	}

	@Override
	public void sessionCreated(IoSession session) throws Exception {
		Log.d("bqt", "sessionCreated...");
		super.sessionCreated(session);
	}

	@Override
	public void sessionOpened(IoSession session) throws Exception {
		Log.d("bqt", "sessionOpened...");
		Log.d("SendByte", "dataWithHead:SendBodyBySocketClient_Control2222");
		// Announces this client as soon as the session opens; the server's Station reply drives
		// the connected state. The connect future gives Connect the session only after this
		// returns, so the session is handed over first.
		SocketNio_Control.GetInstance().session = session;
		SocketNio_Control.GetInstance().SendStation();;
		super.sessionOpened(session);
	}

	@Override
	public void sessionIdle(IoSession session, IdleStatus status)
			throws Exception {
		Log.d("bqt", "sessionIdle...");
		super.sessionIdle(session, status);
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause)
			throws Exception {
		// Only logs: it neither closes the session nor posts a message to the handler.
		Log.d("bqt", "exceptionCaught...");
	}

	private void decodeMsg(byte[] data) {
		String control;
		try {
			control = new String(data, "utf-8");
			RemoteDataPacket rdp = gson.fromJson(control,
					RemoteDataPacket.class);
			String dType = rdp.getDType();
			// Stays -1 for any DType other than Station, Start or Stop, which routes to the
			// default branch below.
			int dTypeCode = -1;

			System.out.println("decodeMsg SocketClinet_Control:1133" + rdp
					+ "  " + "Station");
			switch (dType) {
			case "Station":

				dTypeCode = 0;
				break;
			case "Start":

				dTypeCode = 1;
				break;
			case "Stop":
				dTypeCode = 2;
				break;
			}
			System.out.println("decodeMsg SocketClinet_Control:11" + dType
					+ "  " + "Station");
			// A Station reply whose State is "Stanby" sets isconnected, posts code 1 and returns
			// before the switch. Any other Station reply falls through to code 8 with its Data
			// map.
			if (TextUtils.equals(dType, "Station")) {
				System.out.println("decodeMsg SocketClinet_Control:1122 " + rdp);
				if (TextUtils.equals(
						(String) rdp.getData().get("State"),
						"Stanby")) {
					System.out.println("decodeMsg SocketClinet_Control:11333"
							+ control);
					UtilsConstant.isconnected = true;
					msg = Message.obtain();
					msg.what = 1;
					sendMessage(msg);
					return;
				}
			}

			// A Response with this exact error text posts code 19 and stops; other Response
			// packets reach the default branch.
			if (TextUtils.equals(dType, "Response")) {
				if (TextUtils
						.equals(
								(String) rdp.getData().get("ErrorStr"),
								"已有连接")) {
					msg = Message.obtain();
					msg.what = 19;
					sendMessage(msg);
					return;
				}
			}

			switch (dTypeCode) {
			case 0:
				HashMap<String, Object> hashmap = rdp.getData();
				msg = Message.obtain();
				msg.what = 8;
				msg.obj = hashmap;
				sendMessage(msg);
				break;
			case 1:
				msg = Message.obtain();
				msg.what = 9;
				sendMessage(msg);
				break;
			case 2:
				msg = Message.obtain();
				msg.what = 10;
				sendMessage(msg);
				break;
			default:
				// Unknown types are parsed again from the raw JSON as a plain map. So under code
				// 18 the handler gets the whole packet, DType included, not only its Data.
				HashMap<String, Object> map = gson.fromJson(control,
						HashMap.class);
				msg = Message.obtain();
				msg.what = 18;
				msg.obj = map;
				sendMessage(msg);
				break;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops the message silently when no handler has been set.
	 */
	private void sendMessage(Message msg){
		if(SocketNio_Control.handler_base!=null){
			SocketNio_Control.handler_base.sendMessage(msg);
		}
	}
	
}
