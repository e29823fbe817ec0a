package com.torletia.app;

import android.app.Application;
import android.content.Context;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The application: holds the process-wide context and a small object cache (serialized objects
 * kept as files under the app's files dir, e.g. the user's tool list).
 */
public class StarEtApplication extends Application {
    public static StarEtApplication instance;
    public static StarEtApplication objectCache;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        objectCache = this;
        FlowManager.init(this);
    }

    public static StarEtApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    private File cacheFile(String key) {
        File dir = new File(getFilesDir(), "objectcache");
        dir.mkdirs();
        return new File(dir, key);
    }

    public void writeSerializable(Serializable value, String key) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cacheFile(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The stored object, or null if there is none or it cannot be read. */
    public Serializable readSerializable(String key) {
        File file = cacheFile(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (Serializable) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
