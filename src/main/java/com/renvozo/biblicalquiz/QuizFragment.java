/*
 * Shows one multiple-choice question of a ten-question quiz and sizes its views to the screen.
 * onCreateView inflates the layout, may ask the activity to show its main ad, wires the answer
 * button, then runs computeScale and applyLayout to resize views from fixed design sizes. Each
 * onResume (unless an interstitial ad was just closed) restores or creates the quiz state from the
 * arguments bundle, drawing ten random question ids from the database for a new quiz. It then
 * binds the button text, the question and its four answers. Pressing the button packs the state
 * into a bundle with saveState and asks the activity for fragment 3, or shows an alert if no
 * answer is checked.
 */
package com.renvozo.biblicalquiz;

import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.renvozo.biblicalquiz.data.AnalyticsEvents;
import com.renvozo.biblicalquiz.data.AppUtils;

import java.util.UUID;

public class QuizFragment extends Fragment {

    /**
     * Set in onCreateView; onResume, the data loaders and the click handler all go through it, so
     * none of them may run before onCreateView.
     */
    private ContainerActivity activity;
    /**
     * The inflated layout; every bind method and saveState look views up inside it.
     */
    private View rootView;
    /**
     * Created in onCreate and used by onResume to log the screen view.
     */
    private FirebaseAnalytics analytics;

    // Layout and design
    private double widthScale = 1;
    /**
     * widthScale (above) and heightScale are screen size in dp divided by a 320 by 460 dp design;
     * they scale margins and padding, which dpToPx then turns into pixels. Both stay 1 until
     * computeScale runs.
     */
    private double heightScale = 1;
    /**
     * dpWidthScale and dpHeightScale are raw pixel size divided by a 480 by 690 design; they scale
     * heights and the button width, which are assigned as pixels with no dpToPx step.
     */
    private double dpWidthScale = 1;
    private double dpHeightScale = 1;

    /**
     * Raw pixel sizes taken from AppUtils; the height is the available height, not the full
     * display height.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * The same two sizes converted to dp; they are the source for widthScale and heightScale.
     */
    private int scaledWidth;
    private int scaledHeight;

    /**
     * Design sizes. Heights are multiplied by dpHeightScale to give pixels, while margins and
     * padding are multiplied by widthScale or heightScale to give dp. Text sizes are multiplied by
     * a factor chosen from the screen size bucket.
     */
    private int mainLayoutHeight = 504;

    /**
     * questionMarginStart is applied as the view's right margin, and questionPadding as its left
     * padding.
     */
    private int questionViewHeight = 106;
    private int questionMarginTop = 15;
    private int questionMarginStart = 10;
    private int questionPadding = 15;
    private int questionTextSize = 14;

    /**
     * Height of the whole radio group; it holds four 82-unit answers plus three 5-unit gaps, 343
     * of its 352 units.
     */
    private int answersHeight = 352;
    private int answersMarginTop = 15;
    private int answersMarginEnd = 30;

    /**
     * The first answer's top margin is 0 so it sits flush with the top of the group; answers 2 to
     * 4 get 5 each.
     */
    private int answer1Height = 82;
    private int answer1MarginTop = 0;
    private int answer1Padding = 20;
    private int answer1TextSize = 14;

    private int answer2Height = 82;
    private int answer2MarginTop = 5;
    private int answer2Padding = 20;
    private int answer2TextSize = 14;

    private int answer3Height = 82;
    private int answer3MarginTop = 5;
    private int answer3Padding = 20;
    private int answer3TextSize = 14;

    private int answer4Height = 82;
    private int answer4MarginTop = 5;
    private int answer4Padding = 20;
    private int answer4TextSize = 14;

    /**
     * buttonWidth is the only width scaled by dpWidthScale; every other view keeps the width from
     * its layout params.
     */
    private int buttonHeight = 75;
    private int buttonWidth = 204;
    private int buttonMarginTop = 15;
    private int buttonMarginEnd = 0;
    private int buttonTextSize = 14;

