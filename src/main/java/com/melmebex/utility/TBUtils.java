package com.melmebex.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.melmebex.app.TBApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Static helpers. Preferences live in three stores: the current website's store (3-argument
 * methods; the file named by TBApplication.getPrefName for the current website id), a store named
 * by the caller (4-argument methods) and the global store shared by every website.
 */
public class TBUtils {
    private static final String TAG = "TBUtils";
    private static final String GLOBAL_PREFS = "TBGlobalPrefs";

    private static SharedPreferences store(String prefName, Context context) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    private static SharedPreferences current(Context context) {
        TBApplication app = (TBApplication) context.getApplicationContext();
        return store(app.getPrefName(app.getmWebsiteId()), context);
    }

    /** Reads the value with the type of the default: Boolean, Integer or String. */
    @SuppressWarnings("unchecked")
    private static <T> T read(SharedPreferences prefs, String key, T def) {
        Object value;
        if (def instanceof Boolean) {
            value = prefs.getBoolean(key, (Boolean) def);
        } else if (def instanceof Integer) {
            value = prefs.getInt(key, (Integer) def);
        } else {
            value = prefs.getString(key, (String) def);
        }
        return (T) value;
    }

    private static void write(SharedPreferences prefs, String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static <T> T getPreferences(String key, T def, Context context) {
        return read(current(context), key, def);
    }

    public static <T> T getPreferences(String prefName, String key, T def, Context context) {
        return read(store(prefName, context), key, def);
    }

    public static <T> T getGlobalPreferences(String key, T def, Context context) {
        return read(store(GLOBAL_PREFS, context), key, def);
    }

    public static <T> void addPreferences(String key, T value, Context context) {
        write(current(context), key, value);
    }

    public static <T> void addPreferences(String prefName, String key, T value, Context context) {
        write(store(prefName, context), key, value);
    }

    public static <T> void addGlobalPreferences(String key, T value, Context context) {
        write(store(GLOBAL_PREFS, context), key, value);
    }

    /** Removes every key containing match from the named store, or from the current one when prefName is null. */
    public static void removePrefsOnBasisOfString(String prefName, String match, Context context) {
        SharedPreferences prefs = prefName == null ? current(context) : store(prefName, context);
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().contains(match)) {
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
    }

    /** The same test as the tablet variant of the layouts (resource qualifier sw600dp). */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean apiLevelCheck(int level) {
        return Build.VERSION.SDK_INT >= level;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Downloads url into dir/fileName; runs on the caller's (background) thread. True when the
     * whole file was written; a partial file is deleted.
     */
    public static boolean downloadImageFile(String url, String dir, String fileName) {
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, fileName);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            return true;
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
            file.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Encodes a search term as stored text is encoded (percent-encoding that Uri.decode reads
     * back), keeping spaces so that callers can still split the term into words. Null gives "".
     */
    public static String dummyEncodeData1(String text) {
        return text == null ? "" : Uri.encode(text, " ");
    }

    /** Marks a list row as the selected one (activated state). */
    public static void setActivatedCompat(Context context, View view, boolean activated) {
        view.setActivated(activated);
    }

    /** The non-empty parts, joined with the separator. */
    public static String join(String separator, String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? separator : "").append(part);
            }
        }
        return text.toString();
    }
}
