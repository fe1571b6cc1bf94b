package com.torteren.photography.gallery.galleryhd;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;


import com.google.firebase.remoteconfig.FirebaseRemoteConfigInitProvider;
import com.torteren.photography.gallery.galleryhd.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on Robolectric, its host here, the way Android would; it is not a test and a plain
 * "mvn test" does not pick it up. Run it with
 * mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false [-Dmedia=FOLDER]:
 * it copies FOLDER's files into the emulated external storage, starts SplashActivity from the
 * launcher intent, runs the main looper and starts each activity and service that the app asks
 * for, stops at MainActivity once the media scan is done, prints the screens it reached and
 * writes a screenshot of each (and of each MainActivity page) to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    private final File screens = new File(System.getProperty("screens", "target/screens"));

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's providers before the app runs; Robolectric leaves it to us.
        Robolectric.setupContentProvider(FirebaseRemoteConfigInitProvider.class);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String media = System.getProperty("media");
        if (media != null && new File(media).isDirectory()) {
            File folder = new File(Environment.getExternalStorageDirectory(), new File(media).getName());
            folder.mkdirs();
            for (File file : new File(media).listFiles()) {
                if (file.isFile()) {
                    Files.copy(file.toPath(), new File(folder, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
                }
            }
        }
        screens.mkdirs();

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        boolean scanned = false;
        for (int step = 0; step < 60 && !(activity instanceof MainActivity && scanned); step++) {
            if (intent != null) {
                if (activity != null) {
                    screenshot(activity, activity.getClass().getSimpleName());
                }
                activity = (Activity) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                System.out.println("Screen reached: " + activity.getClass().getSimpleName());
            }
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                Service started = (Service) Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service).create().get();
                started.onStartCommand(service, 0, 1);
                scanned = true;
                System.out.println("Service run: " + started.getClass().getSimpleName());
            }
            settle();
            intent = shadowOf(app).getNextStartedActivity();
        }
        if (activity instanceof MainActivity) {
            for (int page = 0; page < MainActivity.viewPager.getAdapter().getCount(); page++) {
                MainActivity.viewPager.setCurrentItem(page);
                settle();
                screenshot(activity, "MainActivity-" + MainActivity.viewPager.getAdapter().getPageTitle(page));
            }
        } else {
            screenshot(activity, activity.getClass().getSimpleName());
        }
    }

    /** Lets background work (AsyncTask, Glide) finish and runs what it posted to the main thread. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void finishAnimations(View view) {
        if (view.getAnimation() != null) {
            view.clearAnimation();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                finishAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void screenshot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        // The first draw starts the lists' layout animations; a drawing outside a frame keeps its
        // old time, so they are cleared, as they would have ended by now on a device.
        view.draw(new Canvas(bitmap));
        finishAnimations(view);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + new File(screens, name + ".png"));
    }
}
