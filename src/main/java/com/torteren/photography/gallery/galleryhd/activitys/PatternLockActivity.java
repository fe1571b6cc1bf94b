/*
 * Lets the user set a lock pattern by drawing it twice, or check a drawn pattern against a stored
 * one, and then moves on to the next screen. onResume sends the user to FirstActivity when no
 * "ANS" value is stored, and otherwise rebuilds the screen through initView. initView reads the
 * "Tag" and "type" extras. Type "open" with a stored pattern of four or more characters hands that
 * pattern to PatternLockView; every other case calls setIsSetting(true). Drawn patterns come back
 * through PatternViewListener, and onSuccess and a confirmed new pattern both end in Next, which
 * picks the next screen from the same "Tag".
 */
package com.torteren.photography.gallery.galleryhd.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torteren.photography.gallery.galleryhd.R;
import com.torteren.photography.gallery.galleryhd.lockevent.PatternLockView;
import com.torteren.photography.gallery.galleryhd.lockevent.PatternViewListener;
import com.torteren.photography.gallery.galleryhd.lockevent.SPUtils;
import com.torteren.photography.gallery.galleryhd.utils.AppGlobal;

public class PatternLockActivity extends AppCompatActivity {
    TextView fpassword;
    ImageView profile_image;
    TextView profile_name;
    private SPUtils spUtils;
    private Toolbar toolbar1;
    /**
     * Holds the first of two draws while a new pattern is being set. Empty means no first draw
     * yet, and a mismatched second draw resets it to empty.
     */
    private String password;
    private TextView tvTip;
    private PatternLockView patternLockView;

