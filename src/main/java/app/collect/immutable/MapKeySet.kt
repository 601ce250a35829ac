/*
 * Exposes the keys of an ImmutableMapBuilder as a mutable set and forwards every query and change
 * to the builder, so the set and the map share one store. Single-element add and remove go through
 * the builder's key methods. Bulk operations first call checkIsMutable and then use the base set's
 * element-by-element logic. Serialization is refused until the builder reports isBuilt; after
 * that, a SerializedCollection is written in place of this object.
 */
package app.collect.immutable

import collections.BaseMutableSet
import java.io.NotSerializableException
import java.io.Serializable

class MapKeySet<E>(val builder: ImmutableMapBuilder<E, *>) : BaseMutableSet<E>(), Serializable {

    constructor() : this(ImmutableMapBuilder<E, Any?>())

    @Throws(NotSerializableException::class)
    private fun writeReplace(): Any {
        if (!builder.isBuilt) {
            throw NotSerializableException("The set cannot be serialized while it is being built.")
        }
        return SerializedCollection(1, this)
    }

    override val size: Int
        get() = builder.entryCount

    override fun iterator(): MutableIterator<E> {
        return ImmutableMapBuilder.KeysIterator(builder)
    }

    override fun contains(element: E): Boolean {
        return builder.containsKey(element)
    }

    override fun add(element: E): Boolean {
        // A non-negative result from addKey counts as a change to the set.
        return builder.addKey(element) >= 0
    }

    override fun remove(element: E): Boolean {
        // The mutability check runs before the search, so it applies even when the element is
        // absent.
        builder.checkIsMutable()
        val index = builder.findKey(element)
        if (index >= 0) {
            builder.removeKeyAt(index)
        }
        // The found index decides both whether the key was removed and the returned result.
        return index >= 0
    }

    override fun addAll(elements: Collection<E>): Boolean {
        builder.checkIsMutable()
        return super.addAll(elements)
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        builder.checkIsMutable()
        return super.retainAll(elements)
    }

    override fun removeAll(elements: Collection<E>): Boolean {
        builder.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun clear() {
        builder.clear()
    }

    override fun isEmpty(): Boolean {
        return builder.isEmpty()
    }
}
