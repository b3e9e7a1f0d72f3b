/*
 * Shows the help text, with its contact details coloured and underlined and the phone run made
 * tappable, plus a link to the walk-through. onCreate builds one Spannable from the help_top
 * string, finding the two highlighted runs with indexOf. It then hands the Spannable to the
 * TextView and lets Linkify add e-mail links. The top bar's close button is resized whenever the
 * window's focus changes, and it leads back to the More screen.
 */
package com.sylalia.miamitrolley.activities;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalia.miamitrolley.R;
import com.sylalia.miamitrolley.classes.NavigationClass;
import com.sylalia.miamitrolley.fragments.BottomBar;
import com.sylalia.miamitrolley.fragments.TopNavBarFragment;

public class HelpActivity extends NavigationClass implements TopNavBarFragment.TopNavBarFragmentInterface {

	private final String TAG = "HelpActivity";
	private TopNavBarFragment topNavBarFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLanguage();
		setContentView(R.layout.activity_help);
		
		FragmentManager fm = getFragmentManager();

        BottomBar bottombarFragment = (BottomBar)fm.findFragmentById(R.id.bottomBarFragment);
        bottombarFragment.setTooltipToScreen(BottomBar.NavigationScreen.MORE);

        topNavBarFragment = (TopNavBarFragment)fm.findFragmentById(R.id.top_bar_nav_fragment);
        topNavBarFragment.setIconBar(TopNavBarFragment.ImageType.MORE);

        TextView top_nav_text = (TextView)findViewById(R.id.top_nav_text);
        top_nav_text.setText(R.string.help);

        topNavBarFragment.getNavIcon().setImageDrawable(getResources().getDrawable(R.drawable.help_icon));
        
        //highlight the e-mail address and the phone number in the help text.
        TextView tv = (TextView)findViewById(R.id.inquires);
        String text = getResources().getString(R.string.help_top);
        
        // The highlight starts where the marker text is found and covers a fixed 25 characters, so
        // the string resource must contain the marker followed by at least that many characters.
        int start = text.indexOf("trolleyinfo");
        Spannable WordtoSpan = new SpannableString(text);
        WordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#E88B42")), start, start+25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        WordtoSpan.setSpan(new UnderlineSpan(), start, start+25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
    	// The phone run works the same way: 14 characters starting at the first "(305)" get
    	// colour, an underline and a click handler.
    	int phoneStart = text.indexOf("(305)");
        
        WordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#E88B42")), phoneStart, phoneStart+14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        WordtoSpan.setSpan(new UnderlineSpan(), phoneStart, phoneStart+14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	
        WordtoSpan.setSpan(new ClickableSpan() {
        	@Override
        	public void onClick(View widget) {

        		// ACTION_CALL places the call directly rather than opening the dialer, so it
        		// depends on the call-phone permission.
        		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:(+1)5555550100")); 
                startActivity(intent);
        	} }, phoneStart, phoneStart+14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        // All spans are attached before setText, so the view receives the fully styled text in one
        // call.
        tv.setText(WordtoSpan);
       
        // This runs after setText so that it works on the spanned text already in the view; the
        // link colour then matches the other highlights.
        Linkify.addLinks(tv, Linkify.EMAIL_ADDRESSES);
        tv.setLinkTextColor(Color.parseColor("#E88B42"));
        
        TextView walkThrought = (TextView)findViewById(R.id.walk_through);
        TextView walkThroughtBox = (TextView)findViewById(R.id.walk_through_box);
        walkThroughtBox.setTypeface(getRegularType());
        walkThrought.setTypeface(getRegularType());
        tv.setTypeface(getRegularType());
        
        // Opens the walk-through on top of this screen without finishing it.
        walkThrought.setOnClickListener(new View.OnClickListener() {
        	
        	@Override
        	public void onClick(View view) {
        		
        		Intent intent = new Intent(HelpActivity.this, WalkThroughActivity.class);
        		startActivity(intent);
        	}
        });
	}
	
	/* set top bar button */
  	@Override
  	public void onWindowFocusChanged(boolean hasFocus) {
  		super.onWindowFocusChanged(hasFocus);
  	    
  	    // This runs after layout, so the bar's height is known; the X button is made as wide as
  	    // the bar is tall.
  	    View topParentView = topNavBarFragment.fragmentView.findViewById(R.id.top_nav_bar_relative_parent);
  	    
  	    float fragmentTopBarHeight = topParentView.getHeight();
  	    Log.d(TAG, "The heigh is");
  	     
  	    ImageButton buttonXResize = (ImageButton) topNavBarFragment.fragmentView.findViewById(R.id.top_nav_x_btn);
  	    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buttonXResize.getLayoutParams();
  	    layoutParams.width = (int) fragmentTopBarHeight;
  	    buttonXResize.setLayoutParams(layoutParams);
    }
  	/**
  	 * Left empty, so the back key never leaves this screen.
  	 */
  	@Override
  	public void onBackPressed () {
  		//not to do anything.
  	}
  	
  	@Override
  	public void closeTopBarButtonClicked (View view){
  		// Closing leads to the More screen through the navigation base class.
  		navigateMore();
  	}
  	
  	

}
