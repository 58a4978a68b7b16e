package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import language.Language

/**
 * Detail screen: the languages whose labels and flags the screen looks up by code.
 */
class DetailViewModel : ViewModel() {

    private val _languages = MutableLiveData<List<Language>>()

    val languages: LiveData<List<Language>> = _languages

    /**
     * Loads on IO but assigns in the caller's context, which must be the main thread.
     */
    suspend fun loadData() {
        _languages.value = withContext(Dispatchers.IO) { Language.getLanguageList() }
    }
}
