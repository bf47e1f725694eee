/*
 * Shows a quiz's answer key as an expandable list with one group per row read, holding the user's
 * answer, the correct answer when it differs, and a reference row that opens a web page in a
 * dialog. onCreateView drives the whole flow. It reads the arguments into fields, queries the
 * answer-key view for the quiz or for one question, and fills three collections that are indexed
 * by group position. It then hands two of those collections to the adapter and sizes the layout
 * from the screen scales. The host must be a ContainerActivity, whose database and language id are
 * used throughout.
 */
package com.renvozo.biblicalquiz;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.renvozo.biblicalquiz.adapter.AnswerKeyAdapter;
import com.renvozo.biblicalquiz.data.AnalyticsEvents;
import com.renvozo.biblicalquiz.data.AppUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AnswerKeyFragment extends Fragment {

    //Firebase analytics
    private FirebaseAnalytics analytics;

    //Activity
    private ContainerActivity containerActivity;

    //RootView
    private View rootView;
    //Animate expandableListView
    private ExpandableListView expandableList;

    /**
     * Group titles in query order, such as "3. question text"; position i here matches group i in
     * the adapter and entry i of questionReferenceIds.
     */
    private List<String> questionTexts;
    /**
     * Child rows for each group title; a LinkedHashMap keeps insertion order so it iterates like
     * questionTexts, and a repeated title would replace the earlier children while keeping its
     * first position.
     */
    private Map<String, List<String>> answersByQuestion;
    /**
     * Scratch list rebuilt by setAnswerTexts for each row before it is stored in
     * answersByQuestion.
     */
    private List<String> answerTexts;
    /**
     * Reference id per group, 0 when the question has none or the lookup failed; a tap on a
     * reference row whose value is 0 or less opens no dialog.
     */
    private List<Integer> questionReferenceIds;


    /**
     * Parsed from the Current_nuQuestion argument and used here only as the item_variant of the
     * reference analytics event.
     */
    private int currentQuestionNumber; //persist question number
    private String quizId;
    private int rightAnswerCount;
    /**
     * Nonzero means the key shows only this question; 0, the default when the argument is absent,
     * means the whole quiz.
     */
    private int currentQuestionId;

    //screen resolution
    private int screenWidth;
    private int screenHeight;
    private int contentWidth;
    private int contentHeight;
    /**
     * Ratios of the current screen to a reference size: contentHeightScale compares dp height to
     * 460, the other two compare raw pixels to 480 by 690; each stays 1.0 until initScreenSize
     * runs.
     */
    private double contentHeightScale = 1.0;
    private double screenWidthScale = 1.0;
    private double screenHeightScale = 1.0;

    //Base sizes scaled by the screen resolution
    private int mainLayoutBaseHeight;
    private int mainLayoutMinHeight;
    private int listBaseHeight;
    private int listTopMargin;
    private int listMinHeight;

    private int referenceDialogBaseHeight;
    private int referenceDialogBaseWidth;

    public AnswerKeyFragment() {
        // Sizes in pixels for the 480 by 690 reference screen, multiplied by screenHeightScale or
        // screenWidthScale when applied; listTopMargin is instead treated as dp and scaled by
        // contentHeightScale.
        mainLayoutBaseHeight = 579;
        mainLayoutMinHeight = 555;
        listBaseHeight = 357;
        listTopMargin = 148;
        listMinHeight = 333;

        referenceDialogBaseHeight = 624;
        referenceDialogBaseWidth = 456;
    }

    //Dialog reference
    private Dialog referenceDialog;
    private WebView referenceWebView;

    /**
     * Copies the fragment arguments into fields; every numeric value arrives as a string and goes
     * through Integer.parseInt, so a non-numeric value throws out of onCreateView, while a missing
     * key leaves the field at its default of 0 or null.
     */
    private void readArguments() {


        Bundle b = getArguments();

        if (b != null) {

            AppUtils.restorePreviousQuestions(b);


            if(b.getString("Current_nuQuestion")!=null)
                currentQuestionNumber = Integer.parseInt(b.getString("Current_nuQuestion"));

            if(b.getString("idCurrentQuiz")!=null)
                quizId = b.getString("idCurrentQuiz");

            String isNewQuizMode = null;
            if(b.getString("blnNovoQuiz")!=null)
                isNewQuizMode = b.getString("blnNovoQuiz");


            if(b.getString("NuRightAnswers")!=null)
                rightAnswerCount = Integer.parseInt(b.getString("NuRightAnswers"));

            int checkedAnswerId;
            if(b.getString("IdCheckedAnswer")!=null)
                checkedAnswerId = Integer.parseInt(b.getString("IdCheckedAnswer"));


            if(b.getString("Current_idQuestion")!=null)
                currentQuestionId = Integer.parseInt(b.getString("Current_idQuestion"));


            AppUtils.restoreQuestions(b, 10);


        }
    }


    //connection close at the end()
    private String loadAnswerText(int answerId) {

        // Looks up one answer's text by id in T_ANSWER; on any failure it shows the exception
        // message as a toast and returns null, which setAnswerTexts then adds as a null child
        // entry.
        String answer = null;

        Cursor c=null;
        try {
            c = containerActivity.database.queryRows("T_ANSWER", new String[]{"dc_answer", },
                    "_id = ?", new String[]{Integer.toString(answerId)}, null, null, null);

            answer = c.getString(c.getColumnIndex("dc_answer"));


        }catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
        finally {
            if(c!=null)
                c.close();

        }

        return answer;
    }


    /**
     * Measures the screen in pixels and in dp and derives the scale ratios; it must run before
     * resizeMainLayout and before a reference dialog is sized. Example: an available height of
     * 1380 px gives screenHeightScale 2.0.
     */
    private void initScreenSize() {
        screenWidth = AppUtils.getScreenWidth(getActivity());
        screenHeight = AppUtils.getAvailableHeight(getActivity());

        contentWidth = AppUtils.pxToDp(getActivity(), screenWidth);
        contentHeight = AppUtils.pxToDp(getActivity(), screenHeight);
        contentHeightScale = contentHeight / 460.0;

        screenWidthScale = (double) screenWidth  / 480;
        screenHeightScale = (double) screenHeight / 690;

    }

    /**
     * Applies scaled heights to the main layout, the list and the ad area; a height grows with the
     * screen, but on screens shorter than the reference the smaller minimum base is scaled
     * instead.
     */
    private void resizeMainLayout(View view){

        RelativeLayout relativeLayoutMain= (RelativeLayout) view.findViewById(R.id.RelativeLayoutMain);
        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(relativeLayoutMain.getLayoutParams());
        // Example: screenHeightScale 2.0 gives 1158 px, used as is; a 600 px height gives a scale
        // of about 0.87 and a base of 503, which is under 579, so the height becomes (int)(555 *
        // 0.87) = 482.
        int baseHeight = (int)(mainLayoutBaseHeight * screenHeightScale);
        lp4.height =  baseHeight < mainLayoutBaseHeight ?  (int)(mainLayoutMinHeight* screenHeightScale) : baseHeight;
        lp4.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp4.setMargins(0, 0, 0,
                (int)getResources().getDimension(R.dimen.fragment_margin_top));
        relativeLayoutMain.setLayoutParams(lp4);

        ExpandableListView mExpandableListView = (ExpandableListView) view.findViewById(R.id.lvExpList);
        ViewGroup.MarginLayoutParams margins =
                (ViewGroup.MarginLayoutParams) mExpandableListView.getLayoutParams();
        int fragmentMarginTop = (int)getResources().getDimension(R.dimen.fragment_margin_top);
        // Side margins reuse fragment_margin_top; the top margin is 148 dp times
        // contentHeightScale, converted to pixels, so a scale of 1.5 gives 222 dp.
        margins.setMargins(fragmentMarginTop, AppUtils.dpToPx(getActivity(), (int) (listTopMargin * contentHeightScale)), fragmentMarginTop, 0);
        ViewGroup.LayoutParams params = mExpandableListView.getLayoutParams();
        baseHeight = (int)(listBaseHeight * screenHeightScale);
        // Same rule as the main layout: at a scale of about 0.87 the base of 310 falls below 357,
        // so the height becomes (int)(333 * 0.87) = 289.
        params.height = baseHeight < listBaseHeight ?  (int)(listMinHeight * screenHeightScale): baseHeight ;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mExpandableListView.setLayoutParams(params);
        mExpandableListView.requestLayout();

        //low MRectangle
        RelativeLayout relLayoutNativeAd = (RelativeLayout) view.findViewById(R.id.relLayoutNativeAd);
        // The ad container's height follows screenHeightScale alone, with no minimum, starting
        // from 210 px at the reference height.
        RelativeLayout.LayoutParams lpRelLayoutNaviteAd = new RelativeLayout.LayoutParams(relLayoutNativeAd.getLayoutParams());
        lpRelLayoutNaviteAd.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        lpRelLayoutNaviteAd.height= (int)(210 * screenHeightScale);
        lpRelLayoutNaviteAd.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relLayoutNativeAd.setLayoutParams(lpRelLayoutNaviteAd);

    }

    private void enableOptionsMenu(){

        setHasOptionsMenu(true);

    }


    //Dialog reference
    private int findReferenceQuestionId(int questionId){

        // The filter and the returned column are both _id_question, so the result is the given
        // question id when a reference row exists, and 0 when none exists or the query fails.
        int nuQuestionReferecenBible = 0;

        Cursor c = null;
        try {

            c = containerActivity.database.queryRows("T_QUESTION_REFERENCE_BIBLE",  new String[]{ "_id",
                            "_id_question"},
                    "_id_question = ?", new String[]{Integer.toString(questionId)}, null, null, null);

            if(c.getCount()>0)
                nuQuestionReferecenBible = c.getInt(c.getColumnIndex("_id_question"));

        }
        catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
        finally {
            if(c!=null)
                c.close();
        }

        return nuQuestionReferecenBible;

    }


    /**
     * Rebuilds all three group collections from V_ANSWER_KEY: for each row it forms the title,
     * looks up the reference id and stores the child texts. A failure midway shows a toast and
     * keeps the rows already added.
     */
    private void loadAnswers(){

        questionTexts = new ArrayList<>();
        answersByQuestion = new LinkedHashMap<>();
        questionReferenceIds = new ArrayList<>();

        Cursor c = null;
        try {

            //Remember, for persistence currentQuestionId might be has or not a valid value!
            if(currentQuestionId !=0) {

                // With a question id, the query is narrowed to that one question of the quiz;
                // otherwise every row of the quiz is returned.
                c = containerActivity.database.queryRows("V_ANSWER_KEY", new String[]{"nu_question_order", "dc_question",
                                "_id_usr_answer", "_id_correct_answer", "dc_question_ref_key", "_id_question"},
                        "_id_quiz  = ? AND _id_question = ?", new String[]{quizId, Integer.toString(currentQuestionId)}, null, null, null);
            }else{
                c = containerActivity.database.queryRows("V_ANSWER_KEY",  new String[]{  "nu_question_order", "dc_question",
                                "_id_usr_answer", "_id_correct_answer", "dc_question_ref_key", "_id_question"},
                        "_id_quiz  = ?", new String[]{quizId}, null, null, null);
            }

            if(c.getCount()>0) {

                // Reads exactly getCount() rows, advancing with moveToNext at the end of each
                // pass.
                for (int i = 0; i < c.getCount(); i++) {

                    String questionText = c.getString(c.getColumnIndex("nu_question_order")) + ". " +
                            c.getString(c.getColumnIndex("dc_question"));

                    questionTexts.add(questionText);

                    //Dialog reference
                    int nuQuestionReferecenBible = findReferenceQuestionId(c.getInt(c.getColumnIndex("_id_question")));
                    // Added right after the title, so index i in both lists refers to the same
                    // question.
                    questionReferenceIds.add(nuQuestionReferecenBible);

                    int usrAnwserId = c.getInt(c.getColumnIndex("_id_usr_answer"));
                    int correctAwnserId = c.getInt(c.getColumnIndex("_id_correct_answer"));

                    String[] userAnswer;


                    // A wrong answer yields three children (user answer, correct answer, reference
                    // key) and a right answer yields two (user answer, reference key);
                    // onChildClick relies on this count to find the reference row.
                    if (usrAnwserId != correctAwnserId) {
                        userAnswer = new String[]{loadAnswerText(usrAnwserId), loadAnswerText(correctAwnserId),
                                c.getString(c.getColumnIndex("dc_question_ref_key"))};
                    } else {
                        userAnswer = new String[]{loadAnswerText(usrAnwserId),
                                c.getString(c.getColumnIndex("dc_question_ref_key"))};
                    }
                    setAnswerTexts(userAnswer);
                    // The title is the key, so two rows with the same order number and text would
                    // leave a single group.
                    answersByQuestion.put(questionText, answerTexts);
                    c.moveToNext();

                }
            }

        }catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
        finally {
            if(c!=null)
                c.close();
        }

    }

    /**
     * Allocates a fresh list on every call so each group owns its children; refilling one shared
     * list would make every group show the last row's answers.
     */
    private void setAnswerTexts(String[] array) {
        answerTexts = new ArrayList<>();
        for (String s : array) {
            answerTexts.add(s);
        }

    }

    /**
     * Builds the reference page URL, sizes a dialog around a WebView and starts loading; the
     * dialog itself appears only from onPageFinished, so a progress dialog is shown until the page
     * is ready.
     */
    private void showReferenceDialog(int nuQuestionReferecenBible){

        String biblicalWordsRefURL = getResources().getString(R.string.biblicalWordsRefURL);

        try {

            // The resource string is URL-decoded, then an encrypted, URL-encoded p parameter
            // carrying the reference id is appended; if any step throws, a toast appears and the
            // URL built so far is still loaded.
            biblicalWordsRefURL  = URLDecoder.decode(biblicalWordsRefURL, "UTF-8");
            String parameter = "id="+Integer.toString(nuQuestionReferecenBible)+"&key="+"QmlibDN9QGw3fHRXNHJkJA==";
            parameter = AppUtils.encryptAes(parameter, "QmlibDN9QGw3fHRXNHJkJA==");
            biblicalWordsRefURL += "&p="+ URLEncoder.encode(parameter, "UTF-8");


        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }


        referenceDialog = new Dialog(getActivity());
        referenceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        referenceDialog.setContentView(R.layout.dialog_reference);
        referenceDialog.setCancelable(true);

        //Here dialog dimension
        WindowManager.LayoutParams lp = referenceDialog.getWindow().getAttributes();
        // Example: a 1080 px wide screen gives screenWidthScale 2.25, so the dialog is (int)(456 *
        // 2.25) = 1026 px wide.
        lp.width = (int)(referenceDialogBaseWidth * screenWidthScale);
        lp.height = (int)(referenceDialogBaseHeight* screenHeightScale);
        lp.gravity = Gravity.CENTER;
        referenceDialog.getWindow().setAttributes(lp);

        referenceWebView = (WebView) referenceDialog.findViewById(R.id.refWebView);
        //Dialog is shown once the page has finished loading
        referenceWebView.setWebViewClient(new WebViewClient() {

            // Created only on the first onPageStarted, so redirects that start new loads do not
            // stack progress dialogs.
            private  ProgressDialog progressDialog = null;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                if(progressDialog==null){

                    progressDialog =  new ProgressDialog(getContext());
                    progressDialog.setMessage(AppUtils.getSystemMessage(getActivity(), containerActivity.languageId, "TXT_LOADING",null) + "...");
                    progressDialog.show();
                }


            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {

                    // progressDialog is set to null after dismissal, so a second onPageFinished
                    // finds no dialog and does nothing.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;

                        referenceDialog.show();
                    }

                }
                catch (Exception ex){
                    ex.printStackTrace();
                    Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            //Links open outside the WebView
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppUtils.openUrl(getContext(), url);
                // Returning true keeps the WebView from loading the tapped URL itself.
                return true;
            }

        });

        referenceWebView.setScrollbarFadingEnabled(false);
        referenceWebView.setHorizontalScrollBarEnabled(false);
        WebSettings webviewsettings = referenceWebView.getSettings();
        webviewsettings.setJavaScriptEnabled(true);
        referenceWebView.loadUrl(biblicalWordsRefURL);

    }


    /**
     * Shows the host's quiz ad every time the key covers a whole quiz (no Current_idQuestion
     * argument). For a single question it shows the ad only when the question number is above 6
     * and pref_banner_inters02 reads "false"; it then sets that preference to "true", so later
     * visits skip the ad while the preference stays so.
     */
    private void showInterstitialAd(){

        Bundle b = getArguments();

        if(b != null){

        if (b.getString("Current_idQuestion") == null) {
            containerActivity.showQuizAd();
        }
        else
            if (b.getString("Current_nuQuestion") != null && Integer.parseInt(b.getString("Current_nuQuestion")) > 6) {

                if (AppUtils.getPreferenceString(getContext(), "pref_banner_inters02").equals("false")) {
                    containerActivity.showQuizAd();
                    AppUtils.savePreferenceString(getContext(), "pref_banner_inters02", "true");
                }
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Share is first made visible and then hidden for the single-question view, so its state
        // is set again on every menu preparation.
        menu.findItem(R.id.action_share).setVisible(true);

        Bundle b = getArguments();

        if(b!=null && b.getString("Current_idQuestion")!=null){
            menu.findItem(R.id.action_share).setVisible(false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a screen view each time the fragment resumes, tagged with this fragment's tag.
        AnalyticsEvents.logFragmentView(analytics, R.string.screenFragmentAnswerKey, getActivity().getString(R.string.screenFragmentAnswerKey), getTag());
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtain the Firebase Analytics instance.
        analytics = FirebaseAnalytics.getInstance(getActivity());
        analytics.setAnalyticsCollectionEnabled(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_answerkey, container, false);

        // The cast requires the host to be a ContainerActivity, and it must come before
        // showInterstitialAd and loadAnswers, which both use it.
        containerActivity = (ContainerActivity) getActivity();

        showInterstitialAd();
        enableOptionsMenu(); //share
        // Arguments are read before loadAnswers because the query uses quizId and
        // currentQuestionId.
        readArguments();

        initScreenSize();

        loadAnswers();

        expandableList = (ExpandableListView) rootView.findViewById(R.id.lvExpList);
        final AnswerKeyAdapter adapter = new AnswerKeyAdapter(this,
                questionTexts, answersByQuestion);
        expandableList.setAdapter(adapter);

        //when this fragment appear always opens first item question
        if(currentQuestionId !=0)
            expandableList.expandGroup(0);

        //The reference row is the last child of each group
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {


                // Without a network connection only a toast is shown. Otherwise the reference row
                // is child 2 when the group has three children and child 1 when it has two,
                // matching what loadAnswers stores.
                boolean blnAnswerReference = false;
                if(AppUtils.isNetworkConnected(getContext())) {

                    int childCount = adapter.getChildrenCount(groupPosition); //2 previous or 3 overview logic

                    if (childCount > 2) {
                        if (childPosition == 2) { //visible reference logic
                            blnAnswerReference = true;
                        }
                    } else if (childPosition == 1) { //visible reference image logic
                        blnAnswerReference = true;
                    }

                    if (blnAnswerReference == true) {

                        Bundle dataBundle = new Bundle();
                        dataBundle.putString("content_type", "show dialog reference");
                        dataBundle.putString("item_name", "show_dialog_reference");
                        dataBundle.putString("item_id", Integer.toString(questionReferenceIds.get(groupPosition)));
                        dataBundle.putString("item_variant", Integer.toString(currentQuestionNumber));
                        // The select_content event is logged before the id check, so taps on a
                        // question without a reference are counted too.
                        analytics.logEvent("select_content", dataBundle);

                        if (questionReferenceIds.get(groupPosition) <= 0)
                            return false;

                        showReferenceDialog(questionReferenceIds.get(groupPosition));
                    }
                }else {
                    AppUtils.showCustomToast(getContext(), AppUtils.getSystemMessage(getContext(), containerActivity.languageId, "TXT_INTERNET_CONNECTION",null));
                }

                // Returning false in every case leaves the click to the list's default handling.
                return false;
            }
        });

        // Resizing runs last and needs the scales set by initScreenSize.
        resizeMainLayout(rootView);

        return rootView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {

            // When the fragment becomes visible again, the host's navigation state is refreshed
            // with this fragment's tag.
            containerActivity.updateNavigationState(4, "FRAGMENT_TAG_ANSWER_KEY", false, true);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id){
            case android.R.id.home:
                containerActivity.onBackPressed();
                return true;

            case R.id.action_share:

                Bundle b2 = new Bundle();
                b2.putString("content_type", "share performance");
                b2.putString("item_id", "share_performance_answerkey");
                analytics.logEvent("share", b2);

                String app_name = getResources().getString(R.string.app_name);
                // The share text is the TXT_SHARE_QUIZ system message filled with the right-answer
                // count and the store link resource.
                String share_body = AppUtils.getSystemMessage(getActivity(), containerActivity.languageId, "TXT_SHARE_QUIZ",new String[]{Integer.toString(rightAnswerCount),getResources().getString(R.string.app_playstore_tinyurl)});
                Intent intent = AppUtils.createShareIntent(app_name, share_body);
                containerActivity.startActivity(Intent.createChooser(intent, getResources().getString(R.string.app_name)));
                return true;

        }

        // Any other item is passed to the host activity's handler.
        return containerActivity.onOptionsItemSelected(item);

    }

}
