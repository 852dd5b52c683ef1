/*
 * Shows one story's cover screen before its pages. It reads the story id, name and image URL from
 * the launching intent, sends a POST request for the page count, and loads the cover with Glide
 * while the enter transition waits. Home closes the screen after exit animations. Next opens the
 * pages screen for a result, and that result either closes this screen or opens the questions
 * screen. Background music uses MainActivity's static player and a "musicState" flag in the
 * "music" preferences.
 */
package com.tellara.chirakids.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.transition.Fade;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tellara.chirakids.BuildConfig;
import com.tellara.chirakids.R;
import com.tellara.chirakids.module.ChangeLanguage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StoryActivity extends AppCompatActivity {

    /**
     * Request code for both the pages and the questions launches, so onActivityResult handles
     * results from either screen the same way.
     */
    public static int STORY_PAGES_REQUEST = 102;
    /**
     * Transition name given to storyImage so it can match a shared element transition started by
     * the caller.
     */
    public static String transName = "strImage";

    SharedPreferences musicShared ;
    /**
     * Playback position in milliseconds passed to seekTo when music is switched back on; starts at
     * 0.
     */
    int length = 0 ;
    /**
     * Mirrors the stored "musicState" flag; onResume reloads it and musicClick writes it back.
     */
    boolean music = true ;

    ImageView musicBtn , storyImage , homeBtn , nextBtn ;
    TextView storyPages ;

    LinearLayout linearHome ;

    Animation push_down_in , push_down_out, push_up_in , push_up_out , slide_in_right ,
            slide_out_right , fade , fade_in ;

    /**
     * storyPagesTxt stays null until the page-count response arrives, so a next tap before then
     * forwards a null "numberOfPages".
     */
    String storyID , storyName , storyImg , storyPagesTxt ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ChangeLanguage.setLanguage(this);
        setContentView(R.layout.activity_story);

        // The entry transition is held until Glide reports the cover. Both listener callbacks
        // start it, so a failed image load still reveals the screen.
        postponeEnterTransition();
        getWindow().setEnterTransition(new Fade());
        getWindow().setExitTransition(null);

        init();
    }

    public void init(){

        musicShared = getSharedPreferences("music" , MODE_PRIVATE);

        musicBtn = findViewById(R.id.musicBtn);

        storyImage = findViewById(R.id.storyImage);

        storyPages = findViewById(R.id.storyPages);
        homeBtn = findViewById(R.id.homeBtn);
        nextBtn = findViewById(R.id.nextBtn);
        linearHome = findViewById(R.id.linearHome);

        push_down_in = AnimationUtils.loadAnimation(this, R.anim.push_down_in);
        push_down_out = AnimationUtils.loadAnimation(this, R.anim.push_down_out);
        push_up_in = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
        push_up_out = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
        slide_in_right = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        slide_out_right = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        fade = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);

        // runInAnimation uses the views found above, so it must run after the findViewById calls.
        runInAnimation();

        ViewCompat.setTransitionName(storyImage , transName);

        // get intent
        Intent intent = getIntent();
        if (intent != null) {
            storyImg = intent.getStringExtra("storyImg");
            storyName = intent.getStringExtra("storyName");
            storyID = intent.getStringExtra("storyID");
        }

        // getParams sends storyID, so the request is queued only after the intent extras are read.
        loadStoryPages();

        // the postponed shared element transition starts once the image is loaded or has failed
        Glide.with(StoryActivity.this).load(storyImg).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                startPostponedEnterTransition();
                // Returning false lets Glide finish its normal handling of the target instead of
                // treating the event as consumed.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                startPostponedEnterTransition();
                return false;
            }
        }).into(storyImage);
    }

    public void runInAnimation() {
        linearHome.startAnimation(push_down_in);
        storyPages.startAnimation(push_down_in);
        nextBtn.startAnimation(push_up_in);
    }

    public void runOutAnimation(){
        musicBtn.startAnimation(push_up_out);
        nextBtn.startAnimation(push_down_out);
    }

    public void homeClick(View view) {

        // Ignores taps less than a second apart. For example, a tap at 5000 ms and another at 5600
        // ms gives 600 < 1000, so the second returns. nextClick shares mLastClickTime, so a home
        // tap also blocks next for a second.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        linearHome.startAnimation(push_up_out);
        nextBtn.startAnimation(push_down_out);
        storyPages.startAnimation(push_up_out);

        // The 500 ms delay lets the out animations play first. super.onBackPressed is called
        // directly because this class's own onBackPressed does nothing.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                supportFinishAfterTransition();
                StoryActivity.super.onBackPressed();

            }
        } , 500);
    }

    public void nextClick(View view) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // Releases and clears the shared player when music is on, so the pages screen opens with
        // the cover music stopped.
        if (music){
            MainActivity.mediaPlayer.release();
            MainActivity.mediaPlayer = null ;
        }

        Intent intent = new Intent(this , StoryPagesActivity.class);
        intent.putExtra("storyID", storyID);
        intent.putExtra("storyName", storyName);
        intent.putExtra("storyImage", storyImg);
        intent.putExtra("numberOfPages", storyPagesTxt);

        runOutAnimation();
        // After the 1000 ms exit animation, musicBtn and nextBtn are hidden before the pages
        // screen is launched with a fade.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                musicBtn.setVisibility(View.GONE);
                nextBtn.setVisibility(View.GONE);

                startActivityForResult(intent, STORY_PAGES_REQUEST);
                Animatoo.animateFade(StoryActivity.this);
            }
        } , 1000);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results act, and the "type" extra picks the action. "home" closes this
        // screen after 1500 ms. "questions" opens QuestionsActivity after 1000 ms, forwarding
        // questionsList and numberOfQuestions. Any other type leaves the screen unchanged.
        if (requestCode == STORY_PAGES_REQUEST ){
            if (resultCode == RESULT_OK){
                if (data.getStringExtra("type").equals("home")) {
                    linearHome.setVisibility(View.GONE);
                    storyPages.setVisibility(View.GONE);
                    nextBtn.setVisibility(View.GONE);

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            supportFinishAfterTransition();
                            StoryActivity.super.onBackPressed();
                        }
                    } , 1500);

                } else if (data.getStringExtra("type").equals("questions")){
                    linearHome.setVisibility(View.GONE);
                    storyPages.setVisibility(View.GONE);
                    nextBtn.setVisibility(View.GONE);

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(StoryActivity.this , QuestionsActivity.class);
                            intent.putExtra("storyID", storyID);
                            // data is final so this delayed Runnable can still read the extras a
                            // second later.
                            intent.putExtra("questionsList", data.getSerializableExtra("questionsList"));
                            intent.putExtra("numberOfQuestions", data.getStringExtra("numberOfQuestions"));

                            // Uses the same request code, so QuestionsActivity's result comes back
                            // here, and a "home" type from it closes this screen too.
                            startActivityForResult(intent , STORY_PAGES_REQUEST);
                            Animatoo.animateFade(StoryActivity.this);

                        }
                    } , 1000);
                }
            }
        }
    }


    /**
     * Toggles music and saves the flag with apply straight away. Turning it off releases the
     * shared player. Turning it on creates one if needed, then seeks to length and starts it.
     */
    public void musicClick(View view) {
        if (music) {
            music = false ;
            musicShared.edit().putBoolean("musicState", music).apply();
            musicBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.music_off));

            if (MainActivity.mediaPlayer != null) {
                MainActivity.mediaPlayer.release();
                MainActivity.mediaPlayer = null ;
            }
        } else {
            music = true ;
            musicShared.edit().putBoolean("musicState", music).apply();
            musicBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.music_on));

            if (MainActivity.mediaPlayer == null) {
                // A new player is built from the raw resource when it was released earlier, for
                // example by nextClick or an earlier off toggle.
                MainActivity.mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.music);
            }

            MainActivity.mediaPlayer.seekTo(length);
            MainActivity.mediaPlayer.start();
        }

    }

    @Override
    public void onBackPressed() {
      // disable it
    }

    public void loadStoryPages(){
        // Form parameters come from getParams: key, lang "All" and getOneStory set to storyID. A
        // success reads info.number_of_pages into storyPagesTxt and the text view. JSON errors are
        // printed and the count stays unset, and network errors are only logged.
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://stories.example/admins/doc/api/app.php",
                response -> {
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONObject mainObj = object.getJSONObject("info");

                        storyPagesTxt = mainObj.getString("number_of_pages");
                        storyPages.setText(storyPagesTxt);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> Log.d("ContentValues", "onErrorResponse: Error " , error.getCause())) {
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", BuildConfig.key);
                params.put("lang", "All");
                params.put("getOneStory", storyID);

                return params;

            }
        };

        // Each call creates a new Volley queue on the application context and adds the request to
        // it.
        Volley.newRequestQueue(this.getApplication()).add(request);

    }


    /**
     * Timestamp of the last accepted home or next tap, in elapsedRealtime milliseconds; musicClick
     * does not use it.
     */
    private long mLastClickTime = 0;


    @Override
    protected void onResume() {
        super.onResume();

        // Defaults to true when nothing was saved. It is re-read on every resume so the button
        // icon matches the stored flag after other screens return.
        music = musicShared.getBoolean("musicState", true);
        if (music) {
            musicBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.music_on));
        } else {
            musicBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.music_off));
        }

    }

}
