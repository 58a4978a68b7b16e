package d;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

/**
 * Describes how to build a launch intent from an input and how to turn the returned result into an output.
 *
 * @param <I> type of the input required to launch
 * @param <O> type of the parsed result
 */
public abstract class a_2<I, O> {

    /**
     * Returns the intent to launch for the given input.
     *
     * @param context Context to use when creating the intent
     * @param input   Type-specific input value
     * @return The intent to start.
     */
    public abstract Intent a(Context context, I input);

    /**
     * Returns a result that is already known without launching anything, or null.
     * By default, this method always returns null.
     */
    public a_3<O> b(Context context, I input) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Null is the "not known in advance" answer. Subclasses override this when the outcome can
        // be decided without launching.
        return null;
    }

    /**
     * Converts a result code and the returned intent to the output value.
     *
     * @param resultCode The result code of the launched activity.
     * @param intent     The intent returned by the launched activity, may be null.
     * @return Contract-specific output value parsed from the result.
     */
    public abstract O c(int resultCode, Intent intent);

    /**
     * A result that is already known, so nothing needs to be launched.
     *
     * @param <T> type of the result
     */
    public static final class a_3<T> {
        /**
         * The wrapped value may itself be null. A non-null a_3 still means the result is known.
         */
        private final T a;

        public a_3(T value) {
            this.a = value;
        }

        public final T a() {
            return a;
        }
    }
}
