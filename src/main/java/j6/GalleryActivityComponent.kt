package j6

import com.seltelix.spt.core.ui.activity.GalleryActivity
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

/**
 * GalleryBaseActivity casts the activity component to this entry point and injects the activity through it.
 */
@EntryPoint
@InstallIn(ActivityComponent::class)
interface GalleryActivityComponent {
    fun inject(activity: GalleryActivity)
}
