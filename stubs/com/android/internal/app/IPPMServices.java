// Stand-in for the ND ROM's hidden AIDL interface com.android.internal.app.IPPMServices (the "ndPPMService"
// system service), with only the members com.nd.sdk.dev.SystemUtil calls. Its transaction codes are not known,
// so asInterface gives only an in-process implementation and null for a missing or remote binder.
package com.android.internal.app;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPPMServices extends IInterface {
    String DESCRIPTOR = "com.android.internal.app.IPPMServices";

    void setProtectPackageName(String pkgName) throws RemoteException;

    void removeProtectPackageName(String pkgName) throws RemoteException;

    abstract class Stub {
        public static IPPMServices asInterface(IBinder obj) {
            IInterface iin = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IPPMServices ? (IPPMServices) iin : null;
        }
    }
}
