/*
 * Gives apps device controls by forwarding to a platform layer: package protection, desktop mode,
 * ROM properties, silent install and uninstall, status bar and key locking, screenshots and
 * location mode. The two instance methods use the ndPPMService binder fetched once in the
 * constructor and report 0 or -1. Each public static method instead looks up
 * com.nd.sdk.core.SystemUtil by reflection when called and turns any failure into a log entry or a
 * default result. isNDROMPlatform checks for that layer without calling it, and connect is
 * documented as the step that makes the system interfaces usable, with disconnect as its
 * counterpart.
 */
package com.nd.sdk.dev;

import android.app.Activity;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.android.internal.app.IPPMServices;

import java.lang.reflect.Method;

public class SystemUtil
{
    private static final String TAG = "DEV SystemUtil";
    /**
     * Joined in front of the names given to getSysProperty and setSysProperty; e.g. name
     * "desktop.mode" gives "persist.sys.nd.desktop.mode", the key the desktop-mode methods use
     * directly.
     */
    private static final String PERSIST_KEY_PREFIX = "persist.sys.nd.";
    /**
     * Values stored under the desktop-mode key; getDesktopMode returns 0, neither of these, when
     * the read or parse fails.
     */
    public static final int DESKTOP_MODE_STUDY = 1;
    public static final int DESKTOP_MODE_PLAY = 2;
    /**
     * Result codes for installPkg and uninstallPkg; the core method's code is passed through
     * unchanged, and only INSTALL_ERROR_CODE_NOT_SUPPORT is produced here, for any failure of the
     * reflective call.
     */
    public static final int INSTALL_ERROR_CODE_SUCCESS = 0;
    public static final int INSTALL_ERROR_CODE_FAILED = 1;
    public static final int INSTALL_ERROR_CODE_STORAGE_INSUFFICIENT = 4;
    public static final int INSTALL_ERROR_CODE_NOT_SUPPORT = 10001;

    /**
     * Binder proxy used only by the two instance methods; it stays null when the service lookup
     * finds nothing, and those methods check for that before every call.
     */
    private IPPMServices mPPMService = null;

    public SystemUtil()
    {
        // Looked up once per instance, so a service registered after construction is not seen by
        // this object; a new SystemUtil must be created to retry.
        mPPMService = IPPMServices.Stub.asInterface(ServiceManager.getService("ndPPMService"));
    }

