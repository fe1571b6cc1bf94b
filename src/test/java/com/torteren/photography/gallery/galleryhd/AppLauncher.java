package com.torteren.photography.gallery.galleryhd;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;


import com.torteren.photography.gallery.galleryhd.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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

    /**
     * Screenshots go to the folder named by the "screens" system property, or target/screens when
     * it is unset.
     */
    private final File screens = new File(System.getProperty("screens", "target/screens"));

    @Test
    public void launch() throws Exception {
        Application app = AppRun.app();
        // Android creates the manifest's providers before the app runs, and the user grants storage.
        AppRun.install();
        String media = System.getProperty("media");
        // A missing -Dmedia, or one that is not a directory, skips the copy and the app starts on
        // empty storage.
        if (media != null && new File(media).isDirectory()) {
            // Only the folder's last name is kept, so "-Dmedia=/a/b/Trip" becomes the album Trip
            // at the storage root.
            File folder = new File(Environment.getExternalStorageDirectory(), new File(media).getName());
            folder.mkdirs();
            // Only the folder's own files are copied; subfolders are skipped.
            for (File file : new File(media).listFiles()) {
                if (file.isFile()) {
                    // COPY_ATTRIBUTES keeps the files' modified times, which the scan sorts and
                    // groups by day.
                    Files.copy(file.toPath(), new File(folder, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
                }
            }
        }
        screens.mkdirs();

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        boolean scanned = false;
        // This is capped at 60 steps. It ends once MainActivity is shown and a service has been
        // started.
        for (int step = 0; step < 60 && !(activity instanceof MainActivity && scanned); step++) {
            if (intent != null) {
                if (activity != null) {
                    // The screen being left is captured before the next one replaces it.
                    screenshot(activity, activity.getClass().getSimpleName());
                }
                // setup() takes the activity through create, start and resume.
                activity = (Activity) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                System.out.println("Screen reached: " + activity.getClass().getSimpleName());
            }
            // The service is only peeked at, so runServices below still finds it and runs it.
            Intent service = shadowOf(app).peekNextStartedService();
            if (service != null) {
                System.out.println("Service run: " + service.getComponent().getShortClassName());
                // Any started service counts as the scan; which class it is goes unchecked.
                scanned = true;
            }
            AppRun.runServices();
            AppRun.idle();
            // This takes the intent off the queue. Null keeps the current activity for the next
            // step.
            intent = shadowOf(app).getNextStartedActivity();
        }
        if (activity instanceof MainActivity) {
            for (int page = 0; page < MainActivity.viewPager.getAdapter().getCount(); page++) {
                // Each page is selected and idled before its capture, so its fragment has a view
                // and a laid-out list.
                MainActivity.viewPager.setCurrentItem(page);
                AppRun.idle();
                screenshot(activity, "MainActivity-" + MainActivity.viewPager.getAdapter().getPageTitle(page));
            }
        } else {
            screenshot(activity, activity.getClass().getSimpleName());
        }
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
        // Bitmap.createBitmap rejects a width or height of 0, which a window that was never laid
        // out has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        // The first draw starts the lists' layout animations; a drawing outside a frame keeps its
        // old time, so they are cleared, as they would have ended by now on a device.
        view.draw(new Canvas(bitmap));
        finishAnimations(view);
        // The second draw comes after the animations are cleared, so the lists show as they would
        // once settled.
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + new File(screens, name + ".png"));
    }
}
