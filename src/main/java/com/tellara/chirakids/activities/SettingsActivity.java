/*
 * Shows a screen where the user enters a name, picks one of three language options and toggles
 * background music, then posts the name to a server and moves on to MainActivity. onCreate applies
 * the saved locale before inflating the layout. init then binds the views, loads the animations
 * and checks the radio button that matches the stored language. Picking a language writes it to
 * the "userInfo" preferences and relaunches this activity with the extra "lang" set to "okay", so
 * the new instance's onResume opens straight on the language panel instead of playing the entry
 * animations. The three click handlers share mLastClickTime as a one-second debounce. Music state
 * lives in the "music" preferences and in MainActivity's static player.
 */
package com.tellara.chirakids.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.tellara.chirakids.BuildConfig;
import com.tellara.chirakids.R;
import com.tellara.chirakids.module.ChangeLanguage;

import java.util.HashMap;
import java.util.Map;

public class SettingsActivity extends AppCompatActivity {


    ImageView musicBtn;

    EditText userNameEdt;

    ImageView nextBtn;

    ImageView grass;

    ImageView monkeyHello;

    RelativeLayout welcomeRe;

    ImageView languageBtn;

    RelativeLayout welcomeRelative;

    RelativeLayout languageRelative;

    AppCompatRadioButton latinBtn;

    AppCompatRadioButton arabicBtn;

    AppCompatRadioButton englishBtn;

    String android_id;


    /**
     * Loaded once in init and reused by runInAnimation and runOutAnimation.
     */
    Animation push_down_in, push_down_out, push_up_in, push_up_out, slide_in_right, slide_out_right, monkey_hello_in;
    /**
     * Playback position passed to seekTo when music is switched back on; it stays 0 in this class,
     * so re-enabling music seeks to the beginning.
     */
    int length = 0;
    /**
     * Mirrors the "musicState" preference; onResume reloads it, defaulting to true.
     */
    boolean music = true;

    String lang = "en";
    /**
     * Holds "okay" when this instance was started by a language change made on this screen,
     * otherwise "none".
     */
    String checkRestart = "none";

    SharedPreferences musicShared;
    SharedPreferences userInfo;

