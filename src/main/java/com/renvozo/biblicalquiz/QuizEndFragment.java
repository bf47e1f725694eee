/*
 * Shows the end-of-quiz screen: a result message, a performance message and one of five images
 * chosen by the number of right answers, plus buttons and menu items that start a new quiz, open
 * the answer key or share the score. onCreateView reads the quiz state from the fragment
 * arguments, computes screen scale factors and sizes the views. onResume, which runs after it,
 * fills in the score-dependent text and image from those same fields. The restored fields flow
 * back out through buildNextQuizBundle, which writes the question history and score into a new
 * Bundle that is handed to the container activity's showFragment. The host must be a
 * ContainerActivity, since the fragment casts to it and uses its language id and its navigation,
 * ad and fragment-switching members.
 */
package com.renvozo.biblicalquiz;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.renvozo.biblicalquiz.data.AnalyticsEvents;
import com.renvozo.biblicalquiz.data.AppUtils;

public class QuizEndFragment extends Fragment {

    /**
     * Kept from onCreateView so onResume can fill in the result views without looking the layout
     * up again.
     */
    private View rootView;
    /**
     * Created in onCreate and used for the screen-view log in onResume and the share event in
     * onOptionsItemSelected.
     */
    private FirebaseAnalytics analytics;

    //Data structures to hold values between Fragment states
    private String[]            previousQuestions;
    /**
     * Pairs restored for the finished quiz; element [1] of each pair is written as question text
     * into the next bundle's history keys.
     */
    private String[][]          questionPairs;
    private String              quizId;
    /**
     * Position parsed from the arguments; stays 0 when the key is absent. The value 10 marks the
     * last question when the next bundle is built.
     */
    private int                 currentQuestion;
    private int                 rightAnswers;
    /**
     * Set in onCreateView by casting getActivity(); every later call that reaches the activity
     * relies on that assignment having run.
     */
    private ContainerActivity   activity;

    // Device display properties
    private int     screenWidth;
    /**
     * screenWidth and screenHeight are pixels, and scaledWidth and scaledHeight are the same sizes
     * in dp. The four ratios stay 1 until computeScreenScale runs, so any size computed before
     * then uses the base values unchanged.
     */
    private int     screenHeight;
    private int     scaledWidth;
    private int     scaledHeight;
    private double  xScale320 = 1;
    private double  yScale460 = 1;
    private double  xScale480 = 1;
    private double  yScale690 = 1;

    // Default screen measurements
    private int mainLayoutHeight = 495;

    /**
     * Base sizes: heights and widths are multiplied by yScale690 or xScale480 and used as pixels,
     * while margins and paddings are multiplied by yScale460 or xScale320 and then passed through
     * dpToPx. Text sizes are multiplied by a factor chosen from the screen size class.
     */
    private int resultTextHeight = 120;
    private int resultTextTopMargin = 105;
    private int resultTextPaddingTop = 40;
    private int resultTextSize = 16;

    private  int performanceTextHeight = 217;
    private  int performanceTextTopMargin = 185;
    private  int performanceTextPaddingTop = 5;
    private  int performanceTextSize = 14;

    private  int newButtonTopMargin = 15;
    private  int newButtonRightMargin = 16;
    private  int newButtonTextSize = 14;
    private  int newButtonHeight = 75;
    private  int newButtonWidth = 204;

    private  int answerKeyButtonTopMargin = 15;
    private  int answerKeyButtonLeftMargin = 16;
    private  int answerKeyButtonTextSize = 14;
    private  int answerKeyButtonHeight = 75;
    private  int answerKeyButtonWidth = 204;

    /**
     * Five groups of image geometry, one per score band in showResult: band1 for 0 to 2 right
     * answers, band2 for 3 to 5, band3 for 6 to 7, band4 for 8 to 9 and band5 for 10.
     */
    private int band1ImageTopMargin = 60;
    private int band1ImageRightMargin = 0;
    private int band1ImagePaddingRight = -15;
    private int band1ImageWidth = 177;
    private int band1ImageHeight = 174;

    private int band2ImageTopMargin =  60;
    private int band2ImageRightMargin =  0;
    private int band2ImagePaddingRight =  -17;
    private int band2ImageWidth =  177;
    private int band2ImageHeight =  174;

