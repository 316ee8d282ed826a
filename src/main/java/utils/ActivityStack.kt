package utils

import android.app.Activity

/** The app's open activities, in the order they were created. */
object ActivityStack {

    private val activities = mutableListOf<Activity>()

    fun register(activity: Activity) {
        activities.add(activity)
    }

    fun unregister(activity: Activity) {
        activities.remove(activity)
    }
}
