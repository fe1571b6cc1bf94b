package com.torteren.photography.gallery.galleryhd;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigInitProvider;
import com.torteren.photography.gallery.galleryhd.activitys.MainActivity;
import com.torteren.photography.gallery.galleryhd.adManager.AdsProviders.AdmobAdManager;
import com.torteren.photography.gallery.galleryhd.adManager.AdsProviders.AppNextAdsManager;
import com.torteren.photography.gallery.galleryhd.adManager.AdsProviders.FacebookAdsManager;
import com.torteren.photography.gallery.galleryhd.adManager.utils.Constant;
import com.torteren.photography.gallery.galleryhd.adapters.AlbumAdapter;
import com.torteren.photography.gallery.galleryhd.adapters.PhotoAdapter;
import com.torteren.photography.gallery.galleryhd.adapters.VideoAdapter;
import com.torteren.photography.gallery.galleryhd.fragmentas.PhotosFragment;
import com.torteren.photography.gallery.galleryhd.fragmentas.VideoFragment;
import com.torteren.photography.gallery.galleryhd.utils.AppConstant;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: runs the app the way Android would under Robolectric (providers, permissions, the
 * activities and services that the app starts) and makes real media files in external storage.
 */
public final class AppRun {

    /**
     * Only static helpers; never instantiated.
     */
    private AppRun() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Creates the manifest's providers and grants the storage permissions, as an install would. The
     * app keeps its lists, selection, paste and ad state in statics that live as long as the
     * process, and FileProvider its roots: they start as on a fresh start of the app.
     */
    public static void install() {
        // Every test starts with no scan results. The lists stay null until the first scan.
        PhotoAdapter.PhotoList = null;
        VideoAdapter.VideoList = null;
        AlbumAdapter.FiledetailArray = null;
        PhotoAdapter.ISLongClick = false;
        PhotosFragment.isToolbarVisible = false;
        VideoFragment.isToolbarVisible = false;
        // The paste state is reset to an empty type and a new, empty list.
        AppConstant.type = "";
        AppConstant.copyPasteArrayList = new ArrayList<>();
        Constant.googleAd = null;
        Constant.facebookAd = null;
        Constant.appnextAd = null;
        AdmobAdManager.interstitialAd = null;
        FacebookAdsManager.interstitialAd = null;
        AppNextAdsManager.interstitialAd = null;
        try {
            // FileProvider keeps its resolved roots in a private static cache. Clearing it makes
            // the roots resolve again against this test's storage.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // If the field is renamed or missing, this fails loudly rather than leaving stale
            // roots.
            throw new AssertionError(e);
        }
        // Android creates the manifest's providers before any activity. Here the Firebase init
        // provider is created by hand.
        Robolectric.setupContentProvider(FirebaseRemoteConfigInitProvider.class);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A real PNG of one colour in external storage, last modified at the given time. */
    public static File image(String folder, String name, long modified) throws IOException {
        File file = new File(new File(Environment.getExternalStorageDirectory(), folder), name);
        file.getParentFile().mkdirs();
        // The image is a 60 by 40 PNG. Its size is fixed, so file length never varies with the
        // name.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        // The red channel comes from the name length modulo 256: "a.png" gives 5 * 40 = 200, and
        // "older.png" gives 360 % 256 = 104.
        bitmap.eraseColor(Color.rgb(name.length() * 40 % 256, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set after the stream is closed, since writing the file moves its modified time to now.
        file.setLastModified(modified);
        return file;
    }

    /** A non-empty file with a video suffix (the scan goes by name and length). */
    public static File video(String folder, String name, long modified) throws IOException {
        File file = new File(new File(Environment.getExternalStorageDirectory(), folder), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0});
        }
        // The time is set after the stream is closed, as for image().
        file.setLastModified(modified);
        return file;
    }

    /** Runs the main looper through delayed posts and lets background tasks finish. */
    public static void idle() {
        // Four rounds of one second of looper time each advance the clock 4 seconds. The 50 ms
        // sleeps give background threads time to post.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The interrupt flag is restored rather than dropped.
                Thread.currentThread().interrupt();
            }
        }
        // A last idle runs what background threads posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs every service that the app has started, as Android would, then idles. */
    public static void runServices() {
        Intent intent;
        // Each intent is taken off the queue. A service that starts another in its work is run by
        // the same loop.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            try {
                Service service = Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent).create().get();
                // Flags 0 and start id 1 stand for a first start with no redelivery.
                service.onStartCommand(intent, 0, 1);
                // A service in the foreground leaves it when its work on its own thread is done.
                for (int i = 0; i < 400 && shadowOf(service).getLastForegroundNotification() != null
                        && !shadowOf(service).isForegroundStopped(); i++) {
                    // 400 waits of 25 ms bound this to about 10 seconds. A service that never
                    // entered the foreground is not waited for.
                    Thread.sleep(25);
                }
            } catch (ClassNotFoundException | InterruptedException e) {
                throw new AssertionError(e);
            }
            // Each service's results reach the pages before the next service runs.
            idle();
        }
    }

    /** Starts MainActivity (after install()) and runs the media scan that its pages ask for. */
    public static MainActivity main() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The idle lets the pages start the scan service that runServices then runs.
        idle();
        runServices();
        return activity;
    }

    /** Starts the activity that the app asked for last, checking that it is of the given class. */
    public static <T extends Activity> T follow(Class<T> type) {
        // Robolectric hands the newest first; the older ones are dropped.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        // The queue is emptied so that a later follow() sees only activities started after this
        // one.
        shadowOf(app()).clearNextStartedActivities();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", expected " + type.getName());
        }
        // The activity is built from the app's own intent, so it sees the extras the app put in.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }
}