    /**
     * Registers a package for protection with the binder service; returns 0 on success and -1 when
     * the service is absent or the remote call throws RemoteException.
     */
    public int setProtectPackageName(String pkgName)
    {
        if (mPPMService == null) {
            Log.v("DEV SystemUtil", "=================mPPMService is null!");
            return -1;
        }

        try {
            mPPMService.setProtectPackageName(pkgName);
        } catch (RemoteException e){
            Log.v("DEV SystemUtil", "setProtectPackageName RemoteException");
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    /**
     * 移除保护的包名
     * @param pkgName 包名
     * @return 操作结果，0表示成功, 负数表示失败
     */
    public int removeProtectPackageName(String pkgName)
    {
        if (mPPMService == null) {
            Log.v("DEV SystemUtil", "=================mPPMService is null!");
            return -1;
        }

        try {
            // Only RemoteException is caught; other runtime exceptions from the proxy reach the
            // caller.
            mPPMService.removeProtectPackageName(pkgName);
        } catch (RemoteException e) {
            Log.v("DEV SystemUtil", "removeProtectPackageName RemoteException");
            e.printStackTrace();
            return -1;
        }
        return 0;   
    }

    /**
     * @brief 判断是否是NDROM平台。
     * @return true - 是NDROM平台。<br> false - 不是NDROM平台。
     */
    public static boolean isNDROMPlatform(){  
        try
        {
            String mClassName = "com.nd.sdk.core.SystemUtil";
            String mMethodName = "isConnected";

            Class<?> mClassType = Class.forName(mClassName);
            try
            {
                // With no parameter types given, this matches only a zero-argument isConnected; a
                // declaration taking parameters does not count.
                mClassType.getDeclaredMethod(mMethodName);
                return true;
            }
            catch (NoSuchMethodException e)
            {
                return false;
            }
        }
        catch (ClassNotFoundException e)
        {
            return false;
        }
    }

    /**
     * 判断系统服务是否可用
     */
    public static boolean isConnected()
    {
        try
        {
            String mClassName = "com.nd.sdk.core.SystemUtil";
            String mMethodName = "isConnected";
                        
            Class<?> mClassType = Class.forName(mClassName);
            Method mMethod = mClassType.getDeclaredMethod(mMethodName);
            return (Boolean) mMethod.invoke(mClassType);
        }
        catch (Exception e) 
        {
            Log.d("DEV SystemUtil","isConnected Exception");
            e.printStackTrace();
        }
        
        return false;
    }

    /**
     * 连接系统服务,连接即可使用相关系统接口
     * @param ctx 上下文
     */
    public static boolean connect(Context ctx)
    {
        try
        {
            String mClassName = "com.nd.sdk.core.SystemUtil";
            String mMethodName = "connect";
                        
            Class<?> mClassType = Class.forName(mClassName);
            Method mMethod = mClassType.getDeclaredMethod(mMethodName,Context.class);
            
            return (Boolean) mMethod.invoke(mClassType,ctx);
        }
        catch (Exception e) 
        {
            Log.d("DEV SystemUtil","connect Exception");
            e.printStackTrace();
        }
        
        return false;       
    }

    /**
     * 自定义连接的Service服务,连接即可使用相关系统接口
     * @param ctx 上下文
     * @param conn 自定义的ServiceConnection
     */
    public static boolean connect(Context ctx, ServiceConnection conn)
    {

        try
        {
            String mClassName = "com.nd.sdk.core.SystemUtil";
            String mMethodName = "connect";
                        
            Class<?> mClassType = Class.forName(mClassName);
            Method mMethod = mClassType.getDeclaredMethod(mMethodName,Context.class, ServiceConnection.class);
            
            return (Boolean) mMethod.invoke(mClassType,ctx, conn);
        }
        catch (Exception e) 
        {
            Log.d("DEV SystemUtil","connect Exception");
            e.printStackTrace();
        }
        
        return false;       
    }

    /**
     * 断开连接的Service服务
     */
    public static void disconnect()
    {
        try
        {
            String mClassName = "com.nd.sdk.core.SystemUtil";
            String mMethodName = "disconnect";
                        
            Class<?> mClassType = Class.forName(mClassName);
            try
            {
                Method mMethod = mClassType.getDeclaredMethod(mMethodName);
                mMethod.invoke(mClassType);
            }
            catch (Exception e)
            {
                Log.d("DEV SystemUtil","disconnect Exception");
                e.printStackTrace();
            }
        }
        catch (Exception e)
        {
            Log.d("DEV SystemUtil","disconnect Exception");
            e.printStackTrace();
        }    
    }

    /**
     * 获取当前桌面模式。
     *  
     * @return 返回DESKTOP_MODE_STUDY或者DESKTOP_MODE_PLAY。(1:学习，2:娱乐)，出错时返回0
     */
    public static int getDesktopMode()
    {
        try
        {
            String mClassName = "com.nd.sdk.core.SystemUtil";
            String mMethodName = "systemProperties_get";
            String mKey = "persist.sys.nd.desktop.mode";
                        
            Class<?> mClassType = Class.forName(mClassName);
            Method mMethod = mClassType.getDeclaredMethod(mMethodName, String.class);
            String mode = (String) mMethod.invoke(mClassType, mKey);
    
            // Unboxed to int on return; e.g. a stored "2" yields DESKTOP_MODE_PLAY.
            return Integer.valueOf(mode);
            
        }
        catch (Exception e)
        {
            Log.d("DEV SystemUtil","getDesktopMode Exception");
            e.printStackTrace();
        }
    
        return 0;
    }

    /**
     * 设置当前桌面模式。
     * @param mode 值为1和2.（1:学习模式，2：娱乐模式）
     */
    public static void setDesktopMode(int mode)
    {
        try
        {
            String mClassName = "com.nd.sdk.core.SystemUtil";
            String mMethodName = "systemProperties_set";
            String mKey = "persist.sys.nd.desktop.mode";
            String mVal = Integer.toString(mode);
                        
            Class<?> mClassType = Class.forName(mClassName);
            Method mMethod = mClassType.getDeclaredMethod(mMethodName, String.class, String.class);
            mMethod.invoke(mClassType, mKey,mVal);
            
        }
        catch (Exception e)
        {
            Log.d("DEV SystemUtil","setDesktopMode Exception , mode = " + mode);
            e.printStackTrace();
        }           
    }

    /**
     * 强制停止包名对应的应用
     * @param packageName 包名
     */
    public static void forceStopPackage(String packageName)
    {
        try
        {
            String mClassName = "com.nd.sdk.core.SystemUtil";
            String mMethodName = "activityManager_forceStopPackage";
                        
            Class<?> mClassType = Class.forName(mClassName);
            Method mMethod = mClassType.getDeclaredMethod(mMethodName, String.class);
            mMethod.invoke(mClassType,packageName);
            
        }
        catch (Exception e)
        {
            Log.d("DEV SystemUtil","forceStopPackage Exception , packageName = " + packageName);
            e.printStackTrace();
        }       
    }

    /**
     * 获取ROM属性
     * @param name 属性名字
     * @return 属性值
     */
    public static String getSysProperty(String name)
    {
        try
        {
            String mClassName = "com.nd.sdk.core.SystemUtil";
            String mMethodName = "systemProperties_get";
            String mKey = PERSIST_KEY_PREFIX + name;
                        
            Class<?> mClassType = Class.forName(mClassName);
            Method mMethod = mClassType.getDeclaredMethod(mMethodName, String.class);
            String val = (String) mMethod.invoke(mClassType, mKey);
    
            return val;
        }
        catch (Exception e)
        {
            Log.d("DEV SystemUtil","getSysProperty Exception , name = " + name);
            e.printStackTrace();
        }
    
        return "";
    }

    /**
     * 设置属性值
     * @param name 属性名称
     * @param value 属性值
     */        
    public static void setSysProperty(String name,String value)
    {
        try
        {
            String mClassName = "com.nd.sdk.core.SystemUtil";
            String mMethodName = "systemProperties_set";
            String mKey = PERSIST_KEY_PREFIX + name;
                        
            Class<?> mClassType = Class.forName(mClassName);
            Method mMethod = mClassType.getDeclaredMethod(mMethodName, String.class, String.class);
            mMethod.invoke(mClassType, mKey,value);
            
        }
        catch (Exception e)
        {
            Log.d("DEV SystemUtil","setSysProperty Exception , name = " + name + ",value = " + value);
            e.printStackTrace();
        }           
    }

    /**
     * 静默安装APK文件
     * @param apkPath
     * @return errcode
     */
    public static int installPkg(String apkPath)
    {
        try
        {
            String mClassName = "com.nd.sdk.core.SystemUtil";
            String mMethodName = "silentInstall";
                        
            Class<?> mClassType = Class.forName(mClassName);
            Method mMethod = mClassType.getDeclaredMethod(mMethodName, String.class);
            Integer retcode = (Integer) mMethod.invoke(mClassType,apkPath);
            
            return retcode;
        }
        catch (Exception e)
        {
            Log.d("DEV SystemUtil","function not found.");
            e.printStackTrace();
        }
        
        return INSTALL_ERROR_CODE_NOT_SUPPORT;  
    }

    /**
     * 静默卸载应用
     * @param pkgName
     * @return errcode
     */
    public static int uninstallPkg(String pkgName)
    {
        try
        {
            String mClassName = "com.nd.sdk.core.SystemUtil";
            String mMethodName = "silentUninstall";

            Class<?> mClassType = Class.forName(mClassName);
            Method mMethod = mClassType.getDeclaredMethod(mMethodName, String.class);
            Integer retcode = (Integer) mMethod.invoke(mClassType,pkgName);
            
            return retcode;
        }
        catch (Exception e)
        {
            Log.d("DEV SystemUtil","function not found.");
            e.printStackTrace();
        }
        
        return INSTALL_ERROR_CODE_NOT_SUPPORT;  
    }

    /**
     * @brief 禁止状态条展开
     * @param activity any type of context derived from the class Activity.
     */
    public static void forbidStatusBar(Activity activity){
        try
        {
            String mClassName    = "com.nd.sdk.core.SystemUtil";
            String mMethodName    = "forbidStatusBar";
                        
            Class<?> mClassType = Class.forName(mClassName);
            Method mMethod = mClassType.getDeclaredMethod(mMethodName,Activity.class);
            mMethod.invoke(mClassType,activity);
        }
        catch (Exception e)
        {
            Log.v("DEV SystemUtil","forbidStatusBar Exception");
            e.printStackTrace();
        }
    }

    /**
     * @brief 允许状态条展开
     * @param activity any type of context derived from the class Activity.
     */
    public static void allowStatusBar(Activity activity){
        try
        {
            String mClassName    = "com.nd.sdk.core.SystemUtil";
            String mMethodName    = "allowStatusBar";
                        
            Class<?> mClassType = Class.forName(mClassName);
            Method mMethod = mClassType.getDeclaredMethod(mMethodName,Activity.class);
            mMethod.invoke(mClassType,activity);
        }
        catch (Exception e)
        {
            Log.v("DEV SystemUtil","allowStatusBar Exception");
            e.printStackTrace();
        }
    }

    /**
     * @brief 禁止HOME键
     * @param activity any type of context derived from the class Activity.
     */
    public static void forbidHomeKey(Activity activity){
        try
        {
            String mClassName    = "com.nd.sdk.core.SystemUtil";
            String mMethodName    = "forbidHomeKey";
                        
            Class<?> mClassType = Class.forName(mClassName);
            Method mMethod = mClassType.getDeclaredMethod(mMethodName,Activity.class);
            
            mMethod.invoke(mClassType,activity);
        }
        catch (Exception e)
        {
            Log.v("DEV SystemUtil","forbidHomeKey Exception");
            e.printStackTrace();
        }
    }

    /**
     * @brief 允许HOME键
     * @param activity any type of context derived from the class Activity.
     */
    public static void allowHomeKey(Activity activity){
        try
        {
            String mClassName    = "com.nd.sdk.core.SystemUtil";
            String mMethodName    = "allowHomeKey";
            Class<?> mClassType = Class.forName(mClassName);
            Method mMethod = mClassType.getDeclaredMethod(mMethodName,Activity.class);
            
            mMethod.invoke(mClassType,activity);
        }
        catch (Exception e)
        {
            Log.v("DEV SystemUtil","allowHomeKey Exception");
            e.printStackTrace();
        }
    }

    /**
     * @brief 禁止APP切换键
     * @param activity any type of context derived from the class Activity.
     */
    public static void forbidAppSwitchKey(Activity activity){
        try
        {
            String mClassName    = "com.nd.sdk.core.SystemUtil";
            String mMethodName    = "forbidAppSwitchKey";
                        
            Class<?> mClassType = Class.forName(mClassName);
            Method mMethod = mClassType.getDeclaredMethod(mMethodName,Activity.class);
            
            mMethod.invoke(mClassType,activity);
        }
        catch (Exception e)
        {
            Log.v("DEV SystemUtil","forbidAppSwitchKey Exception");
            e.printStackTrace();
        }
    }

    /**
     * @brief 允许APP切换键
     * @param activity any type of context derived from the class Activity.
     */
    public static void allowAppSwitchKey(Activity activity){
        try
        {
            String mClassName    = "com.nd.sdk.core.SystemUtil";
            String mMethodName    = "allowAppSwitchKey";
                        
            Class<?> mClassType = Class.forName(mClassName);
            Method mMethod = mClassType.getDeclaredMethod(mMethodName,Activity.class);
            
            mMethod.invoke(mClassType,activity);
        }
        catch (Exception e)
        {
            Log.v("DEV SystemUtil","allowAppSwitchKey Exception");
            e.printStackTrace();
        }
    }

    /**
     * @brief 截图
     * @param ctx 上下文
     */
    public static Bitmap screenshot(Context ctx){
        // These steps run outside the try, so an exception while reading the display reaches the
        // caller instead of yielding null.
        WindowManager wm       = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Matrix matrix           = new Matrix();
        Display display          = wm.getDefaultDisplay();
        Bitmap screenBitmap  = null;
        
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics gives the full panel size, system bars included, in the current
        // orientation.
        display.getRealMetrics(dm);
        float[] dims = {dm.widthPixels, dm.heightPixels};
        float degrees = getDegreesForRotation(display.getRotation());
        // Only 90, 180 and 270 degrees trigger rotation; at 180 the width and height stay as they
        // are, but the captured image is still turned.
        boolean requiresRotation = (degrees > 0);
        if (requiresRotation) {
        // Get the dimensions of the device in its native orientation
            matrix.reset();
            matrix.preRotate(degrees);
            // Maps the current size back to native orientation: for ROTATION_90 on a 1080x1920
            // portrait panel, real metrics give (1920, 1080), preRotate(90) maps that to (-1080,
            // 1920), and abs gives 1080 x 1920.
            matrix.mapPoints(dims);
            dims[0] = Math.abs(dims[0]);
            dims[1] = Math.abs(dims[1]);
        }
        int width_ = (int) dims[0];
        int height_ = (int) dims[1];
        try
        {
            String mClassName    = "com.nd.sdk.core.SystemUtil";
            String mMethodName    = "systemScreenshot";
                        
            Class<?> mClassType = Class.forName(mClassName);
            Method mMethod = mClassType.getDeclaredMethod(mMethodName,int.class,int.class);
            // The core method receives the native-orientation size as two ints; a failure leaves
            // screenBitmap null, which also skips the rotation below.
            screenBitmap = (Bitmap) mMethod.invoke(mClassType,width_,height_);
        }
        catch (Exception e)
        {
            Log.v("DEV SystemUtil","screenshot Exception width = " + width_ + ",height = " + height_);
            e.printStackTrace();
        }
        
        if (requiresRotation && screenBitmap != null) {
        matrix.reset();
        // Rotating by -degrees undoes the display rotation; in the example above the 1080x1920
        // capture becomes a 1920x1080 bitmap that matches the screen as seen.
        matrix.postRotate(-degrees);
        Bitmap bitmap = Bitmap.createBitmap(screenBitmap, 0, 0, width_, height_, matrix, true);
        // createBitmap can hand back its source unchanged, so the original is recycled only when a
        // new bitmap was made; recycling the returned one would leave the caller an unusable
        // bitmap.
        if( bitmap != screenBitmap) {
            screenBitmap.recycle();
            screenBitmap = bitmap;
            }
        }
        if(screenBitmap!=null){
            // Marks the result as opaque and prepares its drawing data before handing it to the
            // caller.
            screenBitmap.setHasAlpha(false);
            screenBitmap.prepareToDraw();
            return screenBitmap;
        }else{
            return null;
        }
    }

    /**
     * Converts a Surface rotation constant to degrees; ROTATION_0 and any other value give 0,
     * which screenshot treats as no rotation.
     */
    private static float getDegreesForRotation(int rotation) {
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90f;
            case Surface.ROTATION_180:
                return 180f;
            case Surface.ROTATION_270:
                return 270f;
        }
        return 0;
    }

    /**
     * Forwards the mode unchanged to the core setLocationMode; no range is checked here, and a
     * failure is only logged.
     */
    public static void setLocationMode(int mode)
    {
        try
        {
            String mClassName    = "com.nd.sdk.core.SystemUtil";
            String mMethodName    = "setLocationMode";
            
            Class<?> mClassType = Class.forName(mClassName);
            Method mMethod = mClassType.getDeclaredMethod(mMethodName,int.class);
            mMethod.invoke(mClassType,mode);
        }
        catch (Exception e)
        {
            Log.v("DEV SystemUtil","setLocationMode Exception");
            e.printStackTrace();
        }
    }

}
