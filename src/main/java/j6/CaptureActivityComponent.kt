package j6

import com.seltelix.spt.core.ui.activity.CaptureActivity
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

/**
 * CaptureBaseActivity casts the activity component to this entry point and injects the activity through it.
 */
@EntryPoint
@InstallIn(ActivityComponent::class)
interface CaptureActivityComponent {
    fun inject(activity: CaptureActivity)
}
