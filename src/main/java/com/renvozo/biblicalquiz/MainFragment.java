/*
 * Builds the quiz's start screen: onCreateView inflates the layout, keeps the host activity,
 * restores the list of earlier questions from the fragment arguments, wires the start button, then
 * computes screen scale factors and resizes the views with them. onResume logs a screen view and
 * fills the labels in the activity's current language. Pressing the start button copies the
 * earlier questions into a new Bundle and asks the host activity to show fragment 1.
 * computeScreenBounds must run before rescaleElementSizes, because the scale fields start at 1 and
 * would otherwise leave every view at its base size.
 */
package com.renvozo.biblicalquiz;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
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

public class MainFragment extends Fragment {
	private FirebaseAnalytics mFirebaseAnalytics;   
    private ContainerActivity activity;
	private View rootView;
	/**
	 * Stays null when the arguments hold no earlier questions; the click handler checks for that.
	 */
	private String[] arrPreviousQuestions;

	private int miScreenSizeDP_Width;   
	private int miScreenSizeDP_Height;  
	private int miScreenSizePX_Width;   
	private int miScreenSizePX_Height;  
	// Scale applied to the top margins, based on the screen height in dp
	private double mdMarginScale = 1;
	/**
	 * Pixel-based ratios of the screen to a base of 480 x 690 px, used to scale view widths and
	 * heights.
	 */
	private double mdPaddingLayoutMain_height = 1;
	private double mdPaddingLayoutMain_width = 1;
	
	/**
	 * Base sizes that are multiplied by the pixel ratios, so the results are used as pixel sizes.
	 */
	private int baseHeightDp = 495; 
	private int welcome_textHeightDp = 390;
	private int welcome_textMarginTopDP = 75;
	private int welcome_textSize = 14;    
	
