/*
 * Launches a caller-built intent as it is and wraps whatever comes back, a null intent included,
 * in an ActivityResult without interpreting the result code.
 */
package d;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class c_2 extends d.a_2<Intent, ActivityResult> {

    /**
     * Holds no state. Its no-argument constructor is private, so the instance is made through the
     * marker constructor.
     */
    public static final a_2 a = new a_2(null);

    @Override
    public Intent a(Context context,
                    Intent input) {
        return d(context, input);
    }

    public Intent d(Context context, Intent input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        // The input is itself the launch intent, returned as the same reference with nothing
        // added.
        return input;
    }

    @Override
    public ActivityResult c(int resultCode, Intent intent) {
        // Any result code, cancellation included, is passed through inside the ActivityResult.
        return new ActivityResult(resultCode, intent);
    }

    public static final class a_2 {
        public a_2(DefaultConstructorMarker marker) {
            this();
        }

        private a_2() {
        }

    }

}
