// Stand-in for the Facebook SDK's Response: with no sign-in every response is an error without
// a graph object.
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {

    private final FacebookRequestError error;

    Response(FacebookRequestError error) {
        this.error = error;
    }

    public GraphObject getGraphObject() {
        return null;
    }

    public FacebookRequestError getError() {
        return error;
    }
}
