package databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import com.seltelix.translatorja.R;

/**
 * View binding for res/layout/activity_setting.xml, written by hand in the shape the view-binding
 * generator gives: one public field per view the screen uses.
 */
public final class ActivitySettingBinding {
    private final LinearLayout rootView;

    public final LayoutTitleBarBinding header;
    public final SwitchCompat switchHistory;
    public final TextView tvFontSizeValue;
    public final SeekBar seekFontSize;
    public final TextView tvPreview;

    private ActivitySettingBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.header = LayoutTitleBarBinding.bind(rootView.findViewById(R.id.header));
        this.switchHistory = rootView.findViewById(R.id.switchHistory);
        this.tvFontSizeValue = rootView.findViewById(R.id.tvFontSizeValue);
        this.seekFontSize = rootView.findViewById(R.id.seekFontSize);
        this.tvPreview = rootView.findViewById(R.id.tvPreview);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivitySettingBinding inflate(LayoutInflater inflater) {
        return new ActivitySettingBinding((LinearLayout) inflater.inflate(R.layout.activity_setting, null, false));
    }
}