    /**
     * Copied from the "type" intent extra in initView; only "open" lets a stored pattern be handed
     * to the view.
     */
    String type;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pattern_lock);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This check runs on every resume, not only on create, so the stored "ANS" value is looked
        // at again each time the screen returns to the front. With none stored, the user goes to
        // FirstActivity and isfirstRun is set to false.
        if (AppGlobal.getTagAns(this, "ANS") == null) {
            startActivity(new Intent(PatternLockActivity.this, FirstActivity.class));
            finish();
            AppGlobal.setBooleanPreferences(PatternLockActivity.this, "isfirstRun", false);
        } else {
            initView();
        }
    }

    /**
     * Needs toolbar1 to be looked up already, so it is called from initView only after
     * findViewById. The back arrow it enables is handled in onOptionsItemSelected.
     */
    public void setToolbar() {
        ((TextView) this.toolbar1.findViewById(R.id.tvTitle)).setText("Security Pattern");
        this.toolbar1.setTitleTextColor(Color.BLACK);
        setSupportActionBar(this.toolbar1);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setHomeButtonEnabled(true);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowHomeEnabled(true);
        supportActionBar.setDisplayShowTitleEnabled(false);
        supportActionBar.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrow_back));
    }

    public void initView() {
        this.toolbar1 = findViewById(R.id.toolbar1);
        // A missing "Tag" extra counts as not coming from MainScreen, so the toolbar and its back
        // arrow show. Only Tag "MainScreen", which the splash screen sends, hides it.
        if (getIntent().getStringExtra("Tag") == null || !getIntent().getStringExtra("Tag").equals("MainScreen")) {
            this.toolbar1.setVisibility(View.VISIBLE);
            setToolbar();
        }else{
            this.toolbar1.setVisibility(View.GONE);
        }
        patternLockView = findViewById(R.id.patternlockview);
        tvTip = findViewById(R.id.tv_tip);

        profile_image = findViewById(R.id.profile_image);
        profile_name = findViewById(R.id.profile_name);
        fpassword = findViewById(R.id.fpassword);

        // Patterns are read from and written to the "patternPSW" store under the key "password".
        spUtils = new SPUtils(this, "patternPSW");
        // The forgot-pattern link passes the current Tag on to Fpassword and closes this screen.
        fpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PatternLockActivity.this, Fpassword.class);
                intent.putExtra("Tag", getIntent().getStringExtra("Tag"));
                startActivity(intent);
                finish();
            }
        });
        type = getIntent().getStringExtra("type");
        if ("open".equals(type)) {
            String pwd = spUtils.getString("password");
            // A stored value of three characters or fewer counts as no pattern, matching the
            // four-point minimum that onDraw enforces. For example, "123" falls into setting a new
            // pattern, while "1234" is handed to the view to check.
            if (TextUtils.isEmpty(pwd) || pwd.length() <= 3) {
                patternLockView.setIsSetting(true);
            } else {
                // The forgot link is made visible only on this branch, where a stored pattern
                // exists.
                fpassword.setVisibility(View.VISIBLE);
                patternLockView.setPassword(pwd);
            }
        } else if ("fpass".equals(type)) {
            patternLockView.setIsSetting(true);
        } else {
            patternLockView.setIsSetting(true);
        }
        // The prompt asks for a fresh pattern, so a first draw held from before is dropped.
        password = "";
        tvTip.setText("\n" + "Please enter your pattern" + "\n");
        patternLockView.setPatternViewListener(new PatternViewListener() {
            @Override
            public void onSuccess() {
                // Fired by PatternLockView. It leaves the stored pattern untouched and goes
                // straight to Next.
                Next();


            }

            @Override
            public void onDraw(String pwd) {

                // "ANS" is checked again on each draw, so a draw can still redirect to
                // FirstActivity if the value has gone since onResume.
                if (AppGlobal.getTagAns(PatternLockActivity.this, "ANS") == null) {
                    Intent intent = new Intent(PatternLockActivity.this, FirstActivity.class);
                    startActivity(intent);
                    finish();

                    AppGlobal.setBooleanPreferences(PatternLockActivity.this, "isfirstRun", false);

                    Toast.makeText(PatternLockActivity.this, "You must have to set security password for private data access", Toast.LENGTH_SHORT).show();
                } else {
                    if (!TextUtils.isEmpty(pwd)) {
                        // A draw shorter than four characters is rejected without touching
                        // password, so a short second draw keeps the first draw waiting.
                        if (pwd.length() < 4) {
                            Toast.makeText(PatternLockActivity.this, "Connect at least four points", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The first draw is held and the user is asked to repeat it; the second
                        // must equal it exactly. For example, "1235" then "1235" saves the
                        // pattern, while "1235" then "1236" clears password so the next draw
                        // starts over.
                        if (TextUtils.isEmpty(password)) {
                            password = pwd;
                            tvTip.setText("\nEnter pattern again\n");
                        } else {
                            if (password.equals(pwd)) {
                                tvTip.setText("\n" + "Password set successfully" + "\n");
                                // The pattern is saved only after two equal draws, and
                                // isPatternPwdSet is set in the app preferences alongside it.
                                spUtils.put("password", password);
                                AppGlobal.setBooleanPreferences(PatternLockActivity.this, "isPatternPwdSet", true);
                                Next();
                            } else {
                                password = "";
                                tvTip.setText("\nTwo patterns are inconsistant\n");
                            }
                        }
                    }
                }
            }

            @Override
            public void onError() {
                Toast.makeText(PatternLockActivity.this, "Wrong pattern, please try again...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Starts the next screen and then finishes this one, so back does not return to the lock. Tag
     * "MainScreen" goes to MainActivity and anything else goes to LockscreenActivity.
     */
    public void Next() {
        if (getIntent().getStringExtra("Tag") == null || !getIntent().getStringExtra("Tag").equals("MainScreen")) {
            startActivity(new Intent(PatternLockActivity.this, LockscreenActivity.class));
        } else {
            startActivity(new Intent(PatternLockActivity.this, MainActivity.class));
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Skips super and just finishes, the same as the toolbar back arrow.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
