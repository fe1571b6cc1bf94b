/*
 * Shows a list of gallery media records full screen in a ViewPager, one image or video per page,
 * and offers slide show, share, crop, set-as, rename, delete and detail actions on the current
 * page. The list and the start index live in static fields that SetArrayList must fill before the
 * activity is created, because onCreate builds the adapter from them at once. onCreate lays out
 * the views, applies the saved transition effect and hooks a page listener that keeps the static
 * position and the detail text current. It then may show an interstitial. The slide show flags,
 * the Handler and its Runnable are shared between the timer dialog, the page tap listeners and
 * onDestroy.
 */
package com.torteren.photography.gallery.galleryhd.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.mlsdev.animatedrv.AnimatedRecyclerView;
import com.torteren.photography.gallery.galleryhd.R;
import com.torteren.photography.gallery.galleryhd.adManager.AdsProviders.FacebookAdsManager;
import com.torteren.photography.gallery.galleryhd.adManager.utils.Constant;
import com.torteren.photography.gallery.galleryhd.adManager.utils.Utils;
import com.torteren.photography.gallery.galleryhd.classes.AsynchTaskDeletFiles;
import com.torteren.photography.gallery.galleryhd.classes.AsynchTaskReloadFiles;
import com.torteren.photography.gallery.galleryhd.classes.FileDetialInfo;
import com.torteren.photography.gallery.galleryhd.constant.LoginPreferenceManager;
import com.torteren.photography.gallery.galleryhd.constant.Utills;
import com.torteren.photography.gallery.galleryhd.utils.AppApplication;
import com.torteren.photography.gallery.galleryhd.utils.SlideTransitionEffects.AlphaPageTransformer;
import com.torteren.photography.gallery.galleryhd.utils.SlideTransitionEffects.CubePageTransformer;
import com.torteren.photography.gallery.galleryhd.utils.SlideTransitionEffects.DefaultPageTransformer;
import com.torteren.photography.gallery.galleryhd.utils.SlideTransitionEffects.FadePageTransformer;
import com.torteren.photography.gallery.galleryhd.utils.SlideTransitionEffects.FlipPageTransformer;
import com.torteren.photography.gallery.galleryhd.utils.SlideTransitionEffects.RotatePageTransformer;
import com.torteren.photography.gallery.galleryhd.utils.SlideTransitionEffects.SlowBackgroundTransformer;
import com.torteren.photography.gallery.galleryhd.utils.SlideTransitionEffects.StackPageTransformer;
import com.torteren.photography.gallery.galleryhd.utils.SlideTransitionEffects.ZoomCenterPageTransformer;
import com.torteren.photography.gallery.galleryhd.utils.SlideTransitionEffects.ZoomFadePageTransformer;
import com.torteren.photography.gallery.galleryhd.utils.SlideTransitionEffects.ZoomPageTransformer;
import com.torteren.photography.gallery.galleryhd.utils.SlideTransitionEffects.ZoomStackPageTransformer;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * One onClick in this class serves both the bottom-bar views registered in initView and the rename
 * dialog views registered in setRenameDialog, so all their ids share one switch.
 */
