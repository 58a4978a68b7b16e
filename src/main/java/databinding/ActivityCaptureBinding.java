/*
 * Inflates the capture screen, whose root is a FrameLayout, and holds its views: a container with
 * the camera preview, the capture button and a progress bar.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.camera.view.PreviewView;
import com.seltelix.translatorja.R;

/**
 * View binding for res/layout/activity_capture.xml, written by hand in the shape the view-binding
 * generator gives: one public field per view the screen uses.
 */
public final class ActivityCaptureBinding {
    private final FrameLayout rootView;

    public final RelativeLayout rlCaptureContainer;
    public final FrameLayout previewContainer;
    /**
     * PreviewView comes from CameraX and shows the camera frames it is given.
     */
    public final PreviewView viewFinder;
    public final Button captureButton;
    public final ProgressBar loadingView;

    private ActivityCaptureBinding(FrameLayout rootView) {
        this.rootView = rootView;
        // A view absent from the layout leaves its field null.
        this.rlCaptureContainer = rootView.findViewById(R.id.rlCaptureContainer);
        this.previewContainer = rootView.findViewById(R.id.previewContainer);
        this.viewFinder = rootView.findViewById(R.id.viewFinder);
        this.captureButton = rootView.findViewById(R.id.captureButton);
        this.loadingView = rootView.findViewById(R.id.loadingView);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityCaptureBinding inflate(LayoutInflater inflater) {
        // The root must be a FrameLayout for this cast. No parent is passed, so the caller
        // attaches getRoot itself, as with setContentView.
        return new ActivityCaptureBinding((FrameLayout) inflater.inflate(R.layout.activity_capture, null, false));
    }
}
