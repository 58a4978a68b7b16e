// Stand-in, under the name the text recognizers call, for the Firebase callable-function result
// (HttpsCallableResult): the data the function answered, as maps, lists, strings and numbers.
package com.google.firebase.functions;

public final class u_2 {
    private final Object data;

    u_2(Object data) {
        this.data = data;
    }

    // getData
    public Object a() {
        return data;
    }
}
