package com.pelleren.h264.encoder;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.torletia.commonlib.log.Mylog;
import com.pelvalix.UtilsConstant;
import com.pelleren.utrl.ReHandleMessage;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Thread that captures a MediaProjection into an H.264 encoder surface and streams each encoded
 * buffer over TCP through SocketSend264; quit() only stops the loop, release() frees the encoder,
 * socket, display and projection.
 */
public   class ScreenRecorder extends Thread {
	private static final String TAG = "ScreenRecorder";
	private static final String MIME_TYPE = "video/avc";
	private static final int FRAME_RATE = 13;
	private static final int IFRAME_INTERVAL = 5;
	private static final int TIMEOUT_US = 10000;
	private ReHandleMessage rehandleMessage;
	private final int port ;


	public SocketSend264 getSs_264() {
		return ss_264;
	}

	public void setSs_264(SocketSend264 ss_264) {
		this.ss_264 = ss_264;
	}

	SocketSend264 ss_264;

	private MediaCodec mEncoder;
	private Surface mSurface;
	private AtomicBoolean mQuit = new AtomicBoolean(false);
	private MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
	private VirtualDisplay mVirtualDisplay;
	private int mWidth; // width是横的
	private int mHeight;// hegiht是竖的
	int videoWidth = 0;
	int videoHeight = 0;
	boolean isPORTRAIT = true;
	private int mBitRate;
	private int mDpi;// 密度
	private MediaProjection mMediaProjection;

	private String mDstPath;

	/**
	 * Static, so each new instance overwrites the address used by every later SocketSend264
	 * created in recordVirtualDisplay.
	 */
	static  String IP ="192.168.1.100";

	private boolean mMuxerStarted = false;
	
	public ScreenRecorder(int width, int height, int bitrate, int dpi, MediaProjection mp, String dstPath ,String ip,  int port) {
		super(TAG);
		Mylog.log("投屏服务创建宽高:"+width+" "+height);
		videoWidth = width;
		videoHeight = height;
		mBitRate = bitrate;
		mDpi = dpi;
		mMediaProjection = mp;
		mDstPath = dstPath;
		IP = ip;
		this.port = port;
	}

	/**
	 * stop task
	 */
	public final void quit() {
		mQuit.set(true);
	}

	@Override
	public void run() {
		try {
			prepareEncoder();


			// Height is passed as the display width and width as the display height, matching the
			// swapped order given to createVideoFormat in prepareEncoder.
			mVirtualDisplay = mMediaProjection.createVirtualDisplay(TAG + "-display", videoHeight, videoWidth, mDpi,
					DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, mSurface, null, null);
			recordVirtualDisplay(); // 主要工作，从编码器取数据，通过socket发送


		}catch (Exception e){
			e.printStackTrace();
			Mylog.log("投屏服务运行异常:"+e.getMessage());
			Message message = new Message();
			message.what = 100;
			message.obj = e.getLocalizedMessage();
			// what = 100 carries the exception text; it is dropped when no ReHandleMessage has
			// been set.
			SendHandMsg(message);

		}
	}

