/*
 * Shows whether the user's answer to one quiz question was right, records that answer, and passes
 * the quiz state on to the next screen. Quiz state arrives as string values in the fragment
 * arguments. onCreateView reads them, looks up the correct answer id in T_ANSWER, adds one to the
 * running right-answer count when the ids match, wires the buttons and sizes the views from
 * screen-scale factors. Each onResume chooses between the next-question and performance buttons,
 * shows the right or wrong image and text, and inserts a T_QUIZ row unless one already exists.
 * Every button and the answer-key menu item rebuild the same argument bundle and hand it to the
 * host activity's showFragment.
 */
package com.renvozo.biblicalquiz;

import android.content.ContentValues;
import android.content.res.Configuration;
import android.database.Cursor;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.renvozo.biblicalquiz.data.AnalyticsEvents;
import com.renvozo.biblicalquiz.data.AppUtils;

public class QuizResultFragment extends Fragment {

    /**
     * Created in onCreate, which runs before onResume uses it to log the screen view.
     */
    private FirebaseAnalytics analytics;
    /**
     * quizId and questionId come from the arguments and together key both the T_QUIZ lookup and
     * the T_QUIZ insert.
     */
    private String quizId;
    /**
     * 1-based position of this question in the quiz, or 0 if the arguments carry none. A value of
     * 1 resets the right-answer count, and 10 swaps btnProxima for btnDesempenho.
     */
    private int questionNumber;
    private int questionId;
    /**
     * Running total of right answers. It is read from the arguments, raised by one in onCreateView
     * when this answer is right, and then passed on unchanged by buildResultBundle.
     */
    private int NuRightAnswers;
    /**
     * Restored question rows. Only column 1 of each row is passed on, under the key Question_<i>.
     */
    private String [][] questionList;
    private String [] previousQuestions;
    /**
     * idCheckedAnswer is the chosen answer id from the arguments. idRightAnswer is looked up in
     * the database from questionId. Their equality decides both the count and the image shown.
     */
    private int idCheckedAnswer;
    private int idRightAnswer;

    //Variáveis no layout
    private double widthScale = 1;
    private double heightScale = 1;
    private double pixelWidthScale = 1;
    private double pixelHeightScale = 1;


    //Atributos de Layout
    private int screenWidthSize;
    private int screenHeightSize;
    private int screenWidthDips;
    private int screenHeightDips;

    /**
     * The sizes below are base design units. Widths and heights are multiplied by the pixel scales
     * and used as pixels. Margins are multiplied by the dp scales and then turned into pixels with
     * dpToPx. Text sizes use the screen-size factors instead.
     */
    private int resultLayoutHeight = 495;

    private int wrongImageTopMargin = 144;
    private int wrongImageWidth = 123;
    private int wrongImageHeight = 129;

    private int rightImageTopMargin = 134;
    private int rightImageWidth = 137;
    private int rightImageHeight = 184;

    private int resultTextHeight = 207;
    private int resultTextTopMargin = 192;
    private int resultTextSize = 14;

    private int nextButtonHeight = 75;
    private int nextButtonWidth = 204;
    private int nextButtonTopMargin = 15;
    private int nextButtonRightMargin = 16;
    private int nextButtonTextSize = 14;

    private int performanceTopMargin = 15;
    private int performanceRightMargin = 16;
    private int performanceTextSize = 14;
    private int performanceHeight = 75;
    private int performanceWidth = 204;

    private int referenceTopMargin = 15;
    private int referenceLeftMargin = 16;
    private int referenceTextSize = 14;
    private int referenceHeight = 75;
    private int referenceWidth = 204;

    /**
     * Kept so that onResume can find the buttons and result views again after onCreateView has
     * returned.
     */
    private View rootView;

    /**
     * Host activity, cast in onCreateView. Its database, languageId, showFragment and
     * updateNavigationState are used throughout, so it must be set before loadSavedState queries
     * the database.
     */
    private ContainerActivity activity;


    public QuizResultFragment() {
        // Required empty public constructor
    }


