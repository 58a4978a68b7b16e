/*
 * Inflates the detail screen of one translation and holds its views. They are a title bar binding,
 * the source side with flag, language and request text, the target side with flag, language and
 * translated text, three action buttons and the banner container.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.seltelix.translatorja.R;

/**
 * View binding for res/layout/activity_detail.xml, written by hand in the shape the view-binding
 * generator gives: one public field per view the screen uses.
 */
public final class ActivityDetailBinding {
    private final LinearLayout rootView;

    public final LayoutTitleBarBinding toolbar;
    public final ImageView ivSource;
    public final TextView tvSource;
    public final TextView tvRequest;
    public final ImageView ivTarget;
    public final TextView tvTarget;
    public final TextView tvResponse;
    public final Button btnCopy;
    public final Button btnShare;
    public final Button btnSpeak;
    public final FrameLayout adViewContainer;

    private ActivityDetailBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // The title bar is a nested binding made from the included view with id toolbar, so its
        // own buttons are reached through this field.
        this.toolbar = LayoutTitleBarBinding.bind(rootView.findViewById(R.id.toolbar));
        this.ivSource = rootView.findViewById(R.id.ivSource);
        this.tvSource = rootView.findViewById(R.id.tvSource);
        this.tvRequest = rootView.findViewById(R.id.tvRequest);
        this.ivTarget = rootView.findViewById(R.id.ivTarget);
        this.tvTarget = rootView.findViewById(R.id.tvTarget);
        this.tvResponse = rootView.findViewById(R.id.tvResponse);
        this.btnCopy = rootView.findViewById(R.id.btnCopy);
        this.btnShare = rootView.findViewById(R.id.btnShare);
        this.btnSpeak = rootView.findViewById(R.id.btnSpeak);
        // adViewContainer is the FrameLayout a banner is loaded into; each lookup here yields null
        // if the id is absent.
        this.adViewContainer = rootView.findViewById(R.id.adViewContainer);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityDetailBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and cast to LinearLayout, which the layout's root must be.
        return new ActivityDetailBinding((LinearLayout) inflater.inflate(R.layout.activity_detail, null, false));
    }
}