    private int band3ImageTopMargin =  70;
    private int band3ImageRightMargin =  5;
    private int band3ImagePaddingRight =  0;
    private int band3ImageWidth =  118;
    private int band3ImageHeight =  210;

    private int band4ImageTopMargin =  70;
    private int band4ImageRightMargin =  5;
    private int band4ImagePaddingRight =  0;
    private int band4ImageWidth =  118;
    private int band4ImageHeight =  210;

    private int band5ImageTopMargin =  70;
    private int band5ImageRightMargin =  5;
    private int band5ImagePaddingRight =  0;
    private int band5ImageWidth =  118;
    private int band5ImageHeight =  210;


    public QuizEndFragment() {
        // Required empty public constructor
    }

    /**
     * Restores quiz state from the extras returned by getArguments(). If getArguments() returns null, every field keeps
     * its default and questionPairs stays null.
     */
    private void readSavedState()
    {
        Bundle extras      = getArguments();

        if (extras != null) {

            // Restore previous questions from bundle values
            previousQuestions = AppUtils.restorePreviousQuestions(extras);

            // Integer.parseInt throws NumberFormatException if the stored string is not a decimal
            // integer.
            if (extras.getString("Current_nuQuestion") != null)
                currentQuestion = Integer.parseInt(extras.getString("Current_nuQuestion"));

            if (extras.getString("idCurrentQuiz") != null)
                quizId = extras.getString("idCurrentQuiz");

            // Restore previous number of right previous answers
            if (currentQuestion == 1 || extras.getString("NuRightAnswers") == null )
                rightAnswers = 0;
            else {
                // Reached only when currentQuestion, parsed just above, is not 1 and the key is
                // present. A stored "-3" becomes 0 below, while "7" keeps 7.
                int preserveRightAnswers = Integer.parseInt(extras.getString("NuRightAnswers"));
                if (preserveRightAnswers < 0)
                    rightAnswers = 0;
                else
                    rightAnswers = preserveRightAnswers ;
            }

            // Restores ten question pairs; the 10 matches the fixed quiz length used in showResult
            // and buildNextQuizBundle.
            questionPairs = AppUtils.restoreQuestions(extras, 10);

            if (extras.getString("IdCheckedAnswer") != null)
                Integer.parseInt(extras.getString("IdCheckedAnswer"));
        }

    }

    /**
     * Sets ratios against fixed base sizes: dp ratios against 320 by 460 and pixel ratios against
     * 480 by 690. The divisors are doubles so the division is not truncated; a 360 dp wide screen
     * gives xScale320 = 1.125 and a 1080 px wide one gives xScale480 = 2.25. It must run before
     * layoutResultViews and showResult, which read these fields.
     */
    private void computeScreenScale() {

        // Compute screen size
        screenWidth = AppUtils.getScreenWidth(getActivity());
        screenHeight = AppUtils.getAvailableHeight(getActivity());
        scaledWidth = AppUtils.pxToDp(getActivity(), screenWidth);
        scaledHeight = AppUtils.pxToDp(getActivity(), screenHeight);
        xScale320 = scaledWidth / 320.0;
        yScale460 = scaledHeight / 460.0;
        xScale480 = screenWidth / 480.0;
        yScale690 = screenHeight / 690.0;
    }

