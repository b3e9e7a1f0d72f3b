// Stand-in for the Facebook SDK's Request (a sign-in service, not rebuilt here): nothing is sent;
// every callback gets an error response saying sign-in is not available.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

public class Request {

    static final String NOT_AVAILABLE = "Facebook sign-in is not available";

    private final Callback callback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.callback = callback;
    }

    /**
     * Calls back before it returns, with a null user, whereas the SDK sends the request and calls
     * back later.
     */
    public static RequestAsyncTask executeMeRequestAsync(Session session, final GraphUserCallback callback) {
        return new RequestAsyncTask(new Request(session, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(Response response) {
                callback.onCompleted(null, response);
            }
        })).execute();
    }

    void run() {
        if (callback != null) {
            callback.onCompleted(new Response(new FacebookRequestError(NOT_AVAILABLE)));
        }
    }

    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }
}
