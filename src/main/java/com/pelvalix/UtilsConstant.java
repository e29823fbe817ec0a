/*
 * Process-wide mutable static settings: the shared screen recorder, the connection flag, service
 * names and video encoding parameters.
 */
package com.pelvalix;

import com.pelleren.h264.encoder.ScreenRecorder;

public class UtilsConstant {
	
	public static ScreenRecorder  mScreenRecorder = null;
	/**
	 * Set true by MyIoHandlerAdapter on a Standby Station reply, false when SocketNio_Control
	 * fails to connect.
	 */
	public static boolean isconnected=false;
	public static String ScreenRecorderCreateFinish="com.ccnu.ScreenRecorderCreateFinish";
	
	public static String jMdnsLocalName="_torletia-starET-message-service._tcp.local.";
	public static String service_ip="";
	
	public static int openAppResulktCode=999;
	
	public static int videoSize=1;
	public static int framerate=15;
	public static int iframeinterval=10;
	public static float videoBitraterate=1.5f;
}
