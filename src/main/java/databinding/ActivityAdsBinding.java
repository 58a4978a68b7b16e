package databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.seltelix.translatorja.R;

/**
 * View binding for res/layout/activity_ads.xml, written by hand in the shape the view-binding
 * generator gives: one public field per view the screen uses.
 */
public final class ActivityAdsBinding {
    private final LinearLayout rootView;

    public final LayoutTitleBarBinding header;
    public final FrameLayout adViewContainer;

    private ActivityAdsBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.header = LayoutTitleBarBinding.bind(rootView.findViewById(R.id.header));
        this.adViewContainer = rootView.findViewById(R.id.adViewContainer);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityAdsBinding inflate(LayoutInflater inflater) {
        return new ActivityAdsBinding((LinearLayout) inflater.inflate(R.layout.activity_ads, null, false));
    }
}