    /**
     * Reads the quiz state from the fragment arguments. Numbers travel as strings and go through
     * Integer.parseInt, which throws NumberFormatException on non-numeric text. An absent key
     * leaves its field at the current value, and with no arguments nothing is read at all.
     */
    private void loadSavedState(){
        //Recuperar o bundle do get, se não for nulo
        Bundle recoveredBundle = this.getArguments();
        if(recoveredBundle!=null){
            previousQuestions = AppUtils.restorePreviousQuestions(recoveredBundle);

            if(recoveredBundle.getString("Current_nuQuestion")!=null){
                questionNumber = Integer.parseInt(recoveredBundle.getString("Current_nuQuestion"));
            }

            if(recoveredBundle.getString("Current_idQuestion")!=null){
                questionId = Integer.parseInt(recoveredBundle.getString("Current_idQuestion"));
            }

            if(recoveredBundle.getString("idCurrentQuiz")!=null){
                quizId = recoveredBundle.getString("idCurrentQuiz");
            }

            // On the first question the stored count is ignored and the total starts at 0, and a
            // negative stored count is raised to 0. If Current_nuQuestion was absent,
            // questionNumber stays 0, which is not 1, so a stored count is still read.
            if(questionNumber!=1 && recoveredBundle.getString("NuRightAnswers") != null) {
                NuRightAnswers = Integer.parseInt(recoveredBundle.getString("NuRightAnswers"));
                if (NuRightAnswers < 0) {
                    NuRightAnswers = 0;
                }
            }else{
                NuRightAnswers = 0;
            }

            // The rows restored here with a count of 10 are the ones buildResultBundle later
            // forwards.
            questionList = AppUtils.restoreQuestions(recoveredBundle, 10);

            if(recoveredBundle.getString("IdCheckedAnswer")!=null){
                idCheckedAnswer = Integer.parseInt(recoveredBundle.getString("IdCheckedAnswer"));
            }

            // Must come after questionId is set, because the correct answer is found by question
            // id.
            idRightAnswer = queryRightAnswerId(questionId);

        }
    }//Ends loadSavedState();

    /**
     * Fills the scale factors that layoutViews and showResultImage multiply their base sizes by.
     * The dp scales compare the screen to a 320 by 460 dp base, and the pixel scales compare it to
     * a 480 by 690 pixel base. For example, a screen 1080 pixels wide that converts to 360 dp
     * gives widthScale 1.125 and pixelWidthScale 2.25.
     */
    private void computeScreenScale(){
        screenWidthSize = AppUtils.getScreenWidth(getActivity());
        screenHeightSize = AppUtils.getAvailableHeight(getActivity());

        screenWidthDips = AppUtils.pxToDp(getActivity(), screenWidthSize);
        screenHeightDips = AppUtils.pxToDp(getActivity(), screenHeightSize);

        //Cálculo da escala do layout para o menor device
        widthScale = screenWidthDips/320.0;
        heightScale = screenHeightDips/460.0;

        //Cálculo da escala do layout para os pixels dos devices
        pixelWidthScale = screenWidthSize/480.0;
        pixelHeightScale = screenHeightSize/690.0;
    }

