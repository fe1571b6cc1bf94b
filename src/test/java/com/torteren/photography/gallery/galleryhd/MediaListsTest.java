/*
 * These tests create media with chosen times and run the scan through AppRun.main. They then
 * compare the rows that a page's grid lays out, or the static lists the scan fills, against the
 * expected order and grouping. The tall screen qualifier is there because rows() asks
 * findViewHolderForAdapterPosition for every position, and a row that is not laid out has no
 * holder. One test wraps the fragments' handlers to see which thread sends the scan's lists.
 * Another recreates the activity and checks that the pages still show data and accept a selection.
 */
package com.torteren.photography.gallery.galleryhd;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.torteren.photography.gallery.galleryhd.activitys.MainActivity;
import com.torteren.photography.gallery.galleryhd.adapters.AlbumAdapter;
import com.torteren.photography.gallery.galleryhd.adapters.PhotoAdapter;
import com.torteren.photography.gallery.galleryhd.adapters.VideoAdapter;
import com.torteren.photography.gallery.galleryhd.classes.FileDetialInfo;
import com.torteren.photography.gallery.galleryhd.fragmentas.AlbumFragment;
import com.torteren.photography.gallery.galleryhd.fragmentas.PhotosFragment;
import com.torteren.photography.gallery.galleryhd.fragmentas.VideoFragment;
import com.torteren.photography.gallery.galleryhd.services.PhotoAlbumService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 and 3 (the Photos and Videos pages) and the rules of the media scan (PhotoAlbumService). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MediaListsTest {
    private static final long HOUR = 3600_000L;

    @Before
    public void setUp() {
        AppRun.install();
    }

    /**
     * Local midnight of the current day. today + HOUR stays under "Today", and today - 12 * HOUR
     * is noon yesterday, under "Yesterday".
     */
    static long startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * month is zero-based, so callers pass Calendar constants such as Calendar.MARCH.
     */
    static long day(int year, int month, int day, int hour) {
        return new GregorianCalendar(year, month, day, hour, 0).getTimeInMillis();
    }

    /**
     * Uses the default locale, so a date like 5 March 2020 gives "05 Mar 2020" under an English
     * locale.
     */
    static String header(long time) {
        return new SimpleDateFormat("dd MMM yyyy").format(new Date(time));
    }

    /** The rows the page's grid shows: a header's text, or the file name of a cell. */
    static List<String> rows(MainActivity activity, int page, List<FileDetialInfo> data) {
        RecyclerView grid = ((FragmentPagerAdapter) MainActivity.viewPager.getAdapter()).getItem(page).getView().findViewById(R.id.recyclerviewer);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Every position must be laid out, or holder is null, which is why the test class sets
            // a tall screen.
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
            TextView header = holder.itemView.findViewById(R.id.itemHeader);
            // Header rows carry an itemHeader view and other rows do not. A file row's name is
            // read from data at the same index, so data must be the list behind this grid.
            rows.add(header != null ? header.getText().toString() : new File(data.get(i).getFilePath()).getName());
        }
        return rows;
    }

    @Test
    public void photosPageShowsNewestFirstUnderDayHeaders() throws Exception {
        long today = startOfToday();
        AppRun.image("Camera", "a.png", today + HOUR);
        // b.jpg is an hour newer than a.png, so it comes first under Today. c.png is yesterday,
        // and the video e.mp4 is kept off the Photos page.
        AppRun.image("Camera", "b.jpg", today + 2 * HOUR);
        AppRun.image("Trip", "c.png", today - 12 * HOUR);
        long old = day(2020, Calendar.MARCH, 5, 12);
        AppRun.image("Trip", "d.jpeg", old);
        AppRun.video("Trip", "e.mp4", today);
        MainActivity activity = AppRun.main();
        assertEquals(Arrays.asList("Today", "b.jpg", "a.png", "Yesterday", "c.png", header(old), "d.jpeg"),
                rows(activity, 0, PhotoAdapter.PhotoList));
    }

    @Test
    public void videosPageShowsNewestFirstUnderDayHeaders() throws Exception {
        long today = startOfToday();
        // c.mkv (08:00) and d.avi (09:00) share a day, so d.avi comes first. The image e.png is
        // kept off the Videos page.
        AppRun.video("Movies", "a.mp4", today + HOUR);
        AppRun.video("Movies", "b.3gp", today - 12 * HOUR);
        long old = day(2021, Calendar.JANUARY, 10, 8);
        AppRun.video("Clips", "c.mkv", old);
        AppRun.video("Clips", "d.avi", day(2021, Calendar.JANUARY, 10, 9));
        AppRun.image("Movies", "e.png", today);
        MainActivity activity = AppRun.main();
        // Switching to page 1 lays out the Videos grid before rows() reads it.
        MainActivity.viewPager.setCurrentItem(1);
        AppRun.idle();
        assertEquals(Arrays.asList("Today", "a.mp4", "Yesterday", "b.3gp", header(old), "d.avi", "c.mkv"),
                rows(activity, 1, VideoAdapter.VideoList));
    }

    private static List<String> names(List<FileDetialInfo> list) {
        List<String> names = new ArrayList<>();
        for (FileDetialInfo info : list) {
            // Reads the static list, not the views, so order and headers can be checked without
            // layout.
            names.add(info.getViewType() == 2 ? "[" + header(info.getFileCreatedTimeDate().getTime()) + "]" : info.getFileName());
        }
        return names;
    }

    @Test
    public void scanGroupsByDayAndLeavesOutHiddenEmptyAndUnknownFiles() throws Exception {
        // Of these, only x.jpg, y.png, z.gif and clip.mkv are expected. UPPER.JPG, notes.txt
        // (video bytes under a .txt name), the zero-length empty.jpg, and the files under .hidden
        // and Films/.private are left out. That also leaves Films without an album.
        AppRun.image("Camera", "x.jpg", day(2021, Calendar.MAY, 1, 9));
        AppRun.image("Camera", "y.png", day(2021, Calendar.MAY, 1, 18));
        AppRun.image("Camera", "z.gif", day(2021, Calendar.MAY, 2, 10));
        AppRun.video("Camera", "clip.mkv", day(2021, Calendar.MAY, 1, 12));
        AppRun.image("Camera", "UPPER.JPG", day(2021, Calendar.MAY, 1, 12));
        AppRun.video("Camera", "notes.txt", day(2021, Calendar.MAY, 1, 12));
        new File(Environment.getExternalStorageDirectory(), "Camera/empty.jpg").createNewFile();
        AppRun.image(".hidden", "h.png", day(2021, Calendar.MAY, 1, 12));
        AppRun.video("Films/.private", "p.mp4", day(2021, Calendar.MAY, 1, 12));
        AppRun.main();

        assertEquals(Arrays.asList("Camera"), new ArrayList<>(AlbumAdapter.FiledetailArray.keySet()));
        assertEquals(4, AlbumAdapter.FiledetailArray.get("Camera").size());
        String first = "[" + header(day(2021, Calendar.MAY, 1, 9)) + "]";
        // Hour 9 only picks a time on 2 May for the header text.
        String second = "[" + header(day(2021, Calendar.MAY, 2, 9)) + "]";
        assertEquals(Arrays.asList(second, "z.gif", first, "y.png", "x.jpg"), names(PhotoAdapter.PhotoList));
        assertEquals(Arrays.asList(first, "clip.mkv"), names(VideoAdapter.VideoList));
    }

    @Test
    public void scanRunsOffTheMainThreadUnderANotificationWithAnIcon() throws Exception {
        AppRun.image("Camera", "a.png", startOfToday());
        // Records the thread of each list send made to the three page handlers.
        final List<Thread> senders = new CopyOnWriteArrayList<>();
        final CountDownLatch seen = new CountDownLatch(1);
        Handler pages = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                senders.add(Thread.currentThread());
                try {
                    // A scan of its own waits until its notification has been looked at.
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        // Holding the scan's thread keeps the service in the foreground until the
                        // notification has been read below.
                        seen.await(10, TimeUnit.SECONDS);
                    }
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                return super.sendMessageAtTime(msg, uptimeMillis);
            }
        };
        AlbumFragment.handler_photoalbum_fragment = pages;
        PhotosFragment.handler_photos_frgament = pages;
        VideoFragment.handler_videos_frgament = pages;
        Intent intent = new Intent(AppRun.app(), PhotoAlbumService.class).putExtra("action", "Allphotos");
        PhotoAlbumService service = Robolectric.buildService(PhotoAlbumService.class, intent).create().get();
        // onStartCommand is called directly rather than through AppRun.runServices, so the
        // notification can be checked while the scan is still blocked.
        service.onStartCommand(intent, 0, 1);
        assertNotNull(shadowOf(service).getLastForegroundNotification().getSmallIcon());
        seen.countDown();
        // Up to 20 idles for the three sends to arrive once the latch is released.
        for (int i = 0; i < 20 && senders.size() < 3; i++) {
            AppRun.idle();
        }
        // The album, photo and video lists, sent by the scan's own thread.
        assertEquals(3, senders.size());
        assertFalse(senders.contains(Looper.getMainLooper().getThread()));
    }

    @Test
    public void photosAndVideosPagesComeBackWhenTheActivityIsRecreated() throws Exception {
        AppRun.image("Camera", "a.png", startOfToday() + HOUR);
        AppRun.video("Camera", "b.mp4", startOfToday() + HOUR);
        // The same steps as AppRun.main, but the controller is kept so that recreate() can be
        // called on it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.idle();
        AppRun.runServices();
        // As after a rotation: the system rebuilds the pages itself.
        controller.recreate();
        AppRun.idle();
        // The services are run again after the recreate, in case the rebuilt pages start a scan.
        AppRun.runServices();
        MainActivity activity = controller.get();
        TextView title = activity.findViewById(R.id.tvTitle);
        List<Class<? extends Fragment>> pages = Arrays.asList(PhotosFragment.class, VideoFragment.class);
        for (int page = 0; page < pages.size(); page++) {
            MainActivity.viewPager.setCurrentItem(page);
            AppRun.idle();
            RecyclerView grid = ViewerTest.grid(activity, pages.get(page));
            // Each page holds one file, so its grid has the header and that file: 2 rows.
            assertEquals(2, grid.getAdapter().getItemCount());
            // A long click on the file cell at position 1 starts selection, and the shared title
            // shows the count.
            grid.findViewHolderForAdapterPosition(1).itemView.performLongClick();
            AppRun.idle();
            assertEquals("1 selected", title.getText().toString());
        }
    }
}
