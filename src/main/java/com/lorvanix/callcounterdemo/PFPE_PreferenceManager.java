/*
 * Sets up app-wide state when the process starts: onCreate configures the Universal Image Loader
 * singleton and opens the private "cdemo" preferences, keeping their reader and editor in static
 * fields. The static accessors below each read or write one key through those fields, so every one
 * of them depends on onCreate having run first. Each setter commits at once, so the value is on
 * disk before it returns.
 */
package com.lorvanix.callcounterdemo;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.IOException;

public class PFPE_PreferenceManager extends Application {
    /**
     * Shared by all static accessors; null until createPreference runs.
     */
    static SharedPreferences preferences;
    static SharedPreferences.Editor prefEditor;

	@Override
    public void onCreate() {
        super.onCreate();
        initImageLoader(getApplicationContext());
        try {
            createPreference();
        } catch (IOException e) {
        }
    }

    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder imgloadbuilder = new ImageLoaderConfiguration.Builder(context);
        // Image-loading threads run two steps below normal thread priority.
        imgloadbuilder.threadPriority(Thread.NORM_PRIORITY - 2);

        // Keeps only one decoded size of each image in the memory cache.
        imgloadbuilder.denyCacheImageMultipleSizesInMemory();
        // Disk cache files are named by the MD5 hash of the image URI.
        imgloadbuilder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        imgloadbuilder.diskCacheSize(50 * 1024 * 1024); // 50 Mb
        // When several loads are queued, the most recently requested one runs first.
        imgloadbuilder.tasksProcessingOrder(QueueProcessingType.LIFO);

        imgloadbuilder.writeDebugLogs();

       // The singleton has to be initialised before any image is loaded, so this runs once at
       // start-up.
       ImageLoader.getInstance().init(imgloadbuilder.build());
    }

	private void createPreference() throws IOException {
		preferences = getSharedPreferences("cdemo", MODE_PRIVATE);
        prefEditor = preferences.edit();
        // Nothing is staged yet, so this commit writes no values.
        prefEditor.commit();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static int getFixParam1() {
        return preferences.getInt("fixparam1", 0);
    }

    public static void setFixParam1(int fix1) {
        prefEditor.putInt("fixparam1", fix1);
        prefEditor.commit();
    }

    public static int getFixParam2() {
        return preferences.getInt("fixparam2", 0);
    }

    public static void setFixParam2(int fix2) {
        prefEditor.putInt("fixparam2", fix2);
        prefEditor.commit();
    }

    public static int getFixVariant() {
        // Unlike the other integers, this key defaults to 1 when unset.
        return preferences.getInt("fixvariant", 1);
    }

    public static void setFixVariant(int variant) {
        prefEditor.putInt("fixvariant", variant);
        prefEditor.commit();
    }

    public static int getFixPriority() {
        return preferences.getInt("fixpriority", 0);
    }

    public static void setFixPriority(int priority) {
        prefEditor.putInt("fixpriority", priority);
        prefEditor.commit();
    }

    public static int getVarParam1() {
        return preferences.getInt("varparam1", 0);
    }

    public static void setVarParam1(int var1) {
        prefEditor.putInt("varparam1", var1);
        prefEditor.commit();
    }

    public static int getVarParam2() {
        return preferences.getInt("varparam2", 0);
    }

    public static void setVarParam2(int var2) {
        prefEditor.putInt("varparam2", var2);
        prefEditor.commit();
    }

    /**
     * Stored under "var1", a different key from the "varparam1" read by getVarParam1.
     */
    public static int getVarV1() {
        return preferences.getInt("var1", 0);
    }

    public static void setVarV1(int var1) {
        prefEditor.putInt("var1", var1);
        prefEditor.commit();
    }

    public static int getVarV2() {
        return preferences.getInt("var2", 0);
    }

    public static void setVarV2(int var2) {
        prefEditor.putInt("var2", var2);
        prefEditor.commit();
    }

    public static boolean getVReset() {
        // Defaults to true until setVReset stores false.
        return preferences.getBoolean("vreset", true);
    }

    public static void setVReset(boolean reset) {
        prefEditor.putBoolean("vreset", reset);
        prefEditor.commit();
    }
}
