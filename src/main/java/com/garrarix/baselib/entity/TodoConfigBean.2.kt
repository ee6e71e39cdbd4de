package com.garrarix.baselib.entity

/**
 * Returns the value of the first default-selected option in the group whose type matches; null
 * when no group, list or selected option exists, or on any exception.
 */
fun ArrayList<TodoFilterType>.getMoreFilterString(type: String): String? {
    return try {
        find { todo ->
            todo.type == type
        }?.list?.firstOrNull {
            // A null default_select counts as not selected.
            it.default_select ?: false
        }?.value
    } catch (e: Exception) {
        null
    }
}

fun ArrayList<TodoFilterType>.getMoreFilterArrayString(type: String): Array<String>? {
    return try {
        find { todo ->
            todo.type == type
        }?.list?.filter {
            it.default_select ?: false
        }?.takeIf {
            it.isNotEmpty()
        }?.map {
            it.value
        }?.toTypedArray()
    } catch (e: Exception) {
        null
    }
}
