// Stand-in, under the name the text recognizers call, for the Play services Task
// (com.google.android.gms.tasks.Task): a result or an exception that arrives later. Listeners and
// continuations run on the main looper, in the order they were added.
package x3;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public final class i_2<T> {
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    // isSuccessful
    public synchronized boolean p() {
        return complete && exception == null;
    }

    // getResult: throws when the task is not complete or has failed
    public synchronized T l() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            throw new ExecutionFailure(exception);
        }
        return result;
    }

    // getException
    public synchronized Exception k() {
        return exception;
    }

    // continueWith: the new task fails with this task's exception when the continuation reads a
    // failed result
    public <R> i_2<R> h(Continuation<T, R> continuation) {
        i_2<R> next = new i_2<>();
        whenComplete(() -> {
            try {
                next.setResult(continuation.then(this));
            } catch (ExecutionFailure e) {
                next.setException((Exception) e.getCause());
            } catch (Exception e) {
                next.setException(e);
            }
        });
        return next;
    }

    // addOnCompleteListener
    public i_2<T> c(OnCompleteListener<T> listener) {
        whenComplete(() -> listener.onComplete(this));
        return this;
    }

    // addOnFailureListener
    public i_2<T> e(OnFailureListener listener) {
        whenComplete(() -> {
            Exception failure = k();
            if (failure != null) {
                listener.onFailure(failure);
            }
        });
        return this;
    }

    public void setResult(T result) {
        complete(result, null);
    }

    public void setException(Exception exception) {
        complete(null, exception);
    }

    private void complete(T result, Exception exception) {
        List<Runnable> listeners;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            this.complete = true;
            this.result = result;
            this.exception = exception;
            listeners = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable listener : listeners) {
            postToMain(listener);
        }
    }

    private void whenComplete(Runnable listener) {
        synchronized (this) {
            if (!complete) {
                pending.add(listener);
                return;
            }
        }
        postToMain(listener);
    }

    private static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public interface Continuation<T, R> {
        R then(i_2<T> task) throws Exception;
    }

    public interface OnCompleteListener<T> {
        void onComplete(i_2<T> task);
    }

    public interface OnFailureListener {
        void onFailure(Exception exception);
    }

    private static final class ExecutionFailure extends RuntimeException {
        ExecutionFailure(Exception cause) {
            super(cause);
        }
    }
}
