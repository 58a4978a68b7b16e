package databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import com.seltelix.translatorja.R;

/**
 * View binding for res/layout/activity_main.xml, written by hand in the shape the view-binding
 * generator gives: one public field per view the screen uses.
 */
public final class ActivityMainBinding {
    private final LinearLayout rootView;

    public final Button infoButton;
    public final Spinner sourceSpinner;
    public final Button swapButton;
    public final Spinner targetSpinner;
    public final EditText inputText;
    public final Button translateButton;
    public final Button toggleButton;
    public final TextView outputText;
    public final ProgressBar loadingView;
    public final LinearLayout controlsView;
    public final Button micButton;
    public final Button optionsButton;
    public final Button speakButton;
    public final Button clearButton;
    public final Button copyButton;
    public final Button shareButton;
    public final ImageButton favoriteButton;
    public final FrameLayout adViewContainer;

    private ActivityMainBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.infoButton = rootView.findViewById(R.id.infoButton);
        this.sourceSpinner = rootView.findViewById(R.id.sourceSpinner);
        this.swapButton = rootView.findViewById(R.id.swapButton);
        this.targetSpinner = rootView.findViewById(R.id.targetSpinner);
        this.inputText = rootView.findViewById(R.id.inputText);
        this.translateButton = rootView.findViewById(R.id.translateButton);
        this.toggleButton = rootView.findViewById(R.id.toggleButton);
        this.outputText = rootView.findViewById(R.id.outputText);
        this.loadingView = rootView.findViewById(R.id.loadingView);
        this.controlsView = rootView.findViewById(R.id.controlsView);
        this.micButton = rootView.findViewById(R.id.micButton);
        this.optionsButton = rootView.findViewById(R.id.optionsButton);
        this.speakButton = rootView.findViewById(R.id.speakButton);
        this.clearButton = rootView.findViewById(R.id.clearButton);
        this.copyButton = rootView.findViewById(R.id.copyButton);
        this.shareButton = rootView.findViewById(R.id.shareButton);
        this.favoriteButton = rootView.findViewById(R.id.favoriteButton);
        this.adViewContainer = rootView.findViewById(R.id.adViewContainer);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return new ActivityMainBinding((LinearLayout) inflater.inflate(R.layout.activity_main, null, false));
    }
}
