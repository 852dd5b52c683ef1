/*
 * onCreate applies the chosen language, inflates the layout and binds StoriesAdapter to a list
 * that starts empty; loadStories then fills that same list from the server's reply and has the
 * adapter redraw. The music setting is kept in the "music" preferences under "musicState", on by
 * default. onResume reads it to set the button image and to start the static player when none
 * exists, and musicClick flips it, releasing the player or starting one. The player is created
 * only while the field is null.
 */
package com.tellara.chirakids.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.tellara.chirakids.BuildConfig;
import com.tellara.chirakids.R;
import com.tellara.chirakids.adapters.StoriesAdapter;
import com.tellara.chirakids.module.ChangeLanguage;
import com.tellara.chirakids.module.Stories;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stories screen: loads the stories of the chosen language and shows them through
 * StoriesAdapter. It owns the background music player that the other screens share.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The background music, shared by every screen; null while music is off or released.
     */
    public static MediaPlayer mediaPlayer;

    SharedPreferences musicShared;
    boolean music = true;
    int length = 0;

    ImageView musicBtn;
    ViewPager2 storiesViewPager;
    ArrayList<Stories> storiesArrayList;
    StoriesAdapter storiesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so the layout is inflated after the language is set.
        ChangeLanguage.setLanguage(this);
        setContentView(R.layout.activity_main);

        musicShared = getSharedPreferences("music", MODE_PRIVATE);
        musicBtn = findViewById(R.id.musicBtn);
        storiesViewPager = findViewById(R.id.storiesViewPager);

        // The adapter keeps this list, so stories added by loadStories show once
        // notifyDataSetChanged runs.
        storiesArrayList = new ArrayList<>();
        storiesAdapter = new StoriesAdapter(this, storiesArrayList);
        storiesViewPager.setAdapter(storiesAdapter);

        loadStories();
    }

    public void loadStories() {
        // The reply must be a JSON object with a "stories" array; every field is read as a string
        // and the image name gets BuildConfig.ImageURL in front. Each call appends, so a second
        // call lists every story twice.
        StringRequest request = new StringRequest(Request.Method.POST, BuildConfig.URL,
                response -> {
                    try {
                        JSONArray stories = new JSONObject(response).getJSONArray("stories");
                        for (int i = 0; i < stories.length(); i++) {
                            JSONObject story = stories.getJSONObject(i);
                            storiesArrayList.add(new Stories(story.getString("story_id"),
                                    BuildConfig.ImageURL + story.getString("story_image"),
                                    story.getString("sort_order"), story.getString("state"),
                                    story.getString("added_date"), story.getString("lang"),
                                    story.getString("story_name"), story.getString("number_of_pages"),
                                    story.getString("number_of_qustions")));
                        }
                        storiesAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> Log.d("ContentValues", "onErrorResponse: Error ", error.getCause())) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", BuildConfig.key);
                params.put("lang", ChangeLanguage.getLang(MainActivity.this));
                params.put("getStories", "1");
                return params;
            }
        };
        // Each call builds a new request queue on the application context.
        Volley.newRequestQueue(getApplication()).add(request);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each resume, so a setting saved while another screen was in front takes
        // effect here.
        music = musicShared.getBoolean("musicState", true);
        if (music) {
            musicBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.music_on));
            // Only when no player exists, so coming back from another screen keeps the running
            // music instead of starting a second track.
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.music);
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            }
        } else {
            musicBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.music_off));
        }
    }

    public void musicClick(View view) {
        if (music) {
            music = false;
            musicShared.edit().putBoolean("musicState", music).apply();
            musicBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.music_off));
            // Released and nulled so the next onResume or musicClick builds a fresh player.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } else {
            music = true;
            musicShared.edit().putBoolean("musicState", music).apply();
            musicBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.music_on));
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.music);
                mediaPlayer.setLooping(true);
            }
            // A player still present when music was off is resumed from length rather than
            // replaced.
            mediaPlayer.seekTo(length);
            mediaPlayer.start();
        }
    }

    public void settingsClick(View view) {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    /**
     * Back is swallowed, as on the other screens.
     */
    @Override
    public void onBackPressed() {
    }
}
