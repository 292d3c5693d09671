/*
 * The four object functions all delegate to the single Store in store. Each Store method is
 * synchronized on that Store, so threads see consistent maps. Ints and strings live in separate
 * maps, so one key can hold both an int and a string.
 */
package com.app.shared.base

/**
 * In-process store of counters and values shared by the screens. Unset ints read 0, unset strings
 * read null; nothing outlives the process.
 */
object CounterRegistry {

    class Store {
        private val ints = HashMap<String, Int>()
        private val strings = HashMap<String, String>()

        @Synchronized
        fun putInt(key: String, value: Int) {
            ints[key] = value
        }

        /**
         * A missing key and a stored 0 read the same here.
         */
        @Synchronized
        fun getInt(key: String): Int = ints[key] ?: 0

        @Synchronized
        fun putString(key: String, value: String) {
            strings[key] = value
        }

        @Synchronized
        fun getString(key: String): String? = strings[key]
    }

    @JvmField
    val store = Store()

    fun putInt(key: String, value: Int) = store.putInt(key, value)

    fun getInt(key: String) = store.getInt(key)

    fun putString(key: String, value: String) = store.putString(key, value)

    fun getString(key: String) = store.getString(key)
}
