/*
 * Covers the story list on MainActivity and the story cover in StoryActivity: which stories the
 * saved language brings, the intents they start, and how the cover handles the results of the
 * pages and questions screens. The stories come from ApiServer through the app's own requests, so
 * the waits poll until the adapter, the cover picture or the page count shows.
 * MainActivity.mediaPlayer is the single static player that the main screen, the cover and the
 * music button all act on.
 */
package com.tellara.chirakids.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.tellara.chirakids.R;
import com.tellara.chirakids.module.Questions;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class StoriesTest extends AppTest {

    /**
     * Builds the extras that StoryActivity reads; storyImg points at the uploads path that
     * ApiServer serves from its uploads folder.
     */
    static Intent story(String id) {
        return new Intent().putExtra("storyID", id).putExtra("storyName", "Story " + id + " (en)")
                .putExtra("storyImg", "http://api-server.example/admins/xr/uploads/story" + id + ".png");
    }

    @Test
    public void mainShowsTheStoriesOfTheLanguageAndOpensOne() throws Exception {
        prefs("userInfo").edit().putString("lang", "de").apply();
        // Opening the main screen starts the shared player, as the next assertion checks.
        MainActivity main = open(MainActivity.class, null);
        assertTrue(MainActivity.mediaPlayer.isPlaying());

        // ViewPager2 keeps its pages in an inner RecyclerView, its first child, which is where the
        // adapter and the laid-out page views are reached.
        RecyclerView pages = (RecyclerView) ((ViewPager2) main.findViewById(R.id.storiesViewPager)).getChildAt(0);
        View[] first = new View[1];
        await("the stories", () -> pages.getAdapter().getItemCount() == 2
                && (first[0] = pages.getLayoutManager().findViewByPosition(0)) != null);
        ImageView cover = first[0].findViewById(R.id.storyImage);
        // The drawable shown before loading is kept so that the wait ends once the cover has been
        // replaced by the loaded picture.
        Drawable placeholder = cover.getDrawable();
        await("the cover picture", () -> cover.getDrawable() != placeholder);

        // Story 2 sorts first.
        first[0].performClick();
        Intent opened = next(main);
        assertEquals(StoryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("storyID"));
        // The saved code de is asked for as ku_en, so the opened story carries the ku_en record's
        // name.
        assertEquals("Çîrok 2 (ku_en)", opened.getStringExtra("storyName"));
        assertEquals("http://api-server.example/admins/xr/uploads/story2.png", opened.getStringExtra("storyImg"));

        main.findViewById(R.id.settingsBtn).performClick();
        assertEquals(SettingsActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void musicOffAndOnAgainRecreatesTheSharedPlayer() {
        MainActivity main = open(MainActivity.class, null);
        MediaPlayer first = MainActivity.mediaPlayer;
        main.findViewById(R.id.musicBtn).performClick();
        assertNull(MainActivity.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        main.findViewById(R.id.musicBtn).performClick();
        assertNotSame(first, MainActivity.mediaPlayer);
        assertTrue(MainActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void storyCoverShowsPageCountAndOpensThePages() throws Exception {
        // The cover's next button stops and releases whatever player is in the shared field, so
        // one is put there first to check that it ends in END and that the field is cleared.
        MainActivity.mediaPlayer = MediaPlayer.create(getApplication(), R.raw.music);
        MediaPlayer music = MainActivity.mediaPlayer;
        StoryActivity story = open(StoryActivity.class, story("1"));
        TextView count = story.findViewById(R.id.storyPages);
        await("the page count", () -> "3".equals(count.getText().toString()));

        story.findViewById(R.id.nextBtn).performClick();
        assertNull(MainActivity.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
        idle(1000);
        // The pages screen is started for a result a second later, carrying the story id and the
        // page count shown on the cover, 3 for story 1.
        Intent pages = shadowOf(story).getNextStartedActivityForResult().intent;
        assertEquals(StoryPagesActivity.class.getName(), pages.getComponent().getClassName());
        assertEquals("1", pages.getStringExtra("storyID"));
        assertEquals("3", pages.getStringExtra("numberOfPages"));
    }

    @Test
    public void storyCoverHomeCloses() {
        StoryActivity story = open(StoryActivity.class, story("1"));
        story.findViewById(R.id.homeBtn).performClick();
        idle(500);
        assertTrue(story.isFinishing());
    }

    @Test
    public void homeResultClosesAndQuestionsResultOpensTheQuiz() {
        StoryActivity story = open(StoryActivity.class, story("1"));
        ArrayList<Questions> quiz = new ArrayList<>();
        quiz.add(new Questions("1", "en", "Q", "A", "B", "C", "none"));
        Intent questions = new Intent().putExtra("type", "questions").putExtra("numberOfQuestions", "1")
                .putExtra("questionsList", quiz);
        // Results are fed straight into onActivityResult with STORY_PAGES_REQUEST; a questions
        // result forwards its list and count to QuestionsActivity.
        story.onActivityResult(StoryActivity.STORY_PAGES_REQUEST, Activity.RESULT_OK, questions);
        idle(1000);
        Intent opened = shadowOf(story).getNextStartedActivityForResult().intent;
        assertEquals(QuestionsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(quiz, opened.getSerializableExtra("questionsList"));
        assertEquals("1", opened.getStringExtra("numberOfQuestions"));

        story.onActivityResult(StoryActivity.STORY_PAGES_REQUEST, Activity.RESULT_OK, new Intent().putExtra("type", "home"));
        // A home result closes the cover 1500 ms later: at 1499 ms it is not yet finishing, and
        // one more millisecond makes it so.
        idle(1499);
        assertFalse(story.isFinishing());
        idle(1);
        assertTrue(story.isFinishing());
    }
}
