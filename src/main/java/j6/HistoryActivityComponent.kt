package j6

import com.seltelix.spt.core.ui.activity.HistoryActivity
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

/**
 * HistoryBaseActivity casts the activity component to this entry point and injects the activity through it.
 */
@EntryPoint
@InstallIn(ActivityComponent::class)
interface HistoryActivityComponent {
    fun inject(activity: HistoryActivity)
}
