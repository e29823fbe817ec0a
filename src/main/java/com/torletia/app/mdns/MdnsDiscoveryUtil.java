/*
 * Finds devices on the local Wi-Fi network over mDNS with JmDNS and reports them to MainActivity.
 * One shared instance holds the JmDNS session, a multicast lock and a Timer. startDiscover ends
 * any earlier session through stop, opens a new one through start, and schedules a MyTimeTask that
 * after 5 or 8 seconds hands a copy of the collected list to the activity. SampleListener fills
 * that list from resolved services on the same network, one entry per IP, and tells the activity
 * about each entry whose host name it finds and about each removal straight away. While
 * DeviceListActivity is on top, each timer run calls startDiscover(false) again, so the search
 * repeats in 8-second rounds with an emptied list.
 */
package com.torletia.app.mdns;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.text.TextUtils;

import com.torletia.app.model.ConnectedPc;
import com.torletia.app.model.DeviceListEvent;
import com.torletia.app.ui.MainActivity;
import com.torletia.commonlib.log.Mylog;
import com.torletia.commonlib.util.net.NetworkUtils;
import com.pelvalix.UtilsConstant;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;
import javax.jmdns.impl.DNSCache;
import javax.jmdns.impl.DNSEntry;
import javax.jmdns.impl.DNSRecord;
import javax.jmdns.impl.JmDNSImpl;
import javax.jmdns.impl.ServiceInfoImpl;

public class MdnsDiscoveryUtil {
    /**
     * Static, so every caller shares one lock; start creates it reference-counted and acquires it,
     * and stop releases and nulls it, and because startDiscover always calls stop before start,
     * each acquire there is paired with one release.
     */
    static WifiManager.MulticastLock lock;
    private static MdnsDiscoveryUtil instance = null;
    /**
     * Static and public, yet also set through this in the constructor and startDiscover;
     * MyTimeTask reads it only when it fires, so a later getInstance(boolean) call changes the
     * flag that a pending task reports.
     */
    public static boolean fromMain = false;
    Timer mTimer;
    MyTimeTask myTimeTask;
    private JmDNS jmdns;
    SampleListener sampleListener;
    MainActivity activity;
    /**
     * Filled by SampleListener on JmDNS event threads, copied by MyTimeTask on the timer thread
     * and emptied by stop, so every access locks on the list itself.
     */
    private ArrayList<ConnectedPc> searchlist = new ArrayList<>();

    private MdnsDiscoveryUtil(boolean fromMain, MainActivity activity) {
        this.activity = activity;
        this.fromMain = fromMain;
    }

    /**
     * Only the first call creates the instance; later calls return it unchanged and ignore their
     * arguments, including the activity. The two other overloads return null until this one has
     * run.
     */
    synchronized public static MdnsDiscoveryUtil getInstance(boolean fromMain, MainActivity context) {

        if (instance == null) {
            instance = new MdnsDiscoveryUtil(fromMain
                    , context);
        }
        return instance;
    }

    public static MdnsDiscoveryUtil getInstance(boolean fromMain) {
        MdnsDiscoveryUtil.fromMain = fromMain;
        return instance;
    }

    public static MdnsDiscoveryUtil getInstance() {
        return instance;
    }

    /**
     * 开始搜索设备
     *
     * @param fromMain true为刷新局域网设备
     */
    public void startDiscover(boolean fromMain) {
        this.fromMain = fromMain;
        stop();
        System.out.println("list111111---2222searchlist1122333 " + (Thread.currentThread() == Looper.getMainLooper().getThread()));

        // The delay is how long results collect before MyTimeTask reports them: 5000 ms for a
        // refresh from the main screen, 8000 ms for the repeating rounds.
        mTimer = new Timer();
        if (fromMain) {
            myTimeTask = new MyTimeTask();
            mTimer.schedule(myTimeTask, 5000);
            start(activity);
        } else {
            myTimeTask = new MyTimeTask();
            mTimer.schedule(myTimeTask, 8000);
            // stop has just set jmdns to null unless close threw, so this branch normally still
            // calls start.
            if (jmdns == null) {
                start(activity);
            }

        }
    }

