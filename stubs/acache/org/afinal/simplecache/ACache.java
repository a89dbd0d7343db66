// Replacement for afinal's ACache: Serializable objects kept as files under the app's cache dir.
package org.afinal.simplecache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    /**
     * Each call makes a new instance with no size or count limit, unlike afinal's ACache, which
     * reuses one instance per directory and evicts old files beyond its limits.
     */
    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        dir.mkdirs();
        return new ACache(dir);
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, Serializable value) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)));
            try {
                out.writeObject(value);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            file(key).delete();
        }
    }

    /** The object stored under key, or null when there is none or it can't be read. */
    public Object getAsObject(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public boolean remove(String key) {
        return file(key).delete();
    }
}
