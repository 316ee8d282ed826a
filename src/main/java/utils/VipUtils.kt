package utils

import storage.KvStore

object VipUtils {
    /** The membership stored when the user was created ("is_vip"). */
    @JvmStatic
    fun isVip(): Boolean = KvStore.getInstance().getBoolean("is_vip")
}
