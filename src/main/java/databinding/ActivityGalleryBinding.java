package databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.seltelix.translatorja.R;

/**
 * View binding for res/layout/activity_gallery.xml, written by hand in the shape the view-binding
 * generator gives: one public field per view the screen uses.
 */
public final class ActivityGalleryBinding {
    private final FrameLayout rootView;

    public final Button btnGallery;
    public final LinearLayout progressLayout;

    private ActivityGalleryBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.btnGallery = rootView.findViewById(R.id.btnGallery);
        this.progressLayout = rootView.findViewById(R.id.progressLayout);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityGalleryBinding inflate(LayoutInflater inflater) {
        return new ActivityGalleryBinding((FrameLayout) inflater.inflate(R.layout.activity_gallery, null, false));
    }
}