	private void recordVirtualDisplay() {
		// The socket is opened on this thread, after the encoder and display exist; if the
		// connection fails, SocketAvialble() is false and the loop never runs.
		ss_264 = new SocketSend264(IP,rehandleMessage,port);
		// Stops on quit() or once the socket is closed, for example by release() from another
		// thread.
		while (!mQuit.get() && ss_264.SocketAvialble()) {
			try {
				int index = mEncoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_US);
				if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					resetOutputFormat(); // 配置format，主要是sps pps
				} else if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
					try {
						// wait 10ms
						Thread.sleep(10);
					} catch (InterruptedException e) {
					}
				} else if (index >= 0) {
					// Output buffers are only forwarded after the format change has sent SPS and
					// PPS, so the receiver gets codec config before any frame.
					if (!mMuxerStarted) {
						throw new IllegalStateException("MediaMuxer dose not call addTrack(format) ");
					}
					encodeToVideoTrack(index);//发送编码后的视频数据
					mEncoder.releaseOutputBuffer(index, false);
				}
			} catch (Exception E) {
				Mylog.log("投屏数据处理异常:" + E);
			}
		}
	}

	private void encodeToVideoTrack(int index) {
		ByteBuffer encodedData = mEncoder.getOutputBuffer(index); 
		// Config buffers are skipped because csd-0 and csd-1 were already sent from
		// resetOutputFormat.
		if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
			// The codec config data was already sent when we got
			// the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
			mBufferInfo.size = 0;
		}
		if (mBufferInfo.size == 0) {
			
			encodedData = null;
		}
		if (encodedData != null) {
			// Copies only the valid range offset..offset+size; a buffer of size 4000 at offset 0
			// becomes a 4000-byte array.
			encodedData.position(mBufferInfo.offset);
			encodedData.limit(mBufferInfo.offset + mBufferInfo.size);
			byte[] outData = new byte[mBufferInfo.size];
			encodedData.get(outData,0,mBufferInfo.size);
			if (!ss_264.SendByte(outData,isPORTRAIT)) {
				Message message = Message.obtain();
				// what = 15 reports a failed send; the loop still runs until the socket is closed.
				message.what = 15;
				SendHandMsg(message);

			}

		}
	}

	private void SendHandMsg(Message message) {
		if (rehandleMessage!=null){
			rehandleMessage.HandlerMessage(message);
		}
	}

	private void resetOutputFormat() {
		// A second format change is treated as an error, so the encoder must be rebuilt only
		// through configureDecoder, which reuses this flag as already set.
		if (mMuxerStarted) {
			throw new IllegalStateException("output format already changed!");
		}
		MediaFormat newFormat = mEncoder.getOutputFormat();
		getSpsPpsByteBuffer(newFormat); //pps和sps,顺序读取
		mMuxerStarted = true;
	}

	private void getSpsPpsByteBuffer(MediaFormat newFormat) {
		// H.264 国际标准编码 前两个字节必定是 00 00
		// 帧间压缩，空间压缩=> 帧内压缩
		// 空间压缩，例如一个16*16的小方块都是同一种颜色，我们会采用一些算法来进行压缩， 尽可能的把数据量变小，再编码。
		ByteBuffer spsb = newFormat.getByteBuffer("csd-0");
		ByteBuffer ppsb = newFormat.getByteBuffer("csd-1");

		// array() returns the whole backing array, not just position..limit, and it needs an
		// array-backed buffer.
		byte[] sps = spsb.array();
		byte[] pps = ppsb.array();
		// SPS goes first, then PPS; a decoder needs both before the first frame.
		if (!ss_264.SendByte(sps,isPORTRAIT)|| !ss_264.SendByte(pps,isPORTRAIT)){
			Message message = Message.obtain();
			message.what = 15;
			SendHandMsg(message);
		}

		Log.i(TAG, "sps pps");
	}


	public void  switchWithAndHeight(boolean portrait){

	}
	/**
	 * Rebuilds the encoder and virtual display with the current videoWidth and videoHeight; it
	 * does nothing before prepareEncoder has created an encoder.
	 */
	public void configureDecoder() throws IOException {
		if(mEncoder!=null){

			try {
				mEncoder.stop();
				mEncoder.reset();
				mEncoder = null;
				Thread.sleep(200);
				System.out.println("videoWidthvideoWidth"+videoWidth+" "+videoHeight);

				MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, videoHeight, videoWidth);
				// Bitrate scales with the pixel count, so a 1280 by 720 frame gives 921600 times
				// the rate constant.
				int videoBitrate = (int)( videoWidth*videoHeight *UtilsConstant.videoBitraterate);
				// 颜色空间 从 MediaCodecInfo.CodecCapabilities 中选择
				format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
				// 码率
				format.setInteger(MediaFormat.KEY_BIT_RATE, videoBitrate);
				// 帧数
				format.setInteger(MediaFormat.KEY_FRAME_RATE, UtilsConstant.framerate);

				// 关键帧间隔
				format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, UtilsConstant.iframeinterval);
				mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
				mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
				mSurface = mEncoder.createInputSurface();
				mEncoder.start();
				//生成虚拟屏幕，其实最终是面向生成的surface里打印内容,把surface的内容传递给编码器去编码 	
				mVirtualDisplay.release();
				mVirtualDisplay = null;
				mVirtualDisplay = mMediaProjection.createVirtualDisplay(TAG + "-display", videoHeight, videoWidth, mDpi,
						DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, mSurface, null, null);
			}catch (Exception e){
				e.printStackTrace();
				mEncoder.reset();
				System.out.println("videoWidthvideoWidt2222h"+videoWidth+" "+videoHeight);
				// Retries without limit until configuration succeeds.
				configureDecoder();
			}



		}

	}






	private void prepareEncoder() throws IOException {
		try {
			//编码率  宽*高*2.5
			int  bitrate =(int) (mWidth * mHeight * 2.5);
			// Odd sizes are rounded down to even ones: 1081 becomes 1080.
			if ((videoWidth&1) == 1){
				videoWidth = videoWidth-1;
			}
			if ((videoHeight&1) == 1){

				videoHeight = videoHeight-1;
			}

			// 设置视频编码格式。
			MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, videoHeight, videoWidth);
			// Fixed base of 2,000,000 times the rate constant, unlike the per-pixel rate in
			// configureDecoder.
			int videoBitrate = (int) (2*1000*1000* UtilsConstant.videoBitraterate);
			// 颜色空间 从 MediaCodecInfo.CodecCapabilities 中选择
			format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
			// 码率
			format.setInteger(MediaFormat.KEY_BIT_RATE, videoBitrate);
			// 帧数
			format.setInteger(MediaFormat.KEY_FRAME_RATE, UtilsConstant.framerate);

			// 关键帧间隔
			format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, UtilsConstant.iframeinterval);

			Log.d(TAG, "created video format: " + format);
			mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
			mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			mSurface = mEncoder.createInputSurface();
			mEncoder.start();
			mEncoder.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);
		}catch (Exception e){
			Log.d(TAG, "222221111"+e.getMessage());
			Mylog.log("投屏编码器开启异常:"+e.getMessage());
			mEncoder.reset();
			// Recursive retry with no limit; if the failure repeats, it keeps recursing.
			prepareEncoder();
		}

	}

	public void release()  {
		try {
			// The encoder is stopped before the socket is closed and before the loop is told to
			// quit.
			if (mEncoder != null) {
				mEncoder.stop();
				mEncoder.release();
				mEncoder = null;
			}
			if (ss_264!=null){
				ss_264.Close();
			}
			quit();
			if (mVirtualDisplay != null) {
				mVirtualDisplay.release();
			}
			if (mMediaProjection != null) {
				mMediaProjection.stop();
			}
		}catch (Exception e){
			// ignored
		}

	}

	public ReHandleMessage getRehandleMessage() {
		return rehandleMessage;
	}

	public void setRehandleMessage(ReHandleMessage reHandleMessage) {
		this.rehandleMessage = reHandleMessage;
	}
}
