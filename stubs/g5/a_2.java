// Stand-in, under the name the text recognizers call, for the Firebase functions accessor: gives
// the callable-functions client of the stand-in service.
package g5;

import com.google.firebase.functions.FirebaseFunctions;

public final class a_2 {
    private a_2() {
    }

    public static FirebaseFunctions a(p5.a_2 firebase) {
        return FirebaseFunctions.getInstance();
    }
}
