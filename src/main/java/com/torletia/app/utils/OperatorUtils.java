/*
 * Maps the operator code of the registered network, as reported by TelephonyManager, to one of
 * three fixed display names. It returns "N/A" for a null, empty or unlisted code.
 */
package com.torletia.app.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class OperatorUtils {

    private static TelephonyManager telephonyManager;

    public static  String getOperatorName(Context mContext)
    {
        telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager.getNetworkOperator();
        String name = "N/A";
        if (operator != null && !operator.equals(""))
        {
            // Matching is exact string equality, and two codes share the first name.
            if (operator.equals("46000") || operator.equals("46002"))
            {
                name = "中国移动";
            }
            else if (operator.equals("46001"))
            {
                name = "中国联通";
            }
            else if (operator.equals("46003"))
            {
                name = "中国电信";
            }
        }
        return name;
    }
}
