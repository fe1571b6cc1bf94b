/*
 * Checks a recovery answer against the one saved during security setup before letting the user
 * back to the pattern lock. It shows the saved question from the "ITEM" key, lowercases the typed
 * answer and compares it with the "ANS" value from AppGlobal. Only on a match does it open
 * PatternLockActivity with type "fpass", passing on the "Tag" extra this screen was started with.
 */
package com.torteren.photography.gallery.galleryhd.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.torteren.photography.gallery.galleryhd.R;
import com.torteren.photography.gallery.galleryhd.lockevent.SPUtils;
import com.torteren.photography.gallery.galleryhd.utils.AppGlobal;

public class Fpassword extends AppCompatActivity {
    TextView txtsp;
    TextInputEditText txtname;
    Button submit;
    SPUtils spUtils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.fp_password);
        spUtils = new SPUtils(this,"patternPSW");

        init();

    }

    public void init(){
        txtsp=findViewById(R.id.txtsp);
        txtname=findViewById(R.id.txtname);
        submit=findViewById(R.id.fpsubmit);
         // Shows the question text exactly as the FirstActivity spinner stored it.
         txtsp.setText(AppGlobal.getTagValueStr(Fpassword.this, "ITEM"));
        Log.v("HINT","hint>>");

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lowercased the same way as the stored answer, so "PARIS" matches a saved
                // "paris". Surrounding spaces are not trimmed and still count.
                String hint = txtname.getText().toString().toLowerCase();
                String txtans =  AppGlobal.getTagAns(Fpassword.this, "ANS");
                // Empty input is rejected first, so it is never compared with the stored answer.
                if (hint.matches("")){

                    txtname.setError("Enter Your answer");
                    Toast.makeText(Fpassword.this, "Enter your Hint  ", Toast.LENGTH_SHORT).show();
                }
                else if(!(hint.equals(txtans)))

                    Toast.makeText(Fpassword.this, "Entered  Hint is Incorrect  ", Toast.LENGTH_SHORT).show();

                else{
                    Intent i=new Intent(Fpassword.this,PatternLockActivity.class );
                    i.putExtra("type","fpass");
                    // Passes the caller's "Tag" extra on unchanged. If none was given,
                    // getStringExtra returns null and null is put.
                    i.putExtra("Tag", getIntent().getStringExtra("Tag"));
                    startActivity(i);
                    // Closes this screen after the hand-off, so a correct answer leads straight on
                    // to the lock screen.
                    finish();
                }




            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