    // Quiz State
    private String[] previousQuestions;
    /**
     * Ten rows of {position "1".."10", question id}, both as strings. A row stays null when the
     * database returned fewer than ten ids. previousQuestions (above) holds ids of questions
     * already seen, which loadRandomQuestions leaves out.
     */
    private String[][] questions;
    /**
     * 1-based position in the current quiz. onResume looks the question id up by this value.
     */
    private int questionNumber;
    /**
     * Database id of the displayed question; it is derived from questions and questionNumber in
     * onResume.
     */
    private int questionId;
    /**
     * Count of right answers so far; it is carried across questions through the bundle.
     */
    private int rightAnswers;
    /**
     * A random UUID created for each new quiz and kept when a quiz is resumed from the bundle.
     */
    private String quizId;

    /**
     * Fills the scale fields that applyLayout reads. Example: a 1080 by 1380 px area that pxToDp
     * turns into 360 by 512 dp gives widthScale 1.125 and heightScale about 1.113. The pixel
     * ratios are dpWidthScale 2.25 and dpHeightScale 2.0.
     */
    private void computeScale() {
        screenWidth = AppUtils.getScreenWidth(getActivity());
        screenHeight = AppUtils.getAvailableHeight(getActivity());

        scaledWidth = AppUtils.pxToDp(getActivity(), screenWidth);
        scaledHeight = AppUtils.pxToDp(getActivity(), screenHeight);

        widthScale = scaledWidth / 320.0;
        heightScale = scaledHeight / 460.0;

        dpWidthScale = screenWidth / 480.0;
        dpHeightScale = screenHeight / 690.0;
    }

    /**
     * Resizes the fixed set of views found by id in the quiz layout. Each view gets a text size
     * chosen from the screen size bucket and new layout params built from the scale fields. It
     * must run after computeScale, or every scale is 1 and the views get the raw design numbers.
     */
    private void applyLayout(View view) {

        //RELATIVE LAYOUT -----------------------------------------------------------------------------------------
        RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.RelativeLayoutMain);
        // Example: dpHeightScale 2.0 gives 504 * 2.0 = 1008 px; the width always fills the parent.
        ViewGroup.LayoutParams lyMain = mainLayout.getLayoutParams();
        lyMain.height = (int) (mainLayoutHeight * dpHeightScale);
        lyMain.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mainLayout.setLayoutParams(lyMain);

