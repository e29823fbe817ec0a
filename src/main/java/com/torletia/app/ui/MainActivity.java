package com.torletia.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.torletia.app.model.ConnectStatus;
import com.torletia.app.model.ConnectedPc;
import com.torletia.app.model.DeviceListEvent;
import com.torletia.app.model.EventBusBean.ConnectStatusEvent;
import com.torletia.app.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for screens that react to device connection changes. Subclasses supply clearStoredState.
 */
public abstract class MainActivity extends BaseActivity {
  public Handler handler;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    handler = new Handler();
  }

  /**
   * Runs on the main thread. Stored state is cleared on both connect and disconnect, unless the
   * activity is finishing. Any message is toasted either way.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReceiveDeviceListEvent(ConnectStatusEvent event) {
    if (event.getConnectStatus() == ConnectStatus.CONNECTED || event.getConnectStatus() == ConnectStatus.DISCONNECTED) {
      if (!isFinishing()) {
        clearStoredState();
      }
    }
    if (!TextUtils.isEmpty(event.getMessage())) {
      ToastUtils.showToast(this,event.getMessage());
    }
  }

  /** A PC found by discovery (MdnsDiscoveryUtil) joins the device list. */
  public abstract void deviceAdd(ConnectedPc connectedPc);

  /** A PC that discovery lost leaves the device list. */
  public abstract void deviceRemove(ConnectedPc connectedPc);

  /** The handler of the main looper. */
  public abstract Handler getmHandler();

  /** The PCs found in one discovery round. */
  public abstract void onReceiveDeviceListEvent(DeviceListEvent event);
}
