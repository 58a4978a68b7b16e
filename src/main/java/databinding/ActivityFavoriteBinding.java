/*
 * Inflates the favourites screen and holds its views: a header binding, the list of favourites, a
 * text view for the empty case and the banner container.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.seltelix.translatorja.R;

/**
 * View binding for res/layout/activity_favorite.xml, written by hand in the shape the view-binding
 * generator gives: one public field per view the screen uses.
 */
public final class ActivityFavoriteBinding {
    private final LinearLayout rootView;

    public final LayoutListHeaderBinding header;
    public final RecyclerView favoritesList;
    public final TextView emptyView;
    public final FrameLayout adViewContainer;

    private ActivityFavoriteBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // The header is bound from the included view with id header, giving its own fields rather
        // than a raw view.
        this.header = LayoutListHeaderBinding.bind(rootView.findViewById(R.id.header));
        this.favoritesList = rootView.findViewById(R.id.favoritesList);
        this.emptyView = rootView.findViewById(R.id.emptyView);
        this.adViewContainer = rootView.findViewById(R.id.adViewContainer);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityFavoriteBinding inflate(LayoutInflater inflater) {
        // The cast needs a LinearLayout root. No parent is given, so the caller attaches getRoot.
        return new ActivityFavoriteBinding((LinearLayout) inflater.inflate(R.layout.activity_favorite, null, false));
    }
}