    /**
     * Sizes the main area, both message texts and both buttons from the base fields and the scale
     * factors. Font sizes are picked by screen size class; a size class other than the four tested
     * leaves the text size from the layout file.
     */
    private void layoutResultViews(View view){

        // Layout Main RelativeLayout
        RelativeLayout mainLayout  = (RelativeLayout) view.findViewById(R.id.RelativeLayoutMain);
        ViewGroup.LayoutParams params = mainLayout.getLayoutParams();
        // Example: a 1380 px available height gives yScale690 = 2.0, so the area becomes 495 * 2.0
        // = 990 px tall.
        params.height = (int) (mainLayoutHeight * yScale690);
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        mainLayout.setLayoutParams(params);

        //Result Main text
        TextView resultText =   (TextView)  view.findViewById(R.id.txtMsgResult);
        if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                // setTextSize(float) takes scaled pixels, so on a large screen the base 16 becomes
                // about 27.2 sp.
                float computedFontSize = (resultTextSize * (float) 0.9064);
                resultText.setTextSize(computedFontSize);
        } else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                float computedFontSize = (resultTextSize * (float) 1);
                resultText.setTextSize(computedFontSize);
        } else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                float computedFontSize = (resultTextSize * (float) 1.7021);
                resultText.setTextSize(computedFontSize);
        } else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                float computedFontSize = (resultTextSize * (float) 2.0426);
                resultText.setTextSize(computedFontSize);
        }

        RelativeLayout.LayoutParams resultTextLayoutParams = new RelativeLayout.LayoutParams(resultText.getLayoutParams());
        resultTextLayoutParams.height = (int) (resultTextHeight * yScale690);
        // The top margin is scaled in dp and then converted: with yScale460 = 1.5 it is (int)
        // 157.5 = 157 dp before dpToPx.
        resultTextLayoutParams.setMargins(0, AppUtils.dpToPx(getActivity(),(int) (resultTextTopMargin * yScale460)), 0, 0);
        resultText.setPadding(0, AppUtils.dpToPx(getActivity(),resultTextPaddingTop), 0, 0);
        resultText.setLayoutParams(resultTextLayoutParams);

        //Performance Message text
        TextView perfText =   (TextView)  view.findViewById(R.id.txtMsgPerformance);
        if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                float computedFontSize = (performanceTextSize * (float) 0.9064);
                perfText.setTextSize(computedFontSize);
        } else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                float computedFontSize = (performanceTextSize * (float) 1);
                perfText.setTextSize(computedFontSize);
        } else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                float computedFontSize = (performanceTextSize * (float) 1.7021);
                perfText.setTextSize(computedFontSize);
        } else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                float computedFontSize = (performanceTextSize * (float) 2.0426);
                perfText.setTextSize(computedFontSize);
        }

        //Stretch the performance text upward to close any gap below the result text
        RelativeLayout.LayoutParams perfTextLayoutParams = new RelativeLayout.LayoutParams(perfText.getLayoutParams());
        perfTextLayoutParams.height = (int) (performanceTextHeight * yScale690);
        perfTextLayoutParams.setMargins(0, AppUtils.dpToPx(getActivity(),(int) (performanceTextTopMargin * yScale460)), 0, 0);
        // Example: with the result text at top 200 px and 100 px tall its bottom is 300; a
        // performance top of 370 gives a delta of 70, so the height grows by 70. When the
        // performance text already starts at or above that bottom, nothing changes.
        if ((perfTextLayoutParams.topMargin - (resultTextLayoutParams.topMargin + resultTextLayoutParams.height)) > 0) {
            int delta = perfTextLayoutParams.topMargin - (resultTextLayoutParams.topMargin + resultTextLayoutParams.height);
            perfTextLayoutParams.height = perfTextLayoutParams.height + delta;
            // The expression reduces to the result text's bottom edge, 300 in the example, so the
            // grown text keeps its old bottom edge.
            perfTextLayoutParams.setMargins(0, perfTextLayoutParams.topMargin - (perfTextLayoutParams.topMargin - (resultTextLayoutParams.topMargin + resultTextLayoutParams.height)), 0, 0);
        }
        perfText.setPadding(0, AppUtils.dpToPx(getActivity(),performanceTextPaddingTop), 0, 0);
        perfText.setLayoutParams(perfTextLayoutParams);

        // Layout New Button
        Button newButton = (Button) view.findViewById(R.id.btnNovo);
        if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                newButton.setTextSize(newButtonTextSize * (float) 0.9064);
        } else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_NORMAL){
                newButton.setTextSize(newButtonTextSize * (float) 1);
        } else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_LARGE){
                newButton.setTextSize(newButtonTextSize * (float) 1.7021);
        } else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_XLARGE){
                newButton.setTextSize(newButtonTextSize * (float) 2.0426);
        }

        // The constructor taking plain ViewGroup.LayoutParams copies only width and height, so the
        // alignment rules must be added again below.
        RelativeLayout.LayoutParams newButtonLayoutParams = new RelativeLayout.LayoutParams(newButton.getLayoutParams());
        newButtonLayoutParams.setMargins(0, AppUtils.dpToPx(getActivity(),(int) (newButtonTopMargin * yScale460)),
                AppUtils.dpToPx(getActivity(),(int) (newButtonRightMargin * xScale320)), 0);
        // Right-aligned and placed below the main area, mirrored by the answer key button on the
        // left.
        newButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        newButtonLayoutParams.addRule(RelativeLayout.BELOW, R.id.RelativeLayoutMain);
        newButtonLayoutParams.height = (int) (newButtonHeight * yScale690);
        // Width uses the pixel ratio: 204 * 2.25 = 459 px on a 1080 px wide screen.
        newButtonLayoutParams.width =(int) (newButtonWidth * xScale480);
        newButton.setLayoutParams(newButtonLayoutParams);

        // Layout Answer Key Button
        Button answerKeyButton = (Button) view.findViewById(R.id.btnGabarito);
        if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                answerKeyButton.setTextSize(answerKeyButtonTextSize * (float) 0.9064);
        } else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_NORMAL){
                answerKeyButton.setTextSize(answerKeyButtonTextSize * (float) 1);
        } else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_LARGE){
                answerKeyButton.setTextSize(answerKeyButtonTextSize * (float) 1.7021);
        } else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_XLARGE){
                answerKeyButton.setTextSize(answerKeyButtonTextSize * (float) 2.0426);
        }

        RelativeLayout.LayoutParams answerKeyButtonLayoutParams = new RelativeLayout.LayoutParams(answerKeyButton.getLayoutParams());
        // A left margin here, where the new button has a right margin, so the two buttons sit at
        // opposite edges under the main area.
        answerKeyButtonLayoutParams.setMargins(AppUtils.dpToPx(getActivity(),(int) (answerKeyButtonLeftMargin * xScale320)),
                                                AppUtils.dpToPx(getActivity(),(int) (answerKeyButtonTopMargin * yScale460)), 0, 0);
        answerKeyButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        answerKeyButtonLayoutParams.addRule(RelativeLayout.BELOW, R.id.RelativeLayoutMain);
        answerKeyButtonLayoutParams.height = (int) (answerKeyButtonHeight * yScale690);
        answerKeyButtonLayoutParams.width = (int) (answerKeyButtonWidth * xScale480);
        answerKeyButton.setLayoutParams(answerKeyButtonLayoutParams);

    }

    /**
     * Without this flag the fragment gets no menu callbacks, so onPrepareOptionsMenu and
     * onOptionsItemSelected would not run for it.
     */
    private void enableMenu(){
        setHasOptionsMenu(true);
    }

    /**
     * Builds the arguments for the next screen: the stored history as PreviousQuestion_n strings,
     * the quiz id and the right-answer count, plus either a new-quiz flag or the next question
     * number. Every call shown passes true, so these callers always get blnNovoQuiz "1" with the
     * finished quiz's questions appended to the history.
     */
    private Bundle buildNextQuizBundle(boolean forceNewQuiz)
    {
        Bundle extrasNext = new Bundle();

        // Copies the history in order, so entry i keeps key PreviousQuestion_i.
        if (previousQuestions != null)
        {
            // Set previous quiz questions into the bundle
            for (int i = 0; i < previousQuestions.length; i++) {
                extrasNext.putString("PreviousQuestion_" + Integer.toString(i),  previousQuestions[i]);
            }
        }

        extrasNext.putString("idCurrentQuiz", quizId);

        // Stored as a string, matching how readSavedState reads it back with Integer.parseInt.
        extrasNext.putString("NuRightAnswers", Integer.toString(rightAnswers));

        // True at the tenth question or when the caller forces it; otherwise the quiz continues
        // with the next question.
        if ( (currentQuestion == 10)  || forceNewQuiz )  {
            extrasNext.putString("blnNovoQuiz","1");

            // Add previously asked questions to the bundle
            if (previousQuestions == null)
            {
                // With no earlier history this quiz's texts take keys PreviousQuestion_0 up to
                // questionPairs.length - 1.
                for (int i = 0; i < questionPairs.length; i++)
                {
                    extrasNext.putString("PreviousQuestion_" + Integer.toString(i), questionPairs[i][1]);
                }
            }
            else
            {
                // This quiz's questions follow the earlier ones. The field keeps the history as
                // read, so building the bundle again gives the same one.
                for (int i = 0; i < questionPairs.length; i++)
                {
                    // With 20 stored questions, this quiz's texts go to PreviousQuestion_20
                    // through _29, after the earlier ones written above.
                    extrasNext.putString("PreviousQuestion_" + Integer.toString(previousQuestions.length + i),
                            questionPairs[i][1]);
                }
            }
        }
        else
        {
            // Example: at question 4 without forcing, the bundle carries blnNovoQuiz "0" and
            // Current_nuQuestion "5".
            extrasNext.putString("blnNovoQuiz","0");
            extrasNext.putString("Current_nuQuestion", Integer.toString(currentQuestion +1));
        }

        return extrasNext;

    }

    /**
     * Fills the performance text with the right and wrong counts and picks the result text, image
     * and image geometry from the score band. Example: 7 right answers gives the message arguments
     * "7" and "3" and falls in the 6 to 7 band, so TXT_RESULT_QUIZ_03 and img_performance_03 are
     * shown with the band3 sizes. A count outside 0 to 10 matches no branch, so only the
     * performance text is set before both texts become visible.
     */
    private void showResult(View v, int userRightAnswers)
    {

        TextView resultTextView = (TextView) v.findViewById(R.id.txtMsgResult);

        TextView perfTextView = (TextView) v.findViewById(R.id.txtMsgPerformance);

        ImageView perfImageView = (ImageView)  v.findViewById(R.id.imgPerformance);

        String TXT_PERFORMANCE_QUIZ =
                AppUtils.getSystemMessage(getActivity(),activity.languageId, "TXT_PERFORMANCE_QUIZ",
                        new String[]{Integer.toString(userRightAnswers), Integer.toString(10 - userRightAnswers)});

        perfTextView.setText(TXT_PERFORMANCE_QUIZ);

        // Only the right-alignment rule is set here; each band adds its size, margins and padding
        // to this same object.
        RelativeLayout.LayoutParams perfImageLayoutParams = new RelativeLayout.LayoutParams(perfImageView.getLayoutParams());
        perfImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        if (userRightAnswers >= 0 && userRightAnswers <= 2)
        {
            String TXT_RESULT_QUIZ_01 = AppUtils.getSystemMessage(getActivity(),activity.languageId, "TXT_RESULT_QUIZ_01", null);
            resultTextView.setText(TXT_RESULT_QUIZ_01);
            perfImageLayoutParams.width  = (int) (band1ImageWidth * xScale480);
            perfImageLayoutParams.height = (int) (band1ImageHeight * yScale690);
            perfImageLayoutParams.setMargins(0,  AppUtils.dpToPx(getActivity(),(int) (band1ImageTopMargin * yScale460)),
                    AppUtils.dpToPx(getActivity(),(int) (band1ImageRightMargin * xScale320)), 0);
            // The band1 padding is negative: with xScale320 = 1.125, -15 * 1.125 = -16.875
            // truncates to -16 dp before dpToPx.
            perfImageView.setPadding(0, 0, AppUtils.dpToPx(getActivity(),(int) (band1ImagePaddingRight * xScale320)), 0);
            perfImageView.setLayoutParams(perfImageLayoutParams);
            perfImageView.setImageResource(R.drawable.img_performance_01);

        }
        else if (userRightAnswers >= 3 && userRightAnswers <= 5)
        {
            String TXT_RESULT_QUIZ_02 = AppUtils.getSystemMessage(getActivity(),activity.languageId, "TXT_RESULT_QUIZ_02",null);

            resultTextView.setText(TXT_RESULT_QUIZ_02);
            perfImageLayoutParams.width = (int) (band2ImageWidth * xScale480);
            perfImageLayoutParams.height = (int) (band2ImageHeight * yScale690);
            perfImageLayoutParams.setMargins(0, AppUtils.dpToPx(getActivity(),(int) (band2ImageTopMargin * yScale460)),
                    AppUtils.dpToPx(getActivity(),(int) (band2ImageRightMargin * xScale320)), 0);
            perfImageView.setPadding(0, 0, AppUtils.dpToPx(getActivity(),(int) (band2ImagePaddingRight * xScale320)), 0);
            perfImageView.setLayoutParams(perfImageLayoutParams);
            perfImageView.setImageResource(R.drawable.img_performance_02);

        }
        else if (userRightAnswers >= 6 && userRightAnswers <= 7)
        {
            String TXT_RESULT_QUIZ_03 = AppUtils.getSystemMessage(getActivity(),activity.languageId, "TXT_RESULT_QUIZ_03",null);

            resultTextView.setText(TXT_RESULT_QUIZ_03);
            perfImageLayoutParams.width = (int) (band3ImageWidth * xScale480);
            perfImageLayoutParams.height = (int) (band3ImageHeight * yScale690);
            perfImageLayoutParams.setMargins(0, AppUtils.dpToPx(getActivity(),(int) (band3ImageTopMargin * yScale460)),
                    AppUtils.dpToPx(getActivity(),(int) (band3ImageRightMargin * xScale320)), 0);
            perfImageView.setPadding(0, 0, AppUtils.dpToPx(getActivity(),(int) (band3ImagePaddingRight * xScale320)), 0);
            perfImageView.setLayoutParams(perfImageLayoutParams);
            perfImageView.setImageResource(R.drawable.img_performance_03);
        }
        else if (userRightAnswers >= 8 && userRightAnswers <= 9)
        {
            String TXT_RESULT_QUIZ_04 = AppUtils.getSystemMessage(getActivity(),activity.languageId, "TXT_RESULT_QUIZ_04",null);

            resultTextView.setText(TXT_RESULT_QUIZ_04);
            perfImageLayoutParams.width = (int) (band4ImageWidth * xScale480);
            perfImageLayoutParams.height = (int) (band4ImageHeight * yScale690);
            perfImageLayoutParams.setMargins(0, AppUtils.dpToPx(getActivity(),(int) (band4ImageTopMargin *yScale460)),
                    AppUtils.dpToPx(getActivity(),(int) (band4ImageRightMargin *xScale320)), 0);
            perfImageView.setPadding(0, 0, AppUtils.dpToPx(getActivity(),(int) (band4ImagePaddingRight *xScale320)), 0);
            perfImageView.setLayoutParams(perfImageLayoutParams);
            perfImageView.setImageResource(R.drawable.img_performance_04);
        }
        else if (userRightAnswers == 10)
        {
            // Only a perfect score reaches this branch; 10 is also the total used for the wrong
            // count above.
            String TXT_RESULT_QUIZ_05 = AppUtils.getSystemMessage(getActivity(),activity.languageId, "TXT_RESULT_QUIZ_05",null);

            resultTextView.setText(TXT_RESULT_QUIZ_05);
            perfImageLayoutParams.width = (int) (band5ImageWidth * xScale480);
            perfImageLayoutParams.height = (int) (band5ImageHeight * yScale690);
            perfImageLayoutParams.setMargins(0, AppUtils.dpToPx(getActivity(),(int) (band5ImageTopMargin * yScale460)),
                    AppUtils.dpToPx(getActivity(),(int) (band5ImageRightMargin * xScale320)), 0);
            perfImageView.setPadding(0, 0, AppUtils.dpToPx(getActivity(),(int) (band5ImagePaddingRight * xScale320)), 0);
            perfImageView.setLayoutParams(perfImageLayoutParams);
            perfImageView.setImageResource(R.drawable.img_performance_05);
        }

        resultTextView.setVisibility(View.VISIBLE);
        perfTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Forces the new-quiz flag so the history gains this quiz's questions whatever currentQuestion
     * is, then hands the bundle to the activity's showFragment.
     */
    private void startNewQuiz(){

        // Build a bundle to include into a new fragment instance
        Bundle extrasNext = buildNextQuizBundle(true); //Force new Quiz

        activity.showFragment(1, extrasNext);

    }

    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // findItem returns null if the inflated menu lacks either id, so both ids must exist in
        // the activity's menu.
        menu.findItem(R.id.action_share).setVisible(true);
        menu.findItem(R.id.action_answerkey).setVisible(true);
    }

    @Override
    public void onResume(){
        super.onResume();

        // Logged on every resume, not only on the first display.
        AnalyticsEvents.logFragmentView(analytics,R.string.screenFragmentQuizEnd,
                getActivity().getString(R.string.screenFragmentQuizEnd), getTag());
        // Runs here and not in onCreateView, after rightAnswers and the scale factors were set
        // there.
        showResult(rootView, rightAnswers);

        //Load main ad during this fragment's view
        activity.loadMainAd();
    }
    @Override
    public void onPause(){
        super.onPause();
    }
    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Made here, before onResume and the menu callbacks, which both use it.
        analytics = FirebaseAnalytics.getInstance(getActivity());
        analytics.setAnalyticsCollectionEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_quiz_end, container, false);
        rootView = view;
        
        // Assigned before the localized button texts, which read activity.languageId.
        activity = (ContainerActivity) getActivity();

        enableMenu();
        // Must run before either button can be clicked, since both click paths send the restored
        // fields onward.
        readSavedState();

        Button newButton =   (Button)  view.findViewById(R.id.btnNovo);
        newButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewQuiz();
            }
        });

        // Localized button text
        String BTN_NEW_QUIZ = AppUtils.getSystemMessage(getActivity(),activity.languageId, "BTN_NEW_QUIZ",null);

        newButton.setText(BTN_NEW_QUIZ);
        newButton.setVisibility(View.VISIBLE);

        Button answerKeyButton =   (Button)  view.findViewById(R.id.btnGabarito);
        answerKeyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Build a bundle for the answer key screen
                Bundle extrasNext = buildNextQuizBundle(true); //Always load the gabarito

                // Same bundle as the menu's answer key item, so both paths open the answer key
                // with equal arguments.
                activity.showFragment(4, extrasNext);

            }
        });

        // Localized button text
        String BTN_ANSWER_KEY = AppUtils.getSystemMessage(getActivity(),activity.languageId, "BTN_ANSWER_KEY",null);

        answerKeyButton.setText(BTN_ANSWER_KEY);
        answerKeyButton.setVisibility(View.VISIBLE);

        // Order matters: layoutResultViews reads the scale factors this call sets.
        computeScreenScale();
        layoutResultViews(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // If the fragment is becoming visible
        if (!hidden) {
            // Runs only when the fragment is shown again after being hidden; the hiding transition
            // does nothing here.
            activity.updateNavigationState(
                    2,
                    "FRAGMENT_TAG_QUIZ_END",
                    true,
                    false
                );
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        // Handled items return true; any other id falls through to the activity's handler after
        // the switch.
        switch (item.getItemId()) {

            case R.id.action_answerkey:
                // Build a bundle for the answer key screen
                Bundle extrasNext = buildNextQuizBundle(true); //Always load the gabarito

                activity.showFragment(4, extrasNext);

                return true;
            case R.id.action_share:

                Bundle shareEvent = new Bundle();
                // The content type and item id label this share in the analytics event.
                shareEvent.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "share performance");
                shareEvent.putString(FirebaseAnalytics.Param.ITEM_ID, "share_performance_quizend");
                analytics.logEvent(FirebaseAnalytics.Event.SHARE, shareEvent);

                // The message takes the right-answer count and the store link string resource as
                // its two arguments.
                String userPerformance = AppUtils.getSystemMessage(getActivity(),activity.languageId,
                        "TXT_SHARE_QUIZ",
                            new String[]{Integer.toString(rightAnswers),
                                            getResources().getString(R.string.app_playstore_tinyurl)}) ;
                Intent sendIntent = AppUtils.createShareIntent(getResources().getString(R.string.app_name),
                                                               userPerformance);

                // A chooser titled with the app name lets the user pick the target app; it is
                // started through the host activity.
                activity.startActivity(Intent.createChooser(sendIntent,
                        getResources().getString(R.string.app_name)));
                return true;

            default:
                break;
        }
        // Reached for every id not handled above, including the default case.
        return activity.onOptionsItemSelected(item);
    }


} // end of QuizEndFragment
