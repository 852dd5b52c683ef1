/*
 * Shows one story as a sequence of pages, steps through them with buttons, and plays each page's
 * audio track, moving to the next page when a track ends. A POST request fills
 * storiesTextArrayList, which is the same list the pager adapter draws from. When that request
 * succeeds it starts playback and then fetches the quiz questions. On the last page a dialog
 * offers the quiz, and the activity finishes with a RESULT_OK intent whose "type" extra is either
 * "home" or "questions". The fields music, mediaPlayer, mLastClickTime and alertDialog are shared
 * state that the click handlers, both dialogs and the media callbacks all read and change.
 */
package com.tellara.chirakids.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.transition.Fade;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import cn.ymex.effect.widget.EffectViewContainer;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.tellara.chirakids.BuildConfig;
import com.tellara.chirakids.R;
import com.tellara.chirakids.adapters.StoryPagesAdapter;
import com.tellara.chirakids.module.ChangeLanguage;
import com.tellara.chirakids.module.FadeOutTransformation;
import com.tellara.chirakids.module.Questions;
import com.tellara.chirakids.module.StoriesText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoryPagesActivity extends AppCompatActivity {
    ImageView homeBtn, nextBtn, previousBtn, voiceBtn, playBtn;
    TextView storyPageNumber;
    /**
     * storyPagesTxt holds the total page count taken from the "numberOfPages" extra;
     * storyQuestionsTxt is filled from the server response and passed on with the quiz result.
     */
    String storyImage, storyName, storyID, storyPagesTxt, storyQuestionsTxt;
    ViewPager2 storyViewPager;
    ArrayList<StoriesText> storiesTextArrayList;
    StoryPagesAdapter storyPagesAdapter;
    Animation push_down_in, push_down_out, push_up_in, push_up_out, slide_in_right , slide_out_right, slide_in_left , slide_out_left;
    /**
     * lang is the app locale read at start, while storyLang is the language sent with each
     * request; only the language dialog changes storyLang.
     */
    String lang = "en";
    String storyLang = "en";
    /**
     * A 1-based page counter kept in step with the pager index by previousClick and nextClick, and
     * shown after the total, as in "8/3".
     */
    int pageNumber = 1;
    MediaPlayer mediaPlayer;
    /**
     * Marks audio as meant to be playing: playClick toggles on it, and page moves restart the
     * track only while it is true.
     */
    boolean music = false;
    RelativeLayout mainLayout;
    String voiceURL;
    RequestQueue requestQueue;
    SharedPreferences userInfo;
    ArrayList<Questions> questionsArrayList;
    /**
     * A single timestamp shared by the home, play, voice and last-page next handlers, so a tap on
     * any of them within 1000 ms of another is ignored.
     */
    private long mLastClickTime = 0;
    /**
     * Holds whichever dialog was shown last; the button listeners of both dialogs dismiss through
     * this field.
     */
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChangeLanguage.setLanguage(this);
        setContentView(R.layout.activity_story_pages);
        // No enter transition and a fade on exit.
        getWindow().setEnterTransition(null);
        getWindow().setExitTransition(new Fade());
        init();
    }

    public void init() {

        lang = ChangeLanguage.getLang(this);
        storyLang = lang;

        userInfo = getSharedPreferences("userInfo", Context.MODE_PRIVATE);

        // prepareMediaPlayer releases this player before creating its own, so it is only a
        // placeholder until the first track is prepared.
        mediaPlayer = new MediaPlayer();

        playBtn = findViewById(R.id.playBtn);
        voiceBtn = findViewById(R.id.voiceBtn);
        nextBtn = findViewById(R.id.nextBtn);
        previousBtn = findViewById(R.id.previousBtn);
        homeBtn = findViewById(R.id.homeBtn);
        storyPageNumber = findViewById(R.id.storyPageNumber);
        storyViewPager = findViewById(R.id.storyViewPager);
        mainLayout = findViewById(R.id.relativeMain);
        storiesTextArrayList = new ArrayList<>();
        questionsArrayList= new ArrayList<>();

        storyPagesAdapter = new StoryPagesAdapter(this, storiesTextArrayList);
        storyViewPager.setAdapter(storyPagesAdapter);
        storyViewPager.setPageTransformer(new FadeOutTransformation());
        storyViewPager.setClipToPadding(false);
        storyViewPager.setClipChildren(false);
        // Swiping is disabled, so the page changes only through previous/next and setCurrentItem
        // after a load, which keeps pageNumber matched to the index.
        storyViewPager.setUserInputEnabled(false);
        // The first child of a ViewPager2 is its inner RecyclerView; turning off its overscroll
        // removes the edge glow.
        storyViewPager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);

        Intent intent = getIntent();
        if (intent != null) {
            storyImage = intent.getStringExtra("storyImage");
            storyName = intent.getStringExtra("storyName");
            storyID = intent.getStringExtra("storyID");
            storyPagesTxt = intent.getStringExtra("numberOfPages");
            // The total comes first, so numberOfPages "8" displays "8/1".
            storyPageNumber.setText(storyPagesTxt + "/" + pageNumber);
        }

        push_down_in = AnimationUtils.loadAnimation(this, R.anim.push_down_in);
        push_down_out = AnimationUtils.loadAnimation(this, R.anim.push_down_out);
        push_up_in = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
        push_up_out = AnimationUtils.loadAnimation(this, R.anim.push_up_out);

        slide_in_right = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        slide_out_right = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);

        slide_in_left = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        slide_out_left = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);

        runInAnimation();

        loadStoryPages(0);
    }

    /**
     * Posts the story request and, on success, appends every page to the shared list, moves the
     * pager to viewPagerPosition, starts audio through playClick and then chains loadQuestions.
     * Because pages are appended, callers reloading the story must clear the list first, as the
     * language handlers do.
     */
    public void loadStoryPages(int viewPagerPosition) {

        // The queue is created on first use and reused by both requests.
        if(requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://stories.example/admins/doc/api/main.php",
                response -> {

                    try {
                        Log.d("loadStoryPages: ", response);
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject info = jsonObject.getJSONObject("info");
                        // The key is read exactly as spelled in the response and kept as a string
                        // for the quiz result.
                        storyQuestionsTxt=info.getString("number_of_qustions");
                        JSONArray pages = jsonObject.getJSONArray("pages");

                        for (int i = 0; i < pages.length(); i++) {
                            JSONObject page = pages.getJSONObject(i);
                            // The page image and track file names get the uploads base prepended,
                            // so the adapter and MediaPlayer receive full URLs.
                            storiesTextArrayList.add(new StoriesText(page.getString("story_pages_id"), "http://stories.example/admins/xr/uploads/" + page.getString("page_image"), page.getString("page_number"),
                                    page.getString("story_id"), page.getString("lang"), "http://stories.example/admins/xr/uploads/" + page.getString("track"), page.getString("content")));
                        }
                        storyPagesAdapter.notifyDataSetChanged();
                        // Set after notifyDataSetChanged so the restored position refers to the
                        // pages just added.
                        storyViewPager.setCurrentItem(viewPagerPosition);
                        // The view argument is unused by playClick. On first load music is false
                        // and mLastClickTime is 0, so this plays the current page's track. After a
                        // language change, voiceClick has already stopped audio, so it plays again
                        // unless this lands within a second of that tap.
                        playClick(getWindow().getDecorView().getRootView());
                        // Questions are requested only after the pages parse, so a failed page
                        // load leaves the quiz list as it was.
                        loadQuestions();

                    } catch (JSONException e) {
                        // On malformed JSON, pages added before the failure stay in the list, and
                        // both the audio start and the quiz fetch are skipped.
                        e.printStackTrace();
                    }

                },
                error -> Log.d("ContentValues", "onErrorResponse: Error ", error.getCause())) {

            // Volley calls this when it sends the request, so the body carries the storyLang
            // current at that moment, together with the build key and storyID under "getOneStory".
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("key", BuildConfig.key);
                params.put("lang", storyLang);
                params.put("getOneStory", storyID);

                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Sends the same endpoint and parameters as loadStoryPages but reads the "quiz" array,
     * rebuilding questionsArrayList from it for infoDialog to hand over.
     */
    public void loadQuestions() {

        if(requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://stories.example/admins/doc/api/main.php",
                response -> {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray quiz = jsonObject.getJSONArray("quiz");

                        // pages are reloaded on every language change, so start the quiz list over
                        questionsArrayList.clear();
                        for (int i = 0; i < quiz.length(); i++) {
                            JSONObject question = quiz.getJSONObject(i);
                            // Every question gets the fixed seventh argument "none".
                            questionsArrayList.add(new Questions(question.getString("correct_answer"), question.getString("lang"), question.getString("question"), question.getString("answer1"),
                                    question.getString("answer2"), question.getString("answer3"), "none"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                },
                error -> Log.d("ContentValues", "onErrorResponse: Error ", error.getCause())) {

            // Same form body as the page request, read when the request is sent.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("key", BuildConfig.key);
                params.put("lang", storyLang);
                params.put("getOneStory", storyID);

                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Brings the controls in: previous and next push up, voice slides from the right, play from
     * the left.
     */
    public void runInAnimation() {
        nextBtn.startAnimation(push_up_in);
        previousBtn.startAnimation(push_up_in);
        voiceBtn.startAnimation(slide_in_right);
        playBtn.startAnimation(slide_in_left);
    }

    /**
     * Mirrors runInAnimation. homeClick and the quiz button attach their finish logic to
     * slide_out_left, so the activity ends when playBtn's exit slide completes.
     */
    public void runOutAnimation() {
        nextBtn.startAnimation(push_down_out);
        previousBtn.startAnimation(push_down_out);
        voiceBtn.startAnimation(slide_out_right);
        playBtn.startAnimation(slide_out_left);
    }

    /**
     * Called at the end of the exit animations, just before finish(), so the buttons stay hidden;
     * INVISIBLE keeps their layout space.
     */
    public void hideViews() {
        nextBtn.setVisibility(View.INVISIBLE);
        previousBtn.setVisibility(View.INVISIBLE);
        voiceBtn.setVisibility(View.INVISIBLE);
        playBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Animates everything out and, once play's slide ends, returns "type" = "home" to the caller.
     */
    public void homeClick(View view) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        homeBtn.startAnimation(push_up_out);
        storyPageNumber.startAnimation(push_up_out);
        runOutAnimation();

        // This replaces any listener already set on the shared slide_out_left animation, so only
        // the latest exit flow's finish logic runs.
        slide_out_left.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideViews();
                Intent intent = new Intent();
                intent.putExtra("type","home");
                // The caller tells home from quiz by the "type" extra, since both return
                // RESULT_OK.
                setResult(Activity.RESULT_OK, intent);
                finish();
                Animatoo.animateFade(StoryPagesActivity.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Toggles audio for the play button, and is also called by loadStoryPages to start playback
     * once pages arrive.
     */
    public void playClick(View view) {
        // No page has a track until the pages arrive; their arrival starts the play.
        if (storiesTextArrayList.isEmpty()) {
            return;
        }
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // With music on, this stops and releases the player; otherwise it prepares the current
        // page's track.
        if(music) {
            stopVoice();
        } else {
            playVoice();
        }
    }

    /**
     * music is set before preparing so that page moves made while the track loads also restart
     * audio.
     */
    public void playVoice() {
        music = true;
        playBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.stop));
        prepareMediaPlayer();
    }

    /**
     * The player is released and nulled here; prepareMediaPlayer builds a fresh one, so a null
     * player after stopping is expected.
     */
    public void stopVoice() {
        music = false;
        playBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.play_btn));

        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    /**
     * Plays the track of the page currently shown, releasing any earlier player first so two
     * tracks never overlap. Preparation is asynchronous, and playback begins in the prepared
     * callback.
     */
    public void prepareMediaPlayer() {

        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Indexes the list by pager position, so the list must be non-empty; playClick guards
        // against an empty list, and page moves only happen once pages exist.
        voiceURL = storiesTextArrayList.get(storyViewPager.getCurrentItem()).getTrack();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(voiceURL);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(mediaPlayer -> {
                mediaPlayer.start();
                // When a track ends, nextClick moves on, and with music still true it prepares the
                // next track. The chain therefore plays the whole story and, on the last page,
                // opens the quiz dialog.
                mediaPlayer.setOnCompletionListener(mp -> nextClick(getWindow().getDecorView().getRootView()));
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Audio is stopped before the language dialog opens. A language change brings it back through
     * loadStoryPages, while picking the current language leaves it stopped.
     */
    public void voiceClick(View view) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        stopVoice();
        languageDialog();
    }

    /**
     * Not debounced; on the first page it does nothing.
     */
    public void previousClick(View view) {
        int indexVP = storyViewPager.getCurrentItem();
        if (indexVP != 0) {
            storyViewPager.setCurrentItem(indexVP - 1);
            pageNumber--;
            storyPageNumber.setText(storyPagesTxt + "/" + pageNumber);
            if (music) {
                prepareMediaPlayer();
            }
        }
    }

    /**
     * Moves forward and restarts audio if it is playing; on the last page it opens the quiz dialog
     * instead.
     */
    public void nextClick(View view) {
        int indexVP = storyViewPager.getCurrentItem();
        if (indexVP != storiesTextArrayList.size() - 1) {
            storyViewPager.setCurrentItem(indexVP + 1);
            pageNumber++;
            storyPageNumber.setText(storyPagesTxt + "/" + pageNumber);
            if (music) {
                prepareMediaPlayer();
            }
        } else {

            // Only the dialog branch is debounced, so fast taps and auto-advance still move pages
            // freely.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            infoDialog();
        }

    }

    /**
     * Asks whether to go on to the quiz. "Yes" animates out and finishes with the story id, the
     * question count and the fetched question list; "no" just closes the dialog.
     */
    public void infoDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.DialogTheme);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.info_dialog, null);

        EffectViewContainer yesBtnEffect = dialogView.findViewById(R.id.yesBtnEffect);
        EffectViewContainer noBtnEffect = dialogView.findViewById(R.id.noBtnEffect);

        yesBtnEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("storyID", storyID);
                intent.putExtra("type", "questions");
                intent.putExtra("numberOfQuestions",storyQuestionsTxt);
                // The list is sent as it stands now, so if the quiz request has not returned yet
                // it may still be empty.
                intent.putExtra("questionsList", questionsArrayList);
                homeBtn.startAnimation(push_up_out);
                storyPageNumber.startAnimation(push_up_out);
                runOutAnimation();

                // Setting the result and finishing wait until playBtn's exit slide ends, so the
                // animation is seen in full.
                slide_out_left.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        hideViews();
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        Animatoo.animateFade(StoryPagesActivity.this);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
        noBtnEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialogBuilder.setView(dialogView);
        alertDialog = alertDialogBuilder.create();
        // The dialog animations come from the FilterDialog style, and the transparent background
        // lets the inflated layout's own shape show.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.FilterDialog;
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * The empty body ignores the back button, so the activity is left only through home or the
     * quiz.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Each choice unchecks the others, dismisses the dialog after 300 ms and, at 500 ms, reloads
     * the story in the new language at the same page. Picking the language already shown does
     * nothing beyond closing the dialog.
     */
    public void languageDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.language_dialog, null);

        AppCompatRadioButton englishBtn = dialogView.findViewById(R.id.englishBtn);
        AppCompatRadioButton kurdishLaBtn = dialogView.findViewById(R.id.kurdishLaBtn);
        AppCompatRadioButton kurdishArBtn = dialogView.findViewById(R.id.kurdishArBtn);

        // A storyLang matching none of these cases leaves all three buttons as the layout set
        // them.
        switch (storyLang) {
            case "en":
                englishBtn.setChecked(true);
                kurdishLaBtn.setChecked(false);
                kurdishArBtn.setChecked(false);
                break;
            case "ku_ar":
                kurdishLaBtn.setChecked(false);
                kurdishArBtn.setChecked(true);
                englishBtn.setChecked(false);
                break;
            case "ku_en":
                kurdishLaBtn.setChecked(true);
                kurdishArBtn.setChecked(false);
                englishBtn.setChecked(false);
                break;
        }

        englishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kurdishLaBtn.setChecked(false);
                kurdishArBtn.setChecked(false);
                // The 300 ms delay lets the check show before the dialog closes; the reload is
                // queued at 500 ms so it runs after the dismissal.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        alertDialog.dismiss();
                    }
                }, 300);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The new language is stored under "lang" in userInfo and reapplied as the
                        // app locale before the pages are refetched.
                        if (!storyLang.equals("en")) {
                            storyLang="en";
                            userInfo.edit().putString("lang", "en").apply();
                            ChangeLanguage.setLanguage(StoryPagesActivity.this);
                            // The position is read before clearing, because emptying the adapter
                            // moves the pager back to the start.
                            int viewPagerCurrentPosition = storyViewPager.getCurrentItem();
                            // Clearing is required because loadStoryPages appends pages rather
                            // than replacing them.
                            storiesTextArrayList.clear();
                            storyPagesAdapter.notifyDataSetChanged();
                            loadStoryPages(viewPagerCurrentPosition);
                        }
                    }
                }, 500);
            }
        });

        kurdishLaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                englishBtn.setChecked(false);
                kurdishArBtn.setChecked(false);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        alertDialog.dismiss();
                    }
                }, 300);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Same flow as the English choice with storyLang "ku_en"; the stored
                        // preference value is "de".
                        if (!storyLang.equals("ku_en")) {
                            storyLang="ku_en";
                            userInfo.edit().putString("lang", "de").apply();
                            ChangeLanguage.setLanguage(StoryPagesActivity.this);
                            int viewPagerCurrentPosition = storyViewPager.getCurrentItem();
                            storiesTextArrayList.clear();
                            storyPagesAdapter.notifyDataSetChanged();
                            loadStoryPages(viewPagerCurrentPosition);
                        }
                    }
                }, 500);
            }
        });

        kurdishArBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kurdishLaBtn.setChecked(false);
                englishBtn.setChecked(false);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        alertDialog.dismiss();
                    }
                }, 300);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Same flow with storyLang "ku_ar"; the stored preference value is "es".
                        if (!storyLang.equals("ku_ar")) {
                            storyLang="ku_ar";
                            userInfo.edit().putString("lang", "es").apply();
                            ChangeLanguage.setLanguage(StoryPagesActivity.this);
                            int viewPagerCurrentPosition = storyViewPager.getCurrentItem();
                            storiesTextArrayList.clear();
                            storyPagesAdapter.notifyDataSetChanged();
                            loadStoryPages(viewPagerCurrentPosition);
                        }
                    }
                }, 500);
            }
        });

        // The view is set and the dialog created after the listeners, which reach it only through
        // the alertDialog field.
        alertDialogBuilder.setView(dialogView);
        alertDialog = alertDialogBuilder.create();
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.FilterDialog;
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Audio stops whenever the activity leaves the screen, and music goes false, so playback does
     * not resume on return until play is tapped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(music) {
            stopVoice();
        }
    }

}
