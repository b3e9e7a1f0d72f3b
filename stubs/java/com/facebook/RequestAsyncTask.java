// Stand-in for the Facebook SDK's RequestAsyncTask: runs its requests, which all fail at once.
package com.facebook;

public class RequestAsyncTask {

    private final Request[] requests;

    public RequestAsyncTask(Request... requests) {
        this.requests = requests;
    }

    public RequestAsyncTask execute() {
        // Runs synchronously, unlike the SDK's AsyncTask.
        for (Request request : requests) {
            request.run();
        }
        return this;
    }
}
