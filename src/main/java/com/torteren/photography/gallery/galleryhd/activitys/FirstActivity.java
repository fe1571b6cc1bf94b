/*
 * Lets the user pick a security question from a fixed list, type an answer, and then go on to the
 * pattern-lock screen. The spinner listener saves the chosen question under the "ITEM" key through
 * AppGlobal on every selection. The submit button saves the lowercased answer under "ANS".
 * Fpassword later reads both keys back to check a recovery attempt, so the key names must match
 * between the two screens. After a successful save it starts PatternLockActivity with type "open"
 * and closes itself.
 */
package com.torteren.photography.gallery.galleryhd.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.torteren.photography.gallery.galleryhd.R;
import com.torteren.photography.gallery.galleryhd.utils.AppGlobal;

public class FirstActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextInputEditText security_ans;
    Button set_security;
    Spinner spinner;

    private String securityAnswer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_first);
        init();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    /**
     * Must run after setContentView, since every findViewById here looks up views in the
     * activity_first layout.
     */
    public void init(){
        toolbar =  findViewById(R.id.toolbar);
        TextView mTitle = toolbar.findViewById(R.id.tvTitle);
        mTitle.setText("Set Security");
        setSupportActionBar(toolbar);
        // The default action-bar title is hidden so only the custom tvTitle text ("Set Security")
        // shows in the toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        spinner=findViewById(R.id.spinner);
        security_ans=findViewById(R.id.security_ans);
        set_security=findViewById(R.id.submit);


        securityAnswer= security_ans.getText().toString().toLowerCase();
        // Runs after the spinner field is assigned, because Spinner() sets its adapter and
        // listener on that field.
        Spinner();


        set_security.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The answer is read again on each click so the latest text is used. Lowercasing
                // makes the later check in Fpassword ignore letter case, for example "Paris" is
                // stored as "paris".
                securityAnswer= security_ans.getText().toString().toLowerCase();
                // matches("") is true only for an empty string, so an answer made only of spaces
                // passes this check and is saved.
                if (securityAnswer.matches("")){
                    security_ans.setError("Enter Your answer");
                    Toast.makeText(FirstActivity.this, "You did not enter a Hint", Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    // Puts the lowercased text back into the field so it shows exactly what was
                    // saved.
                    security_ans.setText(securityAnswer);
                    AppGlobal.setTagAns(FirstActivity.this,"ANS",securityAnswer);
                    Log.v("name","Name1");

                    Intent intent = new Intent(getApplicationContext(), PatternLockActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("type","open");
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
    public void Spinner()

    {

        // The stored question is the exact item string, including any leading space, and Fpassword
        // shows it unchanged.
        String[] items = new String[]{" What is your Favorite place?", "What is your date of birth ?", " What is your favourite food?", "What is your pet name?", "What's Your Dream Job?"};

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.textview, items);
        adapter.setDropDownViewResource(R.layout.textview);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                String question = (String) parent.getItemAtPosition(position);
                Log.v("pOSITION","POSITION"+question);
                // Each selection overwrites "ITEM", so the last question picked before submitting
                // is the one kept alongside the answer.
                AppGlobal.setTagValueStr(FirstActivity.this, "ITEM",question);
                Log.v("preference","preference"+AppGlobal.getTagValueStr(FirstActivity.this, "ITEM"));
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }
}