        //QUESTION ---------------------------------------------------------------------------------------
        TextView txtQuestion = (TextView) view.findViewById(R.id.txtQuestion);
        // setTextSize(float) takes sp. A large screen gives 14 * 1.7021 ≈ 23.8 sp and a small one
        // 14 * 0.9064 ≈ 12.7 sp. A size bucket matching none of the four branches keeps the XML
        // text size.
        if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            float fontsize = questionTextSize * 0.9064F;
            txtQuestion.setTextSize(fontsize);
        } else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            float fontsize = questionTextSize * 1.0F;
            txtQuestion.setTextSize(fontsize);
        } else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            float fontsize = questionTextSize * 1.7021F;
            txtQuestion.setTextSize(fontsize);
        } else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            float fontsize = questionTextSize * 2.0426F;    //XLARGE
            txtQuestion.setTextSize(fontsize);
        }

        //LAYOUT PARAMS
        RelativeLayout.LayoutParams lyQuestion = new RelativeLayout.LayoutParams(txtQuestion.getLayoutParams());
        lyQuestion.height = (int) (questionViewHeight * dpHeightScale);
        // On screens shorter than the design (heightScale below 1) the scaled margin falls under
        // 15 and the fallback of 12 * heightScale is used instead. Example: heightScale 0.9 gives
        // (int) 13.5 = 13, which is below 15, so the margin is (int) 10.8 = 10 dp. With
        // heightScale at or above 1 the else branch always runs.
        int scaledMarginTop = (int) (heightScale * questionMarginTop);
        if (scaledMarginTop < questionMarginTop) {
            int marginTop = (int) (12 * heightScale);
            lyQuestion.setMargins(
                    0,
                    AppUtils.dpToPx(getActivity(), marginTop),
                    AppUtils.dpToPx(getActivity(), (int) (1 * questionMarginStart * widthScale)),
                    0);
        } else {
            lyQuestion.setMargins(
                    0,
                    AppUtils.dpToPx(getActivity(), (int) (1 * questionMarginTop * heightScale)),
                    AppUtils.dpToPx(getActivity(), (int) (1 * questionMarginStart * widthScale)),
                    0);
        }

        //PADDING AND GRAVITY
        txtQuestion.setGravity(Gravity.CENTER_VERTICAL);
        // Left padding only; vertical centring comes from the gravity set just above.
        txtQuestion.setPadding(
                AppUtils.dpToPx(getActivity(), (int) (1 * questionPadding * widthScale)),
                0, 0, 0);

        // Aplica layout params
        txtQuestion.setLayoutParams(lyQuestion);


        //ANSWERS --------------------------------------------------------------------------------------------
        RadioGroup rdgAnwsers = (RadioGroup) view.findViewById(R.id.rdgAnswers);
        // As with the question, only width and height survive this copy, so the BELOW rule must be
        // added again or the group would overlap the question.
        RelativeLayout.LayoutParams lyRdgAnswers = new RelativeLayout.LayoutParams(rdgAnwsers.getLayoutParams());
        lyRdgAnswers.height = (int) (answersHeight * dpHeightScale);
        lyRdgAnswers.setMargins(
                0,
                AppUtils.dpToPx(getActivity(), (int) (1 * answersMarginTop * heightScale)),
                AppUtils.dpToPx(getActivity(), (int) (1 * answersMarginEnd * widthScale)),
                0);
        lyRdgAnswers.addRule(RelativeLayout.BELOW, R.id.txtQuestion);
        rdgAnwsers.setLayoutParams(lyRdgAnswers);


        //ANSWER 1 -------------------------------------------------------------------------------------------
        RadioButton rbAnswer1 = (RadioButton) view.findViewById(R.id.rdoAnswer1);
        // Same size-bucket factors as the question text; answers 2 to 4 repeat this step with
        // their own fields.
        if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            float fontsize = answer1TextSize * 0.9064F;
            rbAnswer1.setTextSize(fontsize);
        } else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            float fontsize = answer1TextSize * 1.0F;
            rbAnswer1.setTextSize(fontsize);
        } else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            float fontsize = answer1TextSize * 1.7021F;
            rbAnswer1.setTextSize(fontsize);
        } else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            float fontsize = answer1TextSize * 2.0426F;    //XLARGE
            rbAnswer1.setTextSize(fontsize);
        }

        //LAYOUT PARAMS
        RadioGroup.LayoutParams lyAnswer1 = new RadioGroup.LayoutParams(rbAnswer1.getLayoutParams());
        // Example: 82 * 2.0 = 164 px per answer on a screen with dpHeightScale 2.0.
        lyAnswer1.height = (int) (answer1Height * dpHeightScale);
        lyAnswer1.setMargins(
                0,
                AppUtils.dpToPx(getActivity(), (int) (1 * answer1MarginTop * heightScale)),
                0, //margin.right do not use
                0);

        //PADDING
        rbAnswer1.setPadding(
                AppUtils.dpToPx(getActivity(), (int) (1 * answer1Padding * widthScale)),
                0, 0, 0);

        // Aplica layout params
        rbAnswer1.setLayoutParams(lyAnswer1);


        //ANSWER 2 ------------------------------------------------------------------------------------------------
        RadioButton rbAnswer2 = (RadioButton) view.findViewById(R.id.rdoAnswer2);
        // Identical to answer 1 except for the 5-unit top margin that separates it from the answer
        // above.
        if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            float fontsize = answer2TextSize * 0.9064F;
            rbAnswer2.setTextSize(fontsize);
        } else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            float fontsize = answer2TextSize * 1.0F;
            rbAnswer2.setTextSize(fontsize);
        } else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            float fontsize = answer2TextSize * 1.7021F;
            rbAnswer2.setTextSize(fontsize);
        } else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            float fontsize = answer2TextSize * 2.0426F;    //XLARGE
            rbAnswer2.setTextSize(fontsize);
        }

        //LAYOUT PARAMS
        RadioGroup.LayoutParams lyAnswer2 = new RadioGroup.LayoutParams(rbAnswer2.getLayoutParams());
        // The 5-unit top margin scaled by heightScale gives the gap between answers; with
        // heightScale 1.113 it truncates to 5 dp.
        lyAnswer2.height = (int) (answer2Height * dpHeightScale);
        lyAnswer2.setMargins(
                0,
                AppUtils.dpToPx(getActivity(), (int) (1 * answer2MarginTop * heightScale)),
                0,  //margin.right do not use
                0);

        //PADDING
        rbAnswer2.setPadding(
                AppUtils.dpToPx(getActivity(), (int) (1 * answer2Padding * widthScale)),
                0,
                0, 0);
        // Aplica layout params
        rbAnswer2.setLayoutParams(lyAnswer2);


        //ANSWER 3 -------------------------------------------------------------------------------------------------
        RadioButton rbAnswer3 = (RadioButton) view.findViewById(R.id.rdoAnswer3);
        if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            float fontsize = answer3TextSize * 0.9064F;
            rbAnswer3.setTextSize(fontsize);
        } else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            float fontsize = answer3TextSize * 1.0F;
            rbAnswer3.setTextSize(fontsize);
        } else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            float fontsize = answer3TextSize * 1.7021F;
            rbAnswer3.setTextSize(fontsize);
        } else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            float fontsize = answer3TextSize * 2.0426F;    //XLARGE
            rbAnswer3.setTextSize(fontsize);
        }

        //LAYOUT PARAMS
        RadioGroup.LayoutParams lyAnswer3 = new RadioGroup.LayoutParams(rbAnswer3.getLayoutParams());
        // Third answer: same height and gap rules as the second.
        lyAnswer3.height = (int) (answer3Height * dpHeightScale);
        lyAnswer3.setMargins(
                0,
                AppUtils.dpToPx(getActivity(), (int) (1 * answer3MarginTop * heightScale)),
                0,  //margin.right do not use
                0);

        //PADDING
        rbAnswer3.setPadding(
                AppUtils.dpToPx(getActivity(), (int) (1 * answer3Padding * widthScale)),
                0,
                0,
                0);
        // Aplica layout params
        rbAnswer3.setLayoutParams(lyAnswer3);


        //ANSWER 4 -----------------------------------------------------------------------------------------------
        RadioButton rbAnswer4 = (RadioButton) view.findViewById(R.id.rdoAnswer4);
        if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            float fontsize = answer4TextSize * 0.9064F;
            rbAnswer4.setTextSize(fontsize);
        } else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            float fontsize = answer4TextSize * 1.0F;
            rbAnswer4.setTextSize(fontsize);
        } else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            float fontsize = answer4TextSize * 1.7021F;
            rbAnswer4.setTextSize(fontsize);
        } else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            float fontsize = answer4TextSize * 2.0426F;    //XLARGE
            rbAnswer4.setTextSize(fontsize);
        }

        //LAYOUT PARAMS
        RadioGroup.LayoutParams lyAnswer4 = new RadioGroup.LayoutParams(rbAnswer4.getLayoutParams());
        // Fourth answer: same height and gap rules; the four heights and gaps must fit inside
        // answersHeight.
        lyAnswer4.height = (int) (answer4Height * dpHeightScale);
        lyAnswer4.setMargins(
                0,
                AppUtils.dpToPx(getActivity(), (int) (1 * answer4MarginTop * heightScale)),
                0,  //margin.right do not use
                0);

        //PADDING
        rbAnswer4.setPadding(
                AppUtils.dpToPx(getActivity(), (int) (1 * answer4Padding * widthScale)),
                0,
                0,
                0);
        // Aplica layout params
        rbAnswer4.setLayoutParams(lyAnswer4);


        //BUTTON-------------------------------------------------------------------------------------------
        Button btnResponder = (Button) view.findViewById(R.id.btnResponder);
        if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            float fontsize = buttonTextSize * 0.9064F;
            btnResponder.setTextSize(fontsize);
        } else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            float fontsize = buttonTextSize * 1.0F;
            btnResponder.setTextSize(fontsize);
        } else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            float fontsize = buttonTextSize * 1.7021F;
            btnResponder.setTextSize(fontsize);
        } else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            float fontsize = buttonTextSize * 2.0426F;    //XLARGE
            btnResponder.setTextSize(fontsize);
        }

        //LAYOUT PARAMS
        RelativeLayout.LayoutParams rpBtnResponder = new RelativeLayout.LayoutParams(btnResponder.getLayoutParams());

        // Same fallback as the question margin, with 10 instead of 12. Example: heightScale 0.8
        // gives (int) 12 = 12, which is below 15, so the margin becomes 8 dp.
        int marginButton = (int) (heightScale * buttonMarginTop);
        if (marginButton < buttonMarginTop) {
            marginButton = (int) (10 * heightScale);
        }
        rpBtnResponder.setMargins(
                0,
                AppUtils.dpToPx(getActivity(), marginButton),
                AppUtils.dpToPx(getActivity(), (int) (1 * buttonMarginEnd * widthScale)),
                0);
        rpBtnResponder.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The button is placed below the main relative layout, not below the answer group, and is
        // centred horizontally.
        rpBtnResponder.addRule(RelativeLayout.BELOW, R.id.RelativeLayoutMain);
        rpBtnResponder.height = (int) (buttonHeight * dpHeightScale);
        // Example: 204 * 2.25 = 459 px wide and 75 * 2.0 = 150 px high.
        rpBtnResponder.width = (int) (buttonWidth * dpWidthScale);
        // Aplica layout params
        btnResponder.setLayoutParams(rpBtnResponder);

    }

    /**
     * Sets questionNumber, questions, rightAnswers and quizId from the arguments bundle. A value
     * of "0" under "blnNovoQuiz" resumes the saved quiz. Any other value, or no bundle at all,
     * starts a new quiz with ten random questions, a new id and a zero score. When the bundle
     * exists but lacks that key, the fields keep whatever values they already had.
     */
    private void loadQuizState() {
        // Tries to load previous state, if it already exists
        Bundle args = getArguments();
        previousQuestions = AppUtils.restorePreviousQuestions(args);

        if (previousQuestions != null) {
            // A list of more than 350 seen ids is dropped entirely, so the next draw excludes
            // nothing and the NOT IN clause never grows past 350 placeholders.
            if (previousQuestions.length > 350) previousQuestions = null;
        }

        if (args != null) {
            // Returns without touching any state field, so both the earlier values and the
            // new-quiz reset at the end are left alone.
            if (args.getString("blnNovoQuiz") == null) {
                return;
            }
            // "0" is the resume case. Each numeric field is parsed only when present, and a
            // non-numeric string makes parseInt throw.
            if (args.getString("blnNovoQuiz").equals("0")) {
                // Restores state from Bundle
                if (args.getString("Current_nuQuestion") != null) {
                    questionNumber = Integer.parseInt(args.getString("Current_nuQuestion"));
                }
                // The count 10 matches the ten rows that loadRandomQuestions builds and saveState
                // writes back.
                questions = AppUtils.restoreQuestions(args, 10);

                if (args.getString("NuRightAnswers") != null) {
                    rightAnswers = Integer.parseInt(args.getString("NuRightAnswers"));
                }
                if (args.getString("idCurrentQuiz") != null) {
                    quizId = args.getString("idCurrentQuiz");
                }
                // The early return keeps the restored quiz id and score from being replaced by the
                // new-quiz reset below.
                return;
            }
            // Loads state from database
            questionNumber = 1;
            questions = loadRandomQuestions(activity.languageId, previousQuestions);

        } else {
            // Loads state from database
            questionNumber = 1;
            questions = loadRandomQuestions(activity.languageId, previousQuestions);
        }

        // New quiz: creates a new quiz id and resets right answers
        quizId = UUID.randomUUID().toString();
        rightAnswers = 0;

        AppUtils.savePreferenceString(getContext(), "pref_banner_inters02", "false");
    }

    /**
     * Returns the database _id that bindAnswers stored as the checked button's tag. An answer must
     * be checked: with none, the group returns -1 and findViewById(-1) yields null, so getTag
     * fails. The click handler checks for -1 before calling saveState, which calls this.
     */
    private String getCheckedAnswerTag(View rootView) {
        RadioGroup rdgAnwsers = (RadioGroup) rootView.findViewById(R.id.rdgAnswers);
        int nuRadioButtonId = rdgAnwsers.getCheckedRadioButtonId();

        RadioButton rbCheckedRadioButton = (RadioButton) rootView.findViewById(nuRadioButtonId);
        String idSelectedAnswer = rbCheckedRadioButton.getTag().toString();
        return idSelectedAnswer;
    }

    /**
     * Returns the checked button's view id, or -1 when nothing is checked; the click handler uses
     * it only for that test.
     */
    private int getCheckedAnswerId(View rootView) {
        RadioGroup rdgAnwsers = (RadioGroup) rootView.findViewById(R.id.rdgAnswers);
        int nuRadioButtonId = rdgAnwsers.getCheckedRadioButtonId();

        return nuRadioButtonId;
    }

    private void bindButtonText(View rootView, int languageId) {
        Button btnQuiz = (Button) rootView.findViewById(R.id.btnResponder);
        // The label comes from a language-specific message keyed "BTN_ANSWER".
        String buttonText = AppUtils.getSystemMessage(getActivity(), languageId, "BTN_ANSWER", null);
        btnQuiz.setText(buttonText);
    }

    /**
     * Reads the answers of one question ordered by nu_answer and copies the first four rows, in
     * order, into the four radio buttons. The text comes from dc_answer and the row _id goes into
     * the tag, which getCheckedAnswerTag later reads. If fewer than four rows exist, reading past
     * the last row throws. The catch shows the message in a toast and leaves the remaining buttons
     * with their previous text, and the cursor is always closed in finally.
     */
    private void bindAnswers(View rootView, int idQuestion) {
        Cursor cAnswers = null;
        try {
            cAnswers = activity.database.queryRows(
                    "T_ANSWER",
                        new String[]{"_id, dc_answer"},
                        "_id_question = ?",
                        new String[]{Integer.toString(idQuestion)},
                        null,
                        null,
                        "nu_answer");

            // Binds the multiple choice radio group
            RadioGroup radGroup = (RadioGroup) rootView.findViewById(R.id.rdgAnswers);
            // Clears the previous question's selection, so the -1 check in the click handler
            // applies afresh to each question.
            radGroup.clearCheck();
            RadioButton radButton = (RadioButton) rootView.findViewById(R.id.rdoAnswer1);
            radButton.setText(cAnswers.getString(cAnswers.getColumnIndex("dc_answer")));
            radButton.setTag(cAnswers.getString(cAnswers.getColumnIndex("_id")));
            cAnswers.moveToNext();

            radButton = (RadioButton) rootView.findViewById(R.id.rdoAnswer2);
            radButton.setText(cAnswers.getString(cAnswers.getColumnIndex("dc_answer")));
            radButton.setTag(cAnswers.getString(cAnswers.getColumnIndex("_id")));
            cAnswers.moveToNext();

            radButton = (RadioButton) rootView.findViewById(R.id.rdoAnswer3);
            radButton.setText(cAnswers.getString(cAnswers.getColumnIndex("dc_answer")));
            radButton.setTag(cAnswers.getString(cAnswers.getColumnIndex("_id")));
            cAnswers.moveToNext();

            radButton = (RadioButton) rootView.findViewById(R.id.rdoAnswer4);
            radButton.setText(cAnswers.getString(cAnswers.getColumnIndex("dc_answer")));
            radButton.setTag(cAnswers.getString(cAnswers.getColumnIndex("_id")));

        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            if (cAnswers != null) {
                cAnswers.close();
            }
        }
    }

    /**
     * Writes the position and text together. Example: position 3 gives "3. " followed by the
     * dc_question value. Query errors are shown as a toast and the cursor is closed in finally.
     */
    private void bindQuestion(View rootView, int nuQuestion, int idQuestion) {
        Cursor cQuestion = null;
        try {
            cQuestion = activity.database.queryRows(
                    "T_QUESTION",
                    new String[]{"_id, dc_question"},
                    "_id = ?",
                    new String[]{Integer.toString(idQuestion)},
                    null,
                    null,
                    null);

            // Binds the question text
            TextView txtQuestion = (TextView) rootView.findViewById(R.id.txtQuestion);
            txtQuestion.setText(Integer.toString(nuQuestion) + "." + " " + cQuestion.getString(cQuestion.getColumnIndex("dc_question")));

        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            if (cQuestion != null) {
                cQuestion.close();
            }
        }
    }

    /**
     * Asks the activity for its main ad only when a bundle flags a new quiz (a "blnNovoQuiz" value
     * other than "0") and AppUtils reports the first run as done. A resumed quiz or a missing
     * bundle shows no ad.
     */
    private void maybeResumeQuiz() {
        Bundle args = getArguments();

        // Shows the main ad when a new quiz starts after the first run
        if (args != null && args.getString("blnNovoQuiz") != null && !args.getString("blnNovoQuiz").equals("0") && AppUtils.isFirstRunDone(getActivity())) {
            activity.showMainAd();
        }
    }

    /**
     * Returns ten {position, id} rows drawn at random from the view for one language, preferring
     * questions not in excludeQuestions. Every query error is shown as a toast. The rows are
     * filled in finally from whichever cursor exists, so a failed query leaves all rows null.
     */
    private String[][] loadRandomQuestions(int languageId, String[] excludeQuestions) {

        String[][] questions = new String[10][2];
        Cursor cQuestions = null;
        try{

            if (excludeQuestions != null) {
                // Example: excluded ids {"12", "40"} with language 2 give args {"2", "12", "40"}
                // and two placeholders in the NOT IN list.
                String[] args = new String[excludeQuestions.length + 1]; // language id followed by the excluded question ids
                args[0] = Integer.toString(languageId);

                for (int i = 0; i < excludeQuestions.length; i++) {    // args[0] already holds the language id
                    args[i + 1] = excludeQuestions[i].toString();
                }

                try {
                    cQuestions = activity.database.queryRows(
                            "[V_QUESTION_MKT_CAMPAIGN]",
                            new String[]{"_id_question"},
                            "_id_language = ? AND _id_question NOT IN (" +
                                    AppUtils.createPlaceholders(excludeQuestions.length) + ")",
                            args,
                            null,
                            null,
                            "RANDOM() LIMIT " + Integer.toString(10));

                    // If there are not enough unseen questions, queries again without excluding previous ones
                    if (cQuestions.getCount() < 10) {
                        cQuestions.close();
                        cQuestions = activity.database.queryRows(
                                "[V_QUESTION_MKT_CAMPAIGN]",
                                new String[]{"_id_question"},
                                "_id_language = ?",
                                new String[]{Integer.toString(languageId)},
                                null,
                                null,
                                "RANDOM() LIMIT " + Integer.toString(10));

                    }
                } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                    try {
                        cQuestions = activity.database.queryRows(
                                "[V_QUESTION_MKT_CAMPAIGN]",
                                new String[]{"_id_question"},
                                "_id_language = ?",
                                new String[]{Integer.toString(languageId)},
                                null,
                                null,
                                "RANDOM() LIMIT " + Integer.toString(10));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            // Row i gets position i + 1 and the i-th id. LIMIT 10 keeps the count within the
            // array, and when fewer rows come back the trailing rows stay null.
            if (cQuestions != null) {
                for (int i = 0; i < cQuestions.getCount(); i++) {
                    questions[i][0] = Integer.toString(i + 1);
                    questions[i][1] = cQuestions.getString(cQuestions.getColumnIndex("_id_question"));
                    cQuestions.moveToNext();
                }
                cQuestions.close();
            }
        }
        return questions;
    }

    /**
     * Builds the bundle handed to fragment 3. The keys Current_nuQuestion, NuRightAnswers and
     * idCurrentQuiz match the ones loadQuizState reads. Each question id goes under
     * Question_0..Question_9 and each seen id under PreviousQuestion_n. The checked answer's id is
     * stored too, so an answer must be checked before this runs.
     */
    private Bundle saveState(View rootView) {
        // Stores questions, question id, guessed answers, answer
        Bundle args = new Bundle();
        args.putString("Current_nuQuestion", Integer.toString(questionNumber));
        args.putString("Current_idQuestion", Integer.toString(questionId));

        // Only the id column is written; the position column is rebuilt from the index when state
        // is restored.
        for (int i = 0; i < questions.length; i++) {
            args.putString("Question_" + Integer.toString(i), questions[i][1]);
        }

        if (previousQuestions != null) {
            for (int i = 0; i < previousQuestions.length; i++) {
                args.putString("PreviousQuestion_" + Integer.toString(i), previousQuestions[i]);
            }
        }

        args.putString("IdCheckedAnswer", getCheckedAnswerTag(rootView));  // Stores the id of the checked answer
        args.putString("NuRightAnswers", Integer.toString(rightAnswers));
        args.putString("idCurrentQuiz", quizId);

        return args;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // After an interstitial ad closes, the activity sets this flag. This resume then only
        // clears it, keeping the current question and selection instead of reloading state and
        // rebinding.
        if (!activity.interstitialAdClosed) {
            //Logs statistics
            AnalyticsEvents.logFragmentView(analytics, R.string.screenFragmentQuiz, getActivity().getString(R.string.screenFragmentQuiz), getTag());

            // State must be loaded before the lookup below, which needs questions and
            // questionNumber.
            loadQuizState();

            // Updates activity and binds question
            bindButtonText(rootView, activity.languageId);

            // lookupValue receives the current position, column 1 and the question table; its
            // string result is parsed as the id, so a null or non-numeric result makes parseInt
            // throw.
            questionId = Integer.parseInt(AppUtils.lookupValue(Integer.toString(questionNumber), 1, questions));
            bindQuestion(rootView, questionNumber, questionId);

            // bindAnswers also clears the old selection, so each resume starts with no answer
            // checked.
            bindAnswers(rootView, questionId);
        } else {
            activity.interstitialAdClosed = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain a FirebaseAnalytics instance
        analytics = FirebaseAnalytics.getInstance(getActivity());
        // Turns analytics collection on for every instance of this fragment.
        analytics.setAnalyticsCollectionEnabled(true);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Reference to rootView of the activity
        rootView = inflater.inflate(R.layout.activity_quiz, container, false);

        // Activity reference used on the code
        activity = (ContainerActivity) getActivity();

        // Runs before state is loaded; it only reads the bundle flag and the first-run setting.
        maybeResumeQuiz();

        // Creates a CheckListener for the answer button, to check answer
        final Button btnPlay = (Button) rootView.findViewById(R.id.btnResponder);
        // The listener checks for a selection first, because saveState reads the checked button's
        // tag.
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int idSelectedAnswer = getCheckedAnswerId(rootView);

                // -1 means no button in the group is checked.
                if (idSelectedAnswer != -1) {
                    Bundle args = saveState(rootView);

                    // Shows the answer fragment
                    activity.showFragment(3, args);
                }
                else {  // User must select and answer
                    // The alert uses the app's dialog style and a language-specific message; its
                    // OK button only dismisses it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialog_Biblicalquiz);
                    builder.setMessage(AppUtils.getSystemMessage(getActivity(), activity.languageId, "ALT_SELECT_ANSWER", null));
                    builder.setPositiveButton("OK", null);

                    builder.show();
                }
            }
        });

        // Compute scale for the Design Layout
        computeScale();
        // computeScale on the line above has just filled the scale fields this needs.
        applyLayout(rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again it reports itself to the activity's
        // navigation with index 1 and its tag.
        if(!hidden)
        activity.updateNavigationState(1, "FRAGMENT_TAG_QUIZ", true, false);

    }
}
