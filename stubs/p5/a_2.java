// Stand-in, under the name the text recognizers call, for the Firebase entry object: the handle the
// functions client is reached from.
package p5;

public final class a_2 {
    public static final a_2 a = new a_2();

    private a_2() {
    }
}
