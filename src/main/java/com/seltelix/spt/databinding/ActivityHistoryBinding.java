/*
 * Inflates the history screen and looks up its views once, so the activity reads them as fields.
 * The toolbar is wrapped in its own binding, built from the included view.
 */
package com.seltelix.spt.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.seltelix.translatorja.R;

/**
 * View binding for res/layout/activity_history.xml, written by hand in the shape the view-binding
 * generator gives: one public field per view the screen uses.
 */
public final class ActivityHistoryBinding {
    private final LinearLayout rootView;

    public final LayoutListToolbarBinding toolbar;
    public final RecyclerView historyList;
    public final TextView emptyView;
    public final FrameLayout adViewContainer;

    private ActivityHistoryBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.toolbar = LayoutListToolbarBinding.bind(rootView.findViewById(R.id.toolbar));
        // Each field is null if the layout has no view with that id.
        this.historyList = rootView.findViewById(R.id.historyList);
        this.emptyView = rootView.findViewById(R.id.emptyView);
        this.adViewContainer = rootView.findViewById(R.id.adViewContainer);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityHistoryBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the caller passes getRoot to setContentView. The cast
        // requires the layout's root to be a LinearLayout.
        return new ActivityHistoryBinding((LinearLayout) inflater.inflate(R.layout.activity_history, null, false));
    }
}
