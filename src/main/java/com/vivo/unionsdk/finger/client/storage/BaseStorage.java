/*
 * Persists string values by key in one of two modes. Mode 33815 uses a private shared-preferences
 * file with a fixed name. Mode 33816 uses a file in the external storage root whose name is a hash
 * of the key, package name, custId, version and URL. The file mode works only below SDK 23 and
 * only when external storage is mounted. In every other case, and for an unknown mode, load
 * returns null and save does nothing beyond logging a warning.
 */
package com.vivo.unionsdk.finger.client.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import com.vivo.unionsdk.finger.util.Config;
import com.vivo.unionsdk.finger.util.CryptoUtils;
import com.vivo.unionsdk.finger.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

// Storage modes: 33815 keeps values in shared preferences, 33816 in a file on external storage.
public abstract class BaseStorage {
    /**
     * The package name has '=' and '&' removed before hashing. Because custId and url are part of
     * the input, changing either one makes files written earlier unreachable.
     */
    private String buildFileName(Context context, String key) {
        String name;
        try {
            name = CryptoUtils.hash(key + context.getPackageName().replace("=", "").replace("&", "") + Config.custId + "4.6.0" + Config.url);
        } catch (Exception unused) {
            // If building the full input throws, for example because getPackageName returns null,
            // this fallback drops the key and package name. In that case every key maps to the
            // same file name.
            name = CryptoUtils.hash(Config.custId + "4.6.0" + Config.url);
        }
        return name;
    }

    public String load(Context context, String key, int mode) {
        if (mode == 33815) {
            // Returns null when the key is absent. The application context opens the same named
            // preferences file that save writes through the given context.
            return context.getApplicationContext().getSharedPreferences("9eb50bc4924533ef", Context.MODE_PRIVATE).getString(key, null);
        }
        if (mode != 33816) {
            Logger.warn("StorageManager", "unknown storage mode may be hacked", null);
            return null;
        } else if (Build.VERSION.SDK_INT >= 23) {
            Logger.warn("StorageManager", "the sdk version more than 23", null);
            return null;
        } else if (Environment.getExternalStorageState().equals("mounted")) {
            FileInputStream fileInputStream = null;
            BufferedReader bufferedReader = null;
            try {
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), buildFileName(context, key));
                // A missing file is a normal cache miss and returns null.
                if (!file.exists()) {
                    Logger.warn("StorageManager", "storage manager cache file is exist", null);
                    return null;
                }
                fileInputStream = new FileInputStream(file);
                bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
                StringBuilder sb = new StringBuilder();
                // Lines are joined without line breaks, so the stored value must be a single line
                // to come back unchanged.
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line);
                }
                String text = sb.toString();
                bufferedReader.close();
                fileInputStream.close();
                return text;
            } catch (IOException unused) {
                Logger.warn("StorageManager", "storage manager can not be able to read", null);
                return null;
            } finally {
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                } catch (Exception unused) {
                    Logger.warn("StorageManager", "storage manager can not be able to read", null);
                }
            }
        } else {
            Logger.warn("StorageManager", "storage manager no sdcard", null);
            return null;
        }
    }

    public void save(Context context, String key, String value, int mode) {
        SharedPreferences.Editor edit;
        if (mode == 33815) {
            edit = context.getSharedPreferences("9eb50bc4924533ef", Context.MODE_PRIVATE).edit();
            edit.putString(key, value);
            // apply() commits asynchronously, but a load that follows in the same process already
            // sees the new value.
            edit.apply();
        } else if (mode != 33816) {
            Logger.warn("StorageManager", "unknown storage mode may be hacked", null);
        } else if (Build.VERSION.SDK_INT >= 23) {
            Logger.warn("StorageManager", "sdk version more than 23, don't support", null);
        } else if (Environment.getExternalStorageState().equals("mounted")) {
            FileOutputStream fileOutputStream = null;
            try {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                File file = new File(externalStorageDirectory, buildFileName(context, key));
                if (!file.exists()) {
                    file.createNewFile();
                }
                // Opening the stream without append mode truncates the file, so each save replaces
                // the previous contents.
                fileOutputStream = new FileOutputStream(file);
                // The value is written in the platform default charset, which is the same charset
                // that load's reader decodes with.
                fileOutputStream.write(value.getBytes());
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e) {
                Logger.warn("StorageManager", "storage manager can not be able to write", null);
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    } catch (IOException e) {
                        Logger.warn("StorageManager", "storage manager can not be able to write", null);
                    }
                }
            }
        } else {
            Logger.warn("StorageManager", "storage manager no sdcard", null);
        }
    }
}
