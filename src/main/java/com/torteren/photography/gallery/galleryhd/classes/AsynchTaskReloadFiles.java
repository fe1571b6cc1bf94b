/*
 * Asks PhotoAlbumService to rescan with the action "Allphotos". Starting the service returns at
 * once, so this task finishes before the scan does, and the pre and post steps only pass through
 * to AsyncTask.
 */
package com.torteren.photography.gallery.galleryhd.classes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.torteren.photography.gallery.galleryhd.services.PhotoAlbumService;

public class AsynchTaskReloadFiles extends AsyncTask<Void, Void, Void> {
    Activity activity;
    ProgressDialog progressDialog;
    public AsynchTaskReloadFiles(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // From API 26 a background start needs startForegroundService, and the service must then
        // call startForeground promptly or the system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(new Intent(activity, PhotoAlbumService.class).putExtra("action", "Allphotos"));
        } else {
            activity.startService(new Intent(activity, PhotoAlbumService.class).putExtra("action", "Allphotos"));
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);
    }
}