public class SlideShowActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Scales a page by 0.5 + |(|p| - 1)| / 2, where p is its offset from the centre. At p = 0 the
     * scale is 1.0, at p = ±0.5 it is 0.75, and at p = ±1, a full page away, it shrinks to 0.5.
     * Used for effect index 12 with normal drawing order.
     */
    ViewPager.PageTransformer scaleTransition = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            page.setScaleX(0.5f + Math.abs(Math.abs(position) - 1) / 2);
            page.setScaleY(0.5f + Math.abs(Math.abs(position) - 1) / 2);
        }
    };

    /**
     * Index of the page last selected; SetArrayList sets it and onPageSelected overwrites it.
     * Delete and the end of a slide show read it instead of the pager's current item.
     */
    public static int position;
    private TextView tvName, tvPath,tvSize,tvCreatedOn;
    /**
     * Shared list of media records that the adapter holds by reference, so an in-place change such
     * as the rename's set shows up once the pages are rebuilt.
     */
    public static ArrayList<FileDetialInfo> fileDetailInfoList;
    private EditText etRename;
    private Bitmap bitmap;
    /**
     * isImageFitToScreen is true while the toolbar and bottom menu are hidden, and page taps flip
     * it. isDeleteRunning is true from the start of a delete until its callback finishes on the UI
     * thread.
     */
    boolean isImageFitToScreen, isDeleteRunning = false;
    Toolbar toolbar;
    /**
     * oldMediaName holds the file name the rename dialog opened with; a submitted name equal to it
     * is rejected.
     */
    private String oldMediaName, newMediaName;
    private TextView tvOk;

    private int slideIndex, item_count;
    private Dialog transitionTimeDialog,dialogOptions,dialogRename;
    /**
     * True while a slide show should keep advancing. Apply sets it, and it is cleared by reaching
     * the last page or by a tap that brings back the toolbar.
     */
    private boolean isslideshow = false;
    /**
     * Created anew by each slideShow call; onDestroy and the page tap listeners cancel pending
     * ticks through these fields.
     */
    private Handler handler;
    private Runnable timeCounter;
    private Dialog rotateDialog;
    ViewPager viewPager;
    public MyPagerAdapter pagerAdapter;
    public AnimatedRecyclerView recyclerView;
    /**
     * srcUri is the image handed to UCrop, and desUri is the new PNG file it writes.
     */
    private Uri srcUri, desUri;
    private LinearLayout llCrop, llSlideShow, llShare, llMore, llDelete, llDetailView,llBottomMenu;
    private View viewSize;

    /**
     * Stores the caller's list reference and start index in static fields without copying. Call it
     * before starting the activity, since onCreate reads both.
     */
    public static void SetArrayList(ArrayList<FileDetialInfo> _fileDetailInfoList, int pos) {
        fileDetailInfoList = _fileDetailInfoList;
        position = pos;
    }
    byte[] bytes;
    private ContentValues conValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView looks up its views, and the ad check runs only
        // after the pager is ready.
        setContentView(R.layout.activity_slide_show);
        initView();
        showInterstitialAd();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar installed on the line above, so these calls turn
        // it into an up button with a custom back icon.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.icon_back_white));
        viewPager = findViewById(R.id.viewPager);
        llCrop = findViewById(R.id.llCrop);
        llSlideShow = findViewById(R.id.llSlideShow);
        llShare = findViewById(R.id.llShare);
        llBottomMenu=findViewById(R.id.llBottomMenu);
        llDetailView = findViewById(R.id.llDetailView);
        viewSize = findViewById(R.id.viewSize);

        tvName = findViewById(R.id.tvName);
        tvPath = findViewById(R.id.tvPath);
        tvSize = findViewById(R.id.tvSize);
        tvCreatedOn = findViewById(R.id.tvCreatedOn);
        tvOk = findViewById(R.id.tvOk);

        // The adapter is attached and moved to the static position before the page listener below
        // is added, so this first jump does not pass through that listener.
        setViewPagerAdapter();

        // The stored index picks a transformer in the same order as the list in selectSlideEffect.
        // 0 is the default when nothing is saved, and an index outside 0 to 12 leaves the pager
        // without a transformer.
        switch (LoginPreferenceManager.GetIntData(this, "slide_effect", 0)) {
            case 0:
                viewPager.setPageTransformer(true, new DefaultPageTransformer());
                break;
            case 1:
                viewPager.setPageTransformer(true, new AlphaPageTransformer());
                break;
            case 2:
                viewPager.setPageTransformer(true, new CubePageTransformer());
                break;
            case 3:
                viewPager.setPageTransformer(true, new FadePageTransformer());
                break;
            case 4:
                viewPager.setPageTransformer(true, new FlipPageTransformer());
                break;
            case 5:
                viewPager.setPageTransformer(true, new RotatePageTransformer());
                break;
            case 6:
                viewPager.setPageTransformer(true, new SlowBackgroundTransformer());
                break;
            case 7:
                viewPager.setPageTransformer(true, new StackPageTransformer());
                break;
            case 8:
                viewPager.setPageTransformer(true, new ZoomPageTransformer());
                break;
            case 9:
                viewPager.setPageTransformer(true, new ZoomCenterPageTransformer());
                break;
            case 10:
                viewPager.setPageTransformer(true, new ZoomFadePageTransformer());
                break;
            case 11:
                viewPager.setPageTransformer(true, new ZoomStackPageTransformer());
                break;
            case 12:
                // Only this effect uses normal drawing order; every other case passes true to
                // reverse it.
                viewPager.setPageTransformer(false,scaleTransition);
                break;
        }
        // Keeps the static position in step with the visible page and reloads the detail text on
        // each scroll state change (drag, settle, idle), so an open detail panel follows the
        // swipe.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {
                // Updating the static field lets delete and the slide show's stop branch act on
                // the page the user last landed on.
                position = pos;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                getDetails();
            }
        });

        llCrop.setOnClickListener(this);
        llSlideShow.setOnClickListener(this);
        llShare.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    /**
     * An interstitial is shown only if the time gate allows it, the configured platform is
     * "Facebook", and an ad is already loaded and valid. A new ad load starts only when the
     * Facebook config exists but no ad is ready (none, not loaded, or invalidated), so a later
     * visit can show one; a closed time gate, another platform or a missing config loads nothing.
     * Any exception is logged, and the activity continues without an ad.
     */
    private void showInterstitialAd() {
        try {
            if (Utils.isTimeToShowInterstitial()) {
                String adsPlatForm = AppApplication.getInstance().getString("ads_plat_form");
                // The platform name comes from app-wide config; only "Facebook", in any letter
                // case, is handled.
                if (adsPlatForm != null && !TextUtils.isEmpty(adsPlatForm) && adsPlatForm.equalsIgnoreCase("Facebook")) {
                    if (Constant.facebookAd != null) {
                        FacebookAdsManager facebookAdsManager = new FacebookAdsManager(this);
                        if (facebookAdsManager.getInterstitialAd() != null) {
                            if (facebookAdsManager.getInterstitialAd().isAdLoaded() && !facebookAdsManager.getInterstitialAd().isAdInvalidated()) {
                                facebookAdsManager.showProgress();
                                // The ad is shown one second after the progress indicator appears.
                                // setShowedInterstitialTime then records the showing for the time
                                // gate checked above.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        facebookAdsManager.dismissProgress();
                                        facebookAdsManager.getInterstitialAd().show();
                                        Utils.setShowedInterstitialTime();
                                    }
                                }, 1000);
                                facebookAdsManager.getInterstitialAd().buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {

                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        // Once the user closes the ad, the progress is cleared and
                                        // the next interstitial starts loading with the configured
                                        // id.
                                        facebookAdsManager.dismissProgress();
                                        facebookAdsManager.loadInterstitialAd(SlideShowActivity.this, Constant.facebookAd.getInterstitial_id());
                                    }

                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        // On an ad error only the progress is cleared; no new load
                                        // starts here.
                                        facebookAdsManager.dismissProgress();
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {

                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {

                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {

                                    }
                                });
                            } else {
                                facebookAdsManager.dismissProgress();
                                facebookAdsManager.loadInterstitialAd(this, Constant.facebookAd.getInterstitial_id());
                            }
                        } else {
                            facebookAdsManager.dismissProgress();
                            facebookAdsManager.loadInterstitialAd(this, Constant.facebookAd.getInterstitial_id());
                        }
                    }
                }
            }
        } catch (Exception exception) {
            Log.e("InterstitialAdException", "showInterstitialAd: " + exception.toString());
            exception.printStackTrace();
        }
    }

    /**
     * Builds a fresh adapter on each call, so after a rename every page is recreated, and then
     * jumps to the static position. The null check covers a call made before initView has found
     * the pager.
     */
    public void setViewPagerAdapter() {
        pagerAdapter = new MyPagerAdapter(this, fileDetailInfoList);
        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Fills the detail panel from the record at the pager's current item, with HTML bold labels
     * for name, path and date and plain text for size. Any exception, such as one from a null or
     * empty list, is swallowed and the previous text stays.
     */
    public void getDetails() {
        String name, path;
        try {
            name = "<b>Name : </b>" + fileDetailInfoList.get(viewPager.getCurrentItem()).getFileName();
            path = "<b>Path : </b>" + fileDetailInfoList.get(viewPager.getCurrentItem()).getFilePath();
            tvName.setText(Html.fromHtml(name));
            tvPath.setText(Html.fromHtml(path));

            String createdOn = "<b>Last modified on : </b>" + fileDetailInfoList.get(viewPager.getCurrentItem()).getFileCreatedTime();
            tvCreatedOn.setText(Html.fromHtml(createdOn));

            String size = fileDetailInfoList.get(viewPager.getCurrentItem()).getFileSize();
            tvSize.setText("Size : " + size);
        } catch (Exception e) {
        }
    }

    /**
     * Lists the effects in the index order initView uses, with the saved index preselected. A
     * choice applies its transformer at once, saves its index under "slide_effect" and closes the
     * dialog. The default branch is not reached with these thirteen items.
     */
    public void selectSlideEffect() {
        final CharSequence[] items = {"Default transition",
                "Alpha transition",
                "Cube transition",
                "Fade transition",
                "Flip transition",
                "Rotate transition",
                "Slow background transition",
                "Stack transition",
                "Zoom transition",
                "Zoom center transition",
                "Zoom fade transition",
                "Zoom stack transition",
                "Scale page transition"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select sliding effect");
        builder.setSingleChoiceItems(items, LoginPreferenceManager.GetIntData(this, "slide_effect", 0), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        viewPager.setPageTransformer(true, new DefaultPageTransformer());
                        LoginPreferenceManager.SaveIntgData(SlideShowActivity.this, "slide_effect", 0);
                        break;
                    case 1:
                        viewPager.setPageTransformer(true, new AlphaPageTransformer());
                        LoginPreferenceManager.SaveIntgData(SlideShowActivity.this, "slide_effect", 1);
                        break;
                    case 2:
                        viewPager.setPageTransformer(true, new CubePageTransformer());
                        LoginPreferenceManager.SaveIntgData(SlideShowActivity.this, "slide_effect", 2);
                        break;
                    case 3:
                        viewPager.setPageTransformer(true, new FadePageTransformer());
                        LoginPreferenceManager.SaveIntgData(SlideShowActivity.this, "slide_effect", 3);
                        break;

                    case 4:
                        viewPager.setPageTransformer(true, new FlipPageTransformer());
                        LoginPreferenceManager.SaveIntgData(SlideShowActivity.this, "slide_effect", 4);
                        break;
                    case 5:
                        viewPager.setPageTransformer(true, new RotatePageTransformer());
                        LoginPreferenceManager.SaveIntgData(SlideShowActivity.this, "slide_effect", 5);
                        break;
                    case 6:
                        viewPager.setPageTransformer(true, new SlowBackgroundTransformer());
                        LoginPreferenceManager.SaveIntgData(SlideShowActivity.this, "slide_effect", 6);
                        break;
                    case 7:
                        viewPager.setPageTransformer(true, new StackPageTransformer());
                        LoginPreferenceManager.SaveIntgData(SlideShowActivity.this, "slide_effect", 7);
                        break;
                    case 8:
                        viewPager.setPageTransformer(true, new ZoomPageTransformer());
                        LoginPreferenceManager.SaveIntgData(SlideShowActivity.this, "slide_effect", 8);
                        break;

                    case 9:
                        viewPager.setPageTransformer(true, new ZoomCenterPageTransformer());
                        LoginPreferenceManager.SaveIntgData(SlideShowActivity.this, "slide_effect", 9);
                        break;
                    case 10:
                        viewPager.setPageTransformer(true, new ZoomFadePageTransformer());
                        LoginPreferenceManager.SaveIntgData(SlideShowActivity.this, "slide_effect", 10);
                        break;
                    case 11:
                        viewPager.setPageTransformer(true, new ZoomStackPageTransformer());
                        LoginPreferenceManager.SaveIntgData(SlideShowActivity.this, "slide_effect", 11);
                        break;

                    case 12:
                        viewPager.setPageTransformer(false,scaleTransition);
                        LoginPreferenceManager.SaveIntgData(SlideShowActivity.this, "slide_effect", 12);
                        break;
                    default:
                        break;
                }
                // Any choice closes the list immediately; there is no separate confirm step.
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Builds a dialog that cannot be cancelled from outside, so only Apply or Cancel closes it.
     */
    public void setSlideTimerDialog() {
        transitionTimeDialog = new Dialog(this);
        transitionTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        transitionTimeDialog.setContentView(R.layout.layout_transform_time);
        transitionTimeDialog.setCancelable(false);
        RadioGroup rgTime = transitionTimeDialog.findViewById(R.id.rgTime);
        RadioButton rd1s = transitionTimeDialog.findViewById(R.id.rd1s);
        RadioButton rd2s = transitionTimeDialog.findViewById(R.id.rd2s);
        RadioButton rd3s = transitionTimeDialog.findViewById(R.id.rd3s);
        RadioButton rd4s = transitionTimeDialog.findViewById(R.id.rd4s);
        RadioButton rd5s = transitionTimeDialog.findViewById(R.id.rd5s);
        TextView applyBtn = transitionTimeDialog.findViewById(R.id.tvApply);
        TextView cancel = transitionTimeDialog.findViewById(R.id.tvCancel);
        // Checks the radio button for the saved delay in milliseconds. An unset value of 0 is
        // replaced by 1000 while no button is checked, so Apply never starts a show with that
        // unset 0 delay. Any other value checks nothing.
        switch (LoginPreferenceManager.GetIntData(this, "slide_transform_time", 0)) {
            case 1000:
                rd1s.setChecked(true);
                break;
            case 2000:
                rd2s.setChecked(true);
                break;
            case 3000:
                rd3s.setChecked(true);
                break;
            case 4000:
                rd4s.setChecked(true);
                break;
            case 5000:
                rd5s.setChecked(true);
                break;
            case 0:
                LoginPreferenceManager.SaveIntgData(SlideShowActivity.this, "slide_transform_time", 1000);
                break;
        }
        // Each check saves its delay at once by matching the button's label, so "3 Second" stores
        // 3000. A label that matches none of these strings saves nothing. Because saving happens
        // on check, Cancel closes the dialog but keeps the new choice.
        rgTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checkedRadioButton = (RadioButton) group.getChildAt(group.indexOfChild(group.findViewById(checkedId)));
                checkedRadioButton.setChecked(true);
                String time = checkedRadioButton.getText().toString();
                if (time.equals("1 Second")) {
                    LoginPreferenceManager.SaveIntgData(SlideShowActivity.this, "slide_transform_time", 1000);
                } else if (time.equals("2 Second")) {
                    LoginPreferenceManager.SaveIntgData(SlideShowActivity.this, "slide_transform_time", 2000);
                } else if (time.equals("3 Second")) {
                    LoginPreferenceManager.SaveIntgData(SlideShowActivity.this, "slide_transform_time", 3000);
                } else if (time.equals("4 Second")) {
                    LoginPreferenceManager.SaveIntgData(SlideShowActivity.this, "slide_transform_time", 4000);
                } else if (time.equals("5 Second")) {
                    LoginPreferenceManager.SaveIntgData(SlideShowActivity.this, "slide_transform_time", 5000);
                }
            }
        });
        // Apply hides the toolbar and bottom menu and sets isImageFitToScreen, so the next page
        // tap brings them back and stops the show. The show then starts from the current item.
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transitionTimeDialog.dismiss();
                isslideshow = true;
                llBottomMenu.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                isImageFitToScreen = true;
                slideShow(viewPager.getCurrentItem());
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transitionTimeDialog.dismiss();
            }
        });
        transitionTimeDialog.show();
    }

    /**
     * The index lives in a one element array so the anonymous Runnable can change it. Each tick
     * shows item[0] and then schedules the next tick after the stored delay. Each page change by
     * setCurrentItem fires onPageSelected, which sets the static position to that page. When the
     * last page is reached, isslideshow is cleared, so the following tick takes the else branch,
     * sets the pager to the static position, which is the page already shown, and the show stops
     * there. Example: with 3 pages starting at 0, the ticks show 0, 1 and 2, and the pager stays
     * on 2.
     */
    public void slideShow(int position) {
        final int[] item = {position};
        handler = new Handler();
        timeCounter = new Runnable() {
            @Override
            public void run() {
                if (isslideshow) {
                    viewPager.setCurrentItem(item[0]);
                    // With a null list no next tick is posted, so the show ends after this one
                    // page.
                    if (fileDetailInfoList != null) {
                        if (item[0] == fileDetailInfoList.size() - 1) {
                            isslideshow = false;
                            handler.postDelayed(this, LoginPreferenceManager.GetIntData(SlideShowActivity.this, "slide_transform_time", 0));
                            item[0]++;
                        } else {
                            handler.postDelayed(this, LoginPreferenceManager.GetIntData(SlideShowActivity.this, "slide_transform_time", 0));
                            item[0]++;
                        }
                    }
                } else {
                    isslideshow = false;
                    // The Runnable is running now and is not reposted, so this removal only drops
                    // any other pending copy.
                    handler.removeCallbacks(timeCounter);
                    viewPager.setCurrentItem(SlideShowActivity.position);
                }
            }
        };
        // The first tick runs after 200 ms and shows the start page; later ticks follow the saved
        // delay. With 2000 ms, the second page appears about 2.2 s after Apply.
        handler.postDelayed(timeCounter, 200);

    }

    /**
     * Makes the view visible and slides it up into place from one view height below, over 500 ms;
     * setFillAfter keeps the end state. If the view has not been laid out yet, its height is 0 and
     * it appears without moving.
     */
    public void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(0, 0, view.getHeight(), 0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    /**
     * Slides the view down by its own height over 500 ms but leaves its visibility unchanged;
     * callers hide it themselves.
     */
    public void slideDown(View view) {
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running slide show stops with the screen.
        if (handler != null) {
            handler.removeCallbacks(timeCounter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llSlideShow:
                setSlideTimerDialog();
                break;
            case R.id.llShare:
                // Shares only the current page's file, as a one-item list in an
                // ACTION_SEND_MULTIPLE intent. On API 23 and up the path goes through
                // FileProvider, whose authority string must match the provider declared for the
                // app; below that a file Uri is used. Any exception shows a toast, and an empty
                // list does nothing.
                try {
                    if (fileDetailInfoList != null && fileDetailInfoList.size() > 0) {
                        String pathFile = fileDetailInfoList.get(viewPager.getCurrentItem()).getFilePath();
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_SEND_MULTIPLE);
                        i.putExtra(Intent.EXTRA_SUBJECT, "");
                        i.setType("*/*");
                        ArrayList<Uri> files = new ArrayList<Uri>();
                        File fileIn = new File(pathFile);
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            uri = FileProvider.getUriForFile(this, "com.torteren.photography.gallery.galleryhd.provider", fileIn);
                        } else {
                            uri = Uri.fromFile(fileIn);
                        }
                        files.add(uri);
                        i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The read grant lets the receiving app open the FileProvider Uri.
                        startActivity(i);
                    }
                } catch (Exception exception) {
                    Toast.makeText(this, "Unable to share, please try again...!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.llCrop:
                // Crops go to a folder named after the app_name string at the external storage
                // root, created if missing. The millisecond timestamp in "image" + millis + ".png"
                // gives each crop a new file name.
                String root = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator;
                File myDir = new File(root);
                if (!myDir.exists()) {
                    myDir.mkdirs();
                }
                String name = "image" + Calendar.getInstance().getTimeInMillis() + ".png";
                desUri = Uri.fromFile(new File(myDir, name));
                try {
                    // IsImage returning 0 marks an image, as in the adapter; anything else is
                    // refused with a toast. Exceptions, such as one from an empty list, are
                    // swallowed. The crop result arrives in onActivityResult.
                    if (Utills.IsImage(new File(fileDetailInfoList.get(viewPager.getCurrentItem()).getFilePath())) == 0) {
                        srcUri = Uri.fromFile(new File(fileDetailInfoList.get(viewPager.getCurrentItem()).getFilePath()));
                        UCrop.of(srcUri, desUri).start(SlideShowActivity.this);
                    } else {
                        Toast.makeText(this, "Unable to edit video, please use with image.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
                break;
            // Close and cancel in the rename dialog both only dismiss it.
            case R.id.ivRenameClose:
                dialogRename.dismiss();
                break;
            case R.id.tvRenameCancel:
                dialogRename.dismiss();
                break;
            // Splits the current path at its last "/". For "/sdcard/DCIM/a.jpg", dirPath is
            // "/sdcard/DCIM/" and oldFileName is "a.jpg", and the new path is dirPath plus the
            // typed text. Nothing happens if the folder no longer exists.
            case R.id.tvRename:
                String text = etRename.getText().toString();
                String filePath = fileDetailInfoList.get(viewPager.getCurrentItem()).getFilePath();
                String oldFileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                String dirPath = filePath.substring(0, filePath.lastIndexOf("/") + 1);
                File dir = new File(dirPath);
                if (dir.exists()) {
                    File renameFile = new File(dir, oldFileName);
                    File newRenameFile = new File(dir, text);
                    // An unchanged name is rejected before any file work, and a failed renameTo
                    // only shows a toast.
                    if (!text.equals(oldMediaName)) {
                        if (renameFile.renameTo(newRenameFile)) {
                            // The MediaStore row is matched by the old path still held in the
                            // list, so this update must run before the list entry is replaced
                            // below.
                            conValues = new ContentValues();
                            if (Utills.IsImage(new File(fileDetailInfoList.get(viewPager.getCurrentItem()).getFilePath())) == 0) {
                                conValues.put(MediaStore.Images.Media.DATA, dirPath + text);
                                conValues.put(MediaStore.Images.Media.TITLE, text);
                                getContentResolver().update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, conValues,
                                        MediaStore.Images.Media.DATA + "=?", new String[]{fileDetailInfoList.get(viewPager.getCurrentItem()).getFilePath()});
                            } else {
                                conValues.put(MediaStore.Video.Media.DATA, dirPath + text);
                                conValues.put(MediaStore.Video.Media.TITLE, text);
                                getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, conValues,
                                        MediaStore.Video.Media.DATA + "=?", new String[]{fileDetailInfoList.get(viewPager.getCurrentItem()).getFilePath()});
                            }
                            // The replacement record keeps size, parent folder and type from the
                            // old one and takes its date from the renamed file's lastModified.
                            FileDetialInfo renamedInfo = new FileDetialInfo();
                            renamedInfo.filePath = dirPath + text;
                            renamedInfo.fileName = text;
                            renamedInfo.fileSize = fileDetailInfoList.get(viewPager.getCurrentItem()).getFileSize();
                            File newFile = new File(dirPath + text);
                            Date date = new Date(newFile.lastModified());
                            renamedInfo.fileCreatedTime = date.toString();
                            renamedInfo.fileCreatedTimeDate = date;
                            renamedInfo.parentDirectory = fileDetailInfoList.get(viewPager.getCurrentItem()).getParentDirectory();
                            renamedInfo.parentDirectoryPath = fileDetailInfoList.get(viewPager.getCurrentItem()).getParentDirectoryPath();
                            renamedInfo.fileType = fileDetailInfoList.get(viewPager.getCurrentItem()).getFileType();
                            // Replacing in place keeps the index. The adapter is then rebuilt, and
                            // the updated list is handed to InnerPhotoAlubActivity.
                            fileDetailInfoList.set(viewPager.getCurrentItem(), renamedInfo);
                            setViewPagerAdapter();
                            InnerPhotoAlubActivity.SaveArrayList(fileDetailInfoList);
                            // The scan lists the new name in the Photos, Videos and Albums lists.
                            new AsynchTaskReloadFiles(SlideShowActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            dialogRename.dismiss();
                            Toast.makeText(SlideShowActivity.this, "Media file renamed.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SlideShowActivity.this, "Media file failed to rename.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(SlideShowActivity.this, "Name looking same, please change the name and try again.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            // Starts the slide-down, hides the panel at once and disables OK until the details
            // action enables it again.
            case R.id.tvOk:

                slideDown(llDetailView);
                if (llDetailView.getVisibility() == View.VISIBLE) {
                    llDetailView.setVisibility(View.GONE);
                }
                tvOk.setClickable(false);
                tvOk.setEnabled(false);
                break;
        }
    }


    /**
     * Opens a dialog prefilled with the current file name, which is kept in oldMediaName for the
     * unchanged-name check; its three buttons report to this activity's onClick. An exception
     * before show, such as one from an empty list, is swallowed and leaves no dialog.
     */
    public void setRenameDialog() {
        try {
            dialogRename = new Dialog(SlideShowActivity.this);
            dialogRename.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialogRename.setContentView(R.layout.layout_rename);
            dialogRename.setCancelable(true);
            etRename = dialogRename.findViewById(R.id.etRename);
            TextView renameCancel = dialogRename.findViewById(R.id.tvRenameCancel);
            TextView renameOk = dialogRename.findViewById(R.id.tvRename);
            ImageView closeIv = dialogRename.findViewById(R.id.ivRenameClose);
            String filePath = fileDetailInfoList.get(viewPager.getCurrentItem()).getFilePath();
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            etRename.setText(fileName);
            oldMediaName = etRename.getText().toString();
            renameCancel.setOnClickListener(this);
            renameOk.setOnClickListener(this);
            closeIv.setOnClickListener(this);
            dialogRename.show();
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialogRename.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            // The attributes are changed after show so the dialog spans the screen width while
            // keeping its content height.
            dialogRename.getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu items use Button action views, so the font is set on each Button directly, and
        // the typeface is loaded from assets every time the menu is created. Returning true shows
        // the menu.
        getMenuInflater().inflate(R.menu.menu_options, menu);
        Typeface face = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Montserrat-SemiBold.otf");
        Button buttonSlideE = (Button) menu.findItem(R.id.actionSliderEffects).getActionView();
        buttonSlideE.setTypeface(face);
        Button buttonWall = (Button) menu.findItem(R.id.actionWallpaper).getActionView();
        buttonWall.setTypeface(face);
        Button buttonRename = (Button) menu.findItem(R.id.actionRename).getActionView();
        buttonRename.setTypeface(face);
        Button buttonDetail = (Button) menu.findItem(R.id.actionDetails).getActionView();
        buttonDetail.setTypeface(face);
        return true;
    }

    /**
     * Request code for the "Set As" chooser started from the wallpaper action.
     */
    private static final int SET_AS_REQUEST_CODE = 200;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        BitmapDrawable drawable = null;
        String path;
        switch (id) {
            case R.id.actionSliderEffects:
                selectSlideEffect();
                break;
            // The details are filled before the panel slides in. OK is enabled only once the panel
            // is visible, which slideUp ensures.
            case R.id.actionDetails:
                getDetails();
                slideUp(llDetailView);
                if (llDetailView.getVisibility() == View.VISIBLE) {
                    tvOk.setClickable(true);
                    tvOk.setEnabled(true);
                }
                break;
            // Deletion targets the static position, that is the last selected page, not
            // getCurrentItem. isDeleteRunning stops a second delete from starting until the
            // callback resets it.
            case R.id.ic_delete:

                new androidx.appcompat.app.AlertDialog.Builder(this)
                        .setTitle("Delete")
                        .setMessage("Are you sure want to delete it?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // The index is checked against the list size, so an out-of-range
                                // position does nothing except dismiss the dialog.
                                if (fileDetailInfoList != null
                                        && fileDetailInfoList.size() > position) {

                                    // The task receives a one-item list of what to delete,
                                    // together with the shared list.
                                    final ArrayList<FileDetialInfo> arrInfo = new ArrayList<>();
                                    arrInfo.add(fileDetailInfoList.get(position));

                                    if (!isDeleteRunning) {

                                        AsynchTaskDeletFiles.FileDeleteCallback callback = new AsynchTaskDeletFiles.FileDeleteCallback() {
                                            @Override
                                            public String Complete(String msg) {

                                                if (pagerAdapter != null) {

                                                    Toast.makeText(SlideShowActivity.this, "Delete Successfully.", Toast.LENGTH_SHORT).show();

                                                    SlideShowActivity.this.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {

                                                            // Because getItemPosition returns POSITION_NONE,
                                                            // notifyDataSetChanged rebuilds every page; an
                                                            // emptied list closes the activity instead.
                                                            // isDeleteRunning is reset only here, and only when
                                                            // pagerAdapter exists.
                                                            if (fileDetailInfoList.size() > 0) {
                                                                pagerAdapter.notifyDataSetChanged();
                                                            } else {
                                                                finish();
                                                            }

                                                            isDeleteRunning = false;
                                                        }
                                                    });
                                                }

                                                return null;
                                            }
                                        };

                                        new AsynchTaskDeletFiles(SlideShowActivity.this, callback, arrInfo, fileDetailInfoList).execute();

                                        // The flag is set right after the task starts, and the
                                        // check above blocks a second task while it stays true.
                                        isDeleteRunning = true;
                                    }
                                }
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();

                break;
            case R.id.actionWallpaper:
                try {
                    path = fileDetailInfoList.get(viewPager.getCurrentItem()).getFilePath();
                    File imgFile = new File(path);
                    if (imgFile.exists()) {
                        Bitmap myBitmap = BitmapFactory.decodeFile(path);
                        drawable = new BitmapDrawable(myBitmap);
                        try {
                            File fileIn = new File(path);
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                uri = FileProvider.getUriForFile(SlideShowActivity.this, "com.torteren.photography.gallery.galleryhd.provider", fileIn);
                            } else {
                                uri = Uri.fromFile(fileIn);
                            }
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivityForResult(Intent.createChooser(intent, "Set As"), SET_AS_REQUEST_CODE);
                        } catch (Exception e) {
                            Toast.makeText(this, "Fail to set wallpaper, please try again...!", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.actionRename:
                setRenameDialog();
                break;
            case android.R.id.home:
                // The up arrow behaves like the back key.
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds every page on return, since getItemPosition forces recreation, so changes made
        // while away are shown.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the pages for the shared list: each page is inflated from layout_pager and shows
     * either a zoomable image or a video preview with a play button. The view fields are
     * overwritten by every instantiateItem, so they refer to the most recently built page. The
     * play listener reads its record through the position argument instead.
     */
    public class MyPagerAdapter extends PagerAdapter {
        private Context context;
        private GestureImageView gestureImageView;
        private ArrayList<FileDetialInfo> arrData;
        private ImageView ivImage, ivPlay;
        private RelativeLayout rlVideo;
        private File file;

        private MyPagerAdapter(Context context, ArrayList<FileDetialInfo> arrData) {
            this.context = context;
            this.arrData = arrData;
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Each page is a newly inflated view; no views are reused.
            View view = LayoutInflater.from(SlideShowActivity.this).inflate(R.layout.layout_pager, container, false);
            gestureImageView = view.findViewById(R.id.imgDisplay);
            ivImage = view.findViewById(R.id.ivImage);
            rlVideo = view.findViewById(R.id.rlVideo);
            ivPlay = view.findViewById(R.id.ivPlay);

            // Uses the same IsImage test as elsewhere, where 0 means image. Image pages get pinch,
            // pan, double-tap and restricted rotation, with up to 6x zoom and 3x on double tap.
            if (Utills.IsImage(new File(arrData.get(position).getFilePath())) == 0) {
                gestureImageView.setVisibility(View.VISIBLE);
                ivImage.setVisibility(View.GONE);
                rlVideo.setVisibility(View.GONE);
                gestureImageView.getController().getSettings()
                        .setMaxZoom(6f)
                        .setDoubleTapZoom(3f)
                        .setPanEnabled(true)
                        .setZoomEnabled(true)
                        .setDoubleTapEnabled(true)
                        .setRotationEnabled(true)
                        .setRestrictRotation(true);

                Glide.with(context)
                        .load(arrData.get(position).getFilePath())
                        .into(gestureImageView);

                gestureImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Toggles the toolbar and bottom menu; leaving full screen stops a running slide show
                        if (isImageFitToScreen) {
                            toolbar.setVisibility(View.VISIBLE);
                            llBottomMenu.setVisibility(View.VISIBLE);
                            isImageFitToScreen = false;
                            if (isslideshow) {
                                isslideshow = false;
                                handler.removeCallbacks(timeCounter);
                            }

                        } else {
                            llBottomMenu.setVisibility(View.GONE);
                            toolbar.setVisibility(View.GONE);
                            isImageFitToScreen = true;
                        }
                    }
                });

            } else {
                gestureImageView.setVisibility(View.GONE);
                ivImage.setVisibility(View.VISIBLE);
                rlVideo.setVisibility(View.VISIBLE);
                Log.e("TAG ====> ", arrData.get(position).getFilePath());
                // Video pages show a Glide-loaded preview of the file and toggle the toolbar the
                // same way as image pages.
                Glide.with(context)
                        .load(arrData.get(position).getFilePath())
                        .into(ivImage);
                ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isImageFitToScreen) {
                            toolbar.setVisibility(View.VISIBLE);
                            llBottomMenu.setVisibility(View.VISIBLE);
                            isImageFitToScreen = false;
                            if (isslideshow) {
                                isslideshow = false;
                                handler.removeCallbacks(timeCounter);
                            }
                        } else {
                            llBottomMenu.setVisibility(View.GONE);
                            toolbar.setVisibility(View.GONE);
                            isImageFitToScreen = true;
                        }
                    }
                });
            }
            ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    android.net.Uri videoUri;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        videoUri = FileProvider.getUriForFile(
                                context,
                                context.getApplicationContext().getPackageName() + ".provider",
                                new File(arrData.get(position).getFilePath()));
                    } else {
                        videoUri = Uri.fromFile(new File(arrData.get(position).getFilePath()));
                    }

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(videoUri, "video/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {

                    }
                }
            });
            // The page view is added to the container and returned as its own key, which
            // isViewFromObject relies on.
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            // Returns 0 for a null or empty list and otherwise the list size. The size is read on
            // each call, so list changes count after a notify.
            if (arrData != null && arrData.size() > 0) {
                return arrData.size();
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the page view that instantiateItem added, using the view as its own key.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE marks every page as gone on each notifyDataSetChanged, so
            // the pager destroys and rebuilds them all. Delete and onResume depend on this to show
            // the changed list.
            return POSITION_NONE;
        }
    }

    /**
     * Handles only crop results: success shows a toast, and a UCrop error logs its message and
     * shows a failure toast. Other results, such as the Set As request, fall through.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            Toast.makeText(this, "Image edited and store in \"Photo Gallery\" folder.", Toast.LENGTH_SHORT).show();
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            Log.e("TAG", cropError.getMessage());
            Toast.makeText(this, "Image edit fail, please try again...!", Toast.LENGTH_SHORT).show();
        }

    }
}
