package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.seltelix.translatorja.R;

/**
 * View binding for res/layout/layout_list_header.xml, written by hand in the shape the view-binding
 * generator gives: one public field per view the screen uses.
 */
public final class LayoutListHeaderBinding {
    public final Button backButton;
    public final TextView headerTitle;
    public final Button deleteAllButton;

    private LayoutListHeaderBinding(View rootView) {
        this.backButton = rootView.findViewById(R.id.backButton);
        this.headerTitle = rootView.findViewById(R.id.headerTitle);
        this.deleteAllButton = rootView.findViewById(R.id.deleteAllButton);
    }

    public static LayoutListHeaderBinding bind(View view) {
        return new LayoutListHeaderBinding(view);
    }
}
