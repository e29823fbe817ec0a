/*
 * Routes all MQTT traffic between the phone and its paired PCs. Outgoing requests are built as
 * {topic, JSON payload} pairs by the build* methods and published on either the LAN broker client
 * or the cloud broker client. Incoming messages enter through onMqttMessage and are dispatched by
 * topic in handleMqttMessage. Pairing, logout, presence and PPT state live in the
 * DataCenterManager singleton and ConnectionState; almost every branch reads and writes them, and
 * UI updates leave only as EventBus events. Screen push and remote control use separate stream
 * clients whose ids come from the start and init replies, so that exchange must finish before the
 * stream send and stop calls build usable topics.
 */
package app.connect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torletia.app.StarEtApplication;
import com.torletia.app.model.Account;
import com.torletia.app.model.AutoConnectLastDeviceEvent;
import com.torletia.app.model.CloudBean;
import com.torletia.app.model.CloudDeviceChangeDataEvent;
import com.torletia.app.model.CloudDeviceStatusChangeDataEvent;
import com.torletia.app.model.CloudInfo;
import com.torletia.app.model.CloudInfoBean;
import com.torletia.app.model.CommonResponseBean;
import com.torletia.app.model.ConnectStatus;
import com.torletia.app.model.ConnectedDevice;
import com.torletia.app.model.CurrentConnectPcLogOut;
import com.torletia.app.model.DataCenterManager;
import com.torletia.app.model.DeviceResponse;
import com.torletia.app.model.DismissLoadDialog;
import com.torletia.app.model.EventBusBean.ConnectStatusEvent;
import com.torletia.app.model.EventBusBean.DialogAutoShowEvent;
import com.torletia.app.model.EventBusBean.OnDataChange;
import com.torletia.app.model.EventBusBean.OnPPtDetail;
import com.torletia.app.model.EventBusBean.OnPageIndexChanged;
import com.torletia.app.model.EventBusBean.OnPushMessage;
import com.torletia.app.model.EventBusBean.ToastEvent;
import com.torletia.app.model.GetPPTListResponseBean;
import com.torletia.app.model.GetPageDetailResponseBean;
import com.torletia.app.model.GotoPageNotifyBean;
import com.torletia.app.model.MqttDealCallback;
import com.torletia.app.model.MqttDisconnected;
import com.torletia.app.model.MqttIsOnline;
import com.torletia.app.model.MqttServiceBuildBean;
import com.torletia.app.model.NameChangeEvent;
import com.torletia.app.model.NewPptPageDetail;
import com.torletia.app.model.PPTData;
import com.torletia.app.model.PushBean;
import com.torletia.app.model.PushFileResponseBean;
import com.torletia.app.model.PushHandwritingBean;
import com.torletia.app.model.PushLinkCheckResponseBean;
import com.torletia.app.model.PushLinkResponseBean;
import com.torletia.app.model.PushLoginOut;
import com.torletia.app.model.PushScreenExceptionEvent;
import com.torletia.app.model.PushScreenIngEvent;
import com.torletia.app.model.PushScreenStopEvent;
import com.torletia.app.model.PushStatus;
import com.torletia.app.model.RemoteControlEvent;
import com.torletia.app.model.RemoteControlResponseEvent;
import com.torletia.app.model.RemoteControlStopEvent;
import com.torletia.app.model.RequestIsOnLineEvent;
import com.torletia.app.model.SMessageType;
import com.torletia.app.model.ScanPushUserResponseData;
import com.torletia.app.model.SchoolInfo;
import com.torletia.app.model.ShowConnectDialogEvent;
import com.torletia.app.model.SignlarLoginData;
import com.torletia.app.model.Stroke;
import com.torletia.app.model.UploadFileData;
import com.torletia.app.model.socketio.ConnectType;
import com.torletia.app.utils.BooleanCallback;
import com.torletia.app.utils.ConnectCallback;
import com.torletia.app.utils.DeviceUtils;
import com.torletia.app.utils.FileUploader;
import com.torletia.app.utils.PptThumbnailSaver;
import com.torletia.app.utils.PreferenceHelper;
import com.torletia.app.utils.QrCodeHandler;
import com.torletia.app.utils.ReportUtils;
import com.torletia.app.utils.ResultCallback;
import com.torletia.app.utils.SignUtils;
import com.torletia.app.utils.ToastUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import app.connection.CloudConnectionManager;
import app.connection.ConnectionListener;
import app.connection.ControlStreamClient;
import app.connection.LanConnectionManager;
import app.connection.PushStreamClient;

import org.eclipse.paho.android.service.MqttAndroidClient;

import org.eclipse.paho.client.mqttv3.MqttMessage;

import org.greenrobot.eventbus.EventBus;
import config.AppConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.torletia.commonlib.log.Mylog;
import app.lan.LanSessionManager;
import com.torletia.commonlib.util.net.NetworkUtils;
import com.torletia.app.database.DeviceRepository;
import com.torletia.app.database.PageDetailDao;
import com.raizlabs.android.dbflow.sql.language.SQLite;

/**
 * All members are static and no instances are made. Apart from the four fields below, state is
 * kept in the DataCenterManager singleton, ConnectionState and the LAN, cloud and stream client
 * singletons.
 */
public class ConnectManager {
	/**
	 * Set by the matchPcCloud command (index 8) or by setMatchCallback, and cleared when
	 * matchPcCloud gets no callback argument. It is read only on match failure: when it is
	 * non-null and the result is "-1", both statuses go back to CONNECTED and notifyMatchExists is
	 * called instead of the normal failure teardown.
	 */
	public static ConnectCallback matchCallback;
	/**
	 * One-shot callback for a pushFileCheck round trip. The uploadFileCheck command stores it. The
	 * pushFileCheck reply consumes it and sets it to null, or passes false if parsing that reply
	 * throws. A new check sent before the answer arrives replaces it, so only one check can be
	 * pending.
	 */
	static ResultCallback uploadCallback;
	/**
	 * Read by the dismatch reply handler. When non-null it is completed with true and later
	 * cleared, and the DISCONNECTED or DISMATCH status event that branch would otherwise post is
	 * skipped.
	 */
	static BooleanCallback dismatchCallback;

	/**
	 * Running byte total of frames passed to sendScreenData, used only for its log line. It is
	 * never reset here, so it keeps growing across separate pushes.
	 */
	static int totalReceivedBytes;

	/**
	 * Builds the QR-code login request. The payload is the full login data from buildLoginData
	 * serialized with Gson. The topic embeds the login GUID from the scanned code instead of a PC
	 * id. dispatchCommand's codeLogin branch sends it over the cloud client only.
	 */
	public static String[] buildCodeLoginRequest(String deviceId, String loginGuid) {
		SignlarLoginData userData = buildLoginData(deviceId);
		String strPath = new String("staret/qrlogin/{loginGuid}");
		strPath = strPath.replace("{loginGuid}", loginGuid);

		Gson gson = new Gson();
		String strContent = gson.toJson(userData);
		return new String[] { strPath, strContent };
	}

	/**
	 * Publishes a raw audio buffer on the push stream at QoS 2. The topic is staret/<PC stream
	 * id>/screen/push/request/pcAudioData/<own stream id>; for example, ids S1 and
	 * android_stream_X give staret/S1/screen/push/request/pcAudioData/android_stream_X. Unlike
	 * sendScreenData it does not check isConnected first.
	 */
	public static void sendPcAudioData(byte buffer[]) throws Exception {
		String strPath = new String("staret/{streamMqttClientId}/screen/push/request/pcAudioData");
		strPath = strPath.replace("{streamMqttClientId}", DataCenterManager.getInstance().getStreamMqttClientId());

		strPath += "/" + DataCenterManager.getInstance().getOwnerStreamMqttClientId();
		PushStreamClient.getInstance().publishBytes(strPath, 2, buffer);
	}

	/**
	 * Single entry point for command-style requests to the paired PC. It first resolves the sender
	 * id (this phone's client id) and the target PC id: from the LAN manager when ConnectionState
	 * reports a LAN link, otherwise from the cloud manager. Each command branch then either fills
	 * requestInfo for the shared publish at the end, or acts on its own and returns. params are
	 * positional and cast without checks, so a wrong count or type throws ClassCastException or
	 * ArrayIndexOutOfBoundsException to the caller.
	 */
	public static void dispatchCommand(String cmd, Object... params) {
		String deviceId = "";
		String requestDeviceId = "";
		// When no PC is recorded, requestDeviceId stays empty and the builders produce a topic
		// with an empty id segment, e.g. staret//ppt/request/gotoPage.
		boolean isLan = ConnectionState.isLanConnected();
		if (isLan) {
			deviceId = LanConnectionManager.getInstance().getClientId();
			if (LanConnectionManager.getInstance().getConnectedDevice() != null) {
				requestDeviceId = LanConnectionManager.getInstance().getConnectedDevice().getDeviceId();
			}
		} else {
			deviceId = CloudConnectionManager
					.getInstance().getClientId();

			if (CloudConnectionManager
					.getInstance().getConnectedDevice() != null) {
				requestDeviceId = CloudConnectionManager
						.getInstance().getConnectedDevice().getDeviceId();
			}
		}

		// Filled by the chosen branch. Branches that publish or act on their own return before the
		// shared publish step.
		String[] requestInfo = new String[2];
		// params[0] gives the target PC id directly instead of requestDeviceId, so this login step
		// works before any PC is recorded as connected. Its payload is the full login data.
		if (TextUtils.equals(cmd, "pushUser")) {
			requestInfo = ConnectManager.buildPushUserRequest(deviceId,
					(String) params[0]);
			if (ConnectionState.isLanConnected()) {
				LanConnectionManager.getInstance()
						.publish(requestInfo[0], 2,
								requestInfo[1]);
			}

		} else if (TextUtils.equals(cmd, "codeLogin")) {
			// QR-code login goes over the cloud broker only; without a cloud link the command is
			// silently dropped. params[0] is the login GUID, and the trailing null that callers in
			// this file pass is ignored.
			if (ConnectionState.isCloudConnected()) {

				requestInfo = ConnectManager.buildCodeLoginRequest(deviceId,
						(String) params[0]);

				CloudConnectionManager
						.getInstance()
						.publish(requestInfo[0], 2,
								requestInfo[1]);
				return;
			}
			return;
		} else if (TextUtils.equals(cmd, "requestPPTDetail")) {
			// Expects exactly (filePath, pageIndex) with an Integer page index.
			if (params.length == 2) {
				requestInfo = buildGetPageDetailRequest(deviceId,
						requestDeviceId, (String) params[0],
						(Integer) params[1]);
			}
		} else if (TextUtils.equals(cmd, "gotoPage")) {
			// Goto and step commands all take the PPT file path first; gotoPage adds the target
			// page index as an Integer.
			requestInfo = ConnectManager.buildGotoPageRequest(deviceId,
					requestDeviceId, (String) params[0], (Integer) params[1]);
		} else if (TextUtils.equals(cmd, "nextStep")) {
			requestInfo = ConnectManager.buildNextStepRequest(deviceId,
					requestDeviceId, (String) params[0]);
		} else if (TextUtils.equals(cmd, "previousStep")) {
			requestInfo = ConnectManager.buildPreviousStepRequest(deviceId,
					requestDeviceId, params[0].toString());
		} else if (TextUtils.equals(cmd, "startCameraShow")) {
		} else if (TextUtils.equals(cmd, "startScreenTool") && params.length > 1) {
			// Screen push picks LAN or cloud on its own in requestStartScreenPush, using params
			// (width, height), and returns before the shared publish.
			requestStartScreenPush((Integer) params[0],
					(Integer) params[1]);
			return;
		} else if (TextUtils.equals(cmd, "requestIsCanScreenTool")) {
			requestInfo = ConnectManager.buildStudentPushScreenRequest(deviceId,
					requestDeviceId);
		} else if (TextUtils.equals(cmd, "sendStroke")) {
			// params are (filePath, page, Stroke). filePath goes through toString, and the whole
			// stroke is serialized by Gson in the builder.
			requestInfo = ConnectManager.buildPushHandwritingRequest(deviceId,
					requestDeviceId, params[0].toString(), (Integer) params[1],
					(Stroke) params[2]);
		} else if (TextUtils.equals(cmd, "undoStroke")) {
			requestInfo = ConnectManager.buildUndoHandwritingRequest(deviceId,
					requestDeviceId, params[0].toString(), (Integer) params[1]);
		} else if (TextUtils.equals(cmd, "matchPcCloud")) {
			// Cloud pairing always uses the cloud client's id as sender, even when a LAN link
			// exists. params must be, in order: the target ConnectedDevice, phone device name,
			// local IP, cloudId, userId, user name, school id, school name. An optional
			// ConnectCallback at index 8 is stored in matchCallback; without it, matchCallback is
			// cleared.
			String changeRequestDeviceId = CloudConnectionManager
					.getInstance().getClientId();
			if (CloudConnectionManager
					.getInstance().getConnectedDevice() != null) {
				CloudConnectionManager
						.getInstance().getConnectedDevice()
						.getDeviceId();
			}

			requestInfo = ConnectManager.buildMatchRequest(changeRequestDeviceId,
					((ConnectedDevice) params[0]).getDeviceId(),
					(String) params[1], (String) params[2], (String) params[3],
					(String) params[4], (String) params[5], (String) params[6],
					(String) params[7]);
			if (params.length > 8) {
				matchCallback = (ConnectCallback) params[8];
			} else {
				matchCallback = null;
			}

			CloudConnectionManager
					.getInstance()
					.publish(requestInfo[0], 2,
							requestInfo[1]);
			return;
		} else if (TextUtils.equals(cmd, "disMatchPc")) {
			// Tears down both links. params[0] is the PC id and params[1] an optional
			// BooleanCallback. The callback is handed to the cloud disconnect and is then also
			// invoked with true directly, without waiting for the PC's reply. Both stream clients
			// are closed afterwards, so no screen push or remote control outlives the pairing.
			if (params.length > 1) {
				CloudConnectionManager
						.getInstance()
						.disconnectMatch(false, (String) params[0],
								(BooleanCallback) params[1]);
				LanConnectionManager.getInstance().disconnectDevice(false,
						(String) params[0], null);
				((BooleanCallback) params[1]).onComplete(true);
			} else {
				CloudConnectionManager
						.getInstance()
						.disconnectMatch(false, (String) params[0], null);
				LanConnectionManager.getInstance().disconnectDevice(false,
						(String) params[0], null);
			}

			ControlStreamClient.getInstance()
					.close();
			PushStreamClient.getInstance().close2();
			return;
		} else if (TextUtils.equals(cmd, "disMatchPcCloud")) {
			// Cloud-only dismatch. Unlike disMatchPc and disMatchPcLan, it leaves the stream
			// clients open.
			if (params.length > 1) {
				CloudConnectionManager
						.getInstance()
						.disconnectMatch(false, (String) params[0],
								(BooleanCallback) params[1]);
				((BooleanCallback) params[1]).onComplete(true);
			} else {
				CloudConnectionManager
						.getInstance()
						.disconnectMatch(false, (String) params[0], null);
			}

			return;
		} else if (TextUtils.equals(cmd, "disMatchPcLan")) {
			// LAN-only dismatch. It closes the stream clients like disMatchPc but leaves any cloud
			// pairing in place.
			if (params.length > 1) {
				LanConnectionManager.getInstance().disconnectDevice(false,
						(String) params[0], (BooleanCallback) params[1]);
				((BooleanCallback) params[1]).onComplete(true);
			} else {
				LanConnectionManager.getInstance().disconnectDevice(false,
						(String) params[0], null);
			}

			ControlStreamClient.getInstance()
					.close();
			PushStreamClient.getInstance().close2();
			return;
		} else if (TextUtils.equals(cmd, "sendUrl")) {
			requestInfo = ConnectManager.buildPushLinkRequest(deviceId,
					requestDeviceId, (String) params[0]);
		} else if (TextUtils.equals(cmd, "uploadFileCheck")) {
			// params are (fileMd5, fileName, needOpen, ResultCallback). The callback waits in
			// uploadCallback until the pushFileCheck reply returns its hasDownload flag.
			uploadCallback = (ResultCallback) params[3];
			requestInfo = ConnectManager.buildPushFileCheckRequest(deviceId,
					requestDeviceId, (String) params[0], (String) params[1],
					(Boolean) params[2]);
		} else if (TextUtils.equals(cmd, "getPptList")) {
			requestInfo = ConnectManager.buildGetPptListRequest(deviceId,
					requestDeviceId);
		} else if (TextUtils.equals(cmd, "sendFile")) {
			// Three params select the short pushFileNew payload (md5, name, needOpen). Otherwise
			// eight are expected for the full upload descriptor: md5, name, needOpen, size,
			// extension, upload time, download URL and relative path. Both forms go to the same
			// pushFileNew topic.
			if (params.length == 3) {
				requestInfo = ConnectManager.buildPushFileNewRequest(deviceId,
						requestDeviceId, (String) params[0], (String) params[1],
						(Boolean) params[2]);
			} else {
				requestInfo = ConnectManager.buildPushFileRequest(deviceId,
						requestDeviceId, (String) params[0], (String) params[1],
						(Boolean) params[2], (Long) params[3],
						(String) params[4], (Long) params[5],
						(String) params[6], (String) params[7]);
			}

		} else if (TextUtils.equals(cmd, "exitNote")) {
			requestInfo = ConnectManager.buildExitNoteRequest(deviceId,
					requestDeviceId, (String) params[0]);
		} else if (TextUtils.equals(cmd, "pcLogOut")) {
			// Both spellings build the same logout request. params[0] is the PC id placed in the
			// topic, independent of requestDeviceId.
			requestInfo = ConnectManager.buildPcLogoutRequest(deviceId,
					(String) params[0]);
		} else if (TextUtils.equals(cmd, "pclogout")) {
			requestInfo = ConnectManager.buildPcLogoutRequest(deviceId,
					(String) params[0]);
		}

		// A request goes over LAN only when all three hold: LAN connected, a LAN device recorded,
		// and LAN status MATCH. Anything else, including a LAN link still in MATCHING, falls back
		// to the cloud client.
		if (ConnectionState.isLanConnected()
				&& DataCenterManager.getInstance()
						.getLanConnectConnectedDevice() != null
				&& DataCenterManager.getInstance()
						.getLanConnectStatus() == ConnectStatus.MATCH) {
			LanConnectionManager.getInstance()
					.publish(requestInfo[0], 2,
							requestInfo[1]);
		} else {
			CloudConnectionManager
					.getInstance()
					.publish(requestInfo[0], 2,
							requestInfo[1]);
		}
	}

	/**
	 * Sends a binary mouse event on the remote-control stream. The ids come from the control init
	 * reply, giving the topic staret/<PC control id>/screen/control/request/mouse/android/<own
	 * control id>. When the control client is not connected it posts RemoteControlStopEvent
	 * instead of publishing, so listeners learn the stream is gone.
	 */
	public static void sendControlMouseData(byte buffer[]) throws Exception {
		String strPath = new String(
				"staret/{streamMqttClientId}/screen/control/request/mouse/android");
		strPath = strPath.replace("{streamMqttClientId}", DataCenterManager.getInstance().getControlsStreamMqttClientId());

		String strPath2 = strPath + "/" + DataCenterManager.getInstance().getControlSownerStreamMqttClientId();

		ControlStreamClient version2StreamClient = ControlStreamClient
				.getInstance();
		if (version2StreamClient.isConnected()) {
			version2StreamClient.publishBytes(strPath2, 2,
					buffer);
		} else {
			EventBus.getDefault()
					.post(
							new RemoteControlStopEvent());
		}
	}

	/**
	 * Text version of sendControlMouseData. It uses the same ids and the same stop event when
	 * disconnected, but its topic has no /android segment and its payload is a string.
	 */
	public static void sendControlMouseMessage(String data) throws Exception {
		String strPath = new String(
				"staret/{streamMqttClientId}/screen/control/request/mouse");
		strPath = strPath
				.replace("{streamMqttClientId}", DataCenterManager.getInstance().getControlsStreamMqttClientId());

		String strPath2 = strPath + "/" + DataCenterManager.getInstance()
				.getControlSownerStreamMqttClientId();

		ControlStreamClient version2StreamClient = ControlStreamClient
				.getInstance();
		if (version2StreamClient.isConnected()) {
			version2StreamClient.publish(strPath2, 2, data);
		} else {
			EventBus.getDefault()
					.post(
							new RemoteControlStopEvent());
		}
	}

