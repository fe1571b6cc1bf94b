/*
 * Shows a SettingFragment in settingContainer below a toolbar, and the toolbar's up arrow finishes
 * the activity.
 */
package com.torteren.photography.gallery.galleryhd.activitys;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torteren.photography.gallery.galleryhd.R;
import com.torteren.photography.gallery.galleryhd.fragmentas.SettingFragment;

/**
 * Shows SettingFragment, the same screen as the Settings page, under a toolbar with a back arrow.
 */
public class SettingActivity extends AppCompatActivity {
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_screen);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrow_back_white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // replace rather than add, so after the activity is recreated, the fragment that
        // super.onCreate restored is swapped for a new one instead of kept underneath it.
        getSupportFragmentManager().beginTransaction().replace(R.id.settingContainer, new SettingFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing returns to whichever screen started this one.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
