/*
 * Shows a splash layout, then after 300 ms opens MainActivity if a non-empty username is stored in
 * the "userInfo" preferences, or SettingsActivity otherwise, with a fade transition. The name is
 * read once in onCreate, before the delay starts.
 */
package com.tellara.chirakids.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.tellara.chirakids.R;

public class SplashActivity extends AppCompatActivity {
    SharedPreferences userInfo;
    String username;
    /*
     * Splash screen Activity
    */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        userInfo = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // The empty default means a first run, with no saved name, is routed to SettingsActivity.
        username = userInfo.getString("username", "");
        /** After a short delay on the main thread, open MainActivity if a
         * username is saved, otherwise SettingsActivity.
        */
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                    Intent startAct;
                    if (username != null && ! username.isEmpty())
                    {
                       startAct = new Intent(SplashActivity.this, MainActivity.class);
                    }
                    else {
                       startAct = new Intent(SplashActivity.this, SettingsActivity.class);
                    }
                    startActivity(startAct);
                    // Called after startActivity so the fade applies to this launch.
                    Animatoo.animateFade(SplashActivity.this);
            }
        }, 300);

    }

    /**
     * Ignores the back key, so the delayed launch cannot be cut short from here.
     */
    @Override
    public void onBackPressed() {
        return;
    }
}
