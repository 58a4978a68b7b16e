package com.seltelix.spt.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.seltelix.translatorja.R;

/**
 * View binding for res/layout/layout_list_toolbar.xml, written by hand in the shape the view-binding
 * generator gives: one public field per view the screen uses.
 */
public final class LayoutListToolbarBinding {
    public final Button backButton;
    public final TextView titleText;
    public final Button deleteAllButton;

    private LayoutListToolbarBinding(View rootView) {
        this.backButton = rootView.findViewById(R.id.backButton);
        this.titleText = rootView.findViewById(R.id.titleText);
        this.deleteAllButton = rootView.findViewById(R.id.deleteAllButton);
    }

    public static LayoutListToolbarBinding bind(View view) {
        return new LayoutListToolbarBinding(view);
    }
}
