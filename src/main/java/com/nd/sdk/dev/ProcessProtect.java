/*
 * Adds and removes package names on the process-protection list kept by
 * com.nd.sdk.core.ProcessProtect, which is reached by reflection on every call. Failures,
 * including an absent core class, are only logged: addPackage then reports false, and
 * removePackage gives no signal.
 */
package com.nd.sdk.dev;

import android.util.Log;

import java.lang.reflect.Method;

public class ProcessProtect
{
  private static final String TAG = "ProcessProtect";

  /**
   * 添加施加进程保护的包名
   * @param packageName 包名
   * @return 操作结果，true表示成功，false表示失败
   */
  public static boolean addPackage(String packageName)
  {
    try
    {
      Class<?> clsType = Class.forName("com.nd.sdk.core.ProcessProtect");
      Method mthType = clsType.getDeclaredMethod("addPackage", new Class[] { String.class });
      // Unboxing needs a Boolean result; a null or other type throws inside the try and yields
      // false.
      return ((Boolean)mthType.invoke(clsType, new Object[] { packageName })).booleanValue();
    }
    catch (Exception e)
    {
      Log.v("ProcessProtect", "catch an exception, info=" + e.getMessage());
    }
    return false;
  }
  
  /**
   * 移除施加进程保护的包名
   * @param packageName 包名
   */
  public static void removePackage(String packageName)
  {
    try
    {
      Class<?> clsType = Class.forName("com.nd.sdk.core.ProcessProtect");
      Method mthType = clsType.getDeclaredMethod("removePackage", new Class[] { String.class });
      mthType.invoke(clsType, new Object[] { packageName });
    }
    catch (Exception e)
    {
      Log.v("ProcessProtect", "catch an exception, info=" + e.getMessage());
    }
  }
}
