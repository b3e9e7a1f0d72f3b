/*
 * Opens the help screen and checks the inquiries text. It must have exactly two underlined spans,
 * the e-mail address and the phone number. The test then fires the clickable span under the phone
 * and expects a direct call intent, and finally taps the walkthrough button and expects that
 * screen to start.
 */
package com.sylalia.miamitrolley;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.sylalia.miamitrolley.activities.HelpActivity;
import com.sylalia.miamitrolley.activities.WalkThroughActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 15: help text with the e-mail and phone highlighted, the call, and the walkthrough link. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void highlightsTheAddressAndPhoneCallsAndOpensTheWalkthrough() {
        HelpActivity help = Screens.open(HelpActivity.class);
        Spanned text = (Spanned) ((TextView) help.findViewById(R.id.inquires)).getText();
        String plain = text.toString();
        UnderlineSpan[] underlined = text.getSpans(0, text.length(), UnderlineSpan.class);
        assertEquals(2, underlined.length);
        // The test relies on the address span coming before the phone span in the returned array.
        assertEquals("trolleyinfo@examples.city", plain.substring(text.getSpanStart(underlined[0]), text.getSpanEnd(underlined[0])));
        assertEquals("(305) 555-0100", plain.substring(text.getSpanStart(underlined[1]), text.getSpanEnd(underlined[1])));

        // Asking for spans over only the phone's first character returns just the ones covering
        // it, so phone[0] is the phone's link.
        ClickableSpan[] phone = text.getSpans(plain.indexOf("(305)"), plain.indexOf("(305)") + 1, ClickableSpan.class);
        phone[0].onClick(help.findViewById(R.id.inquires));
        Intent call = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number is not the shown text: it adds a country code and keeps digits only.
        assertEquals("tel:(+1)5555550100", call.getDataString());

        Screens.tap(help, R.id.walk_through);
        assertEquals(WalkThroughActivity.class, Screens.startedScreen(help));
    }
}