    /**
     * 判断指定activity是否在前台
     */
    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) yields at most the top task, so the loop only tells whether the named
        // activity is on top.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        for (ActivityManager.RunningTaskInfo taskInfo : list) {
            if (taskInfo.topActivity.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Order matters: the listener is removed before close so no callback fires on a closing
     * instance, and the multicast lock is released whenever it was acquired.
     */
    public void stop() {
        if (jmdns != null) {

            jmdns.removeServiceListener(UtilsConstant.jMdnsLocalName, sampleListener);
            jmdns.unregisterAllServices();
            try {
                jmdns.close();
                jmdns = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (lock != null) {
            lock.release();
            lock = null;
        }
        // The timer and its task are cancelled only while the activity is not finishing.
        if (!activity.isFinishing() && mTimer != null) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            if (myTimeTask != null) {
                myTimeTask.cancel();
                myTimeTask = null;
            }
        }
        // Clearing here does not touch the list last handed to the activity in DeviceListEvent,
        // since a copy is passed.
        if (searchlist != null) {
            synchronized (searchlist) {
                searchlist.clear();
            }
        }
        System.out.println("list111111---222266---" + searchlist.size());
    }


    /**
     * clear and startTime both do nothing but call stop.
     */
    public void clear() {
        stop();
    }

    public void startTime() {
        stop();

    }


    /**
     * Runs once on the Timer thread after the delay chosen in startDiscover; it reports only when
     * a JmDNS session exists, so nothing is sent after start found no local IP.
     */
    class MyTimeTask extends TimerTask {

        @Override
        public void run() {
            if (jmdns != null) {
                ArrayList<ConnectedPc> found;
                synchronized (searchlist) {
                    // The ConnectedPc objects are shared with searchlist, not copied; only the
                    // list itself is new.
                    found = new ArrayList<>(searchlist);
                }
                Mylog.log("发现的设备数：" + found.size());
                activity.onReceiveDeviceListEvent(new DeviceListEvent(fromMain, found));
            }
            //循环持续搜索
            if (isForeground(activity.getApplicationContext(), "com.torletia.app.ui.DeviceListActivity")) {
                // Starts the next round from inside this task: stop cancels the Timer that is
                // running it, which java.util.Timer allows while letting this run finish, and a
                // fresh Timer fires 8000 ms later.
                startDiscover(false);
            }
        }
    }

    public void start(Activity activity) {

        try {
            // With no local IP the lock is still acquired but no JmDNS session is made, so
            // MyTimeTask later sends nothing.
            InetAddress ip_local = NetworkUtils.getLocalIpAddress();
            WifiManager wifi = (WifiManager) activity.getSystemService(android.content.Context.WIFI_SERVICE);
            if (!wifi.isWifiEnabled()) {
                wifi.setWifiEnabled(true);
            }
            if (lock == null) {
                // Tagged with the activity's simple class name; acquire below runs on every call,
                // so each start needs its own release.
                lock = wifi.createMulticastLock(activity.getClass().getSimpleName());
                lock.setReferenceCounted(true);
            }
            lock.acquire();
            if (ip_local != null) {
                if (jmdns == null) {
                    // The same UtilsConstant.jMdnsLocalName serves as the instance name here and
                    // as the service type the listener watches below.
                    jmdns = JmDNS.create(ip_local, UtilsConstant.jMdnsLocalName);
                }
                if (sampleListener == null) {
                    sampleListener = new SampleListener();
                }
                this.loalip = ip_local.getHostAddress();
                Mylog.log("开始搜索设备：");
                jmdns.addServiceListener(UtilsConstant.jMdnsLocalName, sampleListener);
            }
        } catch (Exception e) {
            // Any failure, such as JmDNS creation throwing, is only logged, leaving discovery idle
            // until the next startDiscover.
            Mylog.log("搜索设备异常：" + e.getMessage());
        }
    }

    /**
     * Local address from the last start; serviceResolvedData drops services that
     * NetworkUtils.isLocalNet does not place on the same network as this address.
     */
    String loalip;

    public class SampleListener implements ServiceListener {
        @Override
        public void serviceResolved(final ServiceEvent ev) {
            serviceResolvedData(ev);
        }

        public void serviceResolvedData(ServiceEvent ev) {
            ServiceInfoImpl info = (ServiceInfoImpl) ev.getInfo();
            // JmDNS reports a service resolved once its address is known, which may be before its TXT
            // record (mid, mname, uid, uname) has come in; it reports it again with the TXT.
            if (info.getTextBytes() == null || info.getTextBytes().length <= 1) {
                return;
            }
            String ip = info.getInet4Address().getHostAddress();
            if (!NetworkUtils.isLocalNet(loalip, ip)) {
                return;
            }
            Mylog.log("发现了设备mid：" + ev.getName());
            ConnectedPc cpc = new ConnectedPc();
            cpc.setIp(ip);
            cpc.setLocalData(false);

            // Entries are unique by IP: a repeat resolution of a known address returns here
            // without a second deviceAdd. The entry joins the list before its fields are filled,
            // so a snapshot taken meanwhile holds the same object, filled in place afterwards.
            synchronized (searchlist) {
                for (int j = 0; j < searchlist.size(); j++) {
                    if (TextUtils.equals(searchlist.get(j).getIp(), ip)) {
                        return;
                    }
                }

                searchlist.add(cpc);
            }
            cpc.setEventName(ev.getName());
            if (info != null) {
                JmDNSImpl source = (JmDNSImpl) ev.getSource();
                if (source == null) return;
                DNSCache cache = source.getCache();
                // Finds the host name in the JmDNS cache: the first IPv4 address record whose
                // source address equals ip gives the Instance value of its qualified-name map.
                for (Map.Entry<String, List<DNSEntry>> stringListEntry : cache.entrySet()) {
                    List<DNSEntry> value = stringListEntry.getValue();
                    for (int i = 0; i < value.size(); i++) {
                        DNSEntry dnsEntry = value.get(i);
                        if (dnsEntry instanceof DNSRecord.IPv4Address) {
                            // Records whose source address is any other host are skipped by the
                            // check below.
                            String recordSourceIp = TextUtils.equals(((DNSRecord.IPv4Address) dnsEntry).getRecordSource().getHostAddress(), ip) ? ip : "";
                            if (!TextUtils.equals(recordSourceIp, ip)) {
                                continue;
                            }
                            Map<ServiceInfo.Fields, String> qualifiedNameMap = ((DNSRecord.IPv4Address) dnsEntry).getQualifiedNameMap();
                            for (Map.Entry<ServiceInfo.Fields, String> fieldsStringEntry : qualifiedNameMap.entrySet()) {
                                ServiceInfo.Fields key = fieldsStringEntry.getKey();
                                if (key != null && TextUtils.equals(key.name(), "Instance")) {
                                    String s = fieldsStringEntry.getValue();
                                    cpc.setHostname(s);
                                    // Each TXT value missing from the record becomes an empty
                                    // string; the bytes are decoded with the platform default
                                    // charset.
                                    byte[] propertyBytes1 = info.getPropertyBytes("mname");
                                    String mname = "";
                                    if (propertyBytes1 != null) {
                                        mname = new String(propertyBytes1);
                                    }
                                    cpc.setDeviceName(mname);

                                    byte[] propertyBytes = info.getPropertyBytes("uid");
                                    String uid = "";
                                    if (propertyBytes != null) {
                                        uid = new String(propertyBytes);
                                    }
                                    cpc.setUid(uid);

                                    propertyBytes = info.getPropertyBytes("uname");
                                    String uname = "";
                                    if (propertyBytes != null) {
                                        uname = new String(propertyBytes);
                                    }
                                    cpc.setUname(uname);

                                    propertyBytes = info.getPropertyBytes("mid");
                                    String mid = "";
                                    if (propertyBytes != null) {
                                        mid = new String(propertyBytes);
                                    }
                                    cpc.setMid(mid);

                                    int port = info.getPort();
                                    cpc.setPort(port);


                                    cpc.setIp(ip);
                                    Mylog.log("发现了设备Hostname：" + s + "DeviceName:" + mname + " " + ip);
                                    // Called only once the host name is found, and only for the
                                    // first matching record because of the return; without a
                                    // matching record the entry stays in searchlist and reaches
                                    // the activity only through MyTimeTask.
                                    activity.deviceAdd(cpc);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Left empty: entries are built only when a service is resolved.
         */
        @Override
        public void serviceAdded(ServiceEvent event) {

        }

        @Override
        public void serviceRemoved(ServiceEvent ev) {
            ServiceInfoImpl info = (ServiceInfoImpl) ev.getInfo();
            if (searchlist == null || info == null) {
                return;
            }
            if (info.getInet4Address() != null) {
                info.getInet4Address().getHostAddress();
            }


            String name = info.getName();
            synchronized (searchlist) {
                for (Iterator<ConnectedPc> itr = searchlist.iterator(); itr.hasNext(); ) {
                    final ConnectedPc mCConnectedPc = itr.next();
                    // An entry is removed only if its TXT mid equals the removed service's
                    // instance name; deviceRemove runs while searchlist is still locked.
                    if (TextUtils.equals(mCConnectedPc.getMid(), name)) {
                        itr.remove(); //这里要使用Iterator的remove方法移除当前对象，如果使用List的remove方法，则同样会出现ConcurrentModificationException
                        Mylog.log("设备被移除mid：" + ev.getName());
                        activity.deviceRemove(mCConnectedPc);
                    }
                }
            }


        }
    }


}
