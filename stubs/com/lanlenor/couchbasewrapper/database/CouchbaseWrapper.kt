// Stand-in for the couchbasewrapper library, which no registry serves: a database named for the
// app, whose documents are CouchbaseDocuments written through Gson.
package com.lanlenor.couchbasewrapper.database

import android.content.Context
import com.couchbase.lite.Database
import com.couchbase.lite.MutableDocument
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

data class CouchbaseDocument<T>(val id: String, val attributes: T)

class CouchbaseDatabase(context: Context, val databaseName: String) {
    val gson = Gson()
    val database = Database(databaseName, context.filesDir)

    fun <T> save(document: CouchbaseDocument<T>) {
        val content: Map<String, Any?> =
            gson.fromJson(gson.toJson(document), object : TypeToken<Map<String, Any?>>() {}.type)
        database.save(MutableDocument(document.id, content))
    }

    fun delete(id: String) {
        database.getDocument(id)?.let { database.delete(it) }
    }
}
