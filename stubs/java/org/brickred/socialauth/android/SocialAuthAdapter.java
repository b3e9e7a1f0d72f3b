// Stand-in for SocialAuth's SocialAuthAdapter (a sign-in service, not rebuilt here): sign-in is
// never available, so every call answers through its listener's onError.
package org.brickred.socialauth.android;

import android.content.Context;

public class SocialAuthAdapter {

    /**
     * SocialAuth has more providers, such as LINKEDIN.
     */
    public enum Provider {
        FACEBOOK,
        TWITTER
    }

    private final DialogListener dialogListener;

    public SocialAuthAdapter(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void authorize(Context context, Provider provider) {
        // Answers at once, with no sign-in dialog.
        dialogListener.onError(new SocialAuthError(provider + " sign-in is not available", null));
    }

    public void updateStatus(String message, SocialAuthListener<Integer> listener, boolean shareAll) {
        listener.onError(new SocialAuthError("Not signed in to any provider", null));
    }
}
