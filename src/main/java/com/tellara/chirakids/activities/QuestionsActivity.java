/*
 * Runs a quiz screen for one story. The launching intent supplies the question items, which appear
 * in a five-column grid; tapping an item not yet marked "true" or "false" opens a dialog with
 * three answer buttons. Choosing an answer marks the item through the adapter, shows a
 * right-or-wrong popup with a sound, and updates the shared answered and correct counters. About
 * 4.7 seconds after the tap the question dialog closes; once the answered count reaches the
 * expected total, a win or lose sequence plays, followed by an in-app review request and an offer
 * to replay. Every tap handler shares one mLastClickTime, so a tap within a second of the previous
 * accepted tap is ignored.
 */
package com.tellara.chirakids.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ymex.effect.widget.EffectViewContainer;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.android.material.button.MaterialButton;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.tellara.chirakids.R;
import com.tellara.chirakids.adapters.QuestionsAdapter;
import com.tellara.chirakids.module.ChangeLanguage;
import com.tellara.chirakids.module.Questions;

import java.util.ArrayList;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.ParticleSystem;
import nl.dionsegijn.konfetti.listeners.OnParticleSystemUpdateListener;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

/**
 * Registers itself as the adapter's click listener, so grid taps arrive in OnQuestionClick as list
 * positions.
 */
