package com.torteren.photography.gallery.galleryhd.activitys;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torteren.photography.gallery.galleryhd.R;
import com.torteren.photography.gallery.galleryhd.classes.AsynchTaskReloadFiles;
import com.torteren.photography.gallery.galleryhd.fragmentas.AlbumFragment;
import com.torteren.photography.gallery.galleryhd.fragmentas.PhotosFragment;
import com.torteren.photography.gallery.galleryhd.fragmentas.SettingFragment;
import com.torteren.photography.gallery.galleryhd.fragmentas.VideoFragment;
import com.torteren.photography.gallery.galleryhd.utils.AppConstant;

/**
 * Home screen: a toolbar with the title view and a pager with the Photos, Videos, Albums and
 * Settings pages. Missing storage permissions are asked for, and the media reloaded once granted.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Static so the adapters can switch to the Albums page (index 2) after a copy or cut.
     */
    public static ViewPager viewPager;
    Toolbar toolbar;
    TextView titleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // PhotoAlbumService posts its foreground notification on this channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(
                    "com.torteren.photography.gallery.galleryhd.ANDROID", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        initView();
        // The pages are set up first, so the permission request does not delay the screen.
        checkPermission();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        titleTextView = toolbar.findViewById(R.id.tvTitle);
        // The Photos and Videos pages read the support action bar when their views are made, so
        // it is set before the pager.
        setSupportActionBar(toolbar);
        // The title view inside the toolbar is used instead and is handed to the Photos and Videos
        // pages.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The pager shows these exact instances. Their order gives the page indices (Albums is 2),
        // and titles must keep the same order.
        final Fragment[] pages = {new PhotosFragment(titleTextView), new VideoFragment(titleTextView), new AlbumFragment(), new SettingFragment()};
        final String[] titles = {"Photos", "Videos", "Albums", "Settings"};
        viewPager = findViewById(R.id.viewPager);
        // All pages stay loaded: PhotoAlbumService sends its lists to the handlers of the first
        // three.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }

    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Both permissions are asked for together, even if one is already granted. The answer
            // arrives in onRequestPermissionsResult under PERMISSION_CODE.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, AppConstant.PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result arrays are empty when the request is interrupted; nothing happens then.
        if (requestCode == AppConstant.PERMISSION_CODE && grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    // One denial is enough to skip the reload, and nothing asks again here.
                    return;
                }
            }
            // The task goes on the thread pool, so it does not wait in line behind other
            // AsyncTasks on the default serial executor.
            new AsynchTaskReloadFiles(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Files unhidden in the vault are back in their folders, so the lists are reloaded.
        if (AppConstant.Unhide) {
            // The flag is cleared before the reload, so later resumes do not reload again.
            AppConstant.Unhide = false;
            new AsynchTaskReloadFiles(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
