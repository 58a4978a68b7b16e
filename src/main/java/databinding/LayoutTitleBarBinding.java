package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.seltelix.translatorja.R;

/**
 * View binding for res/layout/layout_title_bar.xml, written by hand in the shape the view-binding
 * generator gives: one public field per view the screen uses.
 */
public final class LayoutTitleBarBinding {
    public final Button btnBack;
    public final TextView tvTitle;

    private LayoutTitleBarBinding(View rootView) {
        this.btnBack = rootView.findViewById(R.id.btnBack);
        this.tvTitle = rootView.findViewById(R.id.tvTitle);
    }

    public static LayoutTitleBarBinding bind(View view) {
        return new LayoutTitleBarBinding(view);
    }
}
