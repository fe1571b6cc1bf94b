/*
 * Builds the settings screen: a version label, a gallery-lock toggle, and rows that open the
 * pattern-lock and password-recovery activities or send intents for feedback, the privacy policy,
 * rating, more apps and sharing. The toggle reads and writes the "galleryLock" boolean preference
 * through AppGlobal. It flips only when both a security answer under "ANS" and the
 * "isPatternPwdSet" flag exist. Otherwise setSecurityDialog names what is missing, and its OK
 * button opens PatternLockActivity.
 */
package com.torteren.photography.gallery.galleryhd.fragmentas;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torteren.photography.gallery.galleryhd.R;
import com.torteren.photography.gallery.galleryhd.activitys.Fpassword;
import com.torteren.photography.gallery.galleryhd.activitys.PatternLockActivity;
import com.torteren.photography.gallery.galleryhd.utils.AppGlobal;

public class SettingFragment extends Fragment {
    /**
     * Copy of the "galleryLock" preference. It is loaded in onCreateView and written back after
     * every toggle, so the icon and the stored value stay equal.
     */
    private boolean lockSet =false;
    private ImageView lockSwitch;
    public SettingFragment() {
        // Required empty public constructor
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.activity_setting,container,false);
        TextView versionText=view.findViewById(R.id.versionName);
        LinearLayout shareLayout=view.findViewById(R.id.shareApp);
        LinearLayout rateLayout=view.findViewById(R.id.rateApp);
        LinearLayout moreAppsLayout=view.findViewById(R.id.moreApps);
        LinearLayout feedbackLayout=view.findViewById(R.id.feedBack);
        LinearLayout privacyLayout=view.findViewById(R.id.privacyPolicy);
        lockSwitch=view.findViewById(R.id.lockSwitch);
        RelativeLayout lockScreenLayout=view.findViewById(R.id.lockScreenLayout);
        LinearLayout hidePhotoLayout=view.findViewById(R.id.hidePhotoLayout);
        LinearLayout forgetPasswordLayout=view.findViewById(R.id.forgetPasswordLayout);

        versionText.setText("Version 1.9");


        // Read when the view is created, and the icon is chosen from it.
        lockSet = AppGlobal.getBooleanPreferences(getContext(), "galleryLock");
        if (lockSet) {
            lockSwitch.setImageResource(R.drawable.ic_lock_on);
        }else {
            lockSwitch.setImageResource(R.drawable.ic_lock_off);
        }

        lockScreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Four cases, by answer and pattern flag. Both set toggles the lock. Answer set
                // with the pattern unset asks only for the pattern. With no answer, the dialog
                // asks for both when the pattern is also unset, or only for the security question
                // otherwise.
                if (AppGlobal.getTagAns(getActivity(),"ANS")!=null){
                    if (AppGlobal.getBooleanPreferences(getActivity(),"isPatternPwdSet")){
                        if (lockSet){
                            // Flips the field and swaps the icon before saving, so a second tap
                            // undoes the first.
                            lockSet =false;
                            lockSwitch.setImageResource(R.drawable.ic_lock_off);

                        } else {
                            lockSet =true;
                            lockSwitch.setImageResource(R.drawable.ic_lock_on);
                        }
                        AppGlobal.setBooleanPreferences(getContext(),"galleryLock", lockSet);
                    } else {
                        if (AppGlobal.getTagAns(getActivity(),"ANS")==null){
                            if (!AppGlobal.getBooleanPreferences(getActivity(),"isPatternPwdSet")){
                                setSecurityDialog("You must have to set \n1. \"Security question\" for forgot password \n2. \"Pattern lock\" to access private data");
                            }
                        }else {
                            // Reached when the answer exists but the pattern flag is false, so the
                            // message asks only for the pattern lock.
                            if (!AppGlobal.getBooleanPreferences(getActivity(),"isPatternPwdSet")){
                                setSecurityDialog("You must have to set \"Pattern lock\" for access private data section");

                            }
                        }
                    }
                } else {
                    if (AppGlobal.getTagAns(getActivity(),"ANS")==null){
                        if (!AppGlobal.getBooleanPreferences(getActivity(),"isPatternPwdSet")){
                            setSecurityDialog("You must have to set \n1. \"Security question\" for forgot password \n2. \"Pattern lock\" to access private data");
                        } else {
                            // The pattern is set but no answer exists. The message asks only for
                            // the security question, yet OK still opens PatternLockActivity.
                            setSecurityDialog("You must have to set \"Security question\" for forgot password");
                        }
                    }else {
                        if (!AppGlobal.getBooleanPreferences(getActivity(),"isPatternPwdSet")){
                            setSecurityDialog("You must have to set \"Pattern lock\" for access private data section");

                        }
                    }
                }
            }
        });

        hidePhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getContext(), PatternLockActivity.class);

                // Opens PatternLockActivity with type "open". The dialog's OK button instead
                // starts it with no extra.
                intent.putExtra("type","open");
                startActivity(intent);
            }
        });

        forgetPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), Fpassword.class);
                startActivity(intent);
            }
        });

        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_VIEW on a mailto URI with a preset subject. If no app can handle it,
                    // ActivityNotFoundException is caught and only its stack trace is printed, so
                    // the tap has no visible effect.
                    Intent mailIntent = new Intent (Intent.ACTION_VIEW,
                            Uri.parse("mailto:feedback@mail.example"));
                    mailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                    startActivity (mailIntent);
                }catch (ActivityNotFoundException e){
                    e.printStackTrace();
                }
            }
        });
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Any failure to start the browser is ignored without a trace.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/privacy-policy.html"));
                    startActivity(browserIntent);
                }catch (Exception e){}
            }
        });

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store link is built from the running package name, so it always points at
                // the installed package id.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
            }
        });
        moreAppsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any failure to open the store page is ignored.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
                } catch (Exception ignored) {
                }
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plain-text share with the app name as subject and the store link as text.
                // createChooser shows the "Share via" picker every time, even if the user has a
                // default app.
                Intent intent=new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String shareBody="https://play.google.com/store/apps/details?id="+getContext().getPackageName();
                intent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT,shareBody);
                startActivity(Intent.createChooser(intent,"Share via"));
            }
        });


        return view;
    }

    /**
     * The dialog is cancelable, so back or an outside tap closes it without navigating. It is
     * built from getActivity, so it must only be called while the fragment is attached.
     */
    public void setSecurityDialog(String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder. setTitle("Access Private Data")
                .setCancelable(true)
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Dismisses first, then opens PatternLockActivity with no extras.
                        dialogInterface.dismiss();
                        Intent intent=new Intent(getActivity(), PatternLockActivity.class);
                        getActivity().startActivity(intent);
                    }
                })
                .show();
    }

}
