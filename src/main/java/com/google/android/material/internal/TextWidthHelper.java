/*
 * Measures the width of a string with a TextPaint styled by a TextAppearance, and caches the
 * result until it is marked stale. setTextAppearance applies the appearance to the paint using the
 * delegate's drawable state, then notifies the delegate. The font callback marks the width stale
 * and notifies the delegate in the same way when a font arrives later or fails to load.
 * getTextWidth measures only while the stale flag is set, so each path that can change the paint
 * sets that flag first. The delegate is held weakly and may be gone at any call.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

import java.lang.ref.WeakReference;

public class TextWidthHelper {
    private final TextPaint textPaint;
    // Set whenever the cached width may be stale and must be measured again.
    private boolean needsMeasure;
    /**
     * Last measured width; it is valid only while needsMeasure is false.
     */
    private float textWidth;
    private TextAppearance textAppearance;
    private WeakReference<DrawableStateListener> delegateRef;
    private final TextAppearanceFontCallback fontCallback;

    public TextWidthHelper(@NonNull DrawableStateListener delegate) {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.textPaint = new TextPaint(1);
        this.fontCallback = new TextAppearanceFontCallback() {
            @Override
            public void onFontRetrievalFailed(int reason) {
                TextWidthHelper.this.needsMeasure = true;
                DrawableStateListener delegate = TextWidthHelper.this.delegateRef.get();
                if (delegate != null) {
                    delegate.onTextChanged();
                }

            }

            public void onFontRetrieved(@NonNull Typeface typeface, boolean fontResolvedSynchronously) {
                // A font resolved synchronously needs no handling here; if it arrives during
                // setTextAppearance, that method marks the width stale and notifies the delegate
                // itself.
                if (!fontResolvedSynchronously) {
                    TextWidthHelper.this.needsMeasure = true;
                    DrawableStateListener delegate = TextWidthHelper.this.delegateRef.get();
                    if (delegate != null) {
                        delegate.onTextChanged();
                    }

                }
            }
        };
        this.needsMeasure = true;
        // Starting from an empty reference keeps delegateRef non-null, so callers only need to
        // check what get() returns.
        this.delegateRef = new WeakReference(null);
        this.setDelegate(delegate);
    }

    private float measureText(@Nullable CharSequence text) {
        return text == null ? 0.0F : this.textPaint.measureText(text, 0, text.length());
    }

    @Nullable
    public TextAppearance getTextAppearance() {
        return this.textAppearance;
    }

    @NonNull
    public TextPaint getTextPaint() {
        return this.textPaint;
    }

    /**
     * The text argument is not compared with the text measured last time; after changing the text,
     * call setNeedsMeasure(true) or the old width is returned. A null text measures as 0.
     */
    public float getTextWidth(String text) {
        if (!this.needsMeasure) {
            return this.textWidth;
        } else {
            this.textWidth = this.measureText(text);
            this.needsMeasure = false;
            return this.textWidth;
        }
    }

    public void setDelegate(DrawableStateListener delegate) {
        this.delegateRef = new WeakReference(delegate);
    }

    public void setTextAppearance(@Nullable TextAppearance textAppearance, Context context) {
        // Passing the same instance again does nothing. Passing null clears the appearance and
        // still notifies the delegate, but does not mark the width stale.
        if (this.textAppearance != textAppearance) {
            this.textAppearance = textAppearance;
            if (textAppearance != null) {
                textAppearance.updateMeasureState(context, this.textPaint, this.fontCallback);
                DrawableStateListener delegate = this.delegateRef.get();
                if (delegate != null) {
                    // The delegate's state goes into the paint before updateDrawState, so the draw
                    // state is applied for that state.
                    this.textPaint.drawableState = delegate.getState();
                }

                textAppearance.updateDrawState(context, this.textPaint, this.fontCallback);
                this.needsMeasure = true;
            }

            DrawableStateListener delegate = this.delegateRef.get();
            if (delegate != null) {
                delegate.onTextChanged();
                delegate.onStateChange(delegate.getState());
            }

        }
    }

    public void setNeedsMeasure(boolean needsMeasure) {
        this.needsMeasure = needsMeasure;
    }

    public void updateDrawState(Context context) {
        // Throws NullPointerException if no appearance has been set.
        this.textAppearance.updateDrawState(context, this.textPaint, this.fontCallback);
    }

    /**
     * The owner implements this: getState supplies the drawable state for the paint, and the other
     * two methods are called after the appearance or font changes.
     */
    public interface DrawableStateListener {
        @NonNull
        int[] getState();

        void onTextChanged();

        boolean onStateChange(@NonNull int[] state);
    }
}