	/**
	 * Publishes one screen frame on the push stream and drives the push status events. On a
	 * connected client, any status other than PUSHING or STOP makes it post PushScreenIngEvent
	 * after the frame; the status itself is not changed here. On a disconnected client while
	 * PUSHING, it posts PushScreenExceptionEvent and sets the status to EXCEPTTION, so later
	 * failing frames do not post again.
	 */
	public static void sendScreenData(byte buffer[]) throws Exception {
		String strPath = new String(
				"staret/{streamMqttClientId}/screen/push/request/screenData");

		// Bytes are counted before the connection check, so frames dropped by a disconnected
		// client are included. For example, three 1,000-byte frames log as 2.9KB.
		totalReceivedBytes += buffer.length;
		System.out.println("getNetFileSizeDescriptiongetNetFileSizeDescription "
				+ formatFileSize(totalReceivedBytes) + " "
				+ buffer.length);
		strPath = strPath.replace("{streamMqttClientId}",
				DataCenterManager.getInstance().getStreamMqttClientId());

		String strPath2 = strPath + "/" + DataCenterManager.getInstance()
				.getOwnerStreamMqttClientId();

		PushStreamClient version2StreamClient = PushStreamClient
				.getInstance();
		if (version2StreamClient.isConnected()) {
			version2StreamClient.publishBytes(strPath2, 2,
					buffer);
			if (DataCenterManager.getInstance()
					.getPushStatus() != PushStatus.PUSHING
					&& DataCenterManager.getInstance()
							.getPushStatus() != PushStatus.STOP) {
				EventBus.getDefault().post(new PushScreenIngEvent());
			}
		} else {
			if (DataCenterManager.getInstance()
					.getPushStatus() == PushStatus.PUSHING) {
				EventBus.getDefault()
						.post(
								new PushScreenExceptionEvent());
				DataCenterManager.getInstance()
						.setPushStatus(PushStatus.EXCEPTTION);
			}
		}
	}

