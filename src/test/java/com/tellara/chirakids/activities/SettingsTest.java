/*
 * Drives the settings screen under Robolectric and checks what it leaves behind: the userInfo and
 * music preferences, the user record that ApiServer collects, the intents it starts, the panel it
 * shows and the shared music player. Each test opens a fresh activity through AppTest's open and
 * reads results back with prefs, next and await. The outcome of a test therefore rests on the
 * stored preferences and on ApiServer's static fields at the time it runs. The splash and language
 * tests tie the saved name and language code to the screen and panel that open next.
 */
package com.tellara.chirakids.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.tellara.chirakids.R;
import com.tellara.chirakids.module.ChangeLanguage;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

public class SettingsTest extends AppTest {

    @Test
    public void splashOpensSettingsWithoutNameAndMainWithOne() {
        // With no username saved, the splash leads to SettingsActivity once 300 ms have run; after
        // a name is saved, the same wait leads to MainActivity.
        SplashActivity splash = open(SplashActivity.class, null);
        idle(300);
        assertEquals(SettingsActivity.class.getName(), next(splash).getComponent().getClassName());

        prefs("userInfo").edit().putString("username", "Lana").apply();
        splash = open(SplashActivity.class, null);
        idle(300);
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void enteredNameIsSavedSentAndOpensMain() throws Exception {
        SettingsActivity settings = open(SettingsActivity.class, new Intent());
        ((EditText) settings.findViewById(R.id.userNameEdt)).setText("Lana");
        settings.findViewById(R.id.nextBtn).performClick();

        assertEquals("Lana", prefs("userInfo").getString("username", ""));
        // ApiServer.users is keyed by the form's device_id field, and host-device-1 is the
        // ANDROID_ID that AppHost.prepare writes into Settings.Secure, so this waits until the
        // name has reached the server.
        await("the user update", () -> ApiServer.users.containsKey("host-device-1"));
        assertEquals("Lana", ApiServer.users.get("host-device-1").get("user_name"));
        Intent[] main = new Intent[1];
        // The one-element array lets the lambda hand back the intent it polled, because a lambda
        // can capture only effectively final locals.
        await("MainActivity", () -> (main[0] = next(settings)) != null);
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void failedUpdateSaysSoAndStays() throws Exception {
        // While down is set, ApiServer answers every path except the uploads with 503, so the name
        // update fails.
        ApiServer.down = true;
        SettingsActivity settings = open(SettingsActivity.class, new Intent());
        ((EditText) settings.findViewById(R.id.userNameEdt)).setText("Lana");
        settings.findViewById(R.id.nextBtn).performClick();
        await("the message", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(settings.getString(R.string.serverErrorTxt), ShadowToast.getTextOfLatestToast());
        // A further second with no started intent and no finishing shows that the screen stays put
        // after the error.
        idle(1000);
        assertNull(next(settings));
        assertFalse(settings.isFinishing());
    }

    @Test
    public void languagePanelSwaps() {
        SettingsActivity settings = open(SettingsActivity.class, new Intent());
        settings.findViewById(R.id.languageBtn).performClick();
        idle(2000);
        assertEquals(View.GONE, settings.findViewById(R.id.welcomeRelative).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.languageRelative).getVisibility());
    }

    @Test
    public void emptyNameIsNeitherSavedNorSent() {
        SettingsActivity settings = open(SettingsActivity.class, new Intent());
        settings.findViewById(R.id.nextBtn).performClick();
        // Three seconds give any save or request time to happen; with an empty name, neither the
        // username key nor a next intent appears.
        idle(3000);
        assertFalse(prefs("userInfo").contains("username"));
        assertNull(next(settings));
    }

    @Test
    public void chosenLanguageIsSavedAndReopensOnLanguagePanel() {
        SettingsActivity settings = open(SettingsActivity.class, new Intent());
        // The Latin button saves the code de and restarts the screen with a lang extra of okay;
        // reopening with that intent lands on the language panel with the same button checked.
        settings.findViewById(R.id.latinBtn).performClick();
        assertEquals("de", prefs("userInfo").getString("lang", ""));
        Intent reopen = next(settings);
        assertEquals("okay", reopen.getStringExtra("lang"));

        SettingsActivity reopened = open(SettingsActivity.class, reopen);
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.languageRelative).getVisibility());
        assertTrue(((CompoundButton) reopened.findViewById(R.id.latinBtn)).isChecked());
        assertFalse(((CompoundButton) reopened.findViewById(R.id.englishBtn)).isChecked());
        reopened.findViewById(R.id.nextLangBtn).performClick();
        idle(2000);
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.welcomeRelative).getVisibility());
        assertEquals(View.GONE, reopened.findViewById(R.id.languageRelative).getVisibility());
    }

    @Test
    public void languageCodesMapBackAndKurdishArabicIsRightToLeft() {
        // Row i pairs a button, the code it saves and what ChangeLanguage.getLang then reports: en
        // gives en, de gives ku_en and es gives ku_ar, and only the third lays out right to left.
        int[] buttons = {R.id.englishBtn, R.id.latinBtn, R.id.aramicBtn};
        String[] saved = {"en", "de", "es"};
        String[] lang = {"en", "ku_en", "ku_ar"};
        for (int i = 0; i < 3; i++) {
            SettingsActivity settings = open(SettingsActivity.class, new Intent());
            settings.findViewById(buttons[i]).performClick();
            assertEquals(saved[i], prefs("userInfo").getString("lang", ""));
            assertEquals(lang[i], ChangeLanguage.getLang(settings));
            SettingsActivity reopened = open(SettingsActivity.class, next(settings));
            assertEquals(i == 2 ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR,
                    reopened.findViewById(R.id.welcomeRelative).getLayoutDirection());
        }
    }

    @Test
    public void musicButtonStopsAndRestartsTheSharedPlayer() {
        SettingsActivity settings = open(SettingsActivity.class, new Intent());
        // The player sits in MainActivity's static field, so the settings button acts on the main
        // screen's player. The first click stores musicState false, moves the player to END and
        // clears the field; the second stores true and starts a new one.
        MainActivity.mediaPlayer = MediaPlayer.create(settings, R.raw.music);
        MediaPlayer playing = MainActivity.mediaPlayer;
        settings.findViewById(R.id.musicBtn).performClick();
        assertFalse(prefs("music").getBoolean("musicState", true));
        assertNull(MainActivity.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());

        settings.findViewById(R.id.musicBtn).performClick();
        assertTrue(prefs("music").getBoolean("musicState", false));
        assertTrue(MainActivity.mediaPlayer.isPlaying());
    }
}
