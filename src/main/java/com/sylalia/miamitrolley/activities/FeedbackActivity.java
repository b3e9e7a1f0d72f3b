/*
 * Collects a feedback message with a name, an e-mail and an optional camera photo, and posts them
 * together as one multipart request. A TextWatcher keeps a countdown of characters, and the send
 * button refuses messages shorter than 40 characters. A valid send shows a progress dialog and
 * runs uploadFile on a new thread. The camera result fills uploadFilePath and fileName, which
 * uploadFile reads to decide whether to attach the image. uploadFile stores the HTTP status in
 * serverResponseCode and, back on the UI thread, either warns and keeps the form or clears it.
 */
package com.sylalia.miamitrolley.activities;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalia.miamitrolley.R;
import com.sylalia.miamitrolley.classes.NavigationClass;
import com.sylalia.miamitrolley.fragments.TopNavBarFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class FeedbackActivity extends NavigationClass implements TopNavBarFragment.TopNavBarFragmentInterface{

	private final String TAG = "FeedbackActivity_TAG";
	private EditText editText;
	private TextView textView;
	/**
	 * This is the base of the countdown label only; the send check uses its own minimum of 40, so
	 * a message that can be sent leaves the counter at 10 or below.
	 */
	private final int maxChr = 50; 
	private TopNavBarFragment topNavBarFragment;
	
	private EditText name_text, email_text;

    /**
     * Written on the upload thread and read in the UI-thread runnable; any value other than 200
     * counts as a failed send.
     */
    int serverResponseCode = 0;
    /**
     * Created by the send click and dismissed in the finally block of uploadFile.
     */
    ProgressDialog dialog = null;

    // The server's base URL is the "trolley.server" system property when set.
    private String upLoadServerUri = System.getProperty("trolley.server", "http://203.0.113.10/trolley/index.php/") + "feedback";

    /**********  File Path *************/
    private String uploadFilePath = "";
    /**
     * Both stay empty until a photo is taken. uploadFile attaches an image only when fileName is
     * non-empty, and both are reset after a successful send or a failed path lookup.
     */
    private String fileName = "";

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLanguage();
		setContentView(R.layout.activity_feedback);

		//get top bar bar
		FragmentManager fm = getFragmentManager();
		
		topNavBarFragment = (TopNavBarFragment)fm.findFragmentById(R.id.top_bar_nav_fragment);
		topNavBarFragment.setIconBar(TopNavBarFragment.ImageType.MORE);

		TextView top_nav_text = (TextView)findViewById(R.id.top_nav_text);
		top_nav_text.setText(R.string.send_feedback);

        //get and set the icon.
        topNavBarFragment.getNavIcon().setImageDrawable(getResources().getDrawable(R.drawable.feedback_gr_icon));

		editText = (EditText) findViewById(R.id.af_message);
		textView = (TextView) findViewById(R.id.ma_send_feedback_txt);
	     
	    editText.addTextChangedListener(new TextWatcher() {
	    	 
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
     
            @Override
            // This Method call when There is any change on EditText
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
     
            @Override
            public void afterTextChanged(Editable s) {
            	
            	// Characters left, e.g. 38 typed gives 12; past the limit the count goes negative
            	// (62 typed gives -12), and the label then shows 0.
            	int count = maxChr - editText.getText().toString().length();
            	String displayText = Integer.toString(count);
            	if (count < 0)
            		displayText = "0";
            	
            	textView.setText(displayText);
            }
            
        });
	    
	    //set click listener for send button
        findViewById(R.id.send_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	//check min length
            	if (editText.getText().toString().length() < 40)
            	{
            		// Under 40 characters nothing is sent: the alert only offers a cancel button,
            		// and the click returns.
            		new AlertDialog.Builder(FeedbackActivity.this)
                    .setTitle(R.string.alert)
                    .setMessage(getResources().getString(R.string.send_feedback_message))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            		return;
            	}

                // The dialog is shown before the thread starts and stays up until the finally
                // block in uploadFile dismisses it.
                dialog = ProgressDialog.show(FeedbackActivity.this, "", getResources().getString(R.string.sending_feedback), true);

                // The network call runs off the main thread, because Android refuses network
                // access on the UI thread.
                new Thread(new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                            	// do nothing for now
                            }
                        });

                        // The path is passed in here, but uploadFile checks fileName to decide
                        // whether the path is attached at all.
                        uploadFile(uploadFilePath);
                    }
                }).start();
            }
        });

         //set click listener for gallery open button
        findViewById(R.id.gallery_open).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	//opens camera
            	 Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                 // Request code 1 is the only case that onActivityResult handles.
                 startActivityForResult(cameraIntent, 1);
            }
        });

        //associate controls
        name_text = (EditText) findViewById(R.id.af_name_text);
        email_text = (EditText) findViewById(R.id.af_email_text);


        //set views' font.
        ((TextView)findViewById(R.id.af_name_label)).setTypeface(getRegularType());
        ((TextView)findViewById(R.id.af_email_label)).setTypeface(getRegularType());
        ((TextView)findViewById(R.id.af_feedback_label)).setTypeface(getRegularType());
	}

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data){
        super.onActivityResult(reqCode, resCode, data);

        // A cancelled or failed capture leaves the previous photo and path untouched.
        if (resCode == RESULT_OK ) {

            switch (reqCode) {
                case 1:
                    if(resCode == RESULT_OK){
                        Uri selectedImage = data.getData();

                        // The camera returns a small preview bitmap in the "data" extra. It is
                        // used only for the on-screen preview; the upload reads the file at the
                        // queried path.
                        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");

                        Log.d("THE_URI_TAG", selectedImage + " "+data.toString());

                        // With a null Uri, neither the path nor the preview changes.
                        if(selectedImage != null){
                            // try and get the selectedImagePath
                            try {
                                // Asks MediaStore for the DATA column, which holds the file's path
                                // on storage, so that uploadFile can open it as a File.
                                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                                //get the path from the Uri
                                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                                try {
                                    cursor.moveToFirst();
                                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                    uploadFilePath = cursor.getString(columnIndex);
                                } finally {
                                    // The cursor is closed even when reading throws; the exception
                                    // then reaches the outer catch, which clears the attachment.
                                    cursor.close();
                                }

                                Uri uri = Uri.parse(uploadFilePath);
                                List<String> segments = uri.getPathSegments();
                                // The last path segment becomes the file name that is sent, e.g.
                                // /storage/DCIM/IMG_1.jpg gives IMG_1.jpg.
                                fileName = segments.get(segments.size()-1);

                                ((ImageView)findViewById(R.id.af_added_image)).setImageBitmap(thumbnail);
                            } catch (Exception e) {
                                // no path for this photo: attach nothing rather than an earlier one
                                fileName = uploadFilePath = "";
                                ((ImageView)findViewById(R.id.af_added_image)).setImageBitmap(null);
                            }
                        }
                    }
                    break;
            }
        }
    }

	/* set top bar button */
  	@Override
  	public void onWindowFocusChanged(boolean hasFocus) {
  	    super.onWindowFocusChanged(hasFocus);

  	    View topParentView = topNavBarFragment.fragmentView.findViewById(R.id.top_nav_bar_relative_parent);

  	    float fragmentTopBarHeight = topParentView.getHeight();
  	    Log.d(TAG, "The heigh is");

  	    ImageButton buttonXResize = (ImageButton) topNavBarFragment.fragmentView.findViewById(R.id.top_nav_x_btn);
  	    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buttonXResize.getLayoutParams();
  	    layoutParams.width = (int) fragmentTopBarHeight;
  	    buttonXResize.setLayoutParams(layoutParams);
  	}
  	
  	@Override
  	public void onBackPressed () {
  		//not to do anything.
  	}
  	
  	@Override
  	public void closeTopBarButtonClicked (View view){
  		Intent intent = new Intent(this, MoreActivity.class);
		startActivity(intent);
		// finish drops this screen, so going back from More does not return to it.
		finish();
  	}



    /**
     * Runs on the worker thread. It builds and executes the POST and reads the response body only
     * to log it. It always ends by dismissing the dialog and updating the form on the UI thread.
     */
    public void uploadFile(String sourceFileUri) {

        // Reset first, so that an exception thrown before the status is read leaves 0, and the
        // failure alert is shown.
        serverResponseCode = 0;
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost postRequest = new HttpPost(upLoadServerUri);


            MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            // Without a photo there is no file part. The message, name and e-mail parts are always
            // sent, with empty fields sent as empty strings.
            if (fileName != null && fileName.compareTo("") != 0)
            {
                File file = new File(sourceFileUri);
                FileBody fileBody = new FileBody(file);
                reqEntity.addPart("userfile", fileBody);
                reqEntity.addPart("userfile", new StringBody(fileName));
            }
            reqEntity.addPart("message", new StringBody(editText.getText().toString()));
            reqEntity.addPart("name", new StringBody(name_text.getText().toString()));
            reqEntity.addPart("email", new StringBody(email_text.getText().toString()));

            postRequest.setEntity(reqEntity);

            // do the request.
            HttpResponse response = httpclient.execute(postRequest);
            // The status, e.g. 200 or 500, is the only thing that later decides between the
            // success and failure paths.
            serverResponseCode = response.getStatusLine().getStatusCode();
            Log.d(TAG, response.toString());

            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    response.getEntity().getContent(), "UTF-8"));

            String sResponse;
            StringBuilder s = new StringBuilder();

            // The body is gathered line by line without separators and is only logged.
            while ((sResponse = reader.readLine()) != null) {
                s = s.append(sResponse);
            }
            Log.d(TAG+"7777", "Response: " + s);
            System.out.println("Response: " + s);
            reader.close();
            httpclient.getConnectionManager().shutdown();

        } catch (Exception e) {
            Log.e(TAG, "Feedback not sent: " + e);
        } finally {
            // finally runs after both success and an exception, so the progress dialog is closed
            // either way.
            dialog.dismiss();
            runOnUiThread(new Runnable() {
                public void run() {
                    // Any status other than 200, including the 0 left by an exception, shows the
                    // alert and returns before the reset.
                    if (serverResponseCode != HttpStatus.SC_OK) {
                        // keep what the user wrote, so it can be sent again
                        new AlertDialog.Builder(FeedbackActivity.this)
                        .setTitle(R.string.alert)
                        .setMessage(R.string.feedback_not_sent)
                        .setNegativeButton(R.string.ok, null)
                        .show();
                        return;
                    }
                    //reset form to initial state
                    editText.setText("");
                    email_text.setText("");
                    name_text.setText("");
                    // Clearing fileName keeps the next send from attaching the same photo again.
                    fileName = uploadFilePath = "";
                    ((ImageView)findViewById(R.id.af_added_image)).setImageBitmap(null);
                }
            });
        }
    }
}
