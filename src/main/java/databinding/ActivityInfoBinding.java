/*
 * Inflates the info screen and holds its views: a title bar binding, the version text and six
 * buttons.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.seltelix.translatorja.R;

/**
 * View binding for res/layout/activity_info.xml, written by hand in the shape the view-binding
 * generator gives: one public field per view the screen uses.
 */
public final class ActivityInfoBinding {
    private final LinearLayout rootView;

    public final LayoutTitleBarBinding header;
    public final TextView tvVersion;
    public final Button btnSettings;
    public final Button btnFavorite;
    public final Button btnHistory;
    public final Button btnLicense;
    public final Button btnAds;
    public final Button btnDialog;

    private ActivityInfoBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // The title bar is bound from the included view with id header, so its back button and
        // title are fields of header.
        this.header = LayoutTitleBarBinding.bind(rootView.findViewById(R.id.header));
        this.tvVersion = rootView.findViewById(R.id.tvVersion);
        // Each button is found once here; a missing id leaves its field null rather than failing
        // at inflate time.
        this.btnSettings = rootView.findViewById(R.id.btnSettings);
        this.btnFavorite = rootView.findViewById(R.id.btnFavorite);
        this.btnHistory = rootView.findViewById(R.id.btnHistory);
        this.btnLicense = rootView.findViewById(R.id.btnLicense);
        this.btnAds = rootView.findViewById(R.id.btnAds);
        this.btnDialog = rootView.findViewById(R.id.btnDialog);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityInfoBinding inflate(LayoutInflater inflater) {
        // The layout root must be a LinearLayout for this cast. With no parent, the caller passes
        // getRoot to setContentView.
        return new ActivityInfoBinding((LinearLayout) inflater.inflate(R.layout.activity_info, null, false));
    }
}
