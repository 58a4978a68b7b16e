package di

import android.content.Context
import androidx.room.Room
import api.TranslationApi
import app.textrecognition.CloudTextRecognizer
import app.textrecognition.CloudTextRecognizerAlt
import com.seltelix.spt.core.database.TranslatorDB
import com.seltelix.translatorja.R
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import repository.CaptureRepository
import repository.GalleryRepository
import retrofit2.Retrofit
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * The server is a setting: the system property translator.base.url, else the
     * translation_base_url string. The API sends and returns raw bodies, so no converter is added.
     */
    @Provides
    @Singleton
    fun provideTranslationApi(@ApplicationContext context: Context): TranslationApi =
        Retrofit.Builder()
            .baseUrl(System.getProperty("translator.base.url") ?: context.getString(R.string.translation_base_url))
            .build()
            .create(TranslationApi::class.java)

    /**
     * Room finds the hand-written TranslatorDB_Impl by name.
     */
    @Provides
    @Singleton
    fun provideTranslatorDB(@ApplicationContext context: Context): TranslatorDB =
        Room.databaseBuilder(context, TranslatorDB::class.java, "translator.db").build()

    @Provides
    @Singleton
    fun provideCaptureRepository(): CaptureRepository = CaptureRepository(CloudTextRecognizer())

    @Provides
    @Singleton
    fun provideGalleryRepository(): GalleryRepository = GalleryRepository(CloudTextRecognizerAlt())
}
