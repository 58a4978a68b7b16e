// Stand-in for the Firebase callable-functions client (FirebaseFunctions), whose service cannot be
// had here: its functions run on this machine (see AnnotateImage).
package com.google.firebase.functions;

public final class FirebaseFunctions {
    private static final FirebaseFunctions INSTANCE = new FirebaseFunctions();

    private FirebaseFunctions() {
    }

    public static FirebaseFunctions getInstance() {
        return INSTANCE;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(name);
    }
}
