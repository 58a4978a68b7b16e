// Stand-in, under the name the text recognizers call, for their logging library's entry point:
// hands on to android.util.Log, tagged with the calling class's simple name.
package ob;

import android.util.Log;

public final class a_2 {
    public static final a_2 a = new a_2();

    private a_2() {
    }

    // debug
    public void a(String message) {
        Log.d(callerTag(), message);
    }

    // error
    public void b(String message) {
        Log.e(callerTag(), message);
    }

    private static String callerTag() {
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            String className = frame.getClassName();
            if (!className.equals(a_2.class.getName())) {
                String simpleName = className.substring(className.lastIndexOf('.') + 1);
                int nested = simpleName.indexOf('$');
                return nested < 0 ? simpleName : simpleName.substring(0, nested);
            }
        }
        return a_2.class.getSimpleName();
    }
}
