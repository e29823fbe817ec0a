/*
 * Forwards two package queries, for a package's type array and its configuration bytes, to the
 * same-named methods of com.nd.sdk.core.PackageUtil. That class is found by reflection on every
 * call, so this one loads even where it is absent, and any failure is logged and becomes null.
 */
package com.nd.sdk.dev;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class PackageUtil
{
  private static final String TAG = "PackageUtil";
  
  /**
   * 获取应用的包类别配置
   * @param ctx         上下文(应用上下文或服务上下文)
   * @param packageName 包名
   * @return            包类别配置，出错时返回null
   */
  public static int[] getPackageType(Context ctx, String packageName)
  {
    try
    {
      Class<?> clsType = Class.forName("com.nd.sdk.core.PackageUtil");
      Method mthType = clsType.getDeclaredMethod("getPackageType", new Class[] { Context.class, String.class });
      // The class object is passed as receiver, which invoke ignores for a static target; a result
      // of another type fails the cast and also ends in null.
      return (int[])mthType.invoke(clsType, new Object[] { ctx, packageName });
    }
    catch (Exception e)
    {
      Log.v("PackageUtil", "catch an exception, info=" + e.getMessage());
    }
    return null;
  }
  
  /**
   * 获取应用配置内容
   * @param ctx         上下文(应用上下文或服务上下文)
   * @param packageName 包名
   * @return            应用配置内容，出错时返回null
   */
  public static byte[] getPackageConfContent(Context ctx, String packageName)
  {
    try
    {
      Class<?> clsType = Class.forName("com.nd.sdk.core.PackageUtil");
      Method mthType = clsType.getDeclaredMethod("getPackageConfContent", new Class[] { Context.class, String.class });
      return (byte[])mthType.invoke(clsType, new Object[] { ctx, packageName });
    }
    catch (Exception e)
    {
      Log.v("PackageUtil", "catch an exception, info=" + e.getMessage());
    }
    return null;
  }
}