	// Keeps re-sending the cloud match request every 3 seconds until the cloud connection is matched.
	private static void retryCloudMatch(final String deviceId,
			final String cloudId, final String userId,
			final String disConnectClientId) {

		// The loop runs on a fresh thread because it sleeps. It ends only when cloud status
		// reaches MATCH or an exception escapes. The empty catch then ends the thread silently,
		// for example when the account's school JSON is missing and schoolInfo is null.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						// Checked before each sleep, so a match reached by any other path ends the
						// loop within one 3-second interval.
						if (DataCenterManager.getInstance()
								.getCloudConnectStatus() == ConnectStatus.MATCH) {
							break;
						}
						Thread.sleep(3000);
						// An attempt is made only while the cloud broker is connected; otherwise
						// the loop just sleeps again. The condition is "not MATCH", so a pass that
						// still sees MATCHING re-sends, and a slow reply can meet several match
						// requests.
						if (ConnectionState.isCloudConnected() && DataCenterManager.getInstance()
								.getCloudConnectStatus() != ConnectStatus.MATCH) {
							Account _main = Account
									.getCurrent();

							// Both cloud device references are marked online before re-pairing. If
							// either reference is null, the exception ends the thread.
							DataCenterManager.getInstance()
									.getCloudConnectConnectedDevice()
									.setOnline(true);

							ConnectionState.getCloudDevice()
									.setOnline(true);
							String submitName = _main.getUserName();
							String userName = DeviceUtils.getDeviceName(StarEtApplication.getContext());
							String ip = NetworkUtils.getLocalIpAddress(StarEtApplication.getContext());
							String cloudObj = _main.getSchoolJson();
							Gson gson = new Gson();
							SchoolInfo schoolInfo = gson.fromJson(cloudObj,
									SchoolInfo.class);

							String schoolId = schoolInfo.getUserTypeName();

							DataCenterManager.getInstance()
									.setCloudConnectStatus(ConnectStatus.MATCHING);
							// The target PC is disConnectClientId, the client id taken from the
							// broker's disconnected notice, not the recorded device.
							String[] requestInfo = ConnectManager.buildMatchRequest(deviceId,
									disConnectClientId, userName, ip, cloudId,
									userId, submitName, schoolInfo.getID(),
									schoolId);

							CloudConnectionManager
									.getInstance()
									.publish(requestInfo[0], 2,
											requestInfo[1]);
						}

					}
				} catch (Exception e) {

				}
			}
		}).start();

	}

	/**
	 * Asks the paired PC to open a remote-control session of the given operateType. The reply on
	 * screen/control/response/init supplies the control stream host, port and id.
	 * ConnectionState.useLanConnection() picks the link, and the target id comes from the recorded
	 * LAN or cloud device. If no device is recorded, the NullPointerException is swallowed by the
	 * empty catch and nothing is sent.
	 */
	public static void sendControlInit(String controlType) {
		try {
			String deviceName;
			JsonObject json = new JsonObject();
			if (ConnectionState.useLanConnection()) {
				String deviceId = LanConnectionManager.getInstance().getClientId();
				String changeRequestDeviceId = DataCenterManager.getInstance()
						.getLanConnectConnectedDevice().getDeviceId();

				deviceName = DeviceUtils.getDeviceName(StarEtApplication.getContext());
				json.addProperty("deviceId", deviceId);
				json.addProperty("deviceName", deviceName);
				json.addProperty("deviceType", "android");
				json.addProperty("operateType", controlType);
				String strPath = new String(
						"staret/{deviceId}/screen/control/request/init");

				strPath = strPath.replace("{deviceId}", changeRequestDeviceId);

				LanConnectionManager.getInstance().publish(strPath, 2, json.toString());
			} else {
				String deviceId = CloudConnectionManager.getInstance()
						.getClientId();
				String changeRequestDeviceId = DataCenterManager.getInstance()
						.getCloudConnectConnectedDevice().getDeviceId();

				deviceName = DeviceUtils.getDeviceName(StarEtApplication.getContext());
				json.addProperty("deviceId", deviceId);
				json.addProperty("deviceName", deviceName);
				json.addProperty("deviceType", "android");
				json.addProperty("operateType", controlType);
				String strPath = new String(
						"staret/{deviceId}/screen/control/request/init");

				strPath = strPath.replace("{deviceId}", changeRequestDeviceId);

				CloudConnectionManager.getInstance().publish(strPath, 2,
						json.toString());
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Sends a PC password check over the cloud client only. The password is hashed with
	 * SignUtils.md5 before it is put into the payload. The verdict returns on
	 * device/response/verifyPwd, where result "0" continues into the connect flow.
	 */
	public static void verifyPassword(String pwd,
			String changeRequestDeviceId) {
		String deviceId = CloudConnectionManager.getInstance().getClientId();
		JsonObject json = new JsonObject();
		json.addProperty("deviceId", deviceId);
		String pwdEncry = SignUtils.md5(pwd);
		json.addProperty("pwdMd5", pwdEncry);
		String strPath = new String(
				"staret/{deviceId}/device/request/verifyPwd");
		strPath = strPath.replace("{deviceId}", changeRequestDeviceId);
		CloudConnectionManager.getInstance().publish(strPath, 2,
				json.toString());
	}

	/**
	 * Starts cloud pairing with a PC for the current account. It returns at once while cloud
	 * status is MATCHING or MATCH, so repeated calls send no duplicate requests. The device is
	 * recorded in CloudConnectionManager and status set to MATCHING before the matchPcCloud
	 * command is dispatched.
	 */
	public static void matchCloudPc(final ConnectedDevice changeRequestDeviceId,
			ConnectCallback callback) {

		if (DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.MATCHING) {
			return;
		}
		if (DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.MATCH) {
			return;
		}
		Account _main = Account
				.getCurrent();
		String cloudId = _main.getCloudId();
		String userId = _main.getUserId();
		String submitName = _main.getUserName();
		String userName = DeviceUtils.getDeviceName(StarEtApplication.getContext());
		try {
			String ip = NetworkUtils.getLocalIpAddress(StarEtApplication.getContext());
			String cloudObj = _main.getSchoolJson();
			Gson gson = new Gson();
			// The account's school JSON supplies two match fields: getID() as school id and
			// getUserTypeName() as school name. If the JSON is missing, fromJson yields null and
			// the resulting exception lands in the catch before any state is changed.
			SchoolInfo schoolInfo = gson.fromJson(cloudObj, SchoolInfo.class);
			String schoolId = schoolInfo.getUserTypeName();
			CloudConnectionManager
					.getInstance()
					.setConnectedDevice(changeRequestDeviceId);
			DataCenterManager.getInstance()
					.setCloudConnectStatus(ConnectStatus.MATCHING);

			dispatchCommand("matchPcCloud", changeRequestDeviceId, userName, ip,
					cloudId, userId, submitName, schoolInfo.getID(), schoolId, callback);

		} catch (Exception e) {
			System.out.println("ExceptionExceptionException");
		}
	}

	/**
	 * Ends remote control. It returns when no control stream id is stored, meaning there is no
	 * session. Otherwise it publishes the stop request, whose payload is simply the topic text,
	 * and only then clears both control ids, resets the LAN flag and closes the client. Clearing
	 * first would build the topic from empty ids.
	 */
	public static void stopControl() {
		String strPath = new String(
				"staret/{streamMqttClientId}/screen/control/request/stop");

		if (TextUtils.isEmpty(DataCenterManager.getInstance().getControlsStreamMqttClientId())) {
			return;
		}

		strPath = strPath.replace("{streamMqttClientId}",
				DataCenterManager.getInstance().getControlsStreamMqttClientId());

		String strPath2 = strPath + "/"
				+ DataCenterManager.getInstance()
						.getControlSownerStreamMqttClientId();
		ControlStreamClient.getInstance().publish(strPath2,
				2, strPath2);

		DataCenterManager.getInstance()
				.setControlSownerStreamMqttClientId("");
		DataCenterManager.getInstance().setControlsStreamMqttClientId("");
		DataCenterManager.getInstance().setLan(false);
		ControlStreamClient.getInstance().close();

	}

	/**
	 * Screen-push version of stopControl, in the same order. It publishes stop on the ids still
	 * stored, then clears both push ids and the LAN flag and closes the push client with close2.
	 */
	public static void stopScreenPush() {
		String strPath = new String(
				"staret/{streamMqttClientId}/screen/push/request/stop");

		if (TextUtils.isEmpty(DataCenterManager.getInstance().getStreamMqttClientId())) {
			return;
		}

		strPath = strPath.replace("{streamMqttClientId}",
				DataCenterManager.getInstance().getStreamMqttClientId());

		String strPath2 = strPath + "/"
				+ DataCenterManager.getInstance().getOwnerStreamMqttClientId();

		System.out.println("string2string2 " + strPath2);
		PushStreamClient.getInstance().publish(strPath2,
				2, strPath2);

		DataCenterManager.getInstance().setOwnerStreamMqttClientId("");
		DataCenterManager.getInstance().setStreamMqttClientId("");
		DataCenterManager.getInstance().setLan(false);
		PushStreamClient.getInstance().close2();
	}

	/**
	 * Tells the PC to start sending control screen data. There is no guard for empty ids, so it
	 * must follow a finished control init. The payload is empty and QoS 2 means MQTT exactly-once
	 * delivery.
	 */
	public static void requestControlStart() {
		String strPath = new String(
				"staret/{streamMqttClientId}/screen/control/request/start");

		strPath = strPath.replace("{streamMqttClientId}",
				DataCenterManager.getInstance().getControlsStreamMqttClientId());

		String strPath2 = strPath + "/"
				+ DataCenterManager.getInstance().getControlSownerStreamMqttClientId();

		System.out.println("responseresponse " + strPath2);
		int qos = 2;

		ControlStreamClient.getInstance().publish(strPath2, qos,
				"");
	}

	/**
	 * Asks the paired PC to receive this phone's screen at width × height; for example, (1080,
	 * 2340) is sent as the numbers width 1080 and height 2340 in the JSON. The PC's reply on
	 * screen/push/response/start carries the stream broker address and id that sendScreenData
	 * needs. If no device is recorded, the exception is swallowed and nothing is sent.
	 */
	public static void requestStartScreenPush(int width, int height) {

		try {

			if (ConnectionState.useLanConnection()) {
				String deviceId = LanConnectionManager.getInstance().getClientId();

				String changeRequestDeviceId = DataCenterManager.getInstance()
						.getLanConnectConnectedDevice().getDeviceId();

				String deviceName = DeviceUtils.getDeviceName(StarEtApplication.getContext());

				JsonObject obj = new JsonObject();
				obj.addProperty("deviceId", deviceId);
				obj.addProperty("width", width);
				obj.addProperty("height", height);
				obj.addProperty("deviceName", deviceName);
				obj.addProperty("deviceType", "android");

				String strPath = new String(
						"staret/{deviceId}/screen/push/request/start");
				strPath = strPath.replace("{deviceId}", changeRequestDeviceId);

				LanConnectionManager.getInstance().publish(strPath, 2,
						obj.toString());
			} else {
				String deviceId = CloudConnectionManager
						.getInstance().getClientId();

				String changeRequestDeviceId = DataCenterManager.getInstance()
						.getCloudConnectConnectedDevice().getDeviceId();

				String deviceName = DeviceUtils.getDeviceName(StarEtApplication.getContext());

				JsonObject obj = new JsonObject();
				obj.addProperty("deviceId", deviceId);
				obj.addProperty("width", width);
				obj.addProperty("height", height);
				obj.addProperty("deviceName", deviceName);
				obj.addProperty("deviceType", "android");

				String strPath = new String(
						"staret/{deviceId}/screen/push/request/start");
				strPath = strPath.replace("{deviceId}", changeRequestDeviceId);

				CloudConnectionManager.getInstance().publish(strPath, 2,
						obj.toString());
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Reports screen rotation on the push stream. Before a push has started the stream id is
	 * empty, and the method returns without sending.
	 */
	public static void sendScreenRotate(int rotate) {
		if (TextUtils.isEmpty(DataCenterManager.getInstance().getStreamMqttClientId())) {
			return;
		}

		String strPath = new String(
				"staret/{streamMqttClientId}/screen/push/request/screenRotate");

		strPath = strPath.replace("{streamMqttClientId}",
				DataCenterManager.getInstance().getStreamMqttClientId());

		String strPath2 = strPath + "/"
				+ DataCenterManager.getInstance().getOwnerStreamMqttClientId();

		JsonObject obj = new JsonObject();
		obj.addProperty("rotate", rotate);

		PushStreamClient.getInstance().publish(strPath2, 2,
				obj.toString());

	}

	/**
	 * Routes one incoming message by its topic, which arrives in the parameter named
	 * disConnectClientId. The first chain compares it with fixed topics keyed by this phone's
	 * deviceId, or by cloudId and submitUserId for account-wide pushes, and handles at most one.
	 * Branches that do not return fall through to the tail, which handles broker presence topics
	 * for the recorded cloud PC. changeRequestDeviceId is the device the connection was built for.
	 */
	private static void handleMqttMessage(String submitUserId, String cloudId, String disConnectClientId,
			MqttMessage message, Gson gson, boolean isLan,
			String deviceId, MqttServiceBuildBean mqttServiceBuildBean, MqttAndroidClient _client) {
		ConnectedDevice changeRequestDeviceId = mqttServiceBuildBean
				.getConnectedDevice();
		byte[] body = message.getPayload();

		// QR-login result for this phone. Result "0" means the PC accepted the login, and the
		// phone then sends a match request to the PC id named in the reply. Any other result is
		// shown as a toast or drops the LAN link.
		if (disConnectClientId.equals("staret/qrlogin/loginResult/" + deviceId)) {
			String result = new String(body);
			try {
				final ScanPushUserResponseData responseData = gson
						.fromJson(result, ScanPushUserResponseData.class);
				if (responseData.getResult().equals("0")) {// 登陆成功
					if (!isLan) {
						// Skipped while the cloud link is already MATCH or MATCHING, so a repeated
						// login result does not start a second pairing. MATCHING is set before
						// publishing for the same reason.
						if (DataCenterManager.getInstance()
								.getCloudConnectStatus() == ConnectStatus.MATCH) {
							return;
						}
						if (DataCenterManager.getInstance()
								.getCloudConnectStatus() == ConnectStatus.MATCHING) {
							return;
						}
						Account _main = Account
								.getCurrent();

						String submitName = _main.getUserName();
						String userName = DeviceUtils.getDeviceName(StarEtApplication.getContext());
						String ip = NetworkUtils.getLocalIpAddress(StarEtApplication.getContext());
						String cloudObj = _main.getSchoolJson();
						Gson gson2 = new Gson();
						SchoolInfo schoolInfo = gson2.fromJson(cloudObj,
								SchoolInfo.class);
						String schoolId = schoolInfo.getUserTypeName();

						DataCenterManager.getInstance()
								.setCloudConnectStatus(
										ConnectStatus.MATCHING);

						String[] requestInfo = ConnectManager.buildMatchRequest(deviceId,
								responseData.getDeviceId(), userName, ip, cloudId,
								submitUserId, submitName, schoolInfo.getID(),
								schoolId);

						CloudConnectionManager
								.getInstance()
								.publish(requestInfo[0], 2,
										requestInfo[1]);
					} else {

						if (DataCenterManager.getInstance()
								.getLanConnectStatus() == ConnectStatus.MATCH) {
							return;
						}

						if (DataCenterManager.getInstance()
								.getLanConnectStatus() == ConnectStatus.MATCHING) {
							return;
						}

						Account _main = Account
								.getCurrent();

						String submitName = _main.getUserName();
						String userName = DeviceUtils.getDeviceName(StarEtApplication.getContext());
						String ip = NetworkUtils.getLocalIpAddress(StarEtApplication.getContext());
						String cloudObj = _main.getSchoolJson();
						Gson gson2 = new Gson();
						SchoolInfo schoolInfo = gson2.fromJson(cloudObj,
								SchoolInfo.class);
						String schoolId = schoolInfo.getUserTypeName();

						DataCenterManager.getInstance()
								.setLanConnectStatus(
										ConnectStatus.MATCHING);

						String[] requestInfo = ConnectManager.buildMatchRequest(deviceId,
								responseData.getDeviceId(), userName, ip, cloudId,
								submitUserId, submitName, schoolInfo.getID(),
								schoolId);

						LanConnectionManager.getInstance()
								.publish(requestInfo[0], 2,
										requestInfo[1]);
						// Three seconds after the LAN match request, this checks on the main
						// looper: if the recorded LAN device is still this PC and status is not
						// MATCH, the LAN connection is restarted once.
						Handler handler = new Handler(Looper.getMainLooper());
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								ConnectedDevice currentDevice = DataCenterManager
										.getInstance()
										.getLanConnectConnectedDevice();

								if (currentDevice != null && responseData != null
										&& currentDevice.getDeviceId().equals(responseData.getDeviceId())) {
									if (DataCenterManager.getInstance()
											.getLanConnectStatus() != ConnectStatus.MATCH) {
										ConnectionState.restartLanConnection();
									}
								}
							}
						}, 3000);

					}

				} else {// 登录失败
					// Failure handling depends on which links are up. With the cloud up, a cloud
					// login only shows the PC's message and a LAN login goes to
					// handleLanLoginFailure. With the cloud down, a LAN login drops the LAN link,
					// and the message is shown either way.
					if (ConnectionState.isCloudConnected()) {

						if (!isLan) {
							EventBus.getDefault().post(new ToastEvent(responseData.getInfo()));
						} else {
							ConnectionState.handleLanLoginFailure();
						}

					} else {
						if (isLan) {
							ConnectionState.disconnectLan();
						}
						EventBus.getDefault().post(new ToastEvent(responseData.getInfo()));
					}

				}

			} catch (Exception e) {
				System.out.println("wwwwwwwwwwww" + e);
			}

		} else if (disConnectClientId.equals("staret/" + deviceId// 在线通知
				+ "/device/response/isOnline")) {
			// Reply to an isOnline query. handleDeviceOnline first merges the PC into the cloud
			// list. AutoConnectLastDeviceEvent(null) is then posted unless this PC is the recorded
			// cloud device in MATCHING or MATCH, so an active pairing is left alone.
			String result = new String(body);
			try {
				ConnectedDevice device = gson.fromJson(result,
						ConnectedDevice.class);
				handleDeviceOnline(mqttServiceBuildBean.isLan(), gson, result);
				if (device != null
						&& DataCenterManager.getInstance()
								.getCloudConnectConnectedDevice() != null
						&& DataCenterManager.getInstance()
								.getCloudConnectConnectedDevice()
								.getDeviceId()
								.equals(device.getDeviceId())
						&& (DataCenterManager.getInstance()
								.getCloudConnectStatus() == ConnectStatus.MATCHING || DataCenterManager
								.getInstance().getCloudConnectStatus() == ConnectStatus.MATCH)) {
					return;
				}
				EventBus.getDefault()
						.post(
								new AutoConnectLastDeviceEvent(null));

			} catch (Exception e) {

			}

		} else if (disConnectClientId.equals("staret/" + deviceId// 密码验证
				+ "/device/response/verifyPwd")) {
			// Password verification result. On "0" with a LAN link up, the LAN-aware path below
			// runs and returns; without a LAN link, the stream clients close and the cloud-only
			// path runs. Any other result dismisses the loading dialog, forgets the pending cloud
			// device and shows the PC's message.
			String result = new String(body);
			try {
				CommonResponseBean responseBean = gson
						.fromJson(result, CommonResponseBean.class);
				if (TextUtils.equals(responseBean.getResult(), "0")) {
					if (ConnectionState.isLanConnected()) {
						ConnectedDevice lanDevice = DataCenterManager
								.getInstance()
								.getLanConnectConnectedDevice();
						// cloudDevice is the device held by CloudConnectionManager, and the
						// reconnect callbacks below capture it.
						ConnectedDevice cloudDevice = CloudConnectionManager
								.getInstance().getConnectedDevice();
						DataCenterManager
								.getInstance()
								.getCloudConnectConnectedDevice();
						// A LAN link is up but no LAN device is recorded. The stream clients are
						// closed and the LAN link is dropped before reconnecting through the
						// cloud.
						if (lanDevice == null) {

							ControlStreamClient.getInstance().close();
							PushStreamClient.getInstance().close2();
							ConnectionState.disconnectLan();

							if (ConnectionState.isCloudConnected()) {
								// 未匹配状态
								if (DataCenterManager.getInstance()
										.getCloudConnectConnectedDevice() == null) {// 未匹配
									// Nothing is paired on the cloud, so the cloud broker is
									// reconnected and the device is connected quietly. Success and
									// failure of the reconnect lead to the same call.
									ConnectionState.reconnectCloud(cloudDevice,
											new MqttDealCallback() {
												@Override
												public void onSuccess() {
													QrCodeHandler.connectDeviceQuietly(cloudDevice);
												}
												@Override
												public void onFailure() {
													QrCodeHandler.connectDeviceQuietly(cloudDevice);
												}
											});

								} else {

									// Already matched on the cloud: only the connect dialog for
									// the device is shown, and the current pairing stays.
									if (DataCenterManager.getInstance()
											.getCloudConnectConnectedDevice() != null
											&& DataCenterManager
													.getInstance()
													.getCloudConnectStatus() == ConnectStatus.MATCH) {
										EventBus.getDefault().post(new ShowConnectDialogEvent(cloudDevice));
									} else {
										// 断开连接
										if (AppConfig.deviceIds
												.contains(cloudDevice.getDeviceId())) {
											// Otherwise the current pairing is torn down. The id
											// leaves AppConfig.deviceIds, the stream clients
											// close, and isMatch is cleared on this device in both
											// the LAN and cloud lists.
											AppConfig.deviceIds
													.remove(cloudDevice
															.getDeviceId());
										}
										ControlStreamClient.getInstance().close();
										PushStreamClient.getInstance().close2();

										ArrayList<ConnectedDevice> deviceList = DataCenterManager
												.getInstance().getLanConnectPcList();
										for (ConnectedDevice device : deviceList) {
											if (device.getDeviceId().equals(
													cloudDevice
															.getDeviceId())) {
												if (device.isMatch) {
													device.setMatch(false);
												}

											}
										}
										deviceList = DataCenterManager
												.getInstance()
												.getCloudConnectPcList();
										for (ConnectedDevice device : deviceList) {
											if (device.getDeviceId().equals(
													cloudDevice.getDeviceId())) {
												if (device.isMatch) {
													device.setMatch(false);
												}

											}
										}

										// Type 1 means the PC reports a different user or cloud
										// than the current account (see resolveCloudDeviceType).
										// For such a device, the cloud match is cancelled if it is
										// MATCH, both recorded devices are cleared, cloud drops to
										// CONNECTED and LAN to DISCONNECTED, and a CLOUD/CONNECTED
										// event is posted.
										if (cloudDevice.getDeviceType() == 1) {
											if (DataCenterManager
													.getInstance()
													.getCloudConnectStatus() == ConnectStatus.MATCH) {
												ConnectionState.cancelCloudMatch();
											}

											DataCenterManager
													.getInstance()
													.setCloudConnectStatus(
															ConnectStatus.CONNECTED);
											DataCenterManager
													.getInstance()
													.setCloudConnectConnectedDevice(
															null);
											ConnectionState.setCloudDevice(null);
											DataCenterManager
													.getInstance()
													.setLanConnectStatus(
															ConnectStatus.DISCONNECTED);
											DataCenterManager
													.getInstance()
													.setLanConnectConnectedDevice(
															null);
											ConnectionState.setLanDevice(null);
											EventBus.getDefault()
													.post(new ConnectStatusEvent(
															ConnectType.CLOUD,
															ConnectStatus.CONNECTED, ""));
										}
										// The LAN link is always dropped here, so the follow-up
										// runs through the cloud client.
										ConnectionState.disconnectLan();

										if (ConnectionState.isCloudConnected()) {

											if (DataCenterManager
													.getInstance()
													.getCloudConnectConnectedDevice() == null) {// 未匹配

												// With nothing paired on the cloud, the follow-up
												// depends on the device's type string. "mqtt.match"
												// connects quietly, "mqtt.login" sends a QR-code
												// login with the device's loginGuid, and any other
												// type does nothing.
												ConnectionState.reconnectCloud(
														cloudDevice,
														new MqttDealCallback() {

															@Override
															public void onSuccess() {
																if (TextUtils
																		.equals(cloudDevice.getType(),
																				"mqtt.match")) {
																	QrCodeHandler.connectDeviceQuietly(cloudDevice);
																} else if (TextUtils
																		.equals(cloudDevice.getType(),
																				"mqtt.login")) {
																	ConnectManager
																			.dispatchCommand(
																					"codeLogin",
																					cloudDevice.getLoginGuid(),
																					null);
																}
															}

															@Override
															public void onFailure() {
																if (TextUtils
																		.equals(cloudDevice.getType(),
																				"mqtt.match")) {
																	QrCodeHandler.connectDeviceQuietly(cloudDevice);
																} else if (TextUtils
																		.equals(cloudDevice
																				.getType(),
																				"mqtt.login")) {
																	ConnectManager
																			.dispatchCommand(
																					"codeLogin",
																					cloudDevice.getLoginGuid(),
																					null);
																}

															}
														});

											} else {
												// A cloud device is still recorded. After the
												// reconnect, that device is dismatched first. Only
												// when the dismatch reports success are both
												// recorded devices cleared and the same device
												// connected again quietly. The final local keeps the
												// device after the recorded reference is set to null
												// inside the callback.
												final ConnectedDevice finalCloudDevice = DataCenterManager
														.getInstance()
														.getCloudConnectConnectedDevice();
												final ConnectedDevice finalCloudDevice1 = finalCloudDevice;
												ConnectionState
														.reconnectCloud(finalCloudDevice1,
																new MqttDealCallback() {
																	@Override
																	public void onSuccess() {
																		ConnectManager
																				.dispatchCommand(
																						"disMatchPcCloud",
																						finalCloudDevice1
																								.getDeviceId(),
																						new BooleanCallback() {
																							@Override
																							public void onComplete(
																									boolean success) {
																								if (success) {
																									DataCenterManager
																											.getInstance()
																											.setCloudConnectStatus(
																													ConnectStatus.CONNECTED);
																									DataCenterManager
																											.getInstance()
																											.setCloudConnectConnectedDevice(
																													null);
																									ConnectionState
																											.setCloudDevice(null);
																									DataCenterManager
																											.getInstance()
																											.setLanConnectStatus(
																													ConnectStatus.DISCONNECTED);
																									DataCenterManager
																											.getInstance()
																											.setLanConnectConnectedDevice(
																													null);
																									ConnectionState
																											.setLanDevice(null);
																									QrCodeHandler.connectDeviceQuietly(finalCloudDevice1);
																								}
																							}
																						});

																	}

																	@Override
																	public void onFailure() {
																		ConnectManager
																				.dispatchCommand(
																						"disMatchPcCloud",
																						finalCloudDevice1
																								.getDeviceId(),
																						new BooleanCallback() {
																							@Override
																							public void onComplete(
																									boolean success) {
																								if (success) {
																									DataCenterManager
																											.getInstance()
																											.setCloudConnectStatus(
																													ConnectStatus.CONNECTED);
																									DataCenterManager
																											.getInstance()
																											.setCloudConnectConnectedDevice(
																													null);
																									ConnectionState
																											.setCloudDevice(null);
																									DataCenterManager
																											.getInstance()
																											.setLanConnectStatus(
																													ConnectStatus.DISCONNECTED);
																									DataCenterManager
																											.getInstance()
																											.setLanConnectConnectedDevice(
																													null);
																									ConnectionState
																											.setLanDevice(null);
																									QrCodeHandler.connectDeviceQuietly(finalCloudDevice1);
																								}

																							}
																						});
																	}
																});

											}

										} else {
											// Cloud broker not connected: reconnect it, then call
											// ConnectionState.connectDevice for the verified
											// device on either outcome.
											ConnectionState.reconnectCloud(cloudDevice,
													new MqttDealCallback() {

														@Override
														public void onSuccess() {
															ConnectionState
																	.connectDevice(cloudDevice);
														}

														@Override
														public void onFailure() {
															ConnectionState
																	.connectDevice(cloudDevice);
														}
													});

										}
									}
								}

							} else {
								// 未匹配状态
								ControlStreamClient.getInstance().close();
								PushStreamClient.getInstance().close2();
								ConnectionState.reconnectCloud(cloudDevice,
										new MqttDealCallback() {

											@Override
											public void onSuccess() {
												ConnectionState
														.connectDevice(cloudDevice);
											}

											@Override
											public void onFailure() {
												ConnectionState
														.connectDevice(cloudDevice);
											}
										});

							}

						} else {
							// A LAN device is recorded, so the phone stays on its current links
							// and only shows the connect dialog for the verified device.
							EventBus.getDefault().post(new ShowConnectDialogEvent(cloudDevice));

						}

						return;
					}

					// No LAN link: the same decision tree runs without the LAN-device check. In
					// the unpaired case QrCodeHandler.connectDevice is called with an empty
					// ConnectCallback instead of connecting quietly.
					ControlStreamClient.getInstance().close();

					ConnectedDevice cloudDevice = CloudConnectionManager
							.getInstance().getConnectedDevice();
					PushStreamClient.getInstance().close2();
					if (ConnectionState.isCloudConnected()) {

						if (DataCenterManager.getInstance()
								.getCloudConnectConnectedDevice() == null) {// 未匹配
							ConnectionState.reconnectCloud(cloudDevice,
									new MqttDealCallback() {

										@Override
										public void onSuccess() {
											QrCodeHandler.connectDevice(cloudDevice, new ConnectCallback() {
											});
										}

										@Override
										public void onFailure() {
											QrCodeHandler.connectDevice(cloudDevice, new ConnectCallback() {
											});
										}
									});

						} else {

							if (DataCenterManager.getInstance().getCloudConnectConnectedDevice() != null
									&& DataCenterManager
											.getInstance()
											.getCloudConnectStatus() == ConnectStatus.MATCH) {
								EventBus.getDefault().post(new ShowConnectDialogEvent(cloudDevice));
							} else {
								// 断开连接

								if (AppConfig.deviceIds
										.contains(cloudDevice.getDeviceId())) {
									AppConfig.deviceIds
											.remove(cloudDevice
													.getDeviceId());
								}

								ControlStreamClient.getInstance().close();
								PushStreamClient.getInstance().close2();

								ArrayList<ConnectedDevice> deviceList = DataCenterManager
										.getInstance().getLanConnectPcList();
								for (ConnectedDevice device : deviceList) {
									if (device.getDeviceId().equals(
											cloudDevice.getDeviceId())) {
										if (device.isMatch) {
											device.setMatch(false);
										}

									}
								}
								deviceList = DataCenterManager.getInstance()
										.getCloudConnectPcList();
								for (ConnectedDevice device : deviceList) {
									if (device.getDeviceId().equals(
											cloudDevice.getDeviceId())) {
										if (device.isMatch) {
											device.setMatch(false);
										}

									}
								}

								if (cloudDevice.getDeviceType() == 1) {
									// 云服务
									if (DataCenterManager.getInstance()
											.getCloudConnectStatus() == ConnectStatus.MATCH) {
										ConnectionState.cancelCloudMatch();
									}

									DataCenterManager
											.getInstance()
											.setCloudConnectStatus(
													ConnectStatus.CONNECTED);
									DataCenterManager.getInstance()
											.setCloudConnectConnectedDevice(
													null);
									ConnectionState.setCloudDevice(null);
									DataCenterManager.getInstance()
											.setLanConnectStatus(
													ConnectStatus.DISCONNECTED);
									DataCenterManager.getInstance()
											.setLanConnectConnectedDevice(null);
									ConnectionState.setLanDevice(null);
									EventBus.getDefault()
											.post(new ConnectStatusEvent(
													ConnectType.CLOUD,
													ConnectStatus.CONNECTED, ""));
								}

								ConnectionState.disconnectLan();

								if (ConnectionState.isCloudConnected()) {
									if (DataCenterManager.getInstance()
											.getCloudConnectConnectedDevice() == null) {// 未匹配

										ConnectionState.reconnectCloud(cloudDevice,
												new MqttDealCallback() {

													@Override
													public void onSuccess() {
														if (TextUtils.equals(
																cloudDevice.getType(),
																"mqtt.match")) {
															QrCodeHandler.connectDeviceQuietly(cloudDevice);
														} else if (TextUtils
																.equals(cloudDevice.getType(),
																		"mqtt.login")) {
															ConnectManager
																	.dispatchCommand(
																			"codeLogin",
																			cloudDevice.getLoginGuid(),
																			null);
														}
													}

													@Override
													public void onFailure() {
														if (TextUtils.equals(
																cloudDevice.getType(),
																"mqtt.match")) {
															QrCodeHandler.connectDeviceQuietly(cloudDevice);
														} else if (TextUtils
																.equals(cloudDevice
																		.getType(),
																		"mqtt.login")) {
															ConnectManager
																	.dispatchCommand(
																			"codeLogin",
																			cloudDevice.getLoginGuid(),
																			null);
														}

													}
												});

									} else {
										final ConnectedDevice finalCloudDevice2 = DataCenterManager
												.getInstance()
												.getCloudConnectConnectedDevice();
										final ConnectedDevice finalCloudDevice3 = finalCloudDevice2;
										ConnectionState
												.reconnectCloud(finalCloudDevice3,
														new MqttDealCallback() {
															@Override
															public void onSuccess() {
																ConnectManager
																		.dispatchCommand(
																				"disMatchPcCloud",
																				finalCloudDevice3
																						.getDeviceId(),
																				new BooleanCallback() {
																					@Override
																					public void onComplete(
																							boolean success) {
																						if (success) {
																							DataCenterManager
																									.getInstance()
																									.setCloudConnectStatus(
																											ConnectStatus.CONNECTED);
																							DataCenterManager
																									.getInstance()
																									.setCloudConnectConnectedDevice(
																											null);
																							ConnectionState
																									.setCloudDevice(null);
																							DataCenterManager
																									.getInstance()
																									.setLanConnectStatus(
																											ConnectStatus.DISCONNECTED);
																							DataCenterManager
																									.getInstance()
																									.setLanConnectConnectedDevice(
																											null);
																							ConnectionState
																									.setLanDevice(null);
																							QrCodeHandler.connectDeviceQuietly(finalCloudDevice3);
																						}
																					}
																				});

															}

															@Override
															public void onFailure() {
																ConnectManager
																		.dispatchCommand(
																				"disMatchPcCloud",
																				finalCloudDevice3
																						.getDeviceId(),
																				new BooleanCallback() {
																					@Override
																					public void onComplete(
																							boolean success) {
																						if (success) {
																							DataCenterManager
																									.getInstance()
																									.setCloudConnectStatus(
																											ConnectStatus.CONNECTED);
																							DataCenterManager
																									.getInstance()
																									.setCloudConnectConnectedDevice(
																											null);
																							ConnectionState
																									.setCloudDevice(null);
																							DataCenterManager
																									.getInstance()
																									.setLanConnectStatus(
																											ConnectStatus.DISCONNECTED);
																							DataCenterManager
																									.getInstance()
																									.setLanConnectConnectedDevice(
																											null);
																							ConnectionState
																									.setLanDevice(null);
																							QrCodeHandler.connectDeviceQuietly(finalCloudDevice3);
																						}

																					}
																				});
															}
														});

									}

								} else {
									ConnectionState.reconnectCloud(cloudDevice,
											new MqttDealCallback() {

												@Override
												public void onSuccess() {
													ConnectionState
															.connectDevice(cloudDevice);
												}

												@Override
												public void onFailure() {
													ConnectionState
															.connectDevice(cloudDevice);
												}
											});

								}
							}
						}

					} else {
						ConnectionState.reconnectCloud(cloudDevice,
								new MqttDealCallback() {

									@Override
									public void onSuccess() {
										ConnectionState.connectDevice(cloudDevice);
									}

									@Override
									public void onFailure() {
										ConnectionState.connectDevice(cloudDevice);
									}
								});

					}

				} else {
					// 验证失败
					EventBus.getDefault().post(new DismissLoadDialog());
					// The pending cloud device is forgotten, so a failed check leaves no device in
					// CloudConnectionManager.
					CloudConnectionManager
							.getInstance().setConnectedDevice(null);
					EventBus.getDefault().post(new ToastEvent(responseBean.getInfo()));
				}
			} catch (Exception e) {

			}

		} else if (disConnectClientId.equals("staret/" + deviceId// 文档信息
				+ "/ppt/response/getPageDetail")) {
			// Page details are ignored once the connection has no device, meaning the user logged
			// out. Otherwise the reply is matched to a control-list PPT by exact file path and
			// saved on a background thread. A reply for a file not in the list is dropped.
			String result = new String(body);
			try {
				if (mqttServiceBuildBean.getConnectedDevice() == null) {// 退出登录了
					return;
				}
				final GetPageDetailResponseBean response = gson
						.fromJson(result, GetPageDetailResponseBean.class);
				final ArrayList<PPTData> dataArrayList = DataCenterManager
						.getInstance()
						.getControlDataArrayList();

				for (int i = 0; i < dataArrayList.size(); i++) {
					final PPTData pptData = dataArrayList.get(i);
					if (pptData.getFilePath().equals(response.getFilePath())) {

						savePageDetailAsync(pptData, response);

						return;
					}
				}
			} catch (Exception e) {

			}
		} else if (disConnectClientId.equals("staret/" + deviceId// 翻页通知
				+ "/ppt/notify/gotoPage")) {
			String result = new String(body);
			try {
				if (mqttServiceBuildBean.getConnectedDevice() == null) {// 退出登录了
					return;
				}
				GotoPageNotifyBean response = gson.fromJson(result,
						GotoPageNotifyBean.class);
				final ArrayList<PPTData> dataArrayList = DataCenterManager
						.getInstance()
						.getControlDataArrayList();
				// Stores the new page index on the first PPT with this path. OnPageIndexChanged is
				// posted even when no PPT in the list has that path.
				for (int i = 0; i < dataArrayList.size(); i++) {
					final PPTData pptData = dataArrayList.get(i);
					if (pptData.getFilePath().equals(response.getFilePath())) {

						pptData.setPageIndex(response.getPageIndex());
						break;
					}
				}

				EventBus.getDefault()
						.post(
								new OnPageIndexChanged(response.getPageIndex(),
										response.getFilePath()));
			} catch (Exception e) {

			}
		} else if (disConnectClientId.equals("staret/" + deviceId// 文档发送消息
				+ "/file/response/pushLink")) {
			String result = new String(body);
			try {
				if (mqttServiceBuildBean.getConnectedDevice() == null) {// 退出登录了
					return;
				}

				PushLinkResponseBean response = gson.fromJson(result,
						PushLinkResponseBean.class);
				// A reply without info text is ignored entirely. Result "0" shows a fixed success
				// toast; any other result shows the PC's info text.
				if (response != null
						&& !TextUtils.isEmpty(response.getInfo())) {
					if (TextUtils.equals(response.getResult(), "0")) {
						EventBus.getDefault().post(new ToastEvent("发送成功"));
					} else {
						EventBus.getDefault().post(new ToastEvent(response.getInfo()));
					}

				}

			} catch (Exception e) {

			}
		} else if (disConnectClientId.equals("staret/" + deviceId// 发送文件确认
				+ "/file/response/pushFileCheck")) {
			String result = new String(body);
			try {
				if (mqttServiceBuildBean.getConnectedDevice() == null) {// 退出登录了
					return;
				}

				PushLinkCheckResponseBean response = gson.fromJson(result,
						PushLinkCheckResponseBean.class);

				// The callback gets hasDownload only when the reply has info text. Otherwise it
				// stays pending until a later pushFileCheck reply arrives or a new uploadFileCheck
				// replaces it.
				if (response != null
						&& !TextUtils.isEmpty(response.getInfo())) {
					if (uploadCallback != null) {
						uploadCallback.onResult(response.isHasDownload());
						uploadCallback = null;
					}

				}

			} catch (Exception e) {
				if (uploadCallback != null) {
					uploadCallback.onResult(false);
					uploadCallback = null;
				}
			}
		} else if (disConnectClientId.equals("staret/" + deviceId// 发送文件结果
				+ "/file/response/pushFileNew")) {
			String result = new String(body);
			try {
				if (mqttServiceBuildBean.getConnectedDevice() == null) {// 退出登录了
					return;
				}

				PushFileResponseBean response = gson.fromJson(result,
						PushFileResponseBean.class);
				// A parse error, a null reply or any result other than "0" counts as failure and
				// shows the failure toast.
				if (response != null
						&& TextUtils.equals(response.getResult(), "0")) {
					EventBus.getDefault().post(new ToastEvent("文件发送成功"));
				} else {
					EventBus.getDefault().post(new ToastEvent("文件发送失败"));
				}
			} catch (Exception e) {
				EventBus.getDefault().post(new ToastEvent("文件发送失败"));
			}
		} else if (disConnectClientId.equals("staret/" + deviceId// 发送文件异常
				+ "/file/response/error")) {
			String result = new String(body);
			try {
				if (mqttServiceBuildBean.getConnectedDevice() == null) {// 退出登录了
					return;
				}

				PushFileResponseBean response = gson.fromJson(result,
						PushFileResponseBean.class);
				if (response != null
						&& TextUtils.equals(response.getInfo(),
								"0")) {
					EventBus.getDefault().post(new ToastEvent("文件上传成功"));
				} else {
					EventBus.getDefault().post(new ToastEvent("文件上传失败"));
				}
			} catch (Exception e) {
				EventBus.getDefault().post(new ToastEvent("文件上传失败"));
			}
		} else if (disConnectClientId.equals("staret/" + deviceId// 获取pptlist
				+ "/ppt/response/getPPTList")) {
			// PPT list reply. It is accepted only when the info text equals a fixed success
			// message. The new list then replaces the control list and OnDataChange is posted. Any
			// other info, or a parse error, leaves the list unchanged.
			String result = new String(body);
			if (mqttServiceBuildBean.getConnectedDevice() == null) {// 退出登录了
				return;
			}
			try {
				GetPPTListResponseBean response = gson.fromJson(result,
						GetPPTListResponseBean.class);
				Mylog.log("mqtt连接  获取ppt数据返回  " + response);
				if (response.getInfo().equals("获取成功")) {
					ArrayList<PPTData> dataArrayList = response
							.getPptPlayList();
					ArrayList<PPTData> pptDatas = DataCenterManager
							.getInstance()
							.getControlDataArrayList();
					for (int i = 0; i < dataArrayList.size(); i++) {
						PPTData item = dataArrayList.get(i);
						// No break here, so if the old list has several entries with the same
						// path, the last one's md5 and name are used. The pushPPTList branch stops
						// at the first match.
						for (int j = 0; j < pptDatas.size(); j++) {
							PPTData remoteItem = pptDatas.get(j);
							if (TextUtils.equals(item.getFilePath(),
									remoteItem.getFilePath())) {
								item.setFileMd5(remoteItem.getFileMd5());
								item.setFileName(remoteItem.getFileName());
								item.setPptPageDetails(item
										.getPptPageDetails());
							}
						}
						// Without a known name, the name becomes the last backslash-separated part
						// of the path. For example, C:\Users\a\Lesson.pptx gives Lesson.pptx, and
						// a path with no backslash is kept whole.
						if (TextUtils.isEmpty(item.getFileName())) {
							String[] pathNames = item.getFilePath().split(
									"\\\\");
							if (pathNames.length > 0) {
								item.setFileName(pathNames[pathNames.length - 1]);
							}
						}
						// An item without page details gets one placeholder per page, numbered
						// from 1 and tagged with the file md5. savePageDetailAsync later looks
						// pages up by that md5 and page number. For example, pageCount 3 gives
						// pages 1, 2 and 3; pageCount 0 gives an empty list.
						if (item.getPptPageDetails() == null) {
							ArrayList<NewPptPageDetail> detailList = new ArrayList<NewPptPageDetail>();
							for (int j = 0; j < item.getPageCount(); j++) {
								NewPptPageDetail ppd = new NewPptPageDetail();
								ppd.setPageindex(j + 1);
								ppd.setMd5(item.getFileMd5());
								detailList.add(ppd);

							}
							item.setPptPageDetails(detailList);
						}
					}

					DataCenterManager.getInstance()
							.setControlDataArrayList(dataArrayList);
					EventBus.getDefault()
							.post(new OnDataChange(dataArrayList));
				}
				System.out.println("");
			} catch (Exception e) {

			}
		} else if (disConnectClientId.equals("staret/" + deviceId + "/device/response/match")) {// 匹配
			// Pairing reply; all of its work is done in handleMatchResponse.
			handleMatchResponse(gson, isLan, deviceId, mqttServiceBuildBean, _client,
					changeRequestDeviceId, new String(body), submitUserId, cloudId);

		} else if (disConnectClientId.equals("staret/" + deviceId// 取消匹配
				+ "/device/response/dismatch")) {
			// Dismatch reply, acted on only when info equals a fixed success text. It completes
			// dismatchCallback, clears the LAN device, unmarks the PC, closes the LAN session,
			// drops the LAN link, reports, unsubscribes the PC's logout and presence topics and
			// posts list events. On the cloud client it also clears the cloud pairing when it was
			// this PC and sets status DISMATCH.
			String result = new String(body);
			try {
				CommonResponseBean responseBean = gson
						.fromJson(result, CommonResponseBean.class);
				if (responseBean.getInfo().equals("成功取消配对")) {
					if (dismatchCallback != null) {
						dismatchCallback.onComplete(true);
					}
					if (isLan) {

						DataCenterManager
								.getInstance()
								.setLanConnectConnectedDevice(null);
						ArrayList<ConnectedDevice> deviceList = DataCenterManager
								.getInstance().getLanConnectPcList();
						for (ConnectedDevice itemDevice : deviceList) {
							if (itemDevice.getDeviceId().equals(
									responseBean.getDeviceId())) {
								itemDevice.setMatch(false);
								if (LanSessionManager.getActiveSession() != null) {
									LanSessionManager.getActiveSession()
											.close();
								}
								EventBus.getDefault()
										.post(
												new CurrentConnectPcLogOut());
								ConnectionState.disconnectLan();
								// A pending dismatchCallback replaces the status event. The caller
								// who asked for the dismatch gets the callback, and other
								// listeners get DISCONNECTED only when no callback is pending.
								if (dismatchCallback == null) {
									EventBus.getDefault()
											.post(
													new ConnectStatusEvent(isLan
															? ConnectType.LOCAL
															: ConnectType.CLOUD,
															ConnectStatus.DISCONNECTED, ""));
								} else {
									dismatchCallback = null;
								}
							}
							ReportUtils.reportBehavior(
									StarEtApplication.getContext(), "本地连接",
									"主程序", "计算机", "设备断开匹配："
											+ responseBean.getDeviceId(), "0");
						}
						// Unsubscribes this PC's logout and broker presence topics on the client
						// that received the reply, so later presence notices for the PC no longer
						// arrive there.
						_client.unsubscribe(new String[] {
								"staret/" + deviceId + "/device/response/logout",
								"$SYS/brokers/+/clients/"
										+ responseBean.getDeviceId() + "/connected",
								"$SYS/brokers/+/clients/"
										+ responseBean.getDeviceId()
										+ "/disconnected" });

						EventBus.getDefault()
								.post(
										new CloudDeviceChangeDataEvent());

					} else {

						DataCenterManager
								.getInstance()
								.setLanConnectConnectedDevice(null);
						ArrayList<ConnectedDevice> deviceList = DataCenterManager
								.getInstance().getLanConnectPcList();
						for (ConnectedDevice itemDevice : deviceList) {
							if (itemDevice.getDeviceId().equals(
									responseBean.getDeviceId())) {
								itemDevice.setMatch(false);
							}
						}
						if (LanSessionManager.getActiveSession() != null) {
							LanSessionManager.getActiveSession()
									.close();
						}

						ConnectionState.disconnectLan();
						if (dismatchCallback == null) {
							EventBus.getDefault()
									.post(
											new ConnectStatusEvent(ConnectType.LOCAL,
													ConnectStatus.DISCONNECTED, ""));
						} else {
							dismatchCallback = null;
						}

						ReportUtils.reportBehavior(
								StarEtApplication.getContext(), "本地连接",
								"主程序", "计算机", "设备断开匹配："
										+ responseBean.getDeviceId(), "0");

						// Also clears the cloud pairing when the dismatched PC is the cloud
						// device, so a cloud dismatch ends both links to that PC.
						if (CloudConnectionManager
								.getInstance().getConnectedDevice() != null
								&& TextUtils.equals(
										CloudConnectionManager
												.getInstance().getConnectedDevice()
												.getDeviceId(),
										responseBean.getDeviceId())) {
							CloudConnectionManager
									.getInstance().setConnectedDevice(null);
							DataCenterManager.getInstance()
									.setCloudConnectConnectedDevice(null);
							DataCenterManager.getInstance()
									.setCloudConnectStatus(ConnectStatus.DISMATCH);
						}

						deviceList = DataCenterManager.getInstance()
								.getCloudConnectPcList();
						for (ConnectedDevice itemDevice : deviceList) {
							if (itemDevice.getDeviceId().equals(
									responseBean.getDeviceId())) {
								itemDevice.setMatch(false);
							}
						}

						// isLan is false in this branch, so the event posted here is always
						// CLOUD/DISMATCH.
						if (dismatchCallback == null) {
							EventBus.getDefault()
									.post(
											new ConnectStatusEvent(isLan
													? ConnectType.LOCAL
													: ConnectType.CLOUD,
													ConnectStatus.DISMATCH, ""));
						} else {
							dismatchCallback = null;
						}

						ReportUtils.reportBehavior(
								StarEtApplication.getContext(), "云服务匹配",
								"主程序", "计算机", "设备断开匹配："
										+ responseBean.getDeviceId(), "0");
						_client.unsubscribe(new String[] {
								"staret/" + deviceId + "/device/response/logout",
								"staret/" + deviceId + "/device/notify/isOnline",
								"$SYS/brokers/+/clients/"
										+ responseBean.getDeviceId() + "/connected",
								"$SYS/brokers/+/clients/"
										+ responseBean.getDeviceId()
										+ "/disconnected" });
						EventBus.getDefault()
								.post(
										new CloudDeviceChangeDataEvent());
					}

					// A further CloudDeviceChangeDataEvent follows the one posted inside each
					// branch, so listeners receive it twice per dismatch.
					EventBus.getDefault()
							.post(
									new CloudDeviceChangeDataEvent());

				}

			} catch (Exception e) {

			}
		} else if (disConnectClientId.equals("staret/" + deviceId// 登出
				+ "/device/response/logout")) {
			String result = new String(body);
			// handleLogoutResponse updates the device lists. The code below only reports the
			// outcome, parsing the same payload a second time. A non-empty deviceId or result "0"
			// counts as success.
			handleLogoutResponse(gson, isLan, result);
			try {
				PushLoginOut pushLoginOut = gson.fromJson(result, PushLoginOut.class);
				if (!TextUtils.isEmpty(pushLoginOut.getInfo())) {
					if (!TextUtils.isEmpty(pushLoginOut.getDeviceId())
							|| TextUtils.equals(pushLoginOut.getResult(),
									"0")) {
						ReportUtils.reportBehavior(
								StarEtApplication.getContext(),
								"移除pc账号",
								"主程序",
								"" + Account.getCurrent()
										.getUserName(),
								"成功：" + pushLoginOut.getDeviceId(), "0");
					} else {
						ReportUtils.reportBehavior(
								StarEtApplication.getContext(),
								"移除pc账号",
								"主程序",
								"" + Account.getCurrent()
										.getUserName(),
								"失败：" + pushLoginOut.getInfo(), "0");
					}
				} else {
					ReportUtils.reportBehavior(
							StarEtApplication.getContext(),
							"移除pc账号",
							"主程序",
							"" + Account.getCurrent()
									.getUserName(),
							"失败：" + pushLoginOut.getDeviceId(), "0");
				}
			} catch (Exception e) {
			}

		} else if (disConnectClientId.equals("staret/" + cloudId + "/"
				+ submitUserId + "/device/request/pushIsOnline")) {// 推送在线通知
			// Account-wide online push, keyed by cloudId and submitUserId, so any PC logged into
			// this account can send it. After merging, nothing more happens while the cloud link
			// is MATCHING or already matched to this PC. Otherwise AutoConnectLastDeviceEvent
			// carries the device to listeners.
			String result = new String(body);
			final ConnectedDevice device = handleDeviceOnline(mqttServiceBuildBean.isLan(), gson,
					result);

			if (DataCenterManager.getInstance()
					.getCloudConnectStatus() == ConnectStatus.MATCHING) {
				return;
			}

			if (DataCenterManager.getInstance()
					.getCloudConnectConnectedDevice() != null
					&& DataCenterManager.getInstance()
							.getCloudConnectConnectedDevice().getDeviceId()
							.equals(device.getDeviceId())
					&& DataCenterManager.getInstance()
							.getCloudConnectStatus() == ConnectStatus.MATCH) {

				return;
			}
			EventBus.getDefault()
					.post(
							new AutoConnectLastDeviceEvent(device));
			return;

		} else if (disConnectClientId.equals("staret/" + deviceId// ppt列表推送
				+ "/ppt/request/pushPPTList")) {
			// Pushed PPT list. The merge is the same as for the getPPTList reply, except there is
			// no success-text check and the inner search stops at the first path match.
			String result = new String(body);
			try {
				if (mqttServiceBuildBean.getConnectedDevice() == null) {// 退出登录了
					return;
				}

				GetPPTListResponseBean response = gson.fromJson(result,
						GetPPTListResponseBean.class);
				if (response != null) {
					ArrayList<PPTData> dataArrayList = response
							.getPptPlayList();
					ArrayList<PPTData> pptDatas = DataCenterManager
							.getInstance()
							.getControlDataArrayList();
					for (int i = 0; i < dataArrayList.size(); i++) {
						PPTData item = dataArrayList.get(i);
						for (int j = 0; j < pptDatas.size(); j++) {
							PPTData remoteItem = pptDatas.get(j);
							if (TextUtils.equals(item.getFilePath(),
									remoteItem.getFilePath())) {
								item.setFileMd5(remoteItem.getFileMd5());
								item.setFileName(remoteItem.getFileName());
								item.setPptPageDetails(item
										.getPptPageDetails());

								break;
							}
						}
						if (TextUtils.isEmpty(item.getFileName())) {
							String[] pathNames = item.getFilePath().split(
									"\\\\");
							if (pathNames.length > 0) {
								item.setFileName(pathNames[pathNames.length - 1]);
							}
						}

						if (item.getPptPageDetails() == null) {
							ArrayList<NewPptPageDetail> detailList = new ArrayList<NewPptPageDetail>();
							for (int j = 0; j < item.getPageCount(); j++) {
								NewPptPageDetail ppd = new NewPptPageDetail();
								ppd.setPageindex(j + 1);
								ppd.setMd5(item.getFileMd5());
								detailList.add(ppd);

							}
							item.setPptPageDetails(detailList);
						}
					}

					DataCenterManager.getInstance()
							.setControlDataArrayList(dataArrayList);
					EventBus.getDefault()
							.post(new OnDataChange(dataArrayList));
				}

			} catch (Exception e) {

			}
		} else if (disConnectClientId.equals("staret/" + deviceId// 本地登录结果
				+ "/localLogin/response/pushUser")) {
			// LAN login reply to pushUser. Result "0" or "-4" leads to a LAN match request, unless
			// LAN is already MATCHING or MATCH. Any other result drops the LAN link and shows the
			// PC's message.
			String result = new String(body);
			try {
				final CommonResponseBean loginResponse = gson.fromJson(result,
						CommonResponseBean.class);

				if ((loginResponse != null && TextUtils.equals(
						loginResponse.getResult(), "0"))
						|| (loginResponse != null && TextUtils.equals(loginResponse
								.getResult(), "-4"))) {

					if (DataCenterManager.getInstance()
							.getLanConnectStatus() == ConnectStatus.MATCHING) {
						return;
					}
					if (DataCenterManager.getInstance()
							.getLanConnectStatus() == ConnectStatus.MATCH) {
						return;
					}

					Account _main = Account
							.getCurrent();

					String submitName = _main.getUserName();
					String userName = DeviceUtils.getDeviceName(StarEtApplication.getContext());
					String ip = NetworkUtils.getLocalIpAddress(StarEtApplication.getContext());
					String cloudObj = _main.getSchoolJson();
					Gson gson2 = new Gson();
					SchoolInfo schoolInfo = gson2.fromJson(cloudObj,
							SchoolInfo.class);
					String schoolId = schoolInfo.getUserTypeName();

					// MATCHING is set before publishing, so a repeated login reply is stopped by
					// the guard above.
					DataCenterManager.getInstance()
							.setLanConnectStatus(ConnectStatus.MATCHING);

					System.out.println("subscribes --receive subscribes[15]"
							+ isLan + " " + disConnectClientId + " "
							+ new String(message.getPayload()));

					String[] requestInfo = ConnectManager.buildMatchRequest(deviceId,
							loginResponse.getDeviceId(), userName, ip, cloudId,
							submitUserId, submitName, schoolInfo.getID(),
							schoolId);

					LanConnectionManager
							.getInstance()
							.publish(requestInfo[0], 2,
									requestInfo[1]);

					// Four-second watchdog (the QR-login path uses three). If the same PC is still
					// recorded and LAN is not MATCH, the LAN connection is restarted.
					Handler handler = new Handler(Looper.getMainLooper());
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							ConnectedDevice currentDevice = DataCenterManager
									.getInstance()
									.getLanConnectConnectedDevice();
							if (currentDevice != null && loginResponse != null
									&& currentDevice.getDeviceId().equals(
											loginResponse.getDeviceId())) {
								if (DataCenterManager.getInstance()
										.getLanConnectStatus() != ConnectStatus.MATCH) {
									ConnectionState.restartLanConnection();
								}
							}
						}
					}, 4000);

				} else {
					ConnectionState.disconnectLan();
					EventBus.getDefault().post(new ToastEvent(loginResponse.getInfo()));
				}

			} catch (Exception e) {
				System.out.println();
			}
		} else if (disConnectClientId.equals("staret/" + deviceId
				+ "/screen/response/lanPushScreen")) {
			// LAN push-screen approval. Result "0" posts ShowRemoterOnlyStarted with the LAN PC's
			// IPv4 and the reply's port as text. Nothing happens when no LAN device is recorded.
			String result = new String(body);
			try {
				if (mqttServiceBuildBean.getConnectedDevice() == null) {// 退出登录了
					return;
				}

				final CommonResponseBean response = gson.fromJson(result,
						CommonResponseBean.class);

				if (DataCenterManager.getInstance()
						.getLanConnectConnectedDevice() != null) {
					String ip = DataCenterManager
							.getInstance()
							.getLanConnectConnectedDevice().getIPv4();
					if (response != null) {
						if (TextUtils.equals(response.getResult(), "0")) {
							EventBus.getDefault()
									.post(
											new OnPushMessage(
													SMessageType.ShowRemoterOnlyStarted,
													ip, "" + response.getPort()));
						}

					}
				}

			} catch (Exception e) {

			}
		} else if (disConnectClientId.equals("staret/" + deviceId// 请求推屏之后的 eventbus
				+ "/screen/response/studentPushScreenRequest")) {
			String result = new String(body);
			try {
				if (mqttServiceBuildBean.getConnectedDevice() == null) {// 退出登录了
					return;
				}

				final CommonResponseBean response = gson.fromJson(result,
						CommonResponseBean.class);

				// Approval means the approved field equals "true". A non-null reply that is not
				// approved counts as rejected unless its info text is "true". A null reply posts
				// nothing.
				if ((response != null && TextUtils.equals(
						response.getApproved(), "true"))) {// 同意

					EventBus.getDefault()
							.post(
									new OnPushMessage(
											SMessageType.RequestApproved));

				} else if ((response != null && !TextUtils.equals(
						response.getInfo(), "true"))) {// 拒绝
					EventBus.getDefault()
							.post(
									new OnPushMessage(
											SMessageType.RequestRejected));
				}

			} catch (Exception e) {

			}
		} else if (disConnectClientId.equals("staret/" + cloudId + "/"// 退出登录通知
				+ submitUserId + "/device/request/pushLogout")) {
			// Three logout topics share handlePushLogout: the account-wide request keyed by
			// cloudId and submitUserId, and this phone's own request and response topics.
			String result = new String(body);
			handlePushLogout(gson, isLan, result);
		} else if (disConnectClientId.equals("staret/" + deviceId// 退出登录通知
				+ "/device/request/pushLogout")) {
			String result = new String(body);
			handlePushLogout(gson, isLan, result);
		} else if (disConnectClientId.equals("staret/" + deviceId// 退出登录通知
				+ "/device/response/pushLogout")) {
			String result = new String(body);
			handlePushLogout(gson, isLan, result);
		} else if (disConnectClientId.equals("staret/" + deviceId// 开启推屏
				+ "/screen/push/response/start")) {
			// Push stream setup. It stores the stream broker host, port and PC-side stream id, and
			// binds the push client to the LAN or cloud device depending on which link the reply
			// came on. It then connects with this phone's own id, android_stream_<unique id>.
			// sendScreenData, sendScreenRotate and stopScreenPush build their topics from these
			// ids, and ShowRemoterOnlyStarted is posted once the stream connects.
			try {

				String result = new String(body);

				PushBean pushBean = new Gson().fromJson(result,
						PushBean.class);

				String responseMqttClientId = pushBean
						.getStreamMqttClientId();

				DataCenterManager.getInstance()
						.setStreamMqttHost(pushBean.getStreamMqttHost());
				DataCenterManager.getInstance()
						.setStreamMqttPort(pushBean.getStreamMqttPort());

				System.out.println("responseresponse "
						+ responseMqttClientId);
				DataCenterManager.getInstance()
						.setStreamMqttClientId(responseMqttClientId);
				DataCenterManager.getInstance().setLan(isLan);

				if (isLan) {
					PushStreamClient.getInstance()
							.setDevice(DataCenterManager.getInstance()
									.getLanConnectConnectedDevice());
				} else {
					PushStreamClient.getInstance()
							.setDevice(DataCenterManager.getInstance()
									.getCloudConnectConnectedDevice());
				}

				String uniqueIdentifier = DeviceUtils.getUniqueId(StarEtApplication.getContext());
				String streamClientId = "android_stream_" + uniqueIdentifier;
				DataCenterManager.getInstance()
						.setOwnerStreamMqttClientId(streamClientId);
				final boolean _isLan = isLan;

				PushStreamClient.getInstance().connect(streamClientId, _isLan, true,
						pushBean.getStreamMqttHost(), pushBean.getStreamMqttPort(), new ConnectionListener() {
							@Override
							public void onConnected() {
								EventBus.getDefault().post(new OnPushMessage(SMessageType.ShowRemoterOnlyStarted));
							}

							@Override
							public void onDisconnected() {

							}
						});

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (disConnectClientId.equals("staret/"
				+ DataCenterManager.getInstance()
						.getControlSownerStreamMqttClientId() + "/screen/control/notify/screenData" + "/"
				+ DataCenterManager.getInstance()
						.getControlsStreamMqttClientId())) {
			// Control screen frames. The expected topic is rebuilt from the stored control ids on
			// every message, in the reverse order of outgoing topics (own id first, PC id last).
			// It matches only while a session's ids are set, and the raw bytes go out in
			// RemoteControlEvent.
			try {
				EventBus.getDefault()
						.post(
								new RemoteControlEvent(body));

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (disConnectClientId.equals("staret/"
				+ DataCenterManager.getInstance()
						.getOwnerStreamMqttClientId() + "/screen/push/notify/stop"
				+ "/" + DataCenterManager.getInstance().getStreamMqttClientId())) {
			// Push stop notice from the PC, matched on the stored push ids, again own id first and
			// PC stream id last.
			try {
				EventBus.getDefault()
						.post(
								new PushScreenStopEvent());

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (disConnectClientId.equals("staret/" + deviceId// 远程ack
				+ "/screen/control/response/init")) {
			// Remote-control init reply. Same setup as the push start branch, but it fills the
			// control fields and ControlStreamClient and passes false as the third connect
			// argument. RemoteControlResponseEvent is posted once the stream connects.
			try {
				String result = new String(body);
				PushBean pushBean = new Gson().fromJson(result,
						PushBean.class);

				String responseMqttClientId = pushBean
						.getStreamMqttClientId();
				DataCenterManager.getInstance()
						.setControlStreamMqttHost(pushBean
								.getStreamMqttHost());
				DataCenterManager.getInstance()
						.setControlsStreamMqttPort(pushBean
								.getStreamMqttPort());
				DataCenterManager.getInstance()
						.setControlsStreamMqttClientId(responseMqttClientId);

				DataCenterManager.getInstance().setLan(isLan);
				final boolean finalIsLan = isLan;
				UUID.randomUUID().toString();
				if (isLan) {
					ControlStreamClient.getInstance().setDevice(
							DataCenterManager.getInstance().getLanConnectConnectedDevice());
				} else {
					ControlStreamClient.getInstance().setDevice(
							DataCenterManager.getInstance().getCloudConnectConnectedDevice());
				}

				String uniqueIdentifier = DeviceUtils.getUniqueId(StarEtApplication.getContext());

				// Push and control streams use the same own id, android_stream_<unique id>, built
				// from the same device unique id.
				String streamClientId = "android_stream_" + uniqueIdentifier;

				DataCenterManager.getInstance().setControlSownerStreamMqttClientId(streamClientId);

				ControlStreamClient.getInstance().connect(streamClientId, finalIsLan, false,
						pushBean.getStreamMqttHost(), pushBean.getStreamMqttPort(), new ConnectionListener() {
							@Override
							public void onConnected() {
								try {
									EventBus.getDefault().post(new RemoteControlResponseEvent());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onDisconnected() {

							}
						});

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// The presence handling below runs after any branch above that did not return, but only
		// while a cloud PC is recorded. Its topics are matched with endsWith, so the broker's
		// $SYS/brokers/<node>/clients/<id>/... form matches for any node.
		ConnectedDevice matchCloud = DataCenterManager.getInstance()
				.getCloudConnectConnectedDevice();
		if (matchCloud == null) {
			return;
		}
		String devId = matchCloud.getDeviceId();

		// The recorded cloud PC left the broker. If it is also the LAN device, LAN status goes to
		// INIT, the LAN session closes and the LAN link restarts. If it is the cloud device, it is
		// marked offline, matched cloud-list entries are unmarked and type 0 ones removed, status
		// drops to CONNECTED, and dialog and list events are posted.
		if (disConnectClientId.endsWith("/clients/" + devId + "/disconnected")) {
			MqttDisconnected disconnect = gson.fromJson(new String(body),
					MqttDisconnected.class);
			ConnectedDevice lanConnected = DataCenterManager.getInstance()
					.getLanConnectConnectedDevice();
			if (lanConnected != null) {
				if (disconnect.getClientid()
						.equals(lanConnected.getDeviceId())) {
					ArrayList<ConnectedDevice> deviceList = DataCenterManager
							.getInstance().getLanConnectPcList();
					if (deviceList.size() == 0) {
						DataCenterManager.getInstance().setLanConnectStatus(ConnectStatus.INIT);
						if (LanSessionManager.getActiveSession() != null) {
							LanSessionManager.getActiveSession()
									.close();
						}
						ConnectionState.restartLanConnection();
					} else {
						for (ConnectedDevice itemDevice : deviceList) {
							if (itemDevice.getDeviceId().equals(
									disconnect.getClientid())) {
								if (itemDevice.isMatch) {
									itemDevice.isMatch = false;
								}
							}
						}

						DataCenterManager.getInstance().setLanConnectStatus(ConnectStatus.INIT);
						if (LanSessionManager.getActiveSession() != null) {
							LanSessionManager.getActiveSession()
									.close();
						}

						ConnectionState.restartLanConnection();
					}

				}

			}

			if (DataCenterManager.getInstance()
					.getCloudConnectConnectedDevice() != null) {
				ConnectedDevice cloudConnected = DataCenterManager
						.getInstance().getCloudConnectConnectedDevice();
				if (disconnect.getClientid().equals(
						cloudConnected.getDeviceId())) {
					cloudConnected.setOnline(false);
					ConnectionState.getCloudDevice().setOnline(
							false);
					ArrayList<ConnectedDevice> deviceList = DataCenterManager
							.getInstance().getCloudConnectPcList();
					// An Iterator is used because entries are removed during the walk. Every
					// matched entry is unmarked, not only the one that disconnected.
					Iterator<ConnectedDevice> itor = deviceList.iterator();
					while (itor.hasNext()) {
						ConnectedDevice itemDevice = itor.next();
						if (itemDevice.isMatch) {
							itemDevice.isMatch = false;
							if (itemDevice.getDeviceType() == 0) {
								itor.remove();
							}
						}
					}

					DataCenterManager.getInstance()
							.setCloudConnectStatus(
									ConnectStatus.CONNECTED);
					EventBus.getDefault()
							.post(
									new ConnectStatusEvent(
											mqttServiceBuildBean.isLan() ? ConnectType.LOCAL
													: ConnectType.CLOUD,
											ConnectStatus.CONNECTED, ""));
					EventBus.getDefault()
							.post(
									new CloudDeviceChangeDataEvent());
					EventBus.getDefault()
							.post(
									new DialogAutoShowEvent(true));
				}
			}
			// Only the cloud client starts the retry loop. Each disconnect notice starts another
			// thread, and that loop keeps requesting a match until MATCH.
			if (!isLan) {
				retryCloudMatch(deviceId, cloudId, submitUserId,
						disconnect.getClientid());
			}

		} else if (disConnectClientId.endsWith("/clients/" + devId
				+ "/connected")) {
			// The recorded cloud PC came back. Unless the cloud is already MATCH or MATCHING, or
			// the cloud client is down, the phone marks the PC online, sets MATCHING and sends a
			// fresh match request. It also restarts the LAN link toward the PC, unless LAN is
			// already matched to a device with the same IPv4.
			try {
				MqttDisconnected disconnect = gson.fromJson(new String(body),
						MqttDisconnected.class);
				if (DataCenterManager.getInstance()
						.getCloudConnectConnectedDevice() != null) {
					if (disconnect.getClientid().equals(
							DataCenterManager.getInstance()
									.getCloudConnectConnectedDevice()
									.getDeviceId())) {

						if (DataCenterManager.getInstance()
								.getCloudConnectStatus() == ConnectStatus.MATCH) {
							return;
						}

						if (!ConnectionState.isCloudConnected()) {
							return;
						}

						if (DataCenterManager.getInstance()
								.getCloudConnectStatus() == ConnectStatus.MATCH) {
							return;
						}

						if (DataCenterManager.getInstance()
								.getCloudConnectStatus() == ConnectStatus.MATCHING) {
							return;
						}
						Account _main = Account
								.getCurrent();

						DataCenterManager.getInstance()
								.getCloudConnectConnectedDevice()
								.setOnline(true);

						ConnectionState.getCloudDevice()
								.setOnline(true);
						String submitName = _main.getUserName();
						String userName = DeviceUtils.getDeviceName(StarEtApplication.getContext());
						String ip = NetworkUtils.getLocalIpAddress(StarEtApplication.getContext());
						String cloudObj = _main.getSchoolJson();
						Gson gson2 = new Gson();
						SchoolInfo schoolInfo = gson2.fromJson(cloudObj,
								SchoolInfo.class);
						String schoolId = schoolInfo.getUserTypeName();

						DataCenterManager.getInstance()
								.setCloudConnectStatus(
										ConnectStatus.MATCHING);

						System.out.println("subscribes --receive subscribes[15]"
								+ isLan + " " + disConnectClientId + " "
								+ new String(message.getPayload()));

						String[] requestInfo = ConnectManager.buildMatchRequest(deviceId,
								disconnect.getClientid(), userName, ip, cloudId,
								submitUserId, submitName, schoolInfo.getID(),
								schoolId);

						CloudConnectionManager
								.getInstance()
								.publish(requestInfo[0], 2,
										requestInfo[1]);

						if (ConnectionState.isLanConnected()
								&& ConnectionState.getLanDevice().getIPv4()
										.equals(DataCenterManager.getInstance()
												.getCloudConnectConnectedDevice()
												.getIPv4())
								&& DataCenterManager.getInstance()
										.getLanConnectStatus() == ConnectStatus.MATCH) {
							return;
						}
						ConnectionState.restartLanConnection();
						ConnectionState
								.connectLan(DataCenterManager.getInstance()
										.getCloudConnectConnectedDevice());
					}
				}

			} catch (Exception e) {
				System.out.println("");
			}

		} else if (disConnectClientId.endsWith("clients/"
				+ DataCenterManager.getInstance().getStreamMqttClientId()
				+ "/disconnected")) {

			// The broker reported the push stream's PC-side id as disconnected, and
			// RemoteControlStopEvent is posted for it.
			EventBus.getDefault()
					.post(
							new RemoteControlStopEvent());
		} else if (disConnectClientId.equals("staret/" + deviceId// 在线通知
				+ "/device/notify/isOnline")) {

			// PC profile notice. It refreshes type, online flag, IP, name, port and role on the
			// matching cloud-list entry, persisting rows that exist through update. It copies
			// name, port, host and IP onto the four connected-device references that hold this PC.
			// It then runs the same re-pair sequence as the connected branch.
			MqttIsOnline isOnline = gson.fromJson(new String(body),
					MqttIsOnline.class);

			ArrayList<ConnectedDevice> deviceList = DataCenterManager
					.getInstance().getCloudConnectPcList();

			int type = resolveOnlineDeviceType(isOnline);

			for (int i = 0; i < deviceList.size(); i++) {
				ConnectedDevice item = deviceList.get(i);
				if (item.getDeviceId().equals(isOnline.getDeviceId())) {
					item.setDeviceType(type);
					item.setOnline(true);
					item.setIPv4(isOnline.getIPv4());
					if (item.exists()) {
						item.setMname(isOnline.getMname());
						item.setLocalMqttPort(isOnline
								.getLocalMqttPort());
						item.setHostName(item.getHostName());
						item.setIPv4(isOnline.getIPv4());
						item.update();
					}
					item.setHostName(isOnline.getHostName());

					// For the matched entry, the live CloudConnectionManager device also takes the
					// new name and host, and NameChangeEvent announces the name.
					if (item.isMatch) {
						ConnectedDevice connectDevice = CloudConnectionManager
								.getInstance().getConnectedDevice();
						if (connectDevice != null) {
							connectDevice
									.setMname(isOnline.getMname());
							connectDevice.setHostName(isOnline
									.getHostName());
							EventBus.getDefault()
									.post(
											new NameChangeEvent(isOnline
													.getMname()));

						}
					}
					item.setMname(isOnline.getMname());
					item.setDevicerole(isOnline.getDevicerole());
				}
			}
			if (DataCenterManager.getInstance()
					.getLanConnectConnectedDevice() != null) {
				ConnectedDevice connectDevice = DataCenterManager.getInstance()
						.getLanConnectConnectedDevice();
				if (isOnline.getDeviceId()
						.equals(connectDevice.getDeviceId())) {
					connectDevice.setMname(isOnline.getMname());
					connectDevice.setLocalMqttPort(isOnline
							.getLocalMqttPort());
					connectDevice.setHostName(isOnline.getHostName());
					connectDevice.setIPv4(isOnline.getIPv4());
				}
			}

			if (ConnectionState.getLanDevice() != null) {
				ConnectedDevice connectDevice = ConnectionState.getLanDevice();
				if (isOnline.getDeviceId()
						.equals(connectDevice.getDeviceId())) {
					connectDevice.setIPv4(isOnline.getIPv4());
					connectDevice.setMname(isOnline.getMname());
					connectDevice.setLocalMqttPort(isOnline
							.getLocalMqttPort());
					connectDevice.setHostName(isOnline.getHostName());
				}
			}

			if (DataCenterManager.getInstance()
					.getCloudConnectConnectedDevice() != null) {
				ConnectedDevice connectDevice = DataCenterManager.getInstance()
						.getCloudConnectConnectedDevice();

				if (isOnline.getDeviceId()
						.equals(connectDevice.getDeviceId())) {
					connectDevice.setIPv4(isOnline.getIPv4());
					connectDevice.setMname(isOnline.getMname());
					connectDevice.setLocalMqttPort(isOnline
							.getLocalMqttPort());
					connectDevice.setHostName(isOnline.getHostName());
				}
			}

			if (ConnectionState.getCloudDevice() != null) {
				ConnectedDevice connectDevice = ConnectionState.getCloudDevice();
				if (isOnline.getDeviceId()
						.equals(connectDevice.getDeviceId())) {
					connectDevice.setIPv4(isOnline.getIPv4());
					connectDevice.setMname(isOnline.getMname());
					connectDevice.setLocalMqttPort(isOnline
							.getLocalMqttPort());
					connectDevice.setHostName(isOnline.getHostName());
				}
			}

			try {
				if (DataCenterManager.getInstance()
						.getCloudConnectConnectedDevice() != null) {
					if (isOnline.getDeviceId().equals(
							DataCenterManager.getInstance()
									.getCloudConnectConnectedDevice()
									.getDeviceId())) {

						if (DataCenterManager.getInstance()
								.getCloudConnectStatus() == ConnectStatus.MATCH) {
							return;
						}

						if (!ConnectionState.isCloudConnected()) {
							return;
						}
						if (DataCenterManager.getInstance()
								.getCloudConnectStatus() == ConnectStatus.MATCH) {
							return;
						}

						if (DataCenterManager.getInstance()
								.getCloudConnectStatus() == ConnectStatus.MATCHING) {
							return;
						}
						Account _main = Account
								.getCurrent();

						DataCenterManager.getInstance()
								.getCloudConnectConnectedDevice()
								.setOnline(true);
						ConnectionState.getCloudDevice()
								.setOnline(true);
						String submitName = _main.getUserName();
						String userName = DeviceUtils.getDeviceName(StarEtApplication.getContext());
						String ip = NetworkUtils.getLocalIpAddress(StarEtApplication.getContext());
						String cloudObj = _main.getSchoolJson();
						Gson gson2 = new Gson();
						SchoolInfo schoolInfo = gson2.fromJson(cloudObj,
								SchoolInfo.class);
						String schoolId = schoolInfo.getUserTypeName();
						DataCenterManager.getInstance()
								.setCloudConnectStatus(
										ConnectStatus.MATCHING);
						System.out.println("subscribes --receive subscribes[15]"
								+ isLan + " " + disConnectClientId + " "
								+ new String(message.getPayload()));

						String[] requestInfo = ConnectManager.buildMatchRequest(deviceId,
								isOnline.getDeviceId(), userName, ip, cloudId,
								submitUserId, submitName, schoolInfo.getID(),
								schoolId);

						CloudConnectionManager
								.getInstance()
								.publish(requestInfo[0], 2,
										requestInfo[1]);

						if (ConnectionState.isLanConnected()
								&& ConnectionState.getLanDevice().getIPv4()
										.equals(DataCenterManager.getInstance()
												.getCloudConnectConnectedDevice()
												.getIPv4())
								&& DataCenterManager.getInstance()
										.getLanConnectStatus() == ConnectStatus.MATCH) {
							return;
						}
						ConnectionState.restartLanConnection();
						ConnectionState
								.connectLan(DataCenterManager.getInstance()
										.getCloudConnectConnectedDevice());
					}
				}

			} catch (Exception e) {
				System.out.println("");
			}

		}

	}

	/**
	 * Replaces the callback consulted on a "-1" match failure without sending any request.
	 */
	public static void setMatchCallback(ConnectCallback callback) {
		matchCallback = callback;
	}

	/**
	 * Formats a byte count with binary units. For example, 1536 gives 1.5KB, 5,242,880 gives 5.0MB
	 * and 3,221,225,472 gives 3.0GB. Below 1024 it prints whole bytes, and zero or a negative
	 * count prints 0B.
	 */
	public static String formatFileSize(long fileS) {

		// The pattern always shows one fractional digit and rounds half-even, so 1280 bytes
		// (1.25KB) prints as 1.2KB.
		DecimalFormat df = new DecimalFormat("###.0");
		StringBuffer fileSizeString = new StringBuffer();
		if (fileS >= 1024 * 1024 * 1024) {// 大于1gb
			fileSizeString.append(df.format(fileS / 1024d / 1024 / 1024))
					.append("GB");
		} else if (fileS >= 1024 * 1024) {
			fileSizeString.append(df.format(fileS / 1024d / 1024)).append("MB");
		} else if (fileS >= 1024) {
			fileSizeString.append(df.format(fileS / 1024d)).append("KB");
		} else if (fileS < 1024) {
			if (fileS <= 0) {
				fileSizeString.append("0B");
			} else {
				fileSizeString.append((int) fileS).append("B");
			}
		}
		return fileSizeString.toString();
	}

	/**
	 * Builds the login payload used by both the pushUser (LAN) and codeLogin (QR) requests. It
	 * holds app type, Bluetooth MAC from preferences, the auto-connect flag, user type name, a
	 * teacher flag for role 0, device name and unique id, school id, cloud id and the account's
	 * login data as a parsed JSON tree. It can change the stored account: with an empty cloud id,
	 * it derives the id from the cloud name and saves it with update().
	 */
	@SuppressLint("MissingPermission")
	static SignlarLoginData buildLoginData(String deviceId) {
		SignlarLoginData data = new SignlarLoginData();
		data.setAppType("0");
		Account user = Account.getCurrent();
		String cloudId = user.getCloudId();
		PreferenceHelper _sharedPreferencess = PreferenceHelper.getInstance();
		String blueMobile = _sharedPreferencess.getString("Bmac");
		data.setBluetoothMac(blueMobile);
		data.setIsBluetoothAutoLogin(user.isAutoConnect());

		String cloudDetailInfo = user.getSchoolJson();
		// The user type name comes from the account's school JSON. If that JSON is empty, it falls
		// back to the single stored CloudInfo row and takes the first user type of the cloud whose
		// id matches the account. Any parse error there is ignored and the field stays unset.
		if (TextUtils.isEmpty(cloudDetailInfo)) {
			CloudInfo cloudInfo = (CloudInfo) SQLite.select().from(CloudInfo.class).querySingle();
			if (cloudInfo != null && !TextUtils.isEmpty(cloudInfo.getCloudinfo())) {
				Gson gson = new Gson();

				try {
					CloudInfoBean info = gson.fromJson(cloudInfo.getCloudinfo(),
							CloudInfoBean.class);
					if (info.getCloudlist() != null && info.getCloudlist().size() > 0) {
						for (int i = 0; i < info.getCloudlist().size(); i++) {
							CloudBean cloudItem = (CloudBean) info.getCloudlist().get(i);
							if (cloudItem.getCloudId().equals(cloudId)) {
								ArrayList<SchoolInfo> userTypes = cloudItem.getUserTypes();
								if (userTypes != null && userTypes.size() > 0) {
									data.setUserTypeName(
											userTypes.get(0).getUserTypeName());
									break;
								}
							}
						}
					}
				} catch (Exception e) {
				}
			}
		} else {
			Gson gson = new Gson();
			SchoolInfo schoolInfo = (SchoolInfo) gson.fromJson(cloudDetailInfo,
					SchoolInfo.class);
			data.setUserTypeName(schoolInfo.getUserTypeName());
		}

		data.setIsTeacher(Account.getCurrent().getRole() == 0 ? true : false);
		data.setDeviceName(DeviceUtils.getDeviceName(StarEtApplication.getContext()));
		data.setUniqueIdentifier(
				DeviceUtils.getUniqueId(
						StarEtApplication.getContext()));
		data.setUserTypeID(user.getSchoolId());
		// All three cloud-id branches do the same thing: the login data is parsed as a JSON tree
		// into userInfo. Unparseable data is only logged, and userInfo stays unset.
		if (!TextUtils.isEmpty(cloudId)) {
			data.setCloudID(cloudId);

			if (TextUtils.equals(user.getCloudId(), "3")) {
				String userData = user.getLoginData();
				try {
					JsonElement object = JsonParser.parseString(userData);
					if (object != null) {
						data.setUserInfo(object);
					}
				} catch (Exception e) {
					Mylog.log("数据解析失败:" + e.getMessage());
				}
			} else if (TextUtils.equals(user.getCloudId(), "2")) {
				String userData = user.getLoginData();
				try {
					JsonElement object = JsonParser.parseString(userData);
					if (object != null) {
						data.setUserInfo(object);
					}
				} catch (Exception e) {
					Mylog.log("数据解析失败:" + e.getMessage());
				}
			} else {
				data.setCloudID(cloudId);
				try {
					JsonElement object = JsonParser.parseString(user.getLoginData());
					if (object != null) {
						data.setUserInfo(object);
					}
				} catch (Exception e) {
					Mylog.log("数据解析失败:" + e.getMessage());
				}
			}

		} else {
			// No cloud id is stored, so the cloud name selects one of the ids "0" to "3", which is
			// written back to the account before use. A name outside that set leaves cloudID and
			// userInfo unset in the payload.
			if (TextUtils.equals(user.getCloudname(), "starC教育云")) {
				user.setCloudId("0");
				user.update();
				data.setCloudID("0");
				try {
					JsonElement object = JsonParser.parseString(user.getLoginData());
					if (object != null) {
						data.setUserInfo(object);
					}
				} catch (Exception e) {
					Mylog.log("数据解析失败:" + e.getMessage());
				}
			} else if (TextUtils.equals(user.getCloudname(), "新疆兵团教育云")) {
				user.setCloudId("1");
				user.update();
				data.setCloudID("1");
				try {
					JsonElement object = JsonParser.parseString(user.getLoginData());
					if (object != null) {
						data.setUserInfo(object);
					}
				} catch (Exception e) {
					Mylog.log("数据解析失败:" + e.getMessage());
				}
			} else if (TextUtils.equals(user.getCloudname(), "华师云课堂")) {
				user.setCloudId("2");
				user.update();
				data.setCloudID("2");
				try {
					JsonElement object = JsonParser.parseString(user.getLoginData());
					if (object != null) {
						data.setUserInfo(object);
					}
				} catch (Exception e) {
					Mylog.log("数据解析失败:" + e.getMessage());
				}
			} else if (TextUtils.equals(user.getCloudname(), "职教云")) {
				user.setCloudId("3");
				user.update();
				data.setCloudID("3");
				String userData = user.getLoginData();
				try {
					JsonElement object = JsonParser.parseString(userData);
					if (object != null) {
						data.setUserInfo(object);
					}
				} catch (Exception e) {
					Mylog.log("数据解析失败:" + e.getMessage());
				}
			}
		}

		// The id is set after all branches, so every path carries the sending client id.
		data.setDeviceId(deviceId);
		return data;
	}

	/**
	 * Applies a logout reply for a PC; it counts as success when it names a deviceId or the result
	 * is "0". The PC is unmarked in the LAN list and dropped from ConnectionState. If it is the
	 * LAN device, the session closes and LAN drops, with a toast only when the cloud is down. In
	 * the cloud list it is unmarked and, if type 0, removed; if it was the cloud device, status
	 * returns to CONNECTED. A failed reply only shows its info.
	 */
	private static void handleLogoutResponse(Gson gson, boolean isLan, String result) {
		try {
			PushLoginOut pushLoginOut = gson.fromJson(result, PushLoginOut.class);
			if (pushLoginOut != null
					&& (!TextUtils.isEmpty(pushLoginOut.getDeviceId())
							|| TextUtils.equals(pushLoginOut.getResult(),
									"0"))) {

				ArrayList<ConnectedDevice> deviceList3 = DataCenterManager
						.getInstance().getLanConnectPcList();
				for (ConnectedDevice itemDevice : deviceList3) {
					if (itemDevice.getDeviceId().equals(
							pushLoginOut.getDeviceId())) {
						if (itemDevice.isMatch) {
							itemDevice.isMatch = false;
							break;
						}

					}
				}

				if (ConnectionState.getLanDevice() != null
						&& ConnectionState.getLanDevice()
								.getDeviceId()
								.equals(pushLoginOut
										.getDeviceId())) {
					ConnectionState.setLanDevice(null);
				}

				if (DataCenterManager.getInstance()
						.getLanConnectConnectedDevice() != null) {
					ConnectedDevice connectDevice = DataCenterManager
							.getInstance()
							.getLanConnectConnectedDevice();
					if (pushLoginOut.getDeviceId()
							.equals(connectDevice.getDeviceId())) {
						// 断开连接
						if (LanSessionManager.getActiveSession() != null) {
							LanSessionManager.getActiveSession()
									.close();
						}
						ConnectionState.disconnectLan();

						if (!ConnectionState.isCloudConnected()) {
							EventBus.getDefault()
									.post(
											new ToastEvent("PC设备账号登出"));
							EventBus.getDefault()
									.post(
											new CurrentConnectPcLogOut());
						}
					}
					DataCenterManager.getInstance()
							.setLanConnectConnectedDevice(null);
				}

				ArrayList<ConnectedDevice> deviceList = DataCenterManager
						.getInstance().getCloudConnectPcList();

				// The Iterator allows removal during the walk. The logout toast appears only if
				// the entry was matched.
				Iterator<ConnectedDevice> itor = deviceList.iterator();
				while (itor.hasNext()) {

					ConnectedDevice itemDevice = itor.next();
					if (itemDevice.getDeviceId().equals(
							pushLoginOut.getDeviceId())) {
						if (itemDevice.isMatch) {
							EventBus.getDefault()
									.post(
											new ToastEvent("PC设备账号登出"));
						}
						itemDevice.setMatch(false);

						if (itemDevice.getDeviceType() == 0) {
							itor.remove();
						}
					}
				}

				if (ConnectionState.getCloudDevice() != null
						&& ConnectionState.getCloudDevice()
								.getDeviceId()
								.equals(pushLoginOut
										.getDeviceId())) {
					ConnectionState.setCloudDevice(null);
				}
				if (DataCenterManager.getInstance()
						.getCloudConnectConnectedDevice() != null) {
					ConnectedDevice connectDevice = DataCenterManager
							.getInstance()
							.getCloudConnectConnectedDevice();
					if (pushLoginOut.getDeviceId()
							.equals(connectDevice.getDeviceId())) {
						// 断开连接
						DataCenterManager
								.getInstance()
								.setCloudConnectStatus(
										ConnectStatus.CONNECTED);
						DataCenterManager.getInstance()
								.setCloudConnectConnectedDevice(
										null);

						EventBus.getDefault()
								.post(
										new ConnectStatusEvent(
												isLan ? ConnectType.LOCAL : ConnectType.CLOUD,
												ConnectStatus.CONNECTED, ""));

					}
				}
				EventBus.getDefault()
						.post(
								new CloudDeviceChangeDataEvent());
			} else {
				if (pushLoginOut != null
						&& !TextUtils.isEmpty(pushLoginOut.getInfo())) {
					EventBus.getDefault()
							.post(
									new ToastEvent(pushLoginOut.getInfo()));
				}
			}
		} catch (Exception e) {
			System.out.println("eee" + e.getMessage());
		}

	}

	/**
	 * Handles a logout pushed by a PC. On the LAN client it clears that PC's user fields in the
	 * LAN list and clears the cloud pairing if it is the same PC. If the PC is the LAN device, the
	 * session closes, LAN drops and DISCONNECTED is posted. On the cloud client it clears user
	 * fields in both lists, unmarks the cloud entry and removes it when the rules allow, always
	 * drops the LAN link, and clears the cloud pairing if it is this PC.
	 */
	private static void handlePushLogout(Gson gson, boolean isLan, String result) {
		try {
			PushLoginOut pushLoginOut = gson.fromJson(result, PushLoginOut.class);
			if (pushLoginOut != null
					&& (!TextUtils.isEmpty(pushLoginOut.getDeviceId())
							|| TextUtils.equals(pushLoginOut.getResult(),
									"0"))) {

				if (isLan) {
					ArrayList<ConnectedDevice> deviceList3 = DataCenterManager
							.getInstance().getLanConnectPcList();

					for (ConnectedDevice itemDevice : deviceList3) {
						if (itemDevice.getDeviceId().equals(
								pushLoginOut.getDeviceId())) {
							itemDevice.setUserId("");
							itemDevice.setUserName("");
							if (itemDevice.isMatch) {
								itemDevice.isMatch = false;
								break;
							}
						}
					}

					if (ConnectionState.isCloudConnected()) {

						if (ConnectionState.getCloudDevice() != null
								&& ConnectionState.getCloudDevice()
										.getDeviceId()
										.equals(pushLoginOut
												.getDeviceId())) {
							CloudConnectionManager
									.getInstance()
									.setConnectedDevice(null);
							DataCenterManager
									.getInstance()
									.setCloudConnectStatus(
											ConnectStatus.CONNECTED);
							DataCenterManager
									.getInstance()
									.setCloudConnectConnectedDevice(
											null);
							EventBus.getDefault()
									.post(
											new CloudDeviceChangeDataEvent());

							EventBus.getDefault()
									.post(
											new ConnectStatusEvent(
													isLan ? ConnectType.LOCAL
															: ConnectType.CLOUD,
													ConnectStatus.CONNECTED, ""));
						} else {
							EventBus.getDefault()
									.post(
											new CloudDeviceChangeDataEvent());
						}

					} else {
						// With the cloud client down, the cloud pairing is cleared whichever PC it
						// belongs to, and status becomes INIT rather than CONNECTED.
						CloudConnectionManager
								.getInstance()
								.setConnectedDevice(null);
						DataCenterManager
								.getInstance()
								.setCloudConnectStatus(
										ConnectStatus.INIT);
						DataCenterManager
								.getInstance()
								.setCloudConnectConnectedDevice(
										null);
						EventBus.getDefault()
								.post(
										new CloudDeviceChangeDataEvent());

					}
					if (DataCenterManager.getInstance()
							.getLanConnectConnectedDevice() != null) {
						ConnectedDevice connectDevice = DataCenterManager
								.getInstance()
								.getLanConnectConnectedDevice();

						if (pushLoginOut.getDeviceId().equals(
								connectDevice.getDeviceId())) {
							// 断开连接

							if (!ConnectionState.isCloudConnected()) {
								EventBus.getDefault()
										.post(
												new ToastEvent(
														"移除该设备"));
								ReportUtils.reportBehavior(
										StarEtApplication.getContext(),
										"本地连接配对", "主程序", "计算机",
										"设备退出：" + pushLoginOut.getDeviceId(),
										"0");
							}

							if (LanSessionManager.getActiveSession() != null) {
								LanSessionManager.getActiveSession()
										.close();
							}
							ConnectionState.disconnectLan();
							EventBus.getDefault()
									.post(
											new CurrentConnectPcLogOut());
							EventBus.getDefault()
									.post(
											new ConnectStatusEvent(
													isLan
															? ConnectType.LOCAL
															: ConnectType.CLOUD,
													ConnectStatus.DISCONNECTED, ""));
						}
					}
					EventBus.getDefault()
							.post(
									new CloudDeviceChangeDataEvent());
				} else {

					ArrayList<ConnectedDevice> deviceList3 = DataCenterManager
							.getInstance().getLanConnectPcList();

					for (ConnectedDevice itemDevice : deviceList3) {
						if (itemDevice.getDeviceId().equals(
								pushLoginOut.getDeviceId())) {
							itemDevice.setUserId("");
							itemDevice.setUserName("");
							if (itemDevice.isMatch) {
								itemDevice.isMatch = false;
								break;
							}
						}
					}

					ArrayList<ConnectedDevice> deviceList = DataCenterManager
							.getInstance().getCloudConnectPcList();

					Iterator<ConnectedDevice> itor = deviceList.iterator();

					while (itor.hasNext()) {
						ConnectedDevice itemDevice = itor.next();
						if (itemDevice.getDeviceId().equals(
								pushLoginOut.getDeviceId())) {
							itemDevice.setUserId("");
							itemDevice.setUserName("");

							if (itemDevice.isMatch) {
								ReportUtils.reportBehavior(
										StarEtApplication.getContext(),
										"本地连接配对", "主程序", "计算机",
										"设备退出：" + pushLoginOut.getDeviceId(),
										"0");
								EventBus.getDefault()
										.post(
												new ToastEvent(
														"PC设备账号登出"));
							}
							itemDevice.setMatch(false);

							// Type 0 entries leave the list only for role 0 or 3; other roles stay
							// listed but unmatched. These are exactly the type 0 roles that
							// handleDeviceOnline does not persist.
							if (itemDevice.getDeviceType() == 0) {
								if (itemDevice.getDevicerole() == 0
										|| itemDevice.getDevicerole() == 3)
									itor.remove();
							}
						}
					}
					// The LAN link is dropped on every valid logout push received on the cloud
					// client, whichever PC it names.
					ConnectionState.disconnectLan();
					if (ConnectionState.isCloudConnected()) {

						if (ConnectionState.getCloudDevice() != null
								&& ConnectionState.getCloudDevice()
										.getDeviceId()
										.equals(pushLoginOut
												.getDeviceId())) {
							CloudConnectionManager
									.getInstance()
									.setConnectedDevice(null);
							DataCenterManager
									.getInstance()
									.setCloudConnectStatus(
											ConnectStatus.CONNECTED);
							DataCenterManager
									.getInstance()
									.setCloudConnectConnectedDevice(
											null);
							EventBus.getDefault()
									.post(
											new CloudDeviceChangeDataEvent());

							EventBus.getDefault()
									.post(
											new ConnectStatusEvent(
													isLan ? ConnectType.LOCAL
															: ConnectType.CLOUD,
													ConnectStatus.CONNECTED, ""));
						} else {
							EventBus.getDefault()
									.post(
											new CloudDeviceChangeDataEvent());
						}

					}
				}
			} else {
				if (pushLoginOut != null
						&& !TextUtils.isEmpty(pushLoginOut.getInfo())) {
					EventBus.getDefault()
							.post(
									new ToastEvent(pushLoginOut.getInfo()));
				}
			}
		} catch (Exception e) {
			System.out.println("eee");
		}

	}

	/**
	 * Applies a pairing reply; success is recognised by the info text equal to a fixed message. On
	 * success the LAN or cloud branch upserts the PC in the device table, marks it matched,
	 * subscribes its logout and presence topics, records the pairing and status MATCH, and
	 * requests the PPT list. The MqttDealCallback then gets onSuccess. On failure, state is reset
	 * and onFailure is called, except in the "-1" case handled through matchCallback.
	 */
	private static void handleMatchResponse(Gson gson, boolean isLan, String deviceId,
			MqttServiceBuildBean mqttServiceBuildBean, MqttAndroidClient _client,
			ConnectedDevice changeRequestDeviceId, String result,
			String submitUserId, String cloudId) {
		try {
			CommonResponseBean success = gson.fromJson(result,
					CommonResponseBean.class);
			if (success.getInfo().equals("配对成功")) {// 配对成功
				if (isLan) {

					ArrayList<ConnectedDevice> deviceList = DataCenterManager
							.getInstance().getLanConnectPcList();
					DeviceResponse device = gson.fromJson(result, DeviceResponse.class);
					// A LAN reply is applied only for the device this connection was built for. A
					// reply naming another PC changes nothing, though the success callback still
					// runs.
					if (changeRequestDeviceId != null
							&& TextUtils.equals(device
									.getDeviceId(),
									changeRequestDeviceId.getDeviceId())) {
						// Upsert by device id. A new row takes role, source type and password from
						// the requested device and network fields from the reply. An existing row
						// keeps its stored password unless the request carried a non-empty one.
						ConnectedDevice connectedDevice = DeviceRepository.findByDeviceId(device
								.getDeviceId());
						int deviceType = resolveLanDeviceType(device);

						if (connectedDevice == null) {
							connectedDevice = new ConnectedDevice();
							connectedDevice
									.setDeviceType(deviceType);
							connectedDevice
									.setSourceType(changeRequestDeviceId
											.getSourceType());
							connectedDevice.setLan(true);
							connectedDevice
									.setDevicerole(changeRequestDeviceId
											.getDevicerole());
							connectedDevice
									.setDeviceId(changeRequestDeviceId
											.getDeviceId());
							connectedDevice.setIPv4(device.getIPv4());
							connectedDevice.setHostName(device
									.getHostName());
							connectedDevice.setMname(device.getMname());
							connectedDevice.setLocalMqttPort(device
									.getLocalMqttPort());
							connectedDevice
									.setConnectedPassword(changeRequestDeviceId
											.getConnectedPassword());

							connectedDevice.setConnectTime(System
									.currentTimeMillis());

							connectedDevice
									.save();
						} else {
							connectedDevice
									.setSourceType(changeRequestDeviceId
											.getSourceType());
							connectedDevice
									.setDevicerole(changeRequestDeviceId
											.getDevicerole());
							if (!TextUtils.isEmpty(changeRequestDeviceId
									.getConnectedPassword())) {
								connectedDevice
										.setConnectedPassword(changeRequestDeviceId
												.getConnectedPassword());
							}

							connectedDevice.setDeviceType(deviceType);
							connectedDevice
									.setDeviceId(changeRequestDeviceId
											.getDeviceId());
							connectedDevice.setIPv4(device.getIPv4());
							connectedDevice.setHostName(device
									.getHostName());
							connectedDevice.setMname(device.getMname());
							connectedDevice.setLocalMqttPort(device
									.getLocalMqttPort());
							connectedDevice.setConnectTime(System
									.currentTimeMillis());
							connectedDevice
									.update();
						}
						// Marks the first LAN-list entry with this id as matched over LAN and
						// stamps its connect time.
						for (ConnectedDevice itemDevice : deviceList) {
							if (itemDevice.getDeviceId().equals(
									device.getDeviceId())) {
								itemDevice.setMatch(true);
								itemDevice.setLan(true);
								itemDevice.setConnectTime(System.currentTimeMillis());
								if (TextUtils.isEmpty(device.getMname())) {
									if (!TextUtils.isEmpty(device
											.getHostName()))
										itemDevice.setMname(device.getMname());
								}
								break;
							}
						}

						// Subscriptions depend on the device type, all at QoS 1. A same-account PC
						// (type 0) gets the account-wide pushLogout topic and the PC's broker
						// disconnect notice. Other PCs get this phone's logout response plus the
						// PC's broker connected and disconnected notices.
						if (deviceType == 0) {
							String[] topicStr = {
									"staret/" + cloudId + "/" + submitUserId
											+ "/device/request/pushLogout" ,
									"$SYS/brokers/+/clients/"
											+ success.getDeviceId()
											+ "/disconnected"};

							int[] qos = new int[] { 1, 1 };

							_client.subscribe(topicStr, qos);

						} else {
							String[] topicStr = {
									"staret/" + deviceId
											+ "/device/response/logout" ,
									"$SYS/brokers/+/clients/"
											+ success.getDeviceId()
											+ "/connected",
									"$SYS/brokers/+/clients/"
											+ success.getDeviceId()
											+ "/disconnected" };

							int[] qos = new int[] { 1, 1, 1 };

							_client.subscribe(topicStr, qos);

						}

						LanConnectionManager.getInstance()
								.setConnectedDevice(connectedDevice);

						DataCenterManager.getInstance()
								.setLanConnectStatus(ConnectStatus.MATCH);

						// The toast check runs before the new device is stored a few steps later.
						// Re-pairing with the PC that is already recorded therefore stays silent,
						// and the toast is also skipped while the cloud link is matched.
						if (!ConnectionState.isCloudConnected()
								|| DataCenterManager.getInstance()
										.getCloudConnectStatus() != ConnectStatus.MATCH) {
							if (DataCenterManager.getInstance()
									.getLanConnectConnectedDevice() != null) {
								if (!DataCenterManager.getInstance()
										.getLanConnectConnectedDevice().getDeviceId()
										.equals(connectedDevice
												.getDeviceId())) {
									EventBus.getDefault()
											.post(
													new ToastEvent(
															"连接成功"));
								}
							} else {
								EventBus.getDefault()
										.post(
												new ToastEvent("连接成功"));
							}

						}
						// LAN status was just set to MATCH, so this posts
						// RequestIsOnLineEvent(false) whenever the cloud is in INIT, DISMATCH,
						// DISCONNECTED or CONNECTING.
						if (DataCenterManager.getInstance()
								.getLanConnectStatus() == ConnectStatus.MATCH) {
							if (DataCenterManager.getInstance()
									.getCloudConnectStatus() == ConnectStatus.INIT
									|| DataCenterManager
											.getInstance()
											.getCloudConnectStatus() == ConnectStatus.DISMATCH
									|| DataCenterManager
											.getInstance()
											.getCloudConnectStatus() == ConnectStatus.DISCONNECTED
									|| DataCenterManager
											.getInstance()
											.getCloudConnectStatus() == ConnectStatus.CONNECTING) {
								EventBus.getDefault()
										.post(
												new RequestIsOnLineEvent(
														false));
							}
						}

						DataCenterManager.getInstance()
								.setLanConnectConnectedDevice(
										connectedDevice);

						EventBus.getDefault()
								.post(
										new ConnectStatusEvent(isLan
												? ConnectType.LOCAL
												: ConnectType.CLOUD,
												ConnectStatus.MATCH, ""));
						ReportUtils.reportBehavior(
								StarEtApplication.getContext(), "登录",
								isLan ? "本地连接" : "云服务配对", ""
										+ connectedDevice.getDeviceId(),
								"登录成功", "0");

						// The getPptList branch reads no params. The request goes over LAN because
						// the LAN device and MATCH status are now set, provided ConnectionState
						// reports the LAN connected.
						dispatchCommand("getPptList", deviceId);

						String localIp = NetworkUtils.getLocalIpAddress(StarEtApplication.getContext());

						// An existing LAN session is reused only if device id, local IP, remote IP
						// and port all equal the reply's, and it is reconnected only if it
						// dropped. Any difference creates a new session to the reply's IPv4 and
						// CPort.
						if (LanSessionManager.getInstance() != null) {

							LanSessionManager session = LanSessionManager
									.getInstance();
							if (session.deviceId.equals(success.getDeviceId())
									&& session.localIp.equals(localIp)
									&& session.remoteIp.equals(device.getIPv4())
									&& session.remotePort == device.getCPort()) {
								if (!session.isConnected()) {
									LanSessionManager
											.create(success.getDeviceId(),
													localIp,
													device.getIPv4(),
													device.getCPort(), false)
											.connect();
								}

							} else {
								LanSessionManager
										.create(success.getDeviceId(),
												localIp,
												device.getIPv4(),
												device.getCPort(), false)
										.connect();
							}
						} else {
							LanSessionManager
									.create(success.getDeviceId(),
											localIp,
											device.getIPv4(),
											device.getCPort(), false)
									.connect();
						}
						EventBus.getDefault()
								.post(
										new DialogAutoShowEvent(
												false));

					}

				} else {// 云服务配对
					// Cloud pairing. It first copies the reply's IPv4 onto LAN records of the same
					// PC. If ConnectionState's LAN device changed address while LAN is matched,
					// the LAN link restarts toward the recorded cloud device.
					DeviceResponse device = gson.fromJson(result, DeviceResponse.class);

					if (device != null) {
						int deviceType = resolveLanDeviceType(device);
						if (DataCenterManager.getInstance()
								.getLanConnectConnectedDevice() != null) {
							ConnectedDevice lanDevice = DataCenterManager
									.getInstance()
									.getLanConnectConnectedDevice();
							if (lanDevice.getDeviceId()
									.equals(device.getDeviceId())) {
								if (!lanDevice.getIPv4().equals(
										device.getIPv4())) {
									lanDevice.setIPv4(device.getIPv4());
								}
							}

						}

						if (ConnectionState.getLanDevice() != null) {
							ConnectedDevice lanDevice = ConnectionState.getLanDevice();
							if (lanDevice.getDeviceId().equals(
									device.getDeviceId())) {
								if (!lanDevice.getIPv4().equals(
										device.getIPv4())) {
									lanDevice.setIPv4(device.getIPv4());
									if (ConnectionState.isLanConnected()
											&& DataCenterManager
													.getInstance()
													.getLanConnectStatus() == ConnectStatus.MATCH) {
										ConnectionState.restartLanConnection();
										ConnectionState
												.connectLan(DataCenterManager
														.getInstance()
														.getCloudConnectConnectedDevice());
									}
								}
							}
						}

						// Upsert as in the LAN branch, but with Lan false. devicerole arrives as
						// text and goes through Integer.parseInt, so a non-numeric role throws and
						// the outer catch ends the handling before the pairing status changes.
						ConnectedDevice _pc = DeviceRepository.findByDeviceId(device.getDeviceId());
						ArrayList<ConnectedDevice> deviceList = DataCenterManager
								.getCloudConnectPcList();
						if (_pc == null) {
							_pc = new ConnectedDevice();

							_pc.setLan(false);
							_pc.setDeviceType(deviceType);
							if (changeRequestDeviceId != null) {
								_pc.setConnectedPassword(changeRequestDeviceId.getConnectedPassword());
							}
							_pc.setDevicerole(Integer.parseInt(device
									.getDevicerole()));
							_pc.setDeviceId(device.getDeviceId());
							_pc.setIPv4(device.getIPv4());
							_pc.setHostName(device.getHostName());
							_pc.setMname(device.getMname());
							_pc.setLocalMqttPort(device.getLocalMqttPort());
							_pc.setConnectTime(System.currentTimeMillis());
							_pc.save();
						} else {
							_pc.setLan(false);
							_pc.setDeviceType(deviceType);
							_pc.setDevicerole(Integer.parseInt(device
									.getDevicerole()));
							_pc.setDeviceId(device.getDeviceId());
							if (changeRequestDeviceId != null && !TextUtils.isEmpty(changeRequestDeviceId.getConnectedPassword())) {
								_pc.setConnectedPassword(changeRequestDeviceId.getConnectedPassword());
							}

							_pc.setIPv4(device.getIPv4());
							_pc.setHostName(device.getHostName());
							_pc.setMname(device.getMname());
							_pc.setLocalMqttPort(device.getLocalMqttPort());
							_pc.setConnectTime(System.currentTimeMillis());

							_pc.update();

						}

						// Adds the stored record to the cloud list when no entry has its id, so
						// the marking loop below always finds an entry.
						boolean duplicate = false;
						for (ConnectedDevice item : deviceList) {
							if (item.getDeviceId().equals(_pc.getDeviceId())) {
								duplicate = true;
							}
						}
						if (!duplicate) {
							deviceList.add(_pc);
						}
						System.out.println("matchmatchmatchmatch "
								+ device.getDeviceId() + " " + deviceList);
						// Marks the first matching entry. The pairing recorded in
						// CloudConnectionManager and DataCenterManager is the requested device
						// when one is known, set online; otherwise it is the list entry.
						for (int i = 0; i < deviceList.size(); i++) {
							ConnectedDevice item = deviceList.get(i);
							if (item.getDeviceId()
									.equals(device.getDeviceId())) {
								item.setMatch(true);
								item.setLan(false);
								item.setDeviceType(deviceType);
								item.setDevicerole(Integer.parseInt(
										device.getDevicerole()));
								item.setConnectTime(System.currentTimeMillis());
								if (TextUtils.isEmpty(device.getMname())) {
									if (!TextUtils.isEmpty(device
											.getHostName()))
										item.setMname(device.getMname());
								} else {
									item.setMname(device.getMname());
								}
								item.setHostName(device.getHostName());
								// The success toast appears only when LAN is not matched, and not
								// when the cloud already records this same PC, so re-pairs and
								// pairings made over LAN first stay silent.
								if (!ConnectionState.isLanConnected() ||
										(DataCenterManager.getInstance().getLanConnectStatus()
												!= ConnectStatus.MATCH)) {
									if (DataCenterManager.getInstance()
											.getCloudConnectConnectedDevice() != null) {
										ConnectedDevice cloudDevice =
												DataCenterManager.getInstance()
														.getCloudConnectConnectedDevice();
										if (!cloudDevice.getDeviceId().equals(_pc
												.getDeviceId())) {
											EventBus.getDefault().post(new ToastEvent("连接成功"));
										}

									} else {
										if (DataCenterManager.getInstance()
												.getCloudConnectConnectedDevice() != null) {
											if (!DataCenterManager.getInstance()
													.getCloudConnectConnectedDevice()
													.getDeviceId().equals(item.getDeviceId())) {
												EventBus.getDefault().post(new ToastEvent("连接成功"));
											}
										} else {
											EventBus.getDefault().post(new ToastEvent("连接成功"));
										}
									}

								}

								if (changeRequestDeviceId != null) {
									changeRequestDeviceId.setOnline(true);
									CloudConnectionManager
											.getInstance().setConnectedDevice(changeRequestDeviceId);
									DataCenterManager.getInstance()
											.setCloudConnectConnectedDevice(changeRequestDeviceId);
								} else {
									item.setOnline(true);
									CloudConnectionManager
											.getInstance().setConnectedDevice(item);
									DataCenterManager.getInstance()
											.setCloudConnectConnectedDevice(item);
								}

								// A type 0 PC subscribes the account pushLogout and broker
								// disconnect topics and is remembered as the account's last
								// connected device. Other types subscribe the online, logout and
								// presence topics and clear that stored id.
								if (deviceType == 0) {
									String[] topicStr = {
											"staret/" + cloudId + "/"
													+ submitUserId + "/device/request/pushLogout" ,
											"$SYS/brokers/+/clients/" +
													success.getDeviceId() + "/disconnected"};
									int[] qos = new int[]{1, 1};
									_client.subscribe(topicStr, qos);
									Account user = Account.getCurrent();
									user.setLastConnectDeviceId(device.getDeviceId());
									user.save();
								} else {
									String[] topicStr = {
											"staret/" + deviceId
													+ "/device/notify/isOnline",
											"staret/" + deviceId
													+ "/device/response/logout" ,
											"$SYS/brokers/+/clients/"
													+ success.getDeviceId()
													+ "/connected",
											"$SYS/brokers/+/clients/"
													+ success.getDeviceId()
													+ "/disconnected" };
									int[] qos = new int[] { 1, 1, 1, 1 };
									_client.subscribe(topicStr, qos);
									Account user = Account.getCurrent();
									user.setLastConnectDeviceId("");
									user.save();
								}

								ReportUtils.reportBehavior(
										StarEtApplication.getContext(), "登录",
										isLan ? "本地连接" : "云服务配对", ""
												+ _pc.getDeviceId(),
										"登录成功", "0");

								// MATCH is set only here, after the pairing and subscriptions are
								// recorded, so listeners of the following status event see a
								// complete state.
								DataCenterManager.getInstance()
										.setCloudConnectStatus(ConnectStatus.MATCH);

								EventBus.getDefault().post(new ConnectStatusEvent(isLan
										? ConnectType.LOCAL
										: ConnectType.CLOUD, ConnectStatus.MATCH, ""));
								EventBus.getDefault().post(new DialogAutoShowEvent(false));
								break;
							}
						}

						EventBus.getDefault().post(new CloudDeviceStatusChangeDataEvent());
						// The PPT list is requested here only without a LAN link. With a LAN link,
						// the LAN pairing path requests it.
						boolean isLanTemp = ConnectionState.isLanConnected();

						if (!isLanTemp) {
							dispatchCommand("getPptList", deviceId);
						}

					}

				}

				if (mqttServiceBuildBean.getMqttDealCallback() != null) {
					mqttServiceBuildBean.getMqttDealCallback().onSuccess();
				}

			} else {// 配对失败
				// A "-1" failure while matchCallback is set returns early. Both statuses go back
				// to CONNECTED and the connection manager is told the match already exists. The
				// failure callback, teardown and toasts below are skipped.
				if (matchCallback != null
						&& TextUtils.equals(success.getResult(), "-1")) {

					DataCenterManager.getInstance()
							.setCloudConnectStatus(
									ConnectStatus.CONNECTED);
					DataCenterManager.getInstance()
							.setLanConnectStatus(
									ConnectStatus.CONNECTED);
					if (isLan) {
						LanConnectionManager
								.getInstance().notifyMatchExists(success.getDeviceId());
					} else {
						CloudConnectionManager
								.getInstance().notifyMatchExists(success.getDeviceId());
					}

					return;
				}

				// All other failures notify the callback, tear down the side that failed (the LAN
				// session and link, or the cloud pairing with status DISMATCH), close both stream
				// clients and report.
				if (mqttServiceBuildBean.getMqttDealCallback() != null) {
					mqttServiceBuildBean.getMqttDealCallback().onFailure();
				}

				if (isLan) {
					if (LanSessionManager.getActiveSession() != null) {
						LanSessionManager.getActiveSession()
								.close();
					}
					EventBus.getDefault()
							.post(
									new CurrentConnectPcLogOut());
					ConnectionState.disconnectLan();

				} else {
					CloudConnectionManager
							.getInstance().setConnectedDevice(null);
					DataCenterManager
							.getInstance()
							.setCloudConnectStatus(
									ConnectStatus.DISMATCH);

					DataCenterManager.getInstance()
							.setCloudConnectConnectedDevice(
									null);

					EventBus.getDefault()
							.post(
									new CloudDeviceChangeDataEvent());
					EventBus.getDefault()
							.post(
									new ConnectStatusEvent(isLan
											? ConnectType.LOCAL
											: ConnectType.CLOUD,
											ConnectStatus.DISMATCH, ""));

				}

				ControlStreamClient.getInstance()
						.close();
				PushStreamClient.getInstance()
						.close2();

				ReportUtils.reportBehavior(StarEtApplication.getContext(),
						"登录", isLan ? "本地连接" : "云服务配对", ""
								+ success.getDeviceId() + ":"
								+ success.getInfo(),
						"登录失败", "0");

				// For a fixed not-logged-in reason from the PC, both statuses reset to CONNECTED
				// and whichever recorded device is this PC is cleared. DISCONNECTED is posted only
				// when the other link is also down, and a fixed toast replaces the PC's text.
				if (TextUtils.equals(success.getInfo(), "userId为空，用户未登录")) {

					DataCenterManager.getInstance()
							.setCloudConnectStatus(
									ConnectStatus.CONNECTED);
					DataCenterManager.getInstance()
							.setLanConnectStatus(
									ConnectStatus.CONNECTED);

					if (DataCenterManager.getInstance()
							.getCloudConnectConnectedDevice() != null) {
						if (TextUtils.equals(DataCenterManager.getInstance()
								.getCloudConnectConnectedDevice().getDeviceId(),
								success.getDeviceId())) {
							CloudConnectionManager
									.getInstance()
									.setConnectedDevice(null);
							DataCenterManager
									.getInstance()
									.setCloudConnectStatus(
											ConnectStatus.CONNECTED);
							DataCenterManager
									.getInstance()
									.setCloudConnectConnectedDevice(
											null);

							EventBus.getDefault()
									.post(
											new CloudDeviceChangeDataEvent());

							EventBus.getDefault()
									.post(new ConnectStatusEvent(isLan
											? ConnectType.LOCAL
											: ConnectType.CLOUD,
											ConnectStatus.CONNECTED, ""));

						}
					}

					if (DataCenterManager.getInstance()
							.getLanConnectConnectedDevice() != null) {
						if (TextUtils.equals(DataCenterManager.getInstance()
								.getLanConnectConnectedDevice()
								.getDeviceId(), success.getDeviceId())) {
							LanConnectionManager
									.getInstance()
									.setConnectedDevice(null);
							DataCenterManager
									.getInstance()
									.setCloudConnectStatus(
											ConnectStatus.CONNECTED);
							DataCenterManager
									.getInstance()
									.setLanConnectConnectedDevice(
											null);
							EventBus.getDefault()
									.post(
											new CloudDeviceChangeDataEvent());

							if (mqttServiceBuildBean.isLan()) {
								if (!ConnectionState.isCloudConnected()) {
									EventBus.getDefault()
											.post(
													new ConnectStatusEvent(
															mqttServiceBuildBean
																	.isLan()
																			? ConnectType.LOCAL
																			: ConnectType.CLOUD,
															ConnectStatus.DISCONNECTED, ""));
								}
							} else {

								if (!ConnectionState.isLanConnected()) {
									EventBus.getDefault()
											.post(
													new ConnectStatusEvent(
															mqttServiceBuildBean
																	.isLan()
																			? ConnectType.LOCAL
																			: ConnectType.CLOUD,
															ConnectStatus.DISCONNECTED, ""));
								}
							}
						}
					}

					EventBus.getDefault()
							.post(
									new ToastEvent("配对设备未登录账号"));
				} else {
					EventBus.getDefault()
							.post(
									new ToastEvent(success.getInfo()));
				}

			}
		} catch (Exception e) {
			System.out.println("ee" + e.getMessage());
		}

	}

	/**
	 * Merges a PC online report into the cloud PC list and returns the parsed device, or null if
	 * anything throws. A known entry is updated in place and persisted if it has a row. A new one
	 * inherits its connect time from the stored row, is persisted unless it is type 0 with role 0
	 * or 3, and is appended. Every recorded reference to this PC gets the new address and the
	 * online flag, and a ConnectionState LAN device whose address changed restarts the LAN link.
	 */
	private static ConnectedDevice handleDeviceOnline(boolean lan, Gson gson,
			String result) {
		try {
			ConnectedDevice device = gson.fromJson(result,
					ConnectedDevice.class);

			ArrayList<ConnectedDevice> deviceList = DataCenterManager
					.getInstance().getCloudConnectPcList();
			int type = resolveCloudDeviceType(device);
			boolean isContain = false;
			for (int i = 0; i < deviceList.size(); i++) {
				ConnectedDevice item = deviceList.get(i);
				if (item.getDeviceId().equals(device.getDeviceId())) {
					item.setDeviceType(type);
					item.setOnline(true);
					item.setIPv4(device.getIPv4());
					if (item.exists()) {
						item.setMname(device.getMname());
						item.setLocalMqttPort(device
								.getLocalMqttPort());
						item.setHostName(item.getHostName());
						item.setIPv4(device.getIPv4());
						item.update();
					}
					item.setHostName(device.getHostName());

					if (item.isMatch) {
						ConnectedDevice connectDevice = CloudConnectionManager
								.getInstance().getConnectedDevice();
						if (connectDevice != null) {
							connectDevice
									.setMname(device.getMname());
							connectDevice.setHostName(device
									.getHostName());
							EventBus.getDefault()
									.post(
											new NameChangeEvent(device
													.getMname()));

						}
					}
					item.setUserId(device.getUserId());
					item.setMname(device.getMname());
					item.setDevicerole(device.getDevicerole());
					isContain = true;
				}
			}

			if (!isContain) {

				ConnectedDevice model = DeviceRepository.findByDeviceId(device
						.getDeviceId());
				if (model != null) {
					device.setConnectTime(model.getConnectTime());
				}

				device.setDeviceType(type);
				device.setOnline(true);
				device.setDeviceType(type);
				if (device.getDeviceType() == 0) {
					if (device.getDevicerole() != 0
							&& device.getDevicerole() != 3) {

						if (model != null) {

							model.setSaveTime(System.currentTimeMillis());
							model.save();

						} else {
							device.setSaveTime(System.currentTimeMillis());
							device.save();
						}
					}
				} else {

					if (model != null) {

						model.setSaveTime(System.currentTimeMillis());
						model.save();
					} else {
						device.setSaveTime(System.currentTimeMillis());
						device.save();
					}
				}
				deviceList.add(device);
			}
			if (DataCenterManager.getInstance()
					.getCloudConnectConnectedDevice() != null) {
				if (DataCenterManager.getInstance()
						.getCloudConnectConnectedDevice().getDeviceId()
						.equals(device.getDeviceId())) {
					DataCenterManager.getInstance()
							.getCloudConnectConnectedDevice()
							.setIPv4(device.getIPv4());
					DataCenterManager.getInstance()
							.getCloudConnectConnectedDevice()
							.setOnline(true);
				}
			}
			if (DataCenterManager.getInstance()
					.getLanConnectConnectedDevice() != null) {
				if (DataCenterManager.getInstance()
						.getLanConnectConnectedDevice().getDeviceId()
						.equals(device.getDeviceId())) {
					DataCenterManager.getInstance()
							.getLanConnectConnectedDevice()
							.setIPv4(device.getIPv4());
					DataCenterManager.getInstance()
							.getLanConnectConnectedDevice().setOnline(true);
				}
			}

			if (ConnectionState.getCloudDevice() != null) {
				if (ConnectionState.getCloudDevice()
						.getDeviceId().equals(device.getDeviceId())) {
					ConnectionState.getCloudDevice()
							.setOnline(true);
					if (!TextUtils.equals(
							ConnectionState.getCloudDevice()
									.getIPv4(),
							device.getIPv4())) {
						ConnectionState.getCloudDevice()
								.setIPv4(device.getIPv4());
					}
				}
			}

			if (ConnectionState.getLanDevice() != null) {
				if (ConnectionState.getLanDevice()
						.getDeviceId().equals(device.getDeviceId())) {
					ConnectionState.getLanDevice()
							.setOnline(true);
					if (!TextUtils.equals(
							ConnectionState.getLanDevice()
									.getIPv4(),
							device.getIPv4())) {
						ConnectionState.getLanDevice()
								.setIPv4(device.getIPv4());
						ConnectionState.restartLanConnection();
					}
				}
			}

			EventBus.getDefault().post(new CloudDeviceChangeDataEvent());

			// The non-short-circuit & always evaluates isLanConnected().
			// RequestIsOnLineEvent(true) follows only for the recorded LAN device.
			if (lan & ConnectionState.isLanConnected()) {

				if ((DataCenterManager.getInstance()
								.getLanConnectConnectedDevice() != null) && (device != null
								&& TextUtils.equals(device.getDeviceId(),
										DataCenterManager.getInstance()
												.getLanConnectConnectedDevice()
												.getDeviceId()))) {
					EventBus.getDefault()
							.post(
									new RequestIsOnLineEvent(true));
				}

			}

			return device;

		} catch (Exception e) {
			System.out.println("");
			return null;
		}
	}

	/**
	 * Returns 0 when the PC reports the same userId and cloudId as the current account, otherwise
	 * 1. Cloud ids are concatenated with "", so null on both sides becomes "null" and compares
	 * equal; for example, userId u1 on both sides with a null cloudId on both gives 0.
	 */
	private static int resolveCloudDeviceType(ConnectedDevice device) {
		int type = 1;
		if (TextUtils.equals(device.getUserId(),
				Account.getCurrent().getUserId())
				&& TextUtils.equals("" + device.getCloudId(),
						"" + Account.getCurrent().getCloudId())) {
			// 相同cloudId和UserId
			type = 0;
		}
		return type;
	}

	/**
	 * Same rule as resolveCloudDeviceType, applied to a match reply.
	 */
	private static int resolveLanDeviceType(DeviceResponse device) {
		int type = 1;
		if (TextUtils.equals(device.getUserId(),
				Account.getCurrent().getUserId())
				&& TextUtils.equals("" + device.getCloudId(),
						"" + Account.getCurrent().getCloudId())) {
			// 相同cloudId和UserId
			type = 0;
		}
		return type;
	}

	/**
	 * Same rule as resolveCloudDeviceType, applied to an isOnline notice.
	 */
	private static int resolveOnlineDeviceType(MqttIsOnline device) {
		int type = 1;
		if (TextUtils.equals(device.getUserId(),
				Account.getCurrent().getUserId())
				&& TextUtils.equals("" + device.getCloudId(),
						"" + Account.getCurrent().getCloudId())) {
			// 相同cloudId和UserId
			type = 0;
		}
		return type;
	}

	/**
	 * Each request builder replaces {deviceId} in its topic template with the target PC id. The
	 * JSON payload carries this phone's client id as deviceId, and the result is returned as
	 * {topic, payload} for the caller to publish.
	 */
	static String[] buildExitNoteRequest(String deviceId,
			String requestDeviceId, String filePath) {
		String strPath = new String("staret/{deviceId}/ppt/request/exitNote");
		strPath = strPath.replace("{deviceId}", requestDeviceId);
		JsonObject obj = new JsonObject();
		obj.addProperty("deviceId", deviceId);
		obj.addProperty("filePath", filePath);
		return new String[] { strPath, obj.toString() };
	}

	/**
	 * The reply on ppt/response/getPageDetail carries the notes and a base64 thumbnail, which
	 * savePageDetailAsync stores.
	 */
	static String[] buildGetPageDetailRequest(String deviceId,
			String changeRequestDeviceId, String filePath, int pageIndex) {
		JsonObject obj = new JsonObject();
		obj.addProperty("deviceId", deviceId);
		obj.addProperty("filePath", filePath);
		obj.addProperty("pageIndex", pageIndex);
		String strPath = new String("staret/{deviceId}/ppt/request/getPageDetail");
		strPath = strPath.replace("{deviceId}", changeRequestDeviceId);
		return new String[] { strPath, obj.toString() };
	}

	/**
	 * Carries only the sender id; the answer comes on ppt/response/getPPTList.
	 */
	static String[] buildGetPptListRequest(String deviceId, String changeRequestDeviceId) {
		JsonObject obj = new JsonObject();
		obj.addProperty("deviceId", deviceId);
		String strPath = new String("staret/{deviceId}/ppt/request/getPPTList");
		strPath = strPath.replace("{deviceId}", changeRequestDeviceId);

		Mylog.log("mqtt连接  " + "getPPTList");
		return new String[] { strPath, obj.toString() };
	}

	static String[] buildGotoPageRequest(String deviceId, String changeRequestDeviceId,
			String filePath, int pageIndex) {
		JsonObject obj = new JsonObject();
		obj.addProperty("deviceId", deviceId);
		obj.addProperty("filePath", filePath);
		obj.addProperty("pageIndex", pageIndex);
		String strPath = new String("staret/{deviceId}/ppt/request/gotoPage");
		strPath = strPath.replace("{deviceId}", changeRequestDeviceId);
		return new String[] { strPath, obj.toString() };
	}

	/**
	 * Argument order after the two ids: device name, IP, cloud id, user id, user name, school id,
	 * school name. Callers pass the phone's device name as deviceName and the account user name as
	 * userName.
	 */
	public static String[] buildMatchRequest(String deviceId, String changeRequestDeviceId,
			String deviceName, String ip,
			String cloudId, String userId, String userName, String schoolId, String schoolName) {
		System.out.println("matchmatchmatch111");
		JsonObject obj = new JsonObject();
		obj.addProperty("deviceId", deviceId);
		obj.addProperty("osType", "android");
		obj.addProperty("deviceName", deviceName);
		obj.addProperty("ip", ip);
		obj.addProperty("cloudId", cloudId);
		obj.addProperty("userId", userId);
		obj.addProperty("userName", userName);
		obj.addProperty("schoolId", schoolId);
		obj.addProperty("schoolName", schoolName);
		String strPath = new String("staret/{deviceId}/device/request/match");
		strPath = strPath.replace("{deviceId}", changeRequestDeviceId);
		return new String[] { strPath, obj.toString() };
	}

	static String[] buildNextStepRequest(String deviceId, String changeRequestDeviceId,
			String filePath) {
		JsonObject obj = new JsonObject();
		obj.addProperty("deviceId", deviceId);
		obj.addProperty("filePath", filePath);
		String strPath = new String("staret/{deviceId}/ppt/request/nextStep");
		strPath = strPath.replace("{deviceId}", changeRequestDeviceId);
		return new String[] { strPath, obj.toString() };
	}

	/**
	 * Carries the account's cloudId and userId. A remove-account behavior is reported every time
	 * this is built, before anything is published.
	 */
	static String[] buildPcLogoutRequest(String deviceId, String changeRequestDeviceId) {

		String strPath = new String("staret/{deviceId}/device/request/logout");
		strPath = strPath.replace("{deviceId}", changeRequestDeviceId);
		JsonObject obj = new JsonObject();
		obj.addProperty("deviceId", deviceId);
		Account user = Account.getCurrent();

		String userId = user.getUserId();

		obj.addProperty("cloudId", user.getCloudId());
		obj.addProperty("userId", userId);

		ReportUtils.reportBehavior(StarEtApplication.getContext(),
				"移除pc账号", "主程序", "" + Account.getCurrent()
						.getUserName(),
				"", "0");

		return new String[] { strPath, obj.toString() };
	}

	static String[] buildPreviousStepRequest(String deviceId, String changeRequestDeviceId,
			String filePath) {
		JsonObject obj = new JsonObject();
		obj.addProperty("deviceId", deviceId);
		obj.addProperty("filePath", filePath);
		String strPath = new String("staret/{deviceId}/ppt/request/previousStep");
		strPath = strPath.replace("{deviceId}", changeRequestDeviceId);
		return new String[] { strPath, obj.toString() };
	}

	/**
	 * needOpen is sent as a JSON boolean.
	 */
	static String[] buildPushFileCheckRequest(String deviceId, String changeRequestDeviceId,
			String fileMd5, String fileName,
			boolean needOpen) {
		JsonObject obj = new JsonObject();
		obj.addProperty("deviceId", deviceId);
		obj.addProperty("fileMd5", fileMd5);
		obj.addProperty("fileName", fileName);

		obj.addProperty("needOpen", needOpen);

		String strPath = new String("staret/{deviceId}/file/request/pushFileCheck");

		strPath = strPath.replace("{deviceId}", changeRequestDeviceId);
		return new String[] { strPath, obj.toString() };
	}

	static String[] buildPushFileNewRequest(String deviceId, String changeRequestDeviceId,
			String fileMd5, String fileName,
			boolean needOpen) {
		String strPath = new String("staret/{deviceId}/file/request/pushFileNew");
		strPath = strPath.replace("{deviceId}", changeRequestDeviceId);
		JsonObject obj = new JsonObject();
		obj.addProperty("deviceId", deviceId);
		obj.addProperty("fileName", fileName);
		obj.addProperty("fileMd5", fileMd5);
		obj.addProperty("needOpen", needOpen);
		return new String[] { strPath, obj.toString() };
	}

	/**
	 * Full pushFileNew payload with the file metadata nested under "file". The file's id field
	 * holds this phone's client id, and the path is sent under the key reletivePath.
	 */
	static String[] buildPushFileRequest(String deviceId, String changeRequestDeviceId,
			String fileMd5, String fileName,
			boolean needOpen, long size, String extention, long uploadTime, String downUrl,
			String relativePath) {
		String strPath = new String("staret/{deviceId}/file/request/pushFileNew");
		strPath = strPath.replace("{deviceId}", changeRequestDeviceId);
		JsonObject obj = new JsonObject();
		obj.addProperty("deviceId", deviceId);

		JsonObject objFile = new JsonObject();
		objFile.addProperty("id", deviceId);
		objFile.addProperty("name", fileName);
		objFile.addProperty("ext", extention);
		objFile.addProperty("size", size);
		objFile.addProperty("md5", fileMd5);
		objFile.addProperty("uploadTime", uploadTime);
		objFile.addProperty("downloadUrl", downUrl);
		objFile.addProperty("reletivePath", relativePath);// 保存路径
		obj.add("file", objFile);
		obj.addProperty("needOpen", needOpen);
		return new String[] { strPath, obj.toString() };
	}

	/**
	 * The whole PushHandwritingBean is serialized by Gson, so its field names make up the payload.
	 */
	static String[] buildPushHandwritingRequest(String deviceId, String changeRequestDeviceId,
			String filePath, int page, Stroke p) {
		PushHandwritingBean bean = new PushHandwritingBean(deviceId, filePath, page, p);
		String strPath = new String("staret/{deviceId}/ppt/request/pushHandwriting");
		strPath = strPath.replace("{deviceId}", changeRequestDeviceId);
		Gson gson = new Gson();
		return new String[] { strPath, gson.toJson(bean) };
	}

	static String[] buildPushLinkRequest(String deviceId, String changeRequestDeviceId, String url) {
		JsonObject obj = new JsonObject();
		obj.addProperty("deviceId", deviceId);
		obj.addProperty("url", url);
		String strPath = new String("staret/{deviceId}/file/request/pushLink");
		strPath = strPath.replace("{deviceId}", changeRequestDeviceId);
		return new String[] { strPath, obj.toString() };
	}

	/**
	 * LAN login request built from buildLoginData. Unlike buildCodeLoginRequest, its topic targets
	 * the PC id.
	 */
	public static String[] buildPushUserRequest(String deviceId, String changeRequestDeviceId) {
		System.out.println("pushUserRequestpushUserRequestpushUserRequest");
		SignlarLoginData userData = buildLoginData(deviceId);
		String strPath = new String("staret/{deviceId}/localLogin/request/pushUser");
		strPath = strPath.replace("{deviceId}", changeRequestDeviceId);
		Gson gson = new Gson();
		String strContent = gson.toJson(userData);
		return new String[] { strPath, strContent };
	}

	static String[] buildStudentPushScreenRequest(String deviceId, String changeRequestDeviceId) {
		JsonObject obj = new JsonObject();
		obj.addProperty("deviceId", deviceId);
		String strPath = new String("staret/{deviceId}/screen/request/studentPushScreenRequest");
		strPath = strPath.replace("{deviceId}", changeRequestDeviceId);
		return new String[] { strPath, obj.toString() };
	}

	static String[] buildUndoHandwritingRequest(String deviceId, String changeRequestDeviceId,
			String filePath, int page) {
		JsonObject obj = new JsonObject();
		obj.addProperty("deviceId", deviceId);
		obj.addProperty("filePath", filePath);
		obj.addProperty("pageIndex", page);
		String strPath = new String("staret/{deviceId}/ppt/request/undoHandwriting");
		strPath = strPath.replace("{deviceId}", changeRequestDeviceId);
		return new String[] { strPath, obj.toString() };
	}

	/**
	 * Uploads a file through FileUploader and forwards the uploader's events to callback. Only an
	 * existing zero-length file is refused, with a toast posted to the main thread. cloudId is not
	 * used in the body.
	 */
	public static void uploadFile(Context context, File file, int cloudId, UploadCallback callback) {

		if (file != null && file.exists()) {
			if (file.length() <= 0) {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					public void run() {
						ToastUtils.showToast(context, "文件异常无法发送");
					}
				});
				return;
			}

		}
		FileUploader.newBuilder(context)
				.setFile(file.getPath(), file.getName())
				.setBusType("mbustype")
				.setListener(new FileUploader.UploadListener() {
					@Override
					public void start() {
					}

					@Override
					public void onCheckResult(int statusCode, String msg, UploadFileData data) {
						System.out.println("checkResult" + statusCode + " " + data + " " + msg);
						// HTTP 200 from the check counts as done with the returned data, and 204
						// becomes an error. Other codes are ignored here.
						if (statusCode == HttpURLConnection.HTTP_OK) {
							if (callback != null) {
								callback.onSuccess(data);
							}
						} else if (statusCode == HttpURLConnection.HTTP_NO_CONTENT) {
							if (callback != null) {
								callback.onError(new Exception("服务器错误"));
							}
						}
					}

					@Override
					public void onFailure(int statusCode) {
						if (callback != null) {
							callback.onFailure(statusCode);
						}
					}

					@Override
					public void onSuccess(String message, UploadFileData data) {
						if (callback != null) {
							callback.onSuccess(data);
						}

					}

					@Override
					public void onError(String message) {
						if (callback != null) {
							callback.onError(new Exception(message));
						}

					}

					@Override
					public void onProgress(int current, int total) {
						// Progress becomes a whole percentage through integer math; for example,
						// 512 of 2048 gives 25.
						if (callback != null) {
							callback.onProgress(current * 100 / total);
						}
					}
				})
				.upload();
	}

	/**
	 * Saves one page's notes and thumbnail on a new thread. The detail is looked up by file md5
	 * and page index. A new detail gets the notes and a thumbnail written under the account's PPT
	 * path plus the md5, then is saved. An existing one is refreshed only when its thumbnail path
	 * is empty or the file is gone. OnPPtDetail is posted in every case, from the background
	 * thread.
	 */
	private static void savePageDetailAsync(final PPTData pptData, final GetPageDetailResponseBean response) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				NewPptPageDetail pptPageDetail = PageDetailDao.findPageDetail(
						pptData.getFileMd5(), response.getPageIndex());
				if (pptPageDetail == null) {
					pptPageDetail = new NewPptPageDetail();
					pptPageDetail.setPageindex(response.getPageIndex());

					pptPageDetail.setNotes(response.getNoteStr());
					pptPageDetail.setMd5(pptData
							.getFileMd5());

					PptThumbnailSaver.saveThumbnail(
							Account.getCurrent().getPPtPath()
									+ pptData.getFileMd5(),
							pptPageDetail,
							response.getImageBase64Str());
					pptPageDetail.save();
				} else {
					// detail存在
					String thumbnailPath = pptPageDetail.getThumbnailPath();
					if (TextUtils
							.isEmpty(thumbnailPath)) {
						PptThumbnailSaver.saveThumbnail(
								Account.getCurrent().getPPtPath()
										+ pptData.getFileMd5(),
								pptPageDetail,
								response.getImageBase64Str());
						pptPageDetail.save();
					} else {
						File thumbnailImg = new File(thumbnailPath);
						if (!thumbnailImg.exists()) {
							PptThumbnailSaver.saveThumbnail(
									Account.getCurrent().getPPtPath()
											+ pptData.getFileMd5(),
									pptPageDetail, response
											.getImageBase64Str());
							pptPageDetail.save();
						}
					}

				}
				EventBus.getDefault()
						.post(
								new OnPPtDetail(pptPageDetail,
										pptData.getFilePath()));
			}
		}).start();
	}

	/**
	 * Entry point for every subscribed message from both the LAN and cloud clients. It logs the
	 * topic and payload, then routes through handleMqttMessage. The client that received the
	 * message is passed along so handlers subscribe and unsubscribe on that same client.
	 */
	public static void onMqttMessage(String submitUserId, String cloudId, String topic,
			MqttMessage message, Gson gson, boolean isLan,
			String deviceId, MqttServiceBuildBean mqttServiceBuildBean, MqttAndroidClient _client) {
		System.out.println("subscribes --111 " + isLan + " receive " + message
				+ " " + topic + " " + new String(message.getPayload()));
		handleMqttMessage(submitUserId, cloudId, topic, message, gson, isLan,
				deviceId, mqttServiceBuildBean, _client);
	}
}
