// Stand-in for the Facebook SDK's Session (a sign-in service, not rebuilt here): there is never
// an active session, and opening one always ends closed with a failed login.
package com.facebook;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Session {

    private SessionState state = SessionState.CLOSED_LOGIN_FAILED;

    private Session() {
    }

    public static Session getActiveSession() {
        return null;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        Session session = new Session();
        if (callback != null) {
            // Calls back at once, whereas the SDK would show a login and call back as the state
            // changes.
            callback.call(session, session.state, new UnsupportedOperationException("Facebook sign-in is not available"));
        }
        return session;
    }

    public boolean isOpened() {
        return false;
    }

    public boolean isClosed() {
        return true;
    }

    public List<String> getPermissions() {
        return new ArrayList<String>();
    }

    public void requestNewPublishPermissions(NewPermissionsRequest request) {
    }

    @Override
    public String toString() {
        return "Session{state=" + state + "}";
    }

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        public OpenRequest(Activity activity) {
        }

        public OpenRequest setPermissions(List<String> permissions) {
            return this;
        }
    }

    public static class NewPermissionsRequest {
        public NewPermissionsRequest(Activity activity, List<String> permissions) {
        }
    }
}
