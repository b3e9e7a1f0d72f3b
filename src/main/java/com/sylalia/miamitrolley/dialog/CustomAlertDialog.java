package com.sylalia.miamitrolley.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalia.miamitrolley.R;

/**
 * CustomAlertDialog, this custom alert dialog allows a user to create 
 * more of a custom dialog if the situation requires a modified dialog.
 * 
 * It is inflated and added into a view, this code removes the view
 * if it already exists.
 */
public class CustomAlertDialog implements View.OnClickListener {
	/**
	 * Reused while the context stays the same.
	 */
	private static CustomAlertDialog customAlertDialog; // Singleton instance
	private String headText;						    // The text of the header in the dialog box
	private String message;							    // The message in the dialog box
	private String buttonText;						    // Text of the dismiss button
	private Context context;						    // Context of our current view
	private View viewToAdd;							    // View that our dialog box will be added to
	/**
	 * Static, so it outlives any single instance of this class.
	 */
	private static View dialogView;					    // The view of our final dialog box

	/**
	 * {@code CustomAlertDialogBuilder}
	 * A singleton that makes sure we are not duplicating our dialog and allows
	 * us to the user to build the dialog in a single line, this is this method.
	 * @param context
	 * @return returns the dialog to the user
	 */
	public static CustomAlertDialog CustomAlertDialogBuilder(Context context) {
		// A new screen gets its own dialog; the last screen's dialog went with that screen.
		if (customAlertDialog == null || customAlertDialog.context != context) {
			dialogView = null;
			customAlertDialog = new CustomAlertDialog(context);
		}

		return customAlertDialog;
	}

	/**
	 * {@code CustomAlertDialog}
	 * This constructor makes sure that there are not multiple dialogs, or dialogs
	 * from different activities upon the same activity/view
	 * @param context
	 */
	private CustomAlertDialog(Context context) {
		this.context = context;
		if(dialogView != null){
			int countChild = ((ViewGroup)viewToAdd).getChildCount();
			View view = ((ViewGroup)viewToAdd).getChildAt(countChild-1);
			((ViewGroup)view.getParent()).removeView(view);
		}
		// viewToAdd is the first child of the activity's content frame, the root of the layout set
		// with setContentView.
		this.viewToAdd = ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).getChildAt(0);
		
	}

	/**
	 * {@link CustomAlertDialog}
	 * This method is used by the user to specify the text for the HEADER of the
	 * alert dialog box.
	 * 
	 * @param head The text for the head of the dialog box
	 * @return returns the dialog to the user.
	 */
	public CustomAlertDialog setHead(String head){
		this.headText = head;
		return this;
	}

	/**
	 * {@link CustomAlertDialog}
	 * This method allows the user to specify the text which goes into the
	 * center of the dialog box.
	 * 
	 * @param message This parameter contains the center text of the dialog box.
	 * @return returns the dialog to the user.
	 */
	public CustomAlertDialog setMessage(String message){
		this.message = message;
		return this;
	}

	/**
	 * {@link CustomAlertDialog}
	 * This method is used by the user to specify the text for the dismiss button
	 * of the alert dialog box.
	 * @param button The text for the button of the dialog box when defined
	 * @return returns the dialog to the user.
	 */
	public CustomAlertDialog setButtonText(String button){
		this.buttonText = button;
		return this;
	}

	/**
	 * {@link CustomAlertDialog}
	 * This generic method shows the user the final dialog box that they have created
	 */
	public void show(){		
		
		LayoutInflater popupInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Only RelativeLayout and LinearLayout roots are handled; for any other root dialogView
		// keeps whatever value it held before.
		if(viewToAdd instanceof RelativeLayout){
			// With a non-null root, inflate attaches the layout to viewToAdd and returns viewToAdd
			// itself, so dialogView is the screen root and the lookups below search the whole
			// screen.
			dialogView = popupInflater.inflate(R.layout.alert_dialor, ((RelativeLayout)viewToAdd));	
		} else if(viewToAdd instanceof LinearLayout){
			dialogView = popupInflater.inflate(R.layout.alert_dialor, ((LinearLayout)viewToAdd));			
		}	

		((TextView)dialogView.findViewById(R.id.ad_head)).setText(headText);
		((TextView)dialogView.findViewById(R.id.ad_text)).setText(message);
		((Button)dialogView.findViewById(R.id.ad_dismiss_dialog)).setText(buttonText);
		((Button)dialogView.findViewById(R.id.ad_dismiss_dialog)).setOnClickListener(this);
		// Passing a null listener still marks the view clickable, so the overlay swallows taps
		// meant for the views beneath it instead of passing them through.
		dialogView.setOnClickListener(null);
		dialogView.setOnTouchListener(null);
		dialogView.findViewById(R.id.ad_background).setOnTouchListener(null);
		dialogView.findViewById(R.id.ad_background).setOnClickListener(null);
	}

	@Override
	public void onClick(View clickedView) {	
		dialogView.toString();
		// The dialog layout was appended last by show(), so removing the last child takes it away,
		// as long as nothing was added to the root after it.
		int countChild = ((ViewGroup)viewToAdd).getChildCount();
		View view = ((ViewGroup)viewToAdd).getChildAt(countChild-1);
		((ViewGroup)view.getParent()).removeView(view);
	}
}
