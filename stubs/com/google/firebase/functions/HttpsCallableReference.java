// Stand-in for a Firebase callable-function reference (HttpsCallableReference): a call runs the
// named function on a background thread and completes the returned task with its answer, or with
// its exception. annotateImage is the one function the service has.
package com.google.firebase.functions;

import x3.i_2;

public final class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    // call
    public i_2<u_2> a(Object data) {
        i_2<u_2> task = new i_2<>();
        Thread worker = new Thread(() -> {
            try {
                if (!AnnotateImage.NAME.equals(name)) {
                    throw new IllegalArgumentException("No callable function named " + name);
                }
                task.setResult(new u_2(AnnotateImage.call(data)));
            } catch (Exception e) {
                task.setException(e);
            }
        }, name);
        worker.setDaemon(true);
        worker.start();
        return task;
    }
}