    /**
     * Shared by nextClick, languageClick and nextLangClick, so a tap on any one of them also
     * blocks the other two for the next second.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView so the strings inflated from the layout come
        // out in the stored language.
        ChangeLanguage.setLanguage(this);
        setContentView(R.layout.activity_settings);

        init();

    }


    public void init() {

        // A missing extra comes back as null and is replaced with "none", so the later equals
        // calls on checkRestart cannot throw.
        if (getIntent() != null ){
            checkRestart = getIntent().getStringExtra("lang");
            if (checkRestart == null)
            checkRestart = "none";
        }

        lang = ChangeLanguage.getLang(this);
        musicShared = getSharedPreferences("music", Context.MODE_PRIVATE);
        userInfo = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        musicBtn = findViewById(R.id.musicBtn);
        latinBtn = findViewById(R.id.latinBtn);
        arabicBtn = findViewById(R.id.aramicBtn);
        languageBtn = findViewById(R.id.languageBtn);
        nextBtn = findViewById(R.id.nextBtn);
        englishBtn = findViewById(R.id.englishBtn);
        userNameEdt = findViewById(R.id.userNameEdt);
        grass = findViewById(R.id.grass);
        monkeyHello = findViewById(R.id.monkey_hello);
        welcomeRe = findViewById(R.id.welcomeRe);
        welcomeRelative = findViewById(R.id.welcomeRelative);
        languageRelative = findViewById(R.id.languageRelative);

        // Only "ku_ar" lays the welcome panel out right-to-left; every other value uses
        // left-to-right.
        if (lang.equals("ku_ar")) {
            welcomeRelative.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            welcomeRelative.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        push_down_in = AnimationUtils.loadAnimation(this, R.anim.push_down_in);
        push_down_out = AnimationUtils.loadAnimation(this, R.anim.push_down_out);
        push_up_in = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
        monkey_hello_in = AnimationUtils.loadAnimation(this, R.anim.monkey_hello_in);
        push_up_out = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
        slide_in_right = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        slide_out_right = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);


        // Sent as device_id by updateData.
        android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // "en" checks the English button, "ku_en" the Latin button and "ku_ar" the Arabic button;
        // any other value leaves the buttons as the layout sets them.
        if (lang != null && !lang.isEmpty()) {
            if (lang.equals("en")) {
                englishBtn.setChecked(true);
                latinBtn.setChecked(false);
                arabicBtn.setChecked(false);
            }
            if (lang.equals("ku_en")) {
                latinBtn.setChecked(true);
                englishBtn.setChecked(false);
                arabicBtn.setChecked(false);

            } else if (lang.equals("ku_ar")) {
                arabicBtn.setChecked(true);
                latinBtn.setChecked(false);
                englishBtn.setChecked(false);

            }
        }


        // Each language button unchecks the other two by hand, stores its code under "lang",
        // reapplies the locale and restarts this activity without a transition.
        englishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arabicBtn.setChecked(false);
                latinBtn.setChecked(false);
                userInfo.edit().putString("lang", "en").apply();
                ChangeLanguage.setLanguage(SettingsActivity.this);
                // Restarting rebuilds the views, so every string is reloaded in the newly applied
                // language.
                Intent start = new Intent(SettingsActivity.this, SettingsActivity.class);
                start.putExtra("lang", "okay");
                startActivity(start);
                finish();
                overridePendingTransition(0, 0);
            }
        });

        latinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arabicBtn.setChecked(false);
                englishBtn.setChecked(false);
                userInfo.edit().putString("lang", "de").apply();
                ChangeLanguage.setLanguage(SettingsActivity.this);
                Intent start = new Intent(SettingsActivity.this, SettingsActivity.class);
                start.putExtra("lang", "okay");
                startActivity(start);
                finish();
                overridePendingTransition(0, 0);
            }
        });


        arabicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                latinBtn.setChecked(false);
                englishBtn.setChecked(false);
                userInfo.edit().putString("lang", "es").apply();
                ChangeLanguage.setLanguage(SettingsActivity.this);
                Intent start = new Intent(SettingsActivity.this, SettingsActivity.class);
                start.putExtra("lang", "okay");
                startActivity(start);
                finish();
                overridePendingTransition(0, 0);
            }
        });

    }

    /**
     * Entry animations, played from onResume unless this instance came from a language change.
     */
    public void runInAnimation() {
        grass.startAnimation(push_up_in);
        welcomeRe.startAnimation(push_down_in);
        musicBtn.startAnimation(push_down_in);
        languageBtn.startAnimation(push_down_in);
        monkeyHello.startAnimation(monkey_hello_in);
    }

    /**
     * Exit animations, played after the server accepts the name and one second before MainActivity
     * opens.
     */
    public void runOutAnimation() {
        welcomeRe.startAnimation(push_up_out);
        musicBtn.startAnimation(push_up_out);
        languageBtn.startAnimation(push_up_out);
        grass.startAnimation(push_down_out);
        monkeyHello.startAnimation(push_down_out);
    }

    /**
     * Swallows the back press, so this screen cannot be dismissed with the back key.
     */
    @Override
    public void onBackPressed() {
        return;
    }


    /**
     * Example: a tap at 5000 ms is handled, and a second tap at 5600 ms is dropped because 600 is
     * less than 1000. An empty name does nothing. Otherwise the name is saved locally before the
     * request, so it is kept even if the post fails.
     */
    public void nextClick(View view) {
        // mis-clicking prevention, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        String username = userNameEdt.getText().toString();
        if (! username.isEmpty()) {
            userInfo.edit().putString("username", username).apply();
            updateData(username);
        }
    }

