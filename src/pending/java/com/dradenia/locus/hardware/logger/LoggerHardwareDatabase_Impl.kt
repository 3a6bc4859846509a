package com.dradenia.locus.hardware.logger

import app.database.SpanBuilder
import app.location.log.SpanBuilderImpl
import app.location.log.StoreHolder
import app.util13.SchemaConfig
import app.values.LazyValue
import kotlin.reflect.KClass

class LoggerHardwareDatabase_Impl : LoggerHardwareDatabase() {

    companion object {
        const val VERSION = 0
    }

    /**
     * Built on first use and bound to this database instance.
     */
    val _dao = LazyValue {
        StoreDao_Impl(this)
    }

    override fun createSchemaConfig() = SchemaConfig(
        this,
        LinkedHashMap(),
        LinkedHashMap(),
        "location"
    )

    override fun createSpanBuilder(): SpanBuilder = SpanBuilderImpl(this)

    /**
     * No automatic migrations and no type converters are registered.
     */
    override fun getAutoMigrations(
        autoMigrationSpecs: LinkedHashMap<KClass<*>, Any>,
    ): List<Any> = ArrayList()

    override fun getRequiredConverters(): Set<KClass<*>> = LinkedHashSet()

    /**
     * StoreHolder is the only DAO type, and it has no dependent types.
     */
    override fun getDaoMap() = LinkedHashMap<KClass<*>, List<KClass<*>>>().apply {
        put(StoreHolder::class, emptyList())
    }

    override fun getDao() = _dao.value
}
