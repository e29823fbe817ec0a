package com.torletia.app.device;

import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;

import java.lang.reflect.Proxy;

/**
 * Stand-in for the system's answer to a screen capture request the user allowed: the result data
 * carry the projection the system grants (EXTRA_MEDIA_PROJECTION), which may capture the screen
 * and the sound that plays, so MediaProjectionManager.getMediaProjection gives a working
 * MediaProjection from it.
 */
public class ProjectionGrant {
    private static final String EXTRA_MEDIA_PROJECTION = "android.media.projection.extra.EXTRA_MEDIA_PROJECTION";

    public static Intent grant() {
        final Binder binder = new Binder();
        final IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(
                IMediaProjection.class.getClassLoader(), new Class<?>[]{IMediaProjection.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder":
                            return binder;
                        case "canProjectAudio":
                        case "canProjectVideo":
                        case "isValid":
                            return true;
                        case "applyVirtualDisplayFlags":
                            return args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        default:
                            return method.getReturnType() == boolean.class ? false
                                    : method.getReturnType() == int.class ? -1 : null;
                    }
                });
        binder.attachInterface(projection, IMediaProjection.class.getName());
        Bundle extras = new Bundle();
        extras.putBinder(EXTRA_MEDIA_PROJECTION, binder);
        return new Intent().putExtras(extras);
    }
}