    /**
     * Resizes the result area, the result text, the three buttons and the native-ad container.
     * computeScreenScale must have run first, or every factor stays at 1. Each view gets a fresh
     * RelativeLayout.LayoutParams copied from its current one, whose sizes, margins and rules are
     * then overwritten.
     */
    private void layoutViews(View rootView){

        RelativeLayout mainLayout = (RelativeLayout)rootView.findViewById(R.id.RelativeLayoutMain);
        ViewGroup.LayoutParams mainLayoutParams = mainLayout.getLayoutParams();
        // With an available height of 1380 pixels, pixelHeightScale is 2.0 and the area becomes
        // 990 pixels tall.
        mainLayoutParams.height = (int)(resultLayoutHeight * pixelHeightScale);
        mainLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mainLayout.setLayoutParams(mainLayoutParams);

        TextView txtResultAnswer = (TextView)rootView.findViewById(R.id.txtResultAnswer);
        float textSize;
        // The text-size factors go by screen-size category, small to xlarge. Any other category leaves
        // the size set in the XML layout. For example, large makes 14 into about 23.8.
        if(AppUtils.getScreenLayoutSize(getActivity())==Configuration.SCREENLAYOUT_SIZE_SMALL){
            textSize = resultTextSize * 0.9064f;
            txtResultAnswer.setTextSize(textSize);
        }else if(AppUtils.getScreenLayoutSize(getActivity())==Configuration.SCREENLAYOUT_SIZE_NORMAL){
            textSize = resultTextSize * 1.0f;
            txtResultAnswer.setTextSize(textSize);
        }else if(AppUtils.getScreenLayoutSize(getActivity())==Configuration.SCREENLAYOUT_SIZE_LARGE){
            textSize = resultTextSize * 1.7021f;
            txtResultAnswer.setTextSize(textSize);
        }else if(AppUtils.getScreenLayoutSize(getActivity())==Configuration.SCREENLAYOUT_SIZE_XLARGE){
            textSize = resultTextSize * 2.0426f;
            txtResultAnswer.setTextSize(textSize);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(txtResultAnswer.getLayoutParams());
        params.height = (int) (resultTextHeight * pixelHeightScale);
        // With heightScale 1.5, the base margin of 192 becomes 288 dp, and dpToPx converts that to
        // pixels. The int cast drops any fraction before the conversion.
        params.setMargins(0, AppUtils.dpToPx(getActivity(), (int) (resultTextTopMargin * heightScale)), 0, 0);
        txtResultAnswer.setLayoutParams(params);

        Button btnProxima = (Button)rootView.findViewById(R.id.btnProxima);
        if(AppUtils.getScreenLayoutSize(getActivity())==Configuration.SCREENLAYOUT_SIZE_SMALL){
            float textSizeBtnProx = nextButtonTextSize * 0.9064f;
            btnProxima.setTextSize(textSizeBtnProx);
        }else if(AppUtils.getScreenLayoutSize(getActivity())==Configuration.SCREENLAYOUT_SIZE_NORMAL){
            float textSizeBtnProx = nextButtonTextSize * 1.0f;
            btnProxima.setTextSize(textSizeBtnProx);
        }else if(AppUtils.getScreenLayoutSize(getActivity())==Configuration.SCREENLAYOUT_SIZE_LARGE){
            float textSizeBtnProx = nextButtonTextSize * 1.7021f;
            btnProxima.setTextSize(textSizeBtnProx);
        }else if(AppUtils.getScreenLayoutSize(getActivity())==Configuration.SCREENLAYOUT_SIZE_XLARGE){
            float textSizeBtnProx = nextButtonTextSize * 2.0426f;
            btnProxima.setTextSize(textSizeBtnProx);
        }
        RelativeLayout.LayoutParams paramsProxima = new RelativeLayout.LayoutParams(btnProxima.getLayoutParams());
        paramsProxima.setMargins(0,
                AppUtils.dpToPx(getActivity(), (int) (nextButtonTopMargin * heightScale)),
                AppUtils.dpToPx(getActivity(), (int) (nextButtonRightMargin * widthScale)),
                0);
        // btnProxima and btnDesempenho both sit right-aligned under the main area. Only one of
        // them is visible at a time, as set in onResume.
        paramsProxima.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Places the button under RelativeLayoutMain, whose height was set at the top of this
        // method.
        paramsProxima.addRule(RelativeLayout.BELOW, R.id.RelativeLayoutMain);
        paramsProxima.height = (int)(nextButtonHeight * pixelHeightScale);
        // Width and height use the pixel scales directly. At pixelWidthScale 2.25, the base width
        // of 204 becomes 459 pixels.
        paramsProxima.width = (int)(nextButtonWidth * pixelWidthScale);
        btnProxima.setLayoutParams(paramsProxima);

        Button btnDesempenho = (Button)rootView.findViewById(R.id.btnDesempenho);
        float textSizeBtnEnd;
        if(AppUtils.getScreenLayoutSize(getActivity())==Configuration.SCREENLAYOUT_SIZE_SMALL){
            textSizeBtnEnd = performanceTextSize * 0.9064f;
            btnDesempenho.setTextSize(textSizeBtnEnd);
        }else if(AppUtils.getScreenLayoutSize(getActivity())==Configuration.SCREENLAYOUT_SIZE_NORMAL){
            textSizeBtnEnd = performanceTextSize * 1.0f;
            btnDesempenho.setTextSize(textSizeBtnEnd);
        }else if(AppUtils.getScreenLayoutSize(getActivity())==Configuration.SCREENLAYOUT_SIZE_LARGE){
            textSizeBtnEnd = performanceTextSize * 1.7021f;
            btnDesempenho.setTextSize(textSizeBtnEnd);
        }else if(AppUtils.getScreenLayoutSize(getActivity())==Configuration.SCREENLAYOUT_SIZE_XLARGE){
            textSizeBtnEnd = performanceTextSize * 2.0426f;
            btnDesempenho.setTextSize(textSizeBtnEnd);
        }
        RelativeLayout.LayoutParams paramsBtnDesempenho = new RelativeLayout.LayoutParams(btnDesempenho.getLayoutParams());
        paramsBtnDesempenho.setMargins(0,
                AppUtils.dpToPx(getActivity(), (int) (performanceTopMargin * heightScale)),
                AppUtils.dpToPx(getActivity(), (int) (performanceRightMargin * widthScale)),
                0);
        paramsBtnDesempenho.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsBtnDesempenho.addRule(RelativeLayout.BELOW, R.id.RelativeLayoutMain);
        paramsBtnDesempenho.height = (int)(performanceHeight * pixelHeightScale);
        paramsBtnDesempenho.width = (int)(performanceWidth * pixelWidthScale);
        btnDesempenho.setLayoutParams(paramsBtnDesempenho);

        Button btnReferencia = (Button)rootView.findViewById(R.id.btnReferencia);
        if(AppUtils.getScreenLayoutSize(getActivity())==Configuration.SCREENLAYOUT_SIZE_SMALL){
            textSizeBtnEnd = referenceTextSize * 0.9064f;
            btnReferencia.setTextSize(textSizeBtnEnd);
        }else if(AppUtils.getScreenLayoutSize(getActivity())==Configuration.SCREENLAYOUT_SIZE_NORMAL){
            textSizeBtnEnd = referenceTextSize * 1.0f;
            btnReferencia.setTextSize(textSizeBtnEnd);
        }else if(AppUtils.getScreenLayoutSize(getActivity())==Configuration.SCREENLAYOUT_SIZE_LARGE){
            textSizeBtnEnd = referenceTextSize * 1.7021f;
            btnReferencia.setTextSize(textSizeBtnEnd);
        }else if(AppUtils.getScreenLayoutSize(getActivity())==Configuration.SCREENLAYOUT_SIZE_XLARGE){
            textSizeBtnEnd = referenceTextSize * 2.0426f;
            btnReferencia.setTextSize(textSizeBtnEnd);
        }
        RelativeLayout.LayoutParams paramsBtnReferencia = new RelativeLayout.LayoutParams(btnReferencia.getLayoutParams());
        // btnReferencia mirrors the two right-hand buttons on the left side, taking its side
        // margin on the left instead of the right.
        paramsBtnReferencia.setMargins(AppUtils.dpToPx(getActivity(), (int) (referenceLeftMargin * widthScale)),
                AppUtils.dpToPx(getActivity(), (int) (referenceTopMargin * heightScale)),
                0,
                0);
        paramsBtnReferencia.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        paramsBtnReferencia.addRule(RelativeLayout.BELOW, R.id.RelativeLayoutMain);
        paramsBtnReferencia.height = (int)(referenceHeight * pixelHeightScale);
        paramsBtnReferencia.width = (int)(referenceWidth * pixelWidthScale);
        btnReferencia.setLayoutParams(paramsBtnReferencia);

        RelativeLayout relLayoutNativeAd = (RelativeLayout)rootView.findViewById(R.id.relLayoutNativeAd);
        RelativeLayout.LayoutParams paramsNativeAd = new RelativeLayout.LayoutParams(relLayoutNativeAd.getLayoutParams());
        paramsNativeAd.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Fixed base height of 210. At pixelHeightScale 2.0 the ad area is 420 pixels tall, and it
        // spans the full width.
        paramsNativeAd.height = (int)(210.0 * pixelHeightScale);
        paramsNativeAd.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relLayoutNativeAd.setLayoutParams(paramsNativeAd);
    }//Ends layoutViews();

    private void enableOptionsMenu(){
        setHasOptionsMenu(true);//Habilitando o menú das opções
    }

    /**
     * questionNumber is written already incremented, so the next question screen gets the
     * following number. NuRightAnswers already includes this answer, because onCreateView counted it before
     * any button can be pressed.
     */
    private Bundle buildResultBundle(){
        // Every value is put as a string under the keys that loadSavedState reads back, so the
        // receiving screen can restore the state the same way. blnNovoQuiz is set to 0 on every
        // call.
        Bundle args = new Bundle();
        args.putString("blnNovoQuiz", "0");
        args.putString("Current_nuQuestion", Integer.toString(questionNumber+1));
        args.putString("NuRightAnswers", Integer.toString(NuRightAnswers));
        args.putString("idCurrentQuiz", quizId);
        // Each question row contributes only its column 1. Previous questions are copied only when
        // some were restored.
        for(int i1=0; i1<questionList.length; i1++){
            args.putString("Question_"+Integer.toString(i1), questionList[i1][1]);
        }
        if(previousQuestions!=null){
            for(int i2=0; i2<previousQuestions.length; i2++){
                args.putString("PreviousQuestion_"+Integer.toString(i2), previousQuestions[i2]);
            }
        }
        args.putString("Current_idQuestion", Integer.toString(questionId));
        return args;
    }

    /**
     * Picks the image, its size and top margin, and the message by comparing the two answer ids,
     * then saves the answer. It is called from onResume, so it repeats every time the fragment
     * resumes.
     */
    private void showResultImage(View rootView, int checkedIdAnswer, int rightIdAnswer){

        TextView txtResultAnswer = (TextView)rootView.findViewById(R.id.txtResultAnswer);
        ImageView imgResultAnswer = (ImageView)rootView.findViewById(R.id.imgResultAnswer);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgResultAnswer.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // Different ids mean a wrong answer. For example, chosen id 12 against correct id 15 shows
        // img_wrong_answer at 123 by 129 base units, while equal ids show img_right_answer at 137
        // by 184.
        if(checkedIdAnswer!=rightIdAnswer){
            params.width = (int)(wrongImageWidth * pixelWidthScale);
            params.height = (int)(wrongImageHeight * pixelHeightScale);
            params.setMargins(
                    0,
                    AppUtils.dpToPx(getActivity(), (int)(wrongImageTopMargin*heightScale)),
                    0,
                    0);
            imgResultAnswer.setLayoutParams(params);
            imgResultAnswer.setImageResource(R.drawable.img_wrong_answer);
            // The text comes from getSystemMessage by key and the host's languageId.
            // TXT_RESULT_ANSWER_2 goes with the wrong image and TXT_RESULT_ANSWER_1 with the right
            // one.
            String textToShow = AppUtils.getSystemMessage(getActivity(), activity.languageId, "TXT_RESULT_ANSWER_2", null);
            txtResultAnswer.setText(textToShow);
        }else{
            params.width = (int)(rightImageWidth * pixelWidthScale);
            params.height = (int)(rightImageHeight * pixelHeightScale);
            params.setMargins(
                    0,
                    AppUtils.dpToPx(getActivity(), (int)(rightImageTopMargin*heightScale)),
                    0,
                    0);
            imgResultAnswer.setLayoutParams(params);
            imgResultAnswer.setImageResource(R.drawable.img_right_answer);
            String textToShow = AppUtils.getSystemMessage(getActivity(), activity.languageId, "TXT_RESULT_ANSWER_1", null);
            txtResultAnswer.setText(textToShow);
        }

        //Salva a resposta no Banco de Dados
        saveAnswer();

    }//Ends showResultImage();

    /**
     * Método que recupera a partir de uma consulta ao banco de dados a resposta correta para uma determinada pergunta cuja resposta foi marcada
     * @param idQuestion
     * @return id da resposta correta para a pergunta com id = idQuestion
     */
    private int queryRightAnswerId(int idQuestion){

        // Stays 0 when the query or the parse fails, and that 0 is then compared with the chosen
        // answer id.
        int id = 0;
        Cursor c = null;

        try{

            // Selects the _id of the T_ANSWER row for this question whose fl_answer is 1, reads it
            // as text and parses it to an int.
            c = activity.database.queryRows("T_ANSWER", new String [] {"_id"}, "_id_question = ? AND fl_answer = ?", new String [] {Integer.toString(idQuestion), "1"}, null, null, null);
            id = Integer.parseInt(c.getString(c.getColumnIndex("_id")));

        }catch(Exception e){
            // A failure is reported only through the stack trace and a long toast showing the
            // exception message. The method then returns 0.
            e.printStackTrace();
            Toast toast = Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
            toast.show();
        }finally {
            if(c!=null){
                c.close();
            }
        }

        return id;
    }//Ends queryRightAnswerId();

    /**
     * Reports whether T_QUIZ already holds a row for the session id and user id from preferences
     * plus quizId and questionId. A failed query returns false, so saveAnswer still attempts the
     * insert.
     */
    private boolean quizRecordExists(){
        Cursor c = null;
        try{
            c = activity.database.queryRows("T_QUIZ", new String[] {"_id_quiz"}, "_id_app_session = ? AND _id_user = ? AND _id_quiz = ? AND _id_question = ?", new String[] {AppUtils.getPreferenceString(getActivity(), "pref_unique_id_session"), Integer.toString(AppUtils.getPreferenceInt(getActivity(), "pref_user_id")), quizId, Integer.toString(questionId)}, null, null, null);
            if(c.getCount()>0){
                return true;
            }else {
                return false;
            }
        }catch(Exception e){
            e.printStackTrace();
            Toast toast = Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
            toast.show();
            return false;
        }finally {
            if(c!=null){
                c.close();
            }
        }
    }

    /**
     * Inserts one T_QUIZ row for this answer unless quizRecordExists finds one. showResultImage
     * calls this on every resume, and the check keeps repeated resumes from adding duplicate rows.
     * An error shows a toast and is otherwise dropped.
     */
    private void saveAnswer(){
        try{
            if(!quizRecordExists()) {//Se o registro não existe no DB, cria um novo
                ContentValues values = new ContentValues();
                values.put("_id_app_session", AppUtils.getPreferenceString(getActivity(), "pref_unique_id_session"));
                values.put("_id_user", Integer.valueOf(AppUtils.getPreferenceInt(getActivity(), "pref_user_id")));
                values.put("_id_quiz", quizId);
                values.put("_id_question", Integer.valueOf(questionId));
                values.put("_id_usr_answer", Integer.valueOf(idCheckedAnswer));
                values.put("_id_correct_answer", Integer.valueOf(idRightAnswer));
                // The stored order is the current question number, not the incremented one that
                // buildResultBundle passes on.
                values.put("nu_question_order", Integer.valueOf(questionNumber));
                activity.database.insertRow("T_QUIZ", values);
            }
        }catch(Exception e){
            e.printStackTrace();
            Toast toast = Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
            toast.show();
        }
    }//Ends saveAnswer();

    /**
     * Método que se encarrega de acumular o número de respostas certas dadas pelo usuário
     * @param idCheckedAnswer, id da resposta escolhida pelo usuário
     * @param idRightAnswer, id da resposta correta segundo a base de dados
     */
    private void countRightAnswer(int idCheckedAnswer, int idRightAnswer){
        // Adds one only when the ids are equal. It is called once per onCreateView, after
        // loadSavedState has reloaded the count from the arguments when they are present, so
        // recreating the view starts again from the stored count instead of adding twice.
        if(idCheckedAnswer==idRightAnswer){
            NuRightAnswers++;
        }
    }//Ends countRightAnswer();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_quiz_result, container, false);
        this.rootView = view;

        //Recuperando a variável do Container/Main activity
        this.activity = (ContainerActivity)getActivity();

        // The options menu is turned on so that onPrepareOptionsMenu can show the answer-key item.
        this.enableOptionsMenu();

        //Tratando os atributos vindos do último fragmento
        loadSavedState();

        //Fazendo a contagem das respostas certas
        countRightAnswer(idCheckedAnswer, idRightAnswer);

        //Recuperando os botões
        Button btnProxima = (Button)rootView.findViewById(R.id.btnProxima);
        // btnProxima, btnDesempenho and btnReferencia each forward a fresh buildResultBundle to
        // showFragment, with the indexes 1, 2 and 4. The answer-key menu item also uses 4.
        btnProxima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = buildResultBundle();
                activity.showFragment(1, args);
            }
        });//Ends btnProxima onclick event;
        btnProxima.setText(AppUtils.getSystemMessage(getActivity(), this.activity.languageId, "BTN_NEXT_ANSWER", null));

        Button btnDesempenho = (Button)rootView.findViewById(R.id.btnDesempenho);
        btnDesempenho.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = buildResultBundle();
                activity.showFragment(2, args);
            }
        });//Ends btnDesempenho onclick event;
        btnDesempenho.setText(AppUtils.getSystemMessage(getActivity(), this.activity.languageId, "BTN_END_QUIZ", null));

        //Recuperando os botões
        Button btnReferencia = (Button)rootView.findViewById(R.id.btnReferencia);
        btnReferencia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = buildResultBundle();
                activity.showFragment(4, args);
            }//Ends onClick
        });//Ends btnReferencia onclick event;
        btnReferencia.setText(AppUtils.getSystemMessage(getActivity(), this.activity.languageId, "BTN_REFERENCE", null));

        // Order matters here: the scale factors must be filled before layoutViews reads them.
        computeScreenScale();
        layoutViews(rootView);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Collection is switched on each time the fragment is created.
        analytics = FirebaseAnalytics.getInstance(getActivity());
        analytics.setAnalyticsCollectionEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        String screenName = getActivity().getString(R.string.screenFragmentQuizResult);
        // Logs a screen view on every resume, using the string resource id, its text and this
        // fragment's tag.
        AnalyticsEvents.logFragmentView(analytics, R.string.screenFragmentQuizResult, screenName, getTag());

        Button btnProxima = (Button)rootView.findViewById(R.id.btnProxima);
        Button btnDesempenho = (Button)rootView.findViewById(R.id.btnDesempenho);
        // At question 10 only btnDesempenho is shown, and otherwise only btnProxima. Both buttons
        // occupy the same spot, so just one is visible at a time.
        if(questionNumber==10){
            btnProxima.setVisibility(View.GONE);
            btnDesempenho.setVisibility(View.VISIBLE);
        }else{
            btnProxima.setVisibility(View.VISIBLE);
            btnDesempenho.setVisibility(View.GONE);
        }

        // Runs after onCreateView, so the scale factors and both answer ids are already set by
        // this point.
        showResultImage(rootView, idCheckedAnswer, idRightAnswer);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Makes the answer-key item visible whenever the menu is prepared while this fragment's
        // options menu is enabled.
        menu.findItem(R.id.action_answerkey).setVisible(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //Quando não está oculto
        if(!hidden){
            // Only the change to visible reports to the host, passing navigation index 3 and this
            // screen's tag.
            activity.updateNavigationState(3, "FRAGMENT_TAG_QUIZ_RESULT", true, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_answerkey: {
                // Builds the same bundle as btnReferencia and opens the same screen.
                Bundle args = buildResultBundle();
                activity.showFragment(4, args);
                return true;
            }
            default:
                // Any other item goes to the host activity's own handler, and its result is
                // returned.
                return activity.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}//Ends class();
