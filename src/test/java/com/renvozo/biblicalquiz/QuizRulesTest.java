/*
 * Checks the quiz rules in Robolectric. One test covers the score bands that pick the result
 * message and performance image. Another covers the fallback when a new quiz has too few
 * unexcluded questions left. A third covers how earlier question ids are restored from screen
 * arguments and passed on. Each test launches ContainerActivity through AppHost, shows a screen
 * with a hand-built Bundle, and reads back views or arguments, using QuizJobsTest helpers to
 * answer questions and collect question ids.
 */
package com.renvozo.biblicalquiz;

import static com.renvozo.biblicalquiz.AppHost.idle;
import static com.renvozo.biblicalquiz.AppHost.screen;
import static com.renvozo.biblicalquiz.AppHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renvozo.biblicalquiz.data.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

/** The rules the quiz jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class QuizRulesTest {

    /**
     * Builds arguments the way the screens hold earlier questions: keys PreviousQuestion_0 to
     * PreviousQuestion_(count-1) carry ids "1" to "count", so a count of 3 ends with
     * PreviousQuestion_2 = "3".
     */
    private static Bundle previousQuestions(int count) {
        Bundle args = new Bundle();
        for (int i = 0; i < count; i++) {
            args.putString("PreviousQuestion_" + i, Integer.toString(i + 1));
        }
        return args;
    }

    @Test
    public void scoreBandsChangeAtTheirEdges() throws Exception {
        ContainerActivity activity = AppHost.launch().get();
        // Each pair is the number of right answers out of ten and the band expected for it. The
        // pairs sit at both edges of every band (2 still gives band 1, 3 gives band 2), so a
        // threshold that is off by one fails.
        int[][] bands = {{0, 1}, {2, 1}, {3, 2}, {5, 2}, {6, 3}, {7, 3}, {8, 4}, {9, 4}, {10, 5}};
        for (int[] band : bands) {
            Bundle args = new Bundle();
            args.putString("Current_nuQuestion", "10");
            args.putString("NuRightAnswers", Integer.toString(band[0]));
            activity.showScreen(0);
            activity.showFragment(2, args);
            idle();

            String message = ((TextView) view(activity, R.id.txtMsgResult)).getText().toString();
            // The expected text is looked up by key rather than written out, so the test holds
            // whatever the wording. For example, 3 right answers give band 2 and key
            // TXT_RESULT_QUIZ_02.
            assertEquals("right answers " + band[0], AppUtils.getSystemMessage(activity, 1, "TXT_RESULT_QUIZ_0" + band[1], null), message);
            ImageView image = view(activity, R.id.imgPerformance);
            // The image must be the drawable img_performance_0 plus the band, compared by the
            // resource id Robolectric records for the drawable it created.
            assertEquals(activity.getResources().getIdentifier("img_performance_0" + band[1], "drawable", activity.getPackageName()),
                    shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void aNewQuizFallsBackToTheWholeLanguageWhenTooFewQuestionsAreLeft() throws Exception {
        ContainerActivity activity = AppHost.launch().get();

        // Ten English questions excluded: the quiz is the other ten.
        Bundle args = previousQuestions(10);
        // The flag "1" marks the quiz as new, the case in which the earlier questions are excluded
        // from the draw.
        args.putString("blnNovoQuiz", "1");
        activity.showFragment(1, args);
        idle();
        QuizJobsTest.answer(activity, true);
        Set<String> ids = QuizJobsTest.questionIds(screen(activity).getArguments());
        assertEquals(10, ids.size());
        for (String id : ids) {
            // Ids are compared as numbers, so "11" to "20" pass and any of "1" to "10" fails.
            assertTrue(id, Integer.parseInt(id) > 10);
        }

        // Twenty excluded leave none: the quiz draws from all twenty again.
        args = previousQuestions(20);
        args.putString("blnNovoQuiz", "1");
        activity.showFragment(1, args);
        idle();
        QuizJobsTest.answer(activity, true);
        // Only the count is checked, since with every question excluded any ten of the twenty may
        // be drawn.
        assertEquals(10, QuizJobsTest.questionIds(screen(activity).getArguments()).size());
    }

    @Test
    public void previousQuestionsPastTenAreRestoredAndCarriedOn() throws Exception {
        // Both no bundle and a bundle without PreviousQuestion keys give null, not an empty array.
        assertNull(AppUtils.restorePreviousQuestions(null));
        assertNull(AppUtils.restorePreviousQuestions(new Bundle()));
        assertEquals(10, AppUtils.restorePreviousQuestions(previousQuestions(10)).length);
        // The array length grows in steps of ten: 10 ids fit in 10 slots, while 13 ids need 20,
        // and the slots past the last id stay null.
        String[] restored = AppUtils.restorePreviousQuestions(previousQuestions(13));
        assertEquals(20, restored.length);
        assertEquals("13", restored[12]);
        assertNull(restored[13]);

        // The drawer carries twenty earlier questions and the current quiz's ten into the next screen.
        ContainerActivity activity = AppHost.launch().get();
        Bundle args = previousQuestions(20);
        for (int i = 0; i < 10; i++) {
            args.putString("Question_" + i, Integer.toString(101 + i));
        }
        Fragment screen = screen(activity);
        screen.setArguments(args);
        // Reads the screen's arguments. The twenty PreviousQuestion ids come first, then the ten
        // Question_ ids, thirty in that order, and the next quiz is flagged as new.
        Bundle next = activity.buildPreviousQuestionsBundle(screen);
        String[] carried = AppUtils.restorePreviousQuestions(next);
        assertEquals(30, carried.length);
        assertEquals("20", carried[19]);
        assertEquals("101", carried[20]);
        assertEquals("110", carried[29]);
        assertEquals("1", next.getString("blnNovoQuiz"));
    }
}
