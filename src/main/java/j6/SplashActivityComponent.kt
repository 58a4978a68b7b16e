package j6

import com.seltelix.spt.core.ui.activity.SplashActivity
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

/**
 * SplashBaseActivity casts the activity component to this entry point and injects the activity through it.
 */
@EntryPoint
@InstallIn(ActivityComponent::class)
interface SplashActivityComponent {
    fun inject(activity: SplashActivity)
}