	private int imgLogoMarginTopDp = 35;
	private int imgLogoWidthDp = 411;
	private int imgLogoHeightDp = 120;
	
	
	private int btnIniciarMarginTopDP = 15; 
	private int btnIniciarTextSize = 14;    
	private int btnIniciarWidth = 204;  
	private int btnIniciarHeight = 75;  
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics=FirebaseAnalytics.getInstance(getActivity());
        // Collection is switched on every time the fragment is created.
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
    }
	
	private void initializePreviousQuestionsList()
    {		
		arrPreviousQuestions = AppUtils.restorePreviousQuestions(getArguments());
    }
	
	private void computeScreenBounds()
    {
		miScreenSizePX_Width 	=	AppUtils.getScreenWidth(getActivity()); // Width
		miScreenSizePX_Height	=	AppUtils.getAvailableHeight(getActivity()); // Height
		miScreenSizeDP_Width	=	AppUtils.pxToDp(getActivity(), miScreenSizePX_Width); // Width
		miScreenSizeDP_Height	=	AppUtils.pxToDp(getActivity(), miScreenSizePX_Height); // Height
		// For example, an available height of 920 dp gives 920/460 = 2.0, so a 75 dp top margin
		// becomes 150 dp before conversion to pixels.
		mdMarginScale 	= 	(double)miScreenSizeDP_Height/460D;
		// For example, a 960 px wide screen gives 2.0, so the logo becomes 411 * 2 = 822 px wide.
		mdPaddingLayoutMain_width 	= 	(double)miScreenSizePX_Width/480D;
		
		mdPaddingLayoutMain_height 	= 	(double)miScreenSizePX_Height/690D;
    } 
    
    private void rescaleElementSizes(View rootView)
    {
    	RelativeLayout mainLayout = (RelativeLayout) rootView.findViewById(R.id.RelativeLayoutMain);
    	ViewGroup.LayoutParams layoutParams = mainLayout.getLayoutParams();    	
    	// With a 1380 px available height the ratio is 2.0, giving 495 * 2 = 990 px.
    	layoutParams.height = (int) (baseHeightDp * mdPaddingLayoutMain_height);
    	layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
    	mainLayout.setLayoutParams(layoutParams);    	
    	
    	// Text SIZE 
    	
    	// welcome_text_view LAYOUT MARGIN
    	TextView welcome_textView = (TextView)rootView.findViewById(R.id.welcome_text_view);
    	// The text size, in sp, is picked by the screen size bucket; if the bucket matches none of
    	// the four, the size from the layout is kept. A large screen gives 14 * 1.7021 ≈ 23.8 sp.
    	if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_SMALL)
    	{
    	    welcome_textView.setTextSize(welcome_textSize * 0.9064F );
    	}
    	else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
    	{
    	    welcome_textView.setTextSize(welcome_textSize * 1.0000F );
    	}
    	else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_LARGE)
    	{
    	    welcome_textView.setTextSize(welcome_textSize * 1.7021F );
    	}
    	else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
    	{
    	    welcome_textView.setTextSize(welcome_textSize * 2.0426F );
    	}
    	// The source has the static type ViewGroup.LayoutParams, so only width and height carry
    	// over; margins and layout rules have to be set again, which is why the logo and button
    	// re-add their rules.
    	RelativeLayout.LayoutParams welcome_textLayoutParams = new android.widget.RelativeLayout.LayoutParams(welcome_textView.getLayoutParams());
    	welcome_textLayoutParams.height = (int)(welcome_textHeightDp * mdPaddingLayoutMain_height); 	
    	// The scaled margin is truncated to whole dp before dpToPx turns it into pixels.
    	welcome_textLayoutParams.setMargins(0, AppUtils.dpToPx(getActivity(),(int) (welcome_textMarginTopDP * mdMarginScale)), 0, 0);
    	welcome_textView.setLayoutParams(welcome_textLayoutParams);

    	
    	
    	// imgLogoApp LAYOUT MARGIN
    	ImageView imgLogoView = (ImageView)rootView.findViewById(R.id.imgLogoApp);
    	RelativeLayout.LayoutParams imgLogoAppLayoutParams = new android.widget.RelativeLayout.LayoutParams(imgLogoView.getLayoutParams());
    	imgLogoAppLayoutParams.width = (int)(imgLogoWidthDp * mdPaddingLayoutMain_width);
    	imgLogoAppLayoutParams.height = (int)(imgLogoHeightDp * mdPaddingLayoutMain_height);   	
    	imgLogoAppLayoutParams.setMargins(0, AppUtils.dpToPx(getActivity(),(int) (imgLogoMarginTopDp * mdMarginScale)), 0, 0);
    	imgLogoAppLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	imgLogoView.setLayoutParams(imgLogoAppLayoutParams);
     	
    	
    	
    	// btnIniciar TEXTSIZE
    	Button btnIniciarButton = (Button)rootView.findViewById(R.id.btnIniciar);
    	if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_SMALL)
    	{
			btnIniciarButton.setTextSize(btnIniciarTextSize * 0.9064F );
    	}
    	else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
    	{
    		btnIniciarButton.setTextSize(btnIniciarTextSize * 1.0000F );
    	}
    	else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_LARGE)
    	{
    		btnIniciarButton.setTextSize(btnIniciarTextSize * 1.7021F );
    	}
    	else if (AppUtils.getScreenLayoutSize(getActivity()) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
    	{
    		btnIniciarButton.setTextSize(btnIniciarTextSize * 2.0426F );
    	}
    	
    	// btnIniciar LAYOUT MARGIN
    	RelativeLayout.LayoutParams btnIniciarLayoutParams = new android.widget.RelativeLayout.LayoutParams(btnIniciarButton.getLayoutParams());     	
    	btnIniciarLayoutParams.setMargins(0, AppUtils.dpToPx(getActivity(), (int) (btnIniciarMarginTopDP * mdMarginScale)), 0, 0);
    	btnIniciarLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	// The button is placed under the main layout, so its top margin is measured from that
    	// layout's bottom edge.
    	btnIniciarLayoutParams.addRule(RelativeLayout.BELOW, R.id.RelativeLayoutMain);    	
    	btnIniciarLayoutParams.height = (int)(btnIniciarHeight * mdPaddingLayoutMain_height);
    	// Width uses the horizontal ratio and height the vertical one, so the button's shape
    	// changes with the screen's aspect ratio.
    	btnIniciarLayoutParams.width = (int)(btnIniciarWidth * mdPaddingLayoutMain_width);
    	btnIniciarButton.setLayoutParams(btnIniciarLayoutParams);
    	
    }
    
    private void addFragmentEvents(View rootView)
    {   
    	// btnIniciar BUTTON EVENT 
        final Button btnIniciarButton = (Button)rootView.findViewById(R.id.btnIniciar);
        btnIniciarButton.setOnClickListener(new View.OnClickListener() {
            
        	@Override
            public void onClick(View v) { 
    
            	// Builds the arguments for the quiz fragment
            	Bundle args=new Bundle();  
            	// A missing list simply starts the quiz with no earlier questions in the
            	// arguments.
            	if (arrPreviousQuestions != null)
				{
	            	for(int i=0; i< arrPreviousQuestions.length; i++) 
	            	{  
	            		// Each entry is stored under an indexed key, PreviousQuestion_0,
	            		// PreviousQuestion_1, and so on, in array order.
	            		args.putString("PreviousQuestion_"+Integer.toString(i), arrPreviousQuestions[i]);  
	            	}  
				}
            	// Stored as the string "1" rather than a boolean.
            	args.putString("blnNovoQuiz", "1");
            	// Index 1 selects the fragment to show next, and the Bundle is passed along to it.
            	activity.showFragment(1, args); 
             }
         });
    }
    
    private void setLabelsText(View rootView, int pvLanguageCode)
    {
    	// SETS WELCOME TEXT MESSAGE  
        TextView welcome_textView = (TextView) rootView.findViewById(R.id.welcome_text_view);  
        // Text comes from AppUtils message keys for the given language code, so the layout's own
        // text is replaced.
        welcome_textView.setText(AppUtils.getSystemMessage(getActivity(), pvLanguageCode, "TXT_WELCOME_MSG",null));  
        
        Button btnIniciarButton = (Button) rootView.findViewById(R.id.btnIniciar);  
        btnIniciarButton.setText(AppUtils.getSystemMessage(getActivity(), pvLanguageCode, "BTN_START_QUIZ",null));
    }    
        
    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // Update current screen
        AnalyticsEvents.logFragmentView(mFirebaseAnalytics,
        		R.string.screenFragmentMain,
        		getActivity().getString(R.string.screenFragmentMain),
        		getTag());
        
        // The labels are refreshed on each resume, which picks up the activity's current
        // languageId.
        setLabelsText(rootView, activity.languageId);  
    }

    @Override
    public void onPause() {
    	
        super.onPause(); 
    }
    
    @Override
    public void onStop() {
        super.onStop(); 
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState){
        // Not attached to the container here; the fragment manager adds the returned view itself.
        rootView = inflater.inflate(R.layout.activity_main, container, false);  
        
    	// The host must be a ContainerActivity, or the cast throws ClassCastException.
    	activity	=	(ContainerActivity) getActivity();
		    	    	    	    	
        // Building the list that will prevent repeating elements from previous session
        initializePreviousQuestionsList();
        
        // Attach Events to the Fragment
        addFragmentEvents(rootView);
        // Scale factors are computed only at view creation and are not recomputed later.
        computeScreenBounds();
        rescaleElementSizes(rootView);
    
        return rootView;
    }    
    
    
    @Override
    public void onDestroyView(){
    	super.onDestroyView();
    }

	@Override
	public void onHiddenChanged(boolean hidden) {

		super.onHiddenChanged(hidden);

		// Only when the fragment becomes visible again does it report navigation state 0 under its
		// tag to the activity.
		if(!hidden){

			activity.updateNavigationState(0, "FRAGMENT_TAG_MAIN", true, false);
		}
	}
}
