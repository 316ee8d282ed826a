package eventbus

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

/** Hands out view models that live as long as the app, so every page gets the same bus. */
object EventBusProvider {
    private val store = ViewModelStore()

    fun <T : ViewModel> provide(modelClass: Class<T>): T =
        ViewModelProvider(store, ViewModelProvider.NewInstanceFactory()).get(modelClass)
}
