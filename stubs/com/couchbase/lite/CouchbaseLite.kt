// Stand-in for the members of Couchbase Lite that the app calls. The served Couchbase Lite is an
// Android build whose native code can't load here, so this keeps each database's documents in
// memory and in one JSON file of the app's files, and runs the one query the app makes (all rows).
package com.couchbase.lite

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

class Database(val name: String, directory: File) {
    private val file = File(directory, "$name.cblite.json")
    private val gson = Gson()
    private val documents: MutableMap<String, Map<String, Any?>> =
        if (file.exists()) gson.fromJson(file.readText(), object : TypeToken<MutableMap<String, Map<String, Any?>>>() {}.type)
        else linkedMapOf()

    @Synchronized
    fun getDocument(id: String): Document? = documents[id]?.let { Document(id, it) }

    @Synchronized
    fun save(document: MutableDocument) {
        documents[document.id] = document.toMap()
        write()
    }

    @Synchronized
    fun delete(document: Document) {
        documents.remove(document.id)
        write()
    }

    @Synchronized
    fun inBatch(work: Runnable) = work.run()

    internal fun allDocuments(): List<Document> = synchronized(this) { documents.map { Document(it.key, it.value) } }

    private fun write() {
        file.parentFile?.mkdirs()
        file.writeText(gson.toJson(documents))
    }
}

open class Document(val id: String, private val content: Map<String, Any?>) {
    fun toMap(): Map<String, Any?> = content
}

class MutableDocument(id: String, content: Map<String, Any?>) : Document(id, content)

class Result(private val content: Map<String, Any?>) {
    fun toMap(): Map<String, Any?> = content
}

class ResultSet(private val results: List<Result>) : Iterable<Result> {
    override fun iterator(): Iterator<Result> = results.iterator()
}

class DataSource private constructor(internal val database: Database) {
    companion object {
        fun database(database: Database) = DataSource(database)
    }
}

class SelectResult private constructor() {
    companion object {
        fun all() = SelectResult()
    }
}

/** The selection of every document, each row keyed by the database name as Couchbase Lite does. */
class From internal constructor(private val source: DataSource) {
    fun execute(): ResultSet =
        ResultSet(source.database.allDocuments().map { Result(mapOf(source.database.name to it.toMap())) })
}

class Select internal constructor() {
    fun from(dataSource: DataSource) = From(dataSource)
}

object QueryBuilder {
    fun select(vararg results: SelectResult) = Select()
}
