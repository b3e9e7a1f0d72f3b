/*
 * Opens a Brickell stop with its option bar, opens the share drawer and taps each share button,
 * checking which activities each tap starts. Mail only starts once an app that takes ACTION_SEND
 * text is registered with the package manager. A favourite tap at the end shows the screen still
 * works after the last two share buttons start nothing.
 */
package com.sylalia.miamitrolley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.sylalia.miamitrolley.activities.RoutesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: the share drawer's e-mail, Google+, Facebook and Twitter buttons. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void mailsSharesOnGooglePlusAndGoesOnWhenSignInIsRefused() throws Exception {
        RoutesActivity routes = Screens.openStop("Brickell", 1);
        // The share action opens the social drawer that holds the share buttons.
        Screens.tap(routes, R.id.fsebo_share_action);
        assertEquals(View.VISIBLE, routes.findViewById(R.id.fsm_social_drawer).getVisibility());

        Screens.tap(routes, R.id.email_share);
        // With no app resolving a plain-text ACTION_SEND, the email button starts nothing.
        assertNull(shadowOf(routes).getNextStartedActivity());
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.ComposeMailActivity";
        // Registers one activity for ACTION_SEND text/plain. The next tap must start that exact
        // class with share_message as EXTRA_TEXT.
        shadowOf(routes.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
        Screens.tap(routes, R.id.email_share);
        Intent mailed = shadowOf(routes).getNextStartedActivity();
        assertEquals("org.example.mail.ComposeMailActivity", mailed.getComponent().getClassName());
        assertEquals(routes.getString(R.string.share_message), mailed.getStringExtra(Intent.EXTRA_TEXT));

        // google_share starts a plain-text ACTION_SEND whose text holds both share_message and
        // share_link.
        Screens.tap(routes, R.id.google_share);
        Intent plus = shadowOf(routes).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, plus.getAction());
        assertEquals("text/plain", plus.getType());
        String text = plus.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(routes.getString(R.string.share_message)) && text.contains(routes.getString(R.string.share_link)));

        Screens.tap(routes, R.id.facebook_share);
        Screens.tap(routes, R.id.twitter_share);
        // Neither facebook_share nor twitter_share has started an activity.
        assertNull(shadowOf(routes).getNextStartedActivity());
        Screens.tap(routes, R.id.fsebo_add_remove_fav);
        // FavoritesTest.stored() reads the kept favourites, and one must now be stored.
        assertEquals(1, FavoritesTest.stored().size());
    }
}
