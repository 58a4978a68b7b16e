// Stand-in for the Firebase callable-function result (HttpsCallableResult): the data the function
// answered, as maps, lists, strings and numbers.
package com.google.firebase.functions;

public final class HttpsCallableResult {
    private final Object data;

    HttpsCallableResult(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
