/*
 * Wires four share buttons inside a drawer view and shares one fixed message through Facebook,
 * Twitter, email or Google+. Facebook and Twitter taps call SocialAuthAdapter.authorize, and when
 * authorization completes ResponseListener posts the share message with updateStatus, after which
 * MessageListener shows a thank-you toast on a success status. Email and Google+ taps fire Android
 * intents directly. After each tap the host context, if it implements SocialMediaInterface, is
 * told which button was used. A second Facebook path through the Facebook SDK session fetches the
 * user, then publishStory posts to the feed and asks for publish permission first. Several paths
 * cast the context to Activity, so it must be one.
 */
package com.sylalia.miamitrolley.classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.sylalia.miamitrolley.R;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.google.android.gms.plus.PlusShare;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialHandle implements View.OnClickListener {

    /**
     * The single permission publishStory requires; isSubsetOf compares it against the permissions
     * the active session already holds.
     */
    private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
    private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
    private SocialAuthAdapter adapter;
    private IntentFilter intentFilterFacebookLoggin;
    private String TAG = "SocialHandleTag";
    private View socialDrawer;
    private Context context;
    /**
     * Set to true by publishStory just before it asks the session for the missing publish
     * permission.
     */
    private boolean pendingPublishReauthorization = false;
    private View socialTooltip;

    /**
     * The drawer must contain all four button ids. If one is missing, findViewById returns null
     * and the setOnClickListener call on it throws. This object becomes the shared listener, and
     * onClick tells the buttons apart by id.
     */
    public SocialHandle(View mSocialDrawer, View mSocialTootltip, Context context) {
        intentFilterFacebookLoggin = new IntentFilter("android.intent.FACEBOOKLOGIN");

        socialDrawer = mSocialDrawer;
        this.context = context;

        socialTooltip = mSocialTootltip;

        /**
         * Facebook Click Listener
         */

        mSocialDrawer.findViewById(R.id.facebook_share).setOnClickListener(
                this);

        /**
         * Twitter Click Listener
         */
        mSocialDrawer.findViewById(R.id.twitter_share).setOnClickListener(this);


        mSocialDrawer.findViewById(R.id.email_share).setOnClickListener(this);
        mSocialDrawer.findViewById(R.id.google_share).setOnClickListener(this);

        // One ResponseListener receives the outcome of every authorize dialog, for both Facebook
        // and Twitter, so each completed authorization leads to a status update.
        adapter = new SocialAuthAdapter(new ResponseListener());

        adapter.updateStatus(context.getResources().getString(R.string.share_message), new MessageListener(),
                false);
    }

    /**
     * Listens user's click event.
     *
     * @param v - View that was clicked
     */
    public void onClick(View v) {
        // Each branch first starts the share and then notifies the host. A host that does not
        // implement SocialMediaInterface is skipped without error, and ids not listed fall to
        // default and do nothing.
        switch (v.getId()) {
            case R.id.facebook_share:
                // authorize only opens the provider's login, and the actual post happens later in
                // ResponseListener.onComplete. So the host callback below runs before anything has
                // been shared.
                adapter.authorize(context, SocialAuthAdapter.Provider.FACEBOOK);

                if (context instanceof SocialMediaInterface) {
                    ((SocialMediaInterface) context).faceBookClick(v);
                }
                break;
            case R.id.twitter_share:
                adapter.authorize(context, SocialAuthAdapter.Provider.TWITTER);

                if (context instanceof SocialMediaInterface) {
                    ((SocialMediaInterface) context).twitterClick(v);
                }
                break;
            case R.id.email_share:
                shareByEmail();

                if (context instanceof SocialMediaInterface) {
                    ((SocialMediaInterface) context).emailClick(v);
                }

                break;
            case R.id.google_share:
                shareGooglePlus();

                if (context instanceof SocialMediaInterface) {
                    ((SocialMediaInterface) context).googleClick(v);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Share app through googlePlus
     */
    private void shareGooglePlus() {
        // PlusShare.Builder and startActivityForResult both need an Activity, so a non-Activity
        // context makes this cast throw ClassCastException. The result returns to the host with
        // request code 0.
        Intent shareIntent = new PlusShare.Builder((Activity) context)
                .setType("text/plain")
                .setText(context.getResources().getString(R.string.share_message))
                .setContentUrl(Uri.parse(context.getResources().getString(R.string.share_link)))
                .getIntent();

        ((Activity) context).startActivityForResult(shareIntent, 0);
    }

    /**
     * If the active SDK session is already open, it fetches the current user and publishes.
     * Otherwise it opens a session, which may show the login UI, and does the same once the
     * session reports itself opened.
     */
    private void doSocialNetworkinWithFacebook() {
        Session session = Session.getActiveSession();

        if (session != null && session.isOpened()) {
            // Get the user's data.

            try {
                Session.OpenRequest or = new Session.OpenRequest((Activity) context);

                or.setPermissions(Arrays.asList("email", "publish_actions"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The asynchronous /me request confirms the session works before posting. A null user,
            // meaning the request failed, skips publishing without telling the user.
            Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
                @Override
                public void onCompleted(GraphUser user, Response response) {
                    // If the response is successful
                    if (user != null) {
                        try {
                            publishStory();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("FACEBOOKTEST", e.getMessage());
                        }
                    }
                }
            });

        } else {
            try {
                Session.OpenRequest or = new Session.OpenRequest((Activity) context);

                or.setPermissions(Arrays.asList("email", "publish_actions"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Passing true allows the SDK to show its login UI. The callback checks for an opened
            // session before fetching the user, and a closed session leads to no action.
            Session.openActiveSession((Activity) context, true, new Session.StatusCallback() {
                @Override
                public void call(Session session, SessionState state, Exception exception) {

                    Log.d(TAG, "Session :" + session.toString());
                    Log.d(TAG, "Session is opened :" + session.isOpened());


                    if (session.isOpened()) {
                        // Get the user's data.
                        Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
                            @Override
                            public void onCompleted(GraphUser user, Response response) {
                                // If the response is successful
                                if (user != null) {
                                    try {
                                        publishStory();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.d("FACEBOOKTEST", e.getMessage());
                                    }

                                }
                            }
                        });

                    } else if (session.isClosed()) {

                    }

                }
            });//Session
        }
    }

    /**
     * Builds a plain-text send intent with a fixed subject and the share message, then aims it at
     * a mail app. If no matching activity exists, nothing is started and the user sees no
     * feedback.
     */
    private void shareByEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Miami Trolley");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, context.getResources().getString(R.string.share_message));
        //Specifically for email clients
        List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(emailIntent,
                PackageManager.MATCH_DEFAULT_ONLY);

        ResolveInfo best = null;

        // The loop does not break, so the last activity whose class name contains "mail" in any
        // case wins. For example, with ...GmailActivity listed before ...ComposeMailActivity, the
        // compose activity is chosen.
        for (ResolveInfo info : matches) {
            if (info.activityInfo.name.toLowerCase().contains("mail")) {
                best = info;
            }
        }

        if (best != null) {
            // Setting the class name pins the intent to that one activity, so no chooser is shown.
            emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
            context.startActivity(emailIntent);
        }

    }

    /**
     * Implement DialogListener
     */
    private final class ResponseListener implements DialogListener {
        /**
         * Called when the Dialog generated Response.
         *
         * @param values Bundle with the response parameters.
         */
        @Override
        public void onComplete(Bundle values) {
            final String providerName = values.getString("provider");

            // Runs after authorization for either provider. It posts the fixed share message, and
            // MessageListener reports the result.
            adapter.updateStatus(context.getResources().getString(R.string.share_message), new MessageListener(),
                    false);
        }

        /**
         * Backing out of or cancelling the authorization dialog posts nothing and shows nothing.
         */
        @Override
        public void onBack() {
        }

        @Override
        public void onCancel() {

        }

        /**
         * Called when a socialauth error occurs.
         *
         * @param error the SocialAuthError error occurred
         */
        @Override
        public void onError(SocialAuthError error) {

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });

        }
    }//ResponseListener

    /**
     * Implementation of SocialAuthListener for updateStatus
     */
    private final class MessageListener implements SocialAuthListener<Integer> {

        /**
         * Called when a provider method is successfully executed.
         *
         * @param provider      provider name
         * @param status        the result of the executed method
         */
        @Override
        public void onExecute(String provider, Integer status) {
            // Only HTTP 200, 201 and 204 count as success and show the thank-you toast. Any other
            // status, for example 403, ends silently.
            if (status.intValue() == HttpURLConnection.HTTP_OK || status.intValue() == HttpURLConnection.HTTP_CREATED
                    || status.intValue() == HttpURLConnection.HTTP_NO_CONTENT)
                Toast.makeText(context, context.getResources().getString(R.string.thanks_for_sharing), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SocialAuthError e) {
        }

    }

    /**
     * Needs an active session, and with none it does nothing. If publish_actions is missing, it
     * requests it and returns, so that call posts nothing. Otherwise it posts a name, empty
     * caption, the share message and the share link to the user's feed asynchronously, then shows
     * a thank-you dialog on success.
     */
    private void publishStory() {
        Session session = Session.getActiveSession();

        if (session != null) {

            // Check for publish permissions
            List<String> permissions = session.getPermissions();
            // For example, a session granted only ["email"] lacks publish_actions, so the
            // permission request is made instead of the post.
            if (!isSubsetOf(PERMISSIONS, permissions)) {
                pendingPublishReauthorization = true;
                Session.NewPermissionsRequest newPermissionsRequest = new Session

                        .NewPermissionsRequest((Activity) context, PERMISSIONS);
                session.requestNewPublishPermissions(newPermissionsRequest);
                return;
            }

            Bundle postParams = new Bundle();
            postParams.putString("name", "Miami Trolley");
            postParams.putString("caption", "");
            postParams.putString("description", context.getResources().getString(R.string.share_message));
            postParams.putString("link", context.getResources().getString(R.string.share_link));

            Request.Callback callback = new Request.Callback() {

                @Override
                public void onCompleted(Response response) {
                    String postId = null;
                    // A failed request carries no graph object
                    if (response.getGraphObject() != null) {
                        JSONObject graphResponse = response
                                .getGraphObject()
                                .getInnerJSONObject();
                        try {
                            // A response without an "id" field throws JSONException, which is only
                            // logged, and the dialog check below still runs.
                            postId = graphResponse.getString("id");
                        } catch (JSONException e) {
                            Log.i(TAG,
                                    "JSON error " + e.getMessage());
                        }
                    }
                    FacebookRequestError error = response.getError();
                    // The dialog depends only on the absence of an error, not on a post id being
                    // found. A failed post shows nothing.
                    if (error == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(context.getResources().getString(R.string.facebook_thank))
                                .setTitle(context.getResources().getString(R.string.alert))
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // User clicked OK button
                                    }
                                });

                        // Get the AlertDialog from create()
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
            };

            // The post goes to the Graph "me/feed" edge with POST. RequestAsyncTask runs it off
            // the calling thread, and the callback receives the response.
            Request request = new Request(session, "me/feed", postParams, HttpMethod.POST, callback);

            RequestAsyncTask task = new RequestAsyncTask(request);
            task.execute();
        }

    }

    /**
     * Returns true when every element of subset is in superset, and returns false at the first
     * missing one. An empty subset yields true. For a non-empty subset, superset must not be null.
     */
    private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Drawer and tooltip are always hidden together, and showSocialDrawer shows both together.
     */
    public void hideSocialDrawer() {
        socialDrawer.setVisibility(View.GONE);

        socialTooltip.setVisibility(View.GONE);
    }

    public void showSocialDrawer() {
        socialDrawer.setVisibility(View.VISIBLE);
        socialTooltip.setVisibility(View.VISIBLE);
    }


    /**
     * Implemented by the host context to learn which share button was tapped. Each method is
     * called after that share has been started, not after it finishes.
     */
    public static interface SocialMediaInterface {

        public void faceBookClick(View v);

        public void twitterClick(View v);

        public void emailClick(View v);

        public void googleClick(View v);

    }
}
