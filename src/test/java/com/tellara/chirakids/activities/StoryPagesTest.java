/*
 * Checks the story pages screen: its pages and quiz for the saved language, the page counter and
 * track that follow the current page, the play and voice controls, and the result it returns.
 * openPages saves a language code, opens story 1 with three pages and waits until both lists are
 * filled, so each test starts on page one with its track set. Every track lasts
 * AppHost.TRACK_MILLIS on the host, which lets a test see the page turn when a track ends.
 */
package com.tellara.chirakids.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tellara.chirakids.R;
import com.tellara.chirakids.module.Questions;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.util.DataSource;

import standin.ApiServer;

public class StoryPagesTest extends AppTest {

    /**
     * Base URL of the uploads; the page pictures and tracks are expected under it by file name.
     */
    static final String UPLOADS = "http://stories.example/admins/xr/uploads/";

    StoryPagesActivity openPages(String savedLang) throws Exception {
        prefs("userInfo").edit().putString("lang", savedLang).apply();
        Intent intent = new Intent().putExtra("storyID", "1").putExtra("storyName", "Story 1")
                .putExtra("numberOfPages", "3");
        StoryPagesActivity pages = open(StoryPagesActivity.class, intent);
        // Waits for story 1's three pages and five questions. The screen's lists are read
        // directly, so these fields must stay visible to this package.
        await("the pages and the quiz", () -> pages.storiesTextArrayList.size() == 3 && pages.questionsArrayList.size() == 5);
        return pages;
    }

    /**
     * The counter shows the total first and then the current page, so 3/1 means page 1 of 3.
     */
    static String counter(StoryPagesActivity pages) {
        return ((TextView) pages.findViewById(R.id.storyPageNumber)).getText().toString();
    }

    static void assertTrack(String file, StoryPagesActivity pages) {
        // Compares the player's data source with the full URL of the expected file, for example
        // story1_page1_ku_en.wav for page 1 under the saved code de.
        assertEquals(DataSource.toDataSource(UPLOADS + file), shadowOf(pages.mediaPlayer).getDataSource());
    }

    @Test
    public void pagesAreReadAndHeardThenLeadToTheQuestions() throws Exception {
        StoryPagesActivity pages = openPages("de");
        assertEquals("Çîrok 1, rûpel 1 (ku_en)", pages.storiesTextArrayList.get(0).getContent());
        assertEquals(UPLOADS + "story1_page1.png", pages.storiesTextArrayList.get(0).getPage_image());
        assertEquals("3/1", counter(pages));
        assertTrack("story1_page1_ku_en.wav", pages);
        idle(100);
        assertTrue(pages.mediaPlayer.isPlaying());

        // Next moves the pager to index 1 and at once switches the counter and the track to page
        // 2.
        pages.findViewById(R.id.nextBtn).performClick();
        assertEquals(1, pages.storyViewPager.getCurrentItem());
        assertEquals("3/2", counter(pages));
        assertTrack("story1_page2_ku_en.wav", pages);

        idle(1000);
        // Play toggles the music flag: it goes off here and comes back on after the page picture
        // has loaded.
        pages.findViewById(R.id.playBtn).performClick();
        assertFalse(pages.music);
        RecyclerView shown = (RecyclerView) pages.storyViewPager.getChildAt(0);
        View[] page = new View[1];
        await("the second page", () -> (page[0] = shown.getLayoutManager().findViewByPosition(1)) != null);
        ImageView picture = page[0].findViewById(R.id.story_background);
        // Glide cross-fades to a picture that it has loaded.
        await("the page picture", () -> picture.getDrawable() instanceof TransitionDrawable);
        idle(1000);
        pages.findViewById(R.id.playBtn).performClick();
        assertTrue(pages.music);

        pages.findViewById(R.id.nextBtn).performClick();
        assertEquals("3/3", counter(pages));
        idle(1000);
        // On the last page, next asks before leaving; the no button only closes the dialog and the
        // screen stays.
        pages.findViewById(R.id.nextBtn).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.noBtnEffect).performClick();
        assertFalse(ask.isShowing());
        assertFalse(pages.isFinishing());

