/*
 * Each test builds a five-question quiz, opens QuestionsActivity on it and waits for the five
 * boxes, then drives it by clicking box views and the buttons of the dialogs.
 * ShadowAlertDialog.getLatestAlertDialog returns the dialog a tap opened, or the previous one when
 * the tap opened nothing. The main looper is advanced with idle: a second before most taps so the
 * screen accepts them, and longer for popups, sounds and confetti to end. The tests check the box
 * marks, both counters and the end-of-quiz dialog.
 */
package com.tellara.chirakids.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.tellara.chirakids.R;
import com.tellara.chirakids.module.Questions;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.AppHost;

public class QuestionsTest extends AppTest {

    /** Five questions whose right answers are 1, 2, 3, 1, 2. */
    QuestionsActivity openQuiz() throws Exception {
        ArrayList<Questions> quiz = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            quiz.add(new Questions(String.valueOf(i % 3 + 1), "en", "Question " + i, "A", "B", "C", "none"));
        }
        // numberOfQuestions goes as the string "5" and the list as a Serializable extra.
        Intent intent = new Intent().putExtra("storyID", "1").putExtra("questionsList", quiz)
                .putExtra("numberOfQuestions", "5");
        QuestionsActivity questions = open(QuestionsActivity.class, intent);
        // Fails after 10 seconds if the recycler has not laid out all five boxes.
        await("the boxes", () -> questions.questionsRecycler.getChildCount() == 5);
        return questions;
    }

    /**
     * When the tap opens no dialog this returns the last one shown, which the second test checks
     * with assertSame.
     */
    static AlertDialog tapBox(QuestionsActivity questions, int position) {
        questions.questionsRecycler.getLayoutManager().findViewByPosition(position).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Opens a box's question and picks an answer, 1 to 3. */
    static AlertDialog pick(QuestionsActivity questions, int position, int answer) {
        // A second before the box tap and a second before the answer tap, so each one lands past
        // the guard.
        idle(1000);
        AlertDialog dialog = tapBox(questions, position);
        idle(1000);
        // answer indexes this array, so it must be 1 to 3.
        int[] buttons = {R.id.firstAnsBtn, R.id.secondAnsBtn, R.id.thirdAnsBtn};
        dialog.findViewById(buttons[answer - 1]).performClick();
        return dialog;
    }

    static void waitClosed(AlertDialog dialog) {
        // Polls at most 50 times at 100 ms, 5 seconds of looper time, then fails if the dialog is
        // still open.
        for (int i = 0; i < 50 && dialog.isShowing(); i++) idle(100);
        assertFalse(dialog.isShowing());
    }

    static void answer(QuestionsActivity questions, int position, int answer) {
        waitClosed(pick(questions, position, answer));
    }

    static String answered(QuestionsActivity questions) {
        return ((TextView) questions.findViewById(R.id.noOfQuestionsAnswered)).getText().toString();
    }

    @Test
    public void answeringAQuestionMarksItsBox() throws Exception {
        QuestionsActivity questions = openQuiz();
        // One column per question.
        assertEquals(5, ((GridLayoutManager) questions.questionsRecycler.getLayoutManager()).getSpanCount());
        assertEquals("5", ((TextView) questions.findViewById(R.id.noOfQuestions)).getText().toString());

        AlertDialog dialog = tapBox(questions, 0);
        assertTrue(dialog.isShowing());
        assertEquals("Question 0", ((TextView) dialog.findViewById(R.id.questionTxt)).getText().toString());
        idle(1000);
        // Question 0's right answer is "1", so this is the right-answer path.
        dialog.findViewById(R.id.firstAnsBtn).performClick();
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(popup.findViewById(R.id.rightTxt) != null);
        assertTrue(questions.success.isPlaying());
        assertEquals("true", questions.questionsArrayList.get(0).getImageType());
        assertEquals("1", answered(questions));
        assertEquals(1, questions.noOfCorrectAns);
        // The answer popup is gone after 3 seconds.
        idle(3000);
        assertFalse(popup.isShowing());
        waitClosed(dialog);

        // Question 1 wants 2, so answer 1 is wrong: the box is marked "false" and the right count
        // stays 1 while the answered count reaches 2.
        pick(questions, 1, 1);
        popup = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(popup.findViewById(R.id.wrongTxt) != null);
        assertTrue(questions.fail.isPlaying());
        assertEquals("false", questions.questionsArrayList.get(1).getImageType());
        assertEquals("2", answered(questions));
        assertEquals(1, questions.noOfCorrectAns);
    }

    @Test
    public void answeredBoxDoesNotReopenAndCloseLeavesTheQuestionOpen() throws Exception {
        QuestionsActivity questions = openQuiz();
        answer(questions, 0, 1);
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        idle(1000);
        // No new dialog: an answered box does not open again, and the count stays 1.
        assertSame(last, tapBox(questions, 0));
        assertEquals("1", answered(questions));

        idle(1000);
        AlertDialog dialog = tapBox(questions, 1);
        assertNotSame(last, dialog);
        idle(1000);
        // Closing without an answer keeps the mark "none" and the count at 1, and the box opens
        // afresh afterwards.
        dialog.findViewById(R.id.closeBtnEffect).performClick();
        idle(700);
        assertFalse(dialog.isShowing());
        assertEquals("none", questions.questionsArrayList.get(1).getImageType());
        assertEquals("1", answered(questions));
        idle(1000);
        assertNotSame(dialog, tapBox(questions, 1));
    }

    @Test
    public void threeOfFiveRightWinsThenPlayAgainClearsTheQuiz() throws Exception {
        QuestionsActivity questions = openQuiz();
        // Against right answers 1, 2, 3, 1, 2 these are right three times out of four; 3 on
        // question 4 is wrong, so 3 of 5 in all.
        int[] picks = {1, 2, 3, 2};
        for (int i = 0; i < 4; i++) answer(questions, i, picks[i]);
        // The last question is closed by hand as its answer's popup goes.
        AlertDialog last = pick(questions, 4, 3);
        // 3.5 seconds is past the popup's 3 seconds seen in the first test.
        idle(3500);
        last.findViewById(R.id.closeBtnEffect).performClick();
        idle(1500);
        assertFalse(last.isShowing());
        assertEquals(3, questions.noOfCorrectAns);
        assertTrue(questions.win.isPlaying());
        assertTrue(questions.konfettiView.isActive());
        // The confetti ends as the display draws it; then the review flow and the play-again dialog.
        assertTrue(AppHost.awaitDrawing(questions.konfettiView,
                () -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.continueTxt) != null, 10000));
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(questions.getString(R.string.againTxt),
                ((TextView) again.findViewById(R.id.continueTxt)).getText().toString());

        idle(1000);
        // Yes clears the quiz: both counts return to 0 and every box to "none".
        again.findViewById(R.id.yesBtnEffect).performClick();
        assertFalse(again.isShowing());
        assertEquals("0", answered(questions));
        assertEquals(0, questions.noOfCorrectAns);
        for (Questions q : questions.questionsArrayList) assertEquals("none", q.getImageType());
    }

    @Test
    public void twoOfFiveRightFailsThenNoClosesTheDialog() throws Exception {
        QuestionsActivity questions = openQuiz();
        // Against 1, 2, 3, 1, 2 only the first two are right, 2 of 5.
        int[] picks = {1, 2, 1, 2, 3};
        for (int i = 0; i < 5; i++) answer(questions, i, picks[i]);
        assertEquals(2, questions.noOfCorrectAns);
        assertTrue(questions.failed.isPlaying());
        assertTrue(questions.win == null);
        // Once the fail track has played its AppHost.TRACK_MILLIS, the play-again dialog is
        // showing.
        idle(AppHost.TRACK_MILLIS);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again.isShowing());
        idle(1000);
        // No only closes the dialog; the marks and the answered count of 5 stay.
        again.findViewById(R.id.noBtnEffect).performClick();
        assertFalse(again.isShowing());
        assertEquals("5", answered(questions));
    }
}