    public void languageClick(View view) {
        // mis-clicking prevention, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // These are loaded fresh on each click because a listener is attached to the outgoing
        // animation every time.
        final Animation up_out_welcome = AnimationUtils.loadAnimation(this, R.anim.up_out_welcome);
        final Animation up_in_language = AnimationUtils.loadAnimation(this, R.anim.up_in_language);

        final Animation down_out_language = AnimationUtils.loadAnimation(this, R.anim.down_out_language);
        final Animation down_in_welcome = AnimationUtils.loadAnimation(this, R.anim.down_in_welcome);

        // The visible panel decides the direction: if the language panel is gone, the welcome
        // panel slides up and out and the language panel comes in; otherwise the reverse happens.
        if (languageRelative.getVisibility() == View.GONE) {
            welcomeRelative.startAnimation(up_out_welcome);
            up_out_welcome.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    // Visibility is swapped only when the outgoing animation ends, so the outgoing
                    // panel finishes sliding before the incoming one appears.
                    welcomeRelative.setVisibility(View.GONE);
                    languageRelative.setVisibility(View.VISIBLE);
                    languageRelative.startAnimation(up_in_language);
                }
            });
        } else {
            languageRelative.startAnimation(down_out_language);
            down_out_language.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    languageRelative.setVisibility(View.GONE);
                    welcomeRelative.setVisibility(View.VISIBLE);
                    welcomeRelative.startAnimation(down_in_welcome);
                }
            });
        }

    }

    /**
     * Repeats the closing branch of languageClick without checking which panel is visible, so it
     * always returns to the welcome panel.
     */
    public void nextLangClick(View view) {
        // mis-clicking prevention, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        final Animation down_out_language = AnimationUtils.loadAnimation(this, R.anim.down_out_language);
        final Animation down_in_welcome = AnimationUtils.loadAnimation(this, R.anim.down_in_welcome);

        languageRelative.startAnimation(down_out_language);
        down_out_language.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                languageRelative.setVisibility(View.GONE);
                welcomeRelative.setVisibility(View.VISIBLE);
                welcomeRelative.startAnimation(down_in_welcome);
            }
        });
    }

    /**
     * Turning music off saves false, swaps the icon, and releases and nulls the shared player so
     * the next enable builds a new one. Turning it on saves true, creates the player if it is
     * missing, then seeks to length and starts it.
     */
    public void musicClick(View view) {
        if (music) {
            music = false;
            musicShared.edit().putBoolean("musicState", music).apply();
            musicBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.music_off));
            if (MainActivity.mediaPlayer != null) {
                MainActivity.mediaPlayer.release();
                MainActivity.mediaPlayer = null;

            }
        } else {
            music = true;
            musicShared.edit().putBoolean("musicState", music).apply();
            musicBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.music_on));
            if (MainActivity.mediaPlayer == null) {
                MainActivity.mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.music);
            }
            MainActivity.mediaPlayer.seekTo(length);
            MainActivity.mediaPlayer.start();
        }
    }

    /**
     * Posts the form fields through Volley. On success it plays the exit animation and, after 1000
     * ms, opens MainActivity and finishes. On failure it logs the cause and shows a toast, leaving
     * the user on this screen to try again.
     */
    public void updateData(final String username) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://learning-app.example/admins/doc/api/api.php",
                response -> {
                    runOutAnimation();

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Both branches open MainActivity; only the non-restart path also sets
                            // RESULT_OK for a caller that is waiting for a result.
                            if (checkRestart.equals("okay"))
                            {
                                startActivity(new Intent(SettingsActivity.this, MainActivity.class));
                            }
                            else {
                            // report success to the calling activity
                                setResult(RESULT_OK, new Intent());

                            // start target activity
                                startActivity(new Intent(SettingsActivity.this, MainActivity.class));}
                            finish();
                        }
                    }, 1000);

                },
                error -> {
                    Log.d("ContentValues", "onErrorResponse: Error ", error.getCause());
                    Toast.makeText(SettingsActivity.this, R.string.serverErrorTxt, Toast.LENGTH_LONG).show();
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The key comes from the build configuration, so its value is fixed at build time.
                params.put("key", BuildConfig.key);
                params.put("lang", lang);
                params.put("UpdateUserData", "1");
                params.put("user_name", username);
                params.put("user_device", "Android");
                params.put("device_id", android_id);
                return params;
            }
        };

        // A new request queue is created on every call, tied to the application context rather
        // than this activity.
        Volley.newRequestQueue(getApplication()).add(postRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on every resume, so a change made on another screen is reflected in the icon.
        music = musicShared.getBoolean("musicState", true);
        userNameEdt.setText(userInfo.getString("username", ""));
        // A restarted instance skips the entry animation and shows the language panel, so the user
        // sees the list they just used.
        if (! checkRestart.equals("okay"))
        {
            runInAnimation();
        }
        else {
            welcomeRelative.setVisibility(View.GONE);
            languageRelative.setVisibility(View.VISIBLE);
        }

        if (music) {
            musicBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.music_on));
        } else {
            musicBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.music_off));
        }

    }
}