        idle(1000);
        pages.findViewById(R.id.nextBtn).performClick();
        // Yes finishes with RESULT_OK, type questions, the question count as a string and the quiz
        // list, which StoryActivity passes on to QuestionsActivity.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.yesBtnEffect).performClick();
        idle(1000);
        assertTrue(pages.isFinishing());
        Intent result = shadowOf(pages).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(pages).getResultCode());
        assertEquals("questions", result.getStringExtra("type"));
        assertEquals("5", result.getStringExtra("numberOfQuestions"));
        @SuppressWarnings("unchecked")
        ArrayList<Questions> quiz = (ArrayList<Questions>) result.getSerializableExtra("questionsList");
        assertEquals("Çîrok 1, pirs 1 (ku_en)", quiz.get(0).getQuestion());
    }

    @Test
    public void pageCounterKeepsToItsBoundsAndTheTrackEndTurnsThePage() throws Exception {
        StoryPagesActivity pages = openPages("en");
        // Previous on the first page keeps index 0 and the counter at 3/1.
        pages.findViewById(R.id.previousBtn).performClick();
        assertEquals(0, pages.storyViewPager.getCurrentItem());
        assertEquals("3/1", counter(pages));

        // Waiting TRACK_MILLIS plus 100 ms, that is 2100 ms, lets page 1's track end, which turns
        // to page 2 and loads its en track.
        idle(standin.AppHost.TRACK_MILLIS + 100);
        assertEquals(1, pages.storyViewPager.getCurrentItem());
        assertEquals("3/2", counter(pages));
        assertTrack("story1_page2_en.wav", pages);
    }

    @Test
    public void newStoryLanguageReloadsPagesAndQuizOnTheSamePage() throws Exception {
        StoryPagesActivity pages = openPages("de");
        pages.findViewById(R.id.nextBtn).performClick();
        idle(1000);
        pages.findViewById(R.id.voiceBtn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The voice dialog checks the button for the saved code, so de shows as kurdishLaBtn.
        assertTrue(((CompoundButton) dialog.findViewById(R.id.kurdishLaBtn)).isChecked());
        assertFalse(((CompoundButton) dialog.findViewById(R.id.englishBtn)).isChecked());

        // Choosing Kurdish Arabic saves es, closes the dialog and reloads both lists. The wait
        // checks a question's suffix because the list sizes are the same before and after the
        // reload.
        dialog.findViewById(R.id.kurdishArBtn).performClick();
        idle(500);
        assertFalse(dialog.isShowing());
        assertEquals("es", prefs("userInfo").getString("lang", ""));
        await("the pages in Kurdish Arabic", () -> pages.storiesTextArrayList.size() == 3
                && pages.questionsArrayList.size() == 5
                && pages.questionsArrayList.get(0).getQuestion().endsWith("(ku_ar)"));
        assertEquals("چیرۆکی 1، لاپەڕەی 2 (ku_ar)", pages.storiesTextArrayList.get(1).getContent());
        // The pager keeps index 1 across the reload.
        assertEquals(1, pages.storyViewPager.getCurrentItem());
    }

    @Test
    public void playDoesNothingWhileThereAreNoPages() {
        // With the API down no pages load, so play leaves music false.
        ApiServer.down = true;
        StoryPagesActivity pages = open(StoryPagesActivity.class,
                new Intent().putExtra("storyID", "1").putExtra("numberOfPages", "3"));
        pages.findViewById(R.id.playBtn).performClick();
        assertFalse(pages.music);
    }

    @Test
    public void homeReturnsHome() throws Exception {
        StoryPagesActivity pages = openPages("en");
        idle(1000);
        pages.findViewById(R.id.homeBtn).performClick();
        idle(1000);
        assertTrue(pages.isFinishing());
        // Home finishes with a result of type home, which StoryActivity answers by closing.
        assertEquals("home", shadowOf(pages).getResultIntent().getStringExtra("type"));
    }
}
