// Stand-in for a Firebase callable-function reference (HttpsCallableReference): a call runs the
// named function on a background thread and completes the returned Play services task with its
// answer, or with its exception. annotateImage is the one function the service has.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    public Task<HttpsCallableResult> call(Object data) {
        TaskCompletionSource<HttpsCallableResult> task = new TaskCompletionSource<>();
        Thread worker = new Thread(() -> {
            try {
                if (!AnnotateImage.NAME.equals(name)) {
                    throw new IllegalArgumentException("No callable function named " + name);
                }
                task.setResult(new HttpsCallableResult(AnnotateImage.call(data)));
            } catch (Exception e) {
                task.setException(e);
            }
        }, name);
        worker.setDaemon(true);
        worker.start();
        return task.getTask();
    }
}
