package databinding;

import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import com.seltelix.translatorja.R;

/**
 * View binding for res/layout/activity_license.xml, written by hand in the shape the view-binding
 * generator gives: one public field per view the screen uses.
 */
public final class ActivityLicenseBinding {
    private final LinearLayout rootView;

    public final Button btnBack;
    public final WebView wvLicense;
    public final ProgressBar pbLoading;

    private ActivityLicenseBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.btnBack = rootView.findViewById(R.id.btnBack);
        this.wvLicense = rootView.findViewById(R.id.wvLicense);
        this.pbLoading = rootView.findViewById(R.id.pbLoading);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityLicenseBinding inflate(LayoutInflater inflater) {
        return new ActivityLicenseBinding((LinearLayout) inflater.inflate(R.layout.activity_license, null, false));
    }
}