public class QuestionsActivity extends AppCompatActivity
        implements QuestionsAdapter.OnQuestionListener {

    /**
     * noOfQuestionsAnswered shows the running answered count, and noOfQuestionsTV shows the total
     * read from the intent.
     */
    TextView noOfQuestionsAnswered, noOfQuestionsTV;
    RecyclerView questionsRecycler;
    LinearLayout linearStory;
    ImageView homeBtn;

    /**
     * These are loaded once in init and reused both for the screen and for every question dialog;
     * each "in" animation has a matching "out" animation used when content leaves.
     */
    Animation push_down_in, push_down_out, push_up_in, push_up_out, slide_in_right, slide_out_right, slide_in_left, slide_out_left;

    QuestionsAdapter questionsAdapter;
    ArrayList<Questions> questionsArrayList;

    /**
     * Holds whichever of the question dialog or the replay dialog was created last, so every
     * dismiss() through this field closes that latest dialog.
     */
    AlertDialog alertDialog;
    /**
     * The right-or-wrong popup; a new one replaces this reference on each answer.
     */
    AlertDialog ansAlertDialog;
    Intent intent;
    String storyID;

    KonfettiView konfettiView;
    /**
     * win and failed play the end-of-quiz sounds; success and fail play the per-answer sounds and
     * release themselves when finished.
     */
    MediaPlayer win, failed, success, fail;

    private ReviewManager reviewManager;

    /**
     * Counts answers given to items whose image type was still "none" when answered; the replay
     * button resets it and noOfCorrectAns to zero, but not noOfQuestions.
     */
    int noQuestAnswered = 0;
    /**
     * Expected total from the intent; the end-of-quiz sequence starts only when noQuestAnswered
     * equals it exactly.
     */
    int noOfQuestions = 0;
    /**
     * Raised only in ansDialog, when the chosen answer matched.
     */
    int noOfCorrectAns = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Initialize Language:--
        ChangeLanguage.setLanguage(this);

        // The language is set before the layout is inflated, so the inflated views pick up that
        // setting.
        setContentView(R.layout.activity_questions);

        init();
    }

    /**
     * Elapsed-realtime millis of the last accepted tap. Because it starts at zero, the first tap
     * passes whenever the device has been running for more than a second.
     */
    private long mLastClickTime = 0;

    /**
     * Finds views before reading the intent, because the total is written into noOfQuestionsTV.
     * The adapter is created only after the list has been read, so it receives the intent's list.
     */
    public void init() {

        // Created up front so showRatingDialog can request a review flow at the end of the quiz.
        reviewManager = ReviewManagerFactory.create(this);

        //Animations:
        push_down_in = AnimationUtils.loadAnimation(this, R.anim.push_down_in);
        push_down_out = AnimationUtils.loadAnimation(this, R.anim.push_down_out);
        push_up_in = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
        push_up_out = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
        slide_in_right = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        slide_out_right = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        slide_in_left = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        slide_out_left = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);

        konfettiView = findViewById(R.id.viewKonfetti);

        noOfQuestionsAnswered = findViewById(R.id.noOfQuestionsAnswered);
        noOfQuestionsTV = findViewById(R.id.noOfQuestions);
        questionsRecycler = findViewById(R.id.questionsRecycler);
        linearStory = findViewById(R.id.lineaStory);
        homeBtn = findViewById(R.id.homeBtn);

        // If there is no intent, this empty list stays in place, so the adapter and the size check
        // in OnQuestionClick see zero items rather than null.
        questionsArrayList = new ArrayList<>();

        intent = getIntent();
        if (intent != null) {
            storyID = intent.getStringExtra("storyID");

            // An unchecked cast of the serialized extra. The same list object goes to the adapter
            // and is read by position in every answer handler.
            questionsArrayList = (ArrayList<Questions>) intent.getSerializableExtra("questionsList");
            // The count arrives as text; Integer.parseInt throws NumberFormatException for null or
            // non-numeric input, so the caller must send a decimal string.
            noOfQuestions = Integer.parseInt(intent.getStringExtra("numberOfQuestions"));

            noOfQuestionsTV.setText(String.valueOf(noOfQuestions));
        }

        // Five items per row, so for example 12 questions are laid out as rows of 5, 5 and 2.
        int columns = 5;
        questionsRecycler.setLayoutManager(new GridLayoutManager(this, columns));
        questionsAdapter = new QuestionsAdapter(this, questionsArrayList, this);
        questionsRecycler.setAdapter(questionsAdapter);

        //Animations:
        runInAnimation();

    }

    /**
     * Applies the shared one-second tap guard, plays the out animations, and after 1000 ms hides
     * the views and finishes with RESULT_OK and a "type" extra of "home" for the caller to read.
     */
    public void homeClick(View view) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        runOutAnimation();

        // The 1000 ms delay lets the out animations run before the views are hidden and the
        // activity closes.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                questionsRecycler.setVisibility(View.GONE);
                linearStory.setVisibility(View.GONE);
                homeBtn.setVisibility(View.GONE);

                Intent intent = new Intent();
                intent.putExtra("type", "home");
                setResult(RESULT_OK, intent);
                finish();
                // Called right after finish() so the fade replaces the default exit transition.
                Animatoo.animateFade(QuestionsActivity.this);
            }
        }, 1000);
    }

    /**
     * The header and home button drop in from the top while the grid rises from below;
     * runOutAnimation sends each part back the way it came.
     */
    public void runInAnimation() {
        linearStory.startAnimation(push_down_in);
        homeBtn.startAnimation(push_down_in);
        questionsRecycler.startAnimation(push_up_in);
    }

    public void runOutAnimation() {
        linearStory.startAnimation(push_up_out);
        homeBtn.startAnimation(push_up_out);
        questionsRecycler.startAnimation(push_down_out);
    }

    /**
     * Back presses are swallowed. The only finish() call in this class is in homeClick, which is
     * how the screen returns its "home" result.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void OnQuestionClick(int position) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // With an empty list, no index is read and no dialog opens.
        if (questionsArrayList.size() > 0) {
            String imageType = questionsArrayList.get(position).getImageType();
            if (!(imageType.equals("true")) && !(imageType.equals("false"))) {

                questionDialog(
                        position,
                        questionsArrayList.get(position).getQuestion(),
                        questionsArrayList.get(position).getAnswer1(),
                        questionsArrayList.get(position).getAnswer2(),
                        questionsArrayList.get(position).getAnswer3(),
                        questionsArrayList.get(position).getCorrect_answer()
                );

            }
        }

    }

    /**
     * Builds and shows the dialog for one item. The position is used to re-read that item's image
     * type and to mark it through the adapter, while correctAns is compared as text with "1", "2"
     * or "3" depending on which button is tapped.
     */
    public void questionDialog(
            final int position,
            final String question,
            final String ans1,
            final String ans2,
            final String ans3,
            final String correctAns
    ) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogLayout = inflater.inflate(R.layout.questions_dialog, null);

        TextView questionTxt = dialogLayout.findViewById(R.id.questionTxt);
        final MaterialButton ans1Btn = dialogLayout.findViewById(R.id.firstAnsBtn);
        final MaterialButton ans2Btn = dialogLayout.findViewById(R.id.secondAnsBtn);
        final MaterialButton ans3Btn = dialogLayout.findViewById(R.id.thirdAnsBtn);
        final EffectViewContainer closeBtn = dialogLayout.findViewById(R.id.closeBtnEffect);
        final RelativeLayout questionRelative = dialogLayout.findViewById(R.id.question_backround);
        final RelativeLayout answerRelative = dialogLayout.findViewById(R.id.answersRelative);

        // The entrance animations start before the dialog is shown and reuse the activity-wide
        // animation objects.
        questionRelative.startAnimation(push_down_in);
        closeBtn.startAnimation(push_down_in);
        answerRelative.startAnimation(push_up_in);

        questionTxt.setText(question);
        ans1Btn.setText(ans1);
        ans2Btn.setText(ans2);
        ans3Btn.setText(ans3);

        //First answer:------------
        ans1Btn.setOnClickListener(new View.OnClickListener() {
            // Timeline after an accepted tap: at 0 ms the button is tinted, all three buttons are
            // disabled, the item is counted and marked, and the popup opens (it closes itself at
            // 3000 ms); at 4000 ms the panels animate out; at 4700 ms the dialog is dismissed and
            // the end of the quiz is checked.
            @Override
            public void onClick(View view) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                ans1Btn.setBackgroundTintList(
                        ContextCompat.getColorStateList(QuestionsActivity.this, R.color.orange_transparent));
                // Disabling all three buttons stops a second answer in the same dialog, even after
                // the one-second guard has passed.
                ans1Btn.setEnabled(false);
                ans2Btn.setEnabled(false);
                ans3Btn.setEnabled(false);

                // The image type is read at the moment of the tap, before it is changed below.
                // Only an item still at "none" adds to the answered count.
                String imageType = questionsArrayList.get(position).getImageType();
                if (imageType.equals("none")) {
                    noQuestAnswered = noQuestAnswered + 1;
                    noOfQuestionsAnswered.setText(String.valueOf(noQuestAnswered));
                }

                // On a match the item is marked "true", and ansDialog("true") also raises
                // noOfCorrectAns; any other value marks it "false".
                if (correctAns.equals("1")) {
                    questionsAdapter.changeImage(position, "true");
                    ansDialog("true");
                } else {
                    questionsAdapter.changeImage(position, "false");
                    ansDialog("false");
                }

                // The 4000 ms delay keeps the question dialog on screen until after the popup's
                // 3000 ms auto-dismiss.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        questionRelative.startAnimation(push_up_out);
                        closeBtn.startAnimation(push_up_out);
                        answerRelative.startAnimation(push_down_out);

                        // Waits 700 ms so the out animations can play before the dialog closes.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // This check uses the same mLastClickTime as every tap in the
                                // activity. A tap within the last second skips the dismiss, but
                                // not the end-of-quiz check for this answer.
                                if (SystemClock.elapsedRealtime() - mLastClickTime >= 1000) {
                                    mLastClickTime = SystemClock.elapsedRealtime();

                                    alertDialog.dismiss();
                                }

                                // Because this check runs after every answer, the sequence below
                                // starts on the answer that brings the answered count up to the
                                // intent's total.
                                if (noQuestAnswered == noOfQuestions) {

                                    // Rounds half the total: with 5 questions, 2.5 rounds to 3
                                    // correct needed to win; with 4 questions, 2 are needed.
                                    int halfQuestions = Math.round((float) noOfQuestions / 2);
                                    Log.d("halfQuestions: ", String.valueOf(halfQuestions));

                                    // A win plays the congratulation sound and confetti. The
                                    // review request waits until the particle system reports that
                                    // it has ended.
                                    if (noOfCorrectAns >= halfQuestions) {
                                        win = MediaPlayer.create(QuestionsActivity.this, R.raw.congrats);
                                        win.start();
                                        konfettiView.build()
                                                .addColors(Color.YELLOW, Color.GREEN, Color.MAGENTA)
                                                .setDirection(0.0, 359.0)
                                                .setSpeed(1f, 5f)
                                                .setFadeOutEnabled(true)
                                                .setTimeToLive(2000L)
                                                .addShapes(Shape.Square.INSTANCE, Shape.Circle.INSTANCE)
                                                .addSizes(new Size(12, 5f))
                                                .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                                                .streamFor(300, 3000L);
                                        konfettiView.setOnParticleSystemUpdateListener(new OnParticleSystemUpdateListener() {
                                            @Override
                                            public void onParticleSystemStarted(KonfettiView konfettiView, ParticleSystem particleSystem, int i) {
                                                //Nothing
                                            }

                                            @Override
                                            public void onParticleSystemEnded(KonfettiView konfettiView, ParticleSystem particleSystem, int i) {
                                                showRatingDialog();
                                            }
                                        });

                                    } else {

                                        // On a loss, the review request waits until the failure
                                        // sound has finished playing.
                                        failed = MediaPlayer.create(QuestionsActivity.this, R.raw.failed);
                                        failed.start();
                                        failed.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mediaPlayer) {
                                                showRatingDialog();
                                            }
                                        });
                                    }

                                }

                            }
                        }, 700);

                    }
                }, 4000);

            }
        });

        //Second answer:------------
        ans2Btn.setOnClickListener(new View.OnClickListener() {
            // Same timeline as the first button, but it tints the second button and counts as
            // correct only when correctAns is "2".
            @Override
            public void onClick(View view) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                ans2Btn.setBackgroundTintList(
                        ContextCompat.getColorStateList(QuestionsActivity.this, R.color.orange_transparent));
                ans1Btn.setEnabled(false);
                ans2Btn.setEnabled(false);
                ans3Btn.setEnabled(false);

                String imageType = questionsArrayList.get(position).getImageType();
                if (imageType.equals("none")) {
                    noQuestAnswered = noQuestAnswered + 1;
                    noOfQuestionsAnswered.setText(String.valueOf(noQuestAnswered));
                }

                // A match against "2" marks the item "true" and counts it as correct through
                // ansDialog.
                if (correctAns.equals("2")) {
                    questionsAdapter.changeImage(position, "true");
                    ansDialog("true");
                } else {
                    questionsAdapter.changeImage(position, "false");
                    ansDialog("false");
                }

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        questionRelative.startAnimation(push_up_out);
                        closeBtn.startAnimation(push_up_out);
                        answerRelative.startAnimation(push_down_out);

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // The same dismiss guard as the first handler: a tap accepted in
                                // the last second leaves the dialog open, but the end-of-quiz
                                // check below still runs.
                                if (SystemClock.elapsedRealtime() - mLastClickTime >= 1000) {
                                    mLastClickTime = SystemClock.elapsedRealtime();

                                    alertDialog.dismiss();
                                }

                                if (noQuestAnswered == noOfQuestions) {

                                    int halfQuestions = Math.round((float) noOfQuestions / 2);
                                    Log.d("halfQuestions: ", String.valueOf(halfQuestions));

                                    // Uses the same rounded-half threshold, so the outcome does
                                    // not depend on which button finished the quiz.
                                    if (noOfCorrectAns >= halfQuestions) {
                                        win = MediaPlayer.create(QuestionsActivity.this, R.raw.congrats);
                                        win.start();
                                        konfettiView.build()
                                                .addColors(Color.YELLOW, Color.GREEN, Color.MAGENTA)
                                                .setDirection(0.0, 359.0)
                                                .setSpeed(1f, 5f)
                                                .setFadeOutEnabled(true)
                                                .setTimeToLive(2000L)
                                                .addShapes(Shape.Square.INSTANCE, Shape.Circle.INSTANCE)
                                                .addSizes(new Size(12, 5f))
                                                .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                                                .streamFor(300, 3000L);
                                        konfettiView.setOnParticleSystemUpdateListener(new OnParticleSystemUpdateListener() {
                                            @Override
                                            public void onParticleSystemStarted(KonfettiView konfettiView, ParticleSystem particleSystem, int i) {
                                                //Nothing
                                            }

                                            @Override
                                            public void onParticleSystemEnded(KonfettiView konfettiView, ParticleSystem particleSystem, int i) {
                                                showRatingDialog();
                                            }
                                        });

                                    } else {

                                        failed = MediaPlayer.create(QuestionsActivity.this, R.raw.failed);
                                        failed.start();
                                        failed.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mediaPlayer) {
                                                showRatingDialog();
                                            }
                                        });
                                    }

                                }

                            }
                        }, 700);
                    }
                }, 4000);

            }
        });

        //Third answer:------------
        ans3Btn.setOnClickListener(new View.OnClickListener() {
            // Same timeline as the other buttons, with the third button tinted and "3" as the
            // matching value.
            @Override
            public void onClick(View view) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                ans3Btn.setBackgroundTintList(
                        ContextCompat.getColorStateList(QuestionsActivity.this, R.color.orange_transparent));
                ans1Btn.setEnabled(false);
                ans2Btn.setEnabled(false);
                ans3Btn.setEnabled(false);

                String imageType = questionsArrayList.get(position).getImageType();
                if (imageType.equals("none")) {
                    noQuestAnswered = noQuestAnswered + 1;
                    noOfQuestionsAnswered.setText(String.valueOf(noQuestAnswered));
                }

                // Only "3" counts here; other values mark the item "false".
                if (correctAns.equals("3")) {
                    questionsAdapter.changeImage(position, "true");
                    ansDialog("true");
                } else {
                    questionsAdapter.changeImage(position, "false");
                    ansDialog("false");
                }

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        questionRelative.startAnimation(push_up_out);
                        closeBtn.startAnimation(push_up_out);
                        answerRelative.startAnimation(push_down_out);

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (SystemClock.elapsedRealtime() - mLastClickTime >= 1000) {
                                    mLastClickTime = SystemClock.elapsedRealtime();

                                    alertDialog.dismiss();
                                }

                                if (noQuestAnswered == noOfQuestions) {

                                    int halfQuestions = Math.round((float) noOfQuestions / 2);
                                    Log.d("halfQuestions: ", String.valueOf(halfQuestions));

                                    if (noOfCorrectAns >= halfQuestions) {
                                        win = MediaPlayer.create(QuestionsActivity.this, R.raw.congrats);
                                        win.start();
                                        konfettiView.build()
                                                .addColors(Color.YELLOW, Color.GREEN, Color.MAGENTA)
                                                .setDirection(0.0, 359.0)
                                                .setSpeed(1f, 5f)
                                                .setFadeOutEnabled(true)
                                                .setTimeToLive(2000L)
                                                .addShapes(Shape.Square.INSTANCE, Shape.Circle.INSTANCE)
                                                .addSizes(new Size(12, 5f))
                                                .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                                                .streamFor(300, 3000L);
                                        konfettiView.setOnParticleSystemUpdateListener(new OnParticleSystemUpdateListener() {
                                            @Override
                                            public void onParticleSystemStarted(KonfettiView konfettiView, ParticleSystem particleSystem, int i) {
                                                //Nothing
                                            }

                                            @Override
                                            public void onParticleSystemEnded(KonfettiView konfettiView, ParticleSystem particleSystem, int i) {
                                                showRatingDialog();
                                            }
                                        });

                                    } else {

                                        failed = MediaPlayer.create(QuestionsActivity.this, R.raw.failed);
                                        failed.start();
                                        failed.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mediaPlayer) {
                                                showRatingDialog();
                                            }
                                        });
                                    }

                                }

                            }
                        }, 700);

                    }
                }, 4000);

            }
        });

        // Closing records no answer and leaves the item's mark unchanged, so the question can be
        // opened again later.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                questionRelative.startAnimation(push_up_out);
                closeBtn.startAnimation(push_up_out);
                answerRelative.startAnimation(push_down_out);

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The close tap does not update mLastClickTime, so this guard measures
                        // from the previous accepted tap; if that was within a second, the panels
                        // animate out but the dialog stays open.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();

                        alertDialog.dismiss();
                    }
                }, 700);

            }
        });

        builder.setView(dialogLayout);
        // Storing the new dialog here replaces any earlier reference, so later dismiss calls
        // target this question dialog.
        alertDialog = builder.create();
        // A transparent window background means only the inflated layout's own drawing is visible
        // around the content.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Any type other than "true" is treated as wrong. Each call plays its sound, which releases
     * itself on completion, and shows a popup that closes itself after 3000 ms.
     */
    public void ansDialog(String type) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout;

        if (type.equals("true")) {

            dialogLayout = inflater.inflate(R.layout.right_dialog, null);
            success = MediaPlayer.create(QuestionsActivity.this, R.raw.right);
            success.start();
            success.setOnCompletionListener(MediaPlayer::release);

            // The only place the correct count grows, so each matching answer adds exactly one.
            noOfCorrectAns = noOfCorrectAns + 1;
            Log.d("noOfCorrectAns: ", String.valueOf(noOfCorrectAns));

        } else {

            dialogLayout = inflater.inflate(R.layout.wrong_dialog, null);
            fail = MediaPlayer.create(QuestionsActivity.this, R.raw.wrong);
            fail.start();
            fail.setOnCompletionListener(MediaPlayer::release);

        }

        // The dismiss is posted before ansAlertDialog is assigned below. It still works because the
        // runnable runs on the main thread after this method has returned and the dialog has been
        // shown.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ansAlertDialog.dismiss();
            }
        }, 3000);

        builder.setView(dialogLayout);
        ansAlertDialog = builder.create();
        // The window animation style is set before show() so the popup opens with it.
        ansAlertDialog.getWindow().getAttributes().windowAnimations = R.style.AnsDialog;
        ansAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ansAlertDialog.show();

    }

    /**
     * Offers to replay once the review flow completes. The dialog is stored in alertDialog, so the
     * buttons below dismiss it through that field.
     */
    public void infoDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.info_dialog, null);

        TextView continueTxt = dialogLayout.findViewById(R.id.continueTxt);
        EffectViewContainer yesBtn = dialogLayout.findViewById(R.id.yesBtnEffect);
        EffectViewContainer noBtn = dialogLayout.findViewById(R.id.noBtnEffect);

        continueTxt.setText(getResources().getString(R.string.againTxt));

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Yes clears both counters and the displayed count, then resets every item to
                // "none" so each question can be opened and counted again. noOfQuestions is
                // unchanged, so the same end check applies on the next round.
                noQuestAnswered = 0;
                noOfCorrectAns = 0;
                noOfQuestionsAnswered.setText(String.valueOf(noQuestAnswered));

                resetQuestions();
                alertDialog.dismiss();
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // No only closes the dialog; nothing here resets the counters or the items' marks.
                alertDialog.dismiss();
            }
        });

        builder.setView(dialogLayout);
        alertDialog = builder.create();
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.FilterDialog;
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

    }

    /**
     * Passes "none" to the adapter for every position from 0 to the list size minus one; an empty
     * list makes no calls.
     */
    public void resetQuestions() {
        for (int i = 0; i < questionsArrayList.size(); i++) {
            questionsAdapter.changeImage(i, "none");
        }
    }

    /**
     * Requests a review flow and launches it only if the request succeeds; infoDialog is reached
     * only through that launch's completion, so a failed request shows neither the review nor the
     * replay offer.
     */
    private void showRatingDialog() {
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();

                Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    // Whatever the result of the review flow, offer to play again.
                    infoDialog();
                });
            }
        });
    }
}
