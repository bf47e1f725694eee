/*
 * Plays quizzes through the UI as a user would, starting each test from a freshly launched
 * ContainerActivity. It checks screens, texts and images against the T_QUIZ, T_QUESTION and
 * T_ANSWER rows they should match. A quiz has ten questions, and the screens pass state in
 * fragment arguments such as Question_0 to Question_9, idCurrentQuiz and NuRightAnswers, which the
 * tests read back. The static helpers answer, playQuiz and questionIds are also used by
 * AroundQuizTest.
 */
package com.renvozo.biblicalquiz;

import static com.renvozo.biblicalquiz.AppHost.idle;
import static com.renvozo.biblicalquiz.AppHost.query;
import static com.renvozo.biblicalquiz.AppHost.screen;
import static com.renvozo.biblicalquiz.AppHost.tap;
import static com.renvozo.biblicalquiz.AppHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;


import com.renvozo.biblicalquiz.data.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The quiz jobs as a user runs them from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class QuizJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * In display order, matching nu_answer 1 to 4.
     */
    private static final int[] answerIds = {R.id.rdoAnswer1, R.id.rdoAnswer2, R.id.rdoAnswer3, R.id.rdoAnswer4};
    /**
     * Replaced before each test, so no test sees another's quiz.
     */
    private ContainerActivity activity;

    @Before
    public void launch() throws Exception {
        activity = AppHost.launch().get();
    }

    /**
     * Each radio button's tag must hold its answer id; the first button whose fl_answer is "1" (or
     * "0" when right is false) is checked. If none matches, nothing is checked and the tap brings
     * up the pick-an-answer alert instead.
     */
    static void answer(ContainerActivity activity, boolean right) {
        for (int id : answerIds) {
            RadioButton button = view(activity, id);
            if (query("SELECT fl_answer FROM T_ANSWER WHERE _id = ?", button.getTag().toString()).equals(right ? "1" : "0")) {
                button.setChecked(true);
                // Stops at the first match, so exactly one button is checked.
                break;
            }
        }
        tap(activity, R.id.btnResponder);
    }

    /** Answers all ten, the first rightAnswers of them right, up to the quiz end. */
    static void playQuiz(ContainerActivity activity, int rightAnswers) {
        for (int n = 1; n <= 10; n++) {
            // With rightAnswers 3, questions 1 to 3 are answered right and 4 to 10 wrong.
            answer(activity, n <= rightAnswers);
            // Next after questions 1 to 9, and the performance button after the tenth, which opens
            // the quiz end.
            tap(activity, n < 10 ? R.id.btnProxima : R.id.btnDesempenho);
        }
    }

    static Set<String> questionIds(Bundle args) {
        Set<String> ids = new HashSet<>();
        // The keys Question_0 to Question_9; as a set, any repeated id would leave fewer than ten
        // entries.
        for (int i = 0; i < 10; i++) {
            ids.add(args.getString("Question_" + i));
        }
        return ids;
    }

    private String text(int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    private int image(int id) {
        // The resource id the drawable was created from, compared with the expected R.drawable
        // constant.
        return shadowOf(((ImageView) view(activity, id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startOpensQuestionOneWithItsFourAnswers() {
        tap(activity, R.id.btnIniciar);

        assertEquals("FRAGMENT_TAG_QUIZ", screen(activity).getTag());
        String question = text(R.id.txtQuestion);
        assertTrue(question, question.startsWith("1. "));
        // substring(3) strips the "1. " prefix, and language 1 is English, the default on the test
        // device.
        String questionId = query("SELECT _id FROM T_QUESTION WHERE dc_question = ? AND _id_language = 1", question.substring(3));
        assertNotNull(questionId);
        for (int n = 0; n < 4; n++) {
            // Each radio label must equal the dc_answer with nu_answer n + 1.
            assertEquals(query("SELECT dc_answer FROM T_ANSWER WHERE _id_question = ? AND nu_answer = ?", questionId, Integer.toString(n + 1)),
                    ((RadioButton) view(activity, answerIds[n])).getText().toString());
        }
    }

    @Test
    public void answerShowsTheResultSavesItAndCarriesTheCount() {
        tap(activity, R.id.btnIniciar);
        answer(activity, true);

        assertEquals("FRAGMENT_TAG_QUIZ_RESULT", screen(activity).getTag());
        assertEquals("Right answer!", text(R.id.txtResultAnswer));
        assertEquals(R.drawable.img_right_answer, image(R.id.imgResultAnswer));
        String quizId = screen(activity).getArguments().getString("idCurrentQuiz");
        // The first question's row in this quiz must record a user answer equal to the correct
        // one.
        assertEquals("1", query("SELECT COUNT(*) FROM T_QUIZ WHERE _id_quiz = ? AND nu_question_order = 1 AND _id_usr_answer = _id_correct_answer", quizId));

        tap(activity, R.id.btnProxima);
        answer(activity, false);
        assertEquals("Wrong answer!", text(R.id.txtResultAnswer));
        assertEquals(R.drawable.img_wrong_answer, image(R.id.imgResultAnswer));
        assertEquals("1", query("SELECT COUNT(*) FROM T_QUIZ WHERE _id_quiz = ? AND nu_question_order = 2 AND _id_usr_answer <> _id_correct_answer", quizId));
        tap(activity, R.id.btnProxima);
        // After one right and one wrong answer, Next carries the count "1" into the third
        // question's arguments.
        assertEquals("1", screen(activity).getArguments().getString("NuRightAnswers"));
    }

    @Test
    public void answerWithNothingPickedAsksForAnAnswer() {
        tap(activity, R.id.btnIniciar);
        String question = text(R.id.txtQuestion);

        // Tapped with no answer checked, so an alert is shown and the same question stays.
        tap(activity, R.id.btnResponder);

        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Please select an answer.", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertEquals("FRAGMENT_TAG_QUIZ", screen(activity).getTag());
        assertEquals(question, text(R.id.txtQuestion));
    }

    @Test
    public void nextShowsTheFollowingQuestionAndTheTenthEndsTheQuiz() {
        tap(activity, R.id.btnIniciar);
        for (int n = 1; n <= 10; n++) {
            assertTrue(text(R.id.txtQuestion).startsWith(n + ". "));
            answer(activity, true);
            // Next shows for questions 1 to 9; on the tenth it is replaced by the performance
            // button.
            assertEquals(n < 10 ? View.VISIBLE : View.GONE, view(activity, R.id.btnProxima).getVisibility());
            assertEquals(n < 10 ? View.GONE : View.VISIBLE, view(activity, R.id.btnDesempenho).getVisibility());
            if (n < 10) {
                tap(activity, R.id.btnProxima);
            }
        }
        Set<String> ids = questionIds(screen(activity).getArguments());
        assertEquals(10, ids.size());
        for (String id : ids) {
            // All ten shown questions are distinct and in English.
            assertEquals("1", query("SELECT _id_language FROM T_QUESTION WHERE _id = ?", id));
        }
    }

    @Test
    public void quizEndShowsTheScoreAndItsBand() {
        tap(activity, R.id.btnIniciar);
        playQuiz(activity, 4);

        assertEquals("FRAGMENT_TAG_QUIZ_END", screen(activity).getTag());
        // 4 of 10 right gives this message and the band image img_performance_02.
        assertEquals("You got 4 right and 6 wrong.", text(R.id.txtMsgPerformance));
        assertEquals("Not bad, you can do better!", text(R.id.txtMsgResult));
        assertEquals(R.drawable.img_performance_02, image(R.id.imgPerformance));
    }

    @Test
    public void newQuizAvoidsTheLastQuizQuestions() {
        tap(activity, R.id.btnIniciar);
        playQuiz(activity, 10);
        Set<String> first = questionIds(screen(activity).getArguments());

        tap(activity, R.id.btnNovo);
        assertEquals("FRAGMENT_TAG_QUIZ", screen(activity).getTag());
        // One answer is given so that the result screen's arguments hold the new quiz's ten ids.
        answer(activity, true);

        Set<String> second = questionIds(screen(activity).getArguments());
        assertEquals(10, second.size());
        second.retainAll(first);
        // No question of the new quiz repeats one of the first quiz.
        assertTrue(second.isEmpty());
    }

    @Test
    public void aNewQuizAfterTheAnswerKeyStillCarriesEveryEarlierQuiz() {
        tap(activity, R.id.btnIniciar);
        playQuiz(activity, 10);
        tap(activity, R.id.btnNovo);
        playQuiz(activity, 10);
        Set<String> second = questionIds(screen(activity).getArguments());

        tap(activity, R.id.btnGabarito);
        activity.onBackPressed();
        idle();
        tap(activity, R.id.btnNovo);

        String[] history = AppUtils.restorePreviousQuestions(screen(activity).getArguments());
        assertEquals(20, history.length);
        // Positions 10 to 19 of the restored history hold the second quiz's ids, after the first
        // quiz's ten.
        assertEquals(second, new HashSet<>(Arrays.asList(history).subList(10, 20)));
    }

    @Test
    public void answerKeyListsTheQuestionsAndOpensTheReference() {
        tap(activity, R.id.btnIniciar);
        // A wrong answer, so the group gets three rows: the user's answer, the right answer and
        // the reference key.
        answer(activity, false);
        tap(activity, R.id.btnReferencia);

        assertEquals("FRAGMENT_TAG_ANSWER_KEY", screen(activity).getTag());
        ExpandableListView list = view(activity, R.id.lvExpList);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));
        String questionId = screen(activity).getArguments().getString("Current_idQuestion");
        // The user's answer is found through the answer id T_QUIZ recorded for this question.
        String userAnswer = query("SELECT dc_answer FROM T_ANSWER a JOIN T_QUIZ z ON z._id_usr_answer = a._id WHERE z._id_question = ?", questionId);
        String rightAnswer = query("SELECT dc_answer FROM T_ANSWER WHERE _id_question = ? AND fl_answer = 1", questionId);
        String[] rows = {"Your answer: " + userAnswer, "Right answer: " + rightAnswer,
                query("SELECT dc_question_ref_key FROM T_QUESTION WHERE _id = ?", questionId)};
        for (int n = 0; n < 3; n++) {
            // Bound with a null convertView, and n == 2 marks the last row, which keeps the raw
            // reference key.
            TextView row = (TextView) list.getExpandableListAdapter().getChildView(0, n, n == 2, null, list);
            assertEquals(rows[n], row.getText().toString());
        }

        // The reference row, with a network: the dialog's page carries the encrypted parameter.
        list.performItemClick(list.getChildAt(3), 3, 0);
        // Flat position 3, with the group at 0 and its children at 1 to 3, is the reference row;
        // the fragment's web view is read through its field.
        WebView page = ReflectionHelpers.getField(screen(activity), "referenceWebView");
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://example.com/reference?lang=en&p="));
        WebViewClient client = shadowOf(page).getWebViewClient();
        // No page loads in the test, so the client's start and finish callbacks are called by hand
        // before the dialog is checked.
        client.onPageStarted(page, url, null);
        client.onPageFinished(page, url);
        Dialog reference = ShadowDialog.getLatestDialog();
        assertTrue(reference.isShowing());
        assertEquals(page, reference.findViewById(R.id.refWebView));

        // Without a network, the connection toast.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Offline, the same tap shows the connection toast.
        list.performItemClick(list.getChildAt(3), 3, 0);
        assertEquals("No internet connection.", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txtToastMessage)).getText().toString());

        activity.onBackPressed();
        idle();
        assertEquals("FRAGMENT_TAG_QUIZ_RESULT", screen(activity).getTag());
        shadowOf(activity).clickMenuItem(R.id.action_answerkey);
        idle();
        // During the quiz, the answer key lists only the one question answered so far.
        assertEquals(1, ((ExpandableListView) view(activity, R.id.lvExpList)).getExpandableListAdapter().getGroupCount());
        activity.onBackPressed();
        idle();
        // Answers questions 2 to 10, all of them right.
        for (int n = 1; n < 10; n++) {
            tap(activity, R.id.btnProxima);
            answer(activity, true);
        }
        tap(activity, R.id.btnDesempenho);
        tap(activity, R.id.btnGabarito);
        list = view(activity, R.id.lvExpList);
        assertEquals(10, list.getExpandableListAdapter().getGroupCount());
        // Question 2 was answered right, so it has only two rows: the user's answer and the
        // reference key.
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(1));

        // The same list from the quiz end's menu.
        activity.onBackPressed();
        idle();
        shadowOf(activity).clickMenuItem(R.id.action_answerkey);
        idle();
        assertEquals(10, ((ExpandableListView) view(activity, R.id.lvExpList)).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void shareSendsTheScoreAndTheAppLink() {
        tap(activity, R.id.btnIniciar);
        // A score of 7 of 10 appears in the shared text.
        playQuiz(activity, 7);

        shadowOf(activity).clickMenuItem(R.id.action_share);

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The text to share is in the intent wrapped inside the chooser.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I got 7 of 10 right in the Bible quiz! https://example.com/app", send.getStringExtra(Intent.EXTRA_TEXT));

        // The answer key shares the same.
        tap(activity, R.id.btnGabarito);
        // The answer key still carries the score, so its menu shares the same text.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I got 7 of 10 right in the Bible quiz! https://example.com/app", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
