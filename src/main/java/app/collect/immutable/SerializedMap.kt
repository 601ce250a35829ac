/*
 * Writes a map as a zero flags byte, an entry count and alternating key and value objects, and
 * reads that layout back into a fresh ImmutableMapBuilder. Once readExternal has filled map,
 * readResolve hands that map back in place of this wrapper, so readers get the map itself.
 */
package app.collect.immutable

import androidx.activity.t_2
import collections.EmptyMap
import java.io.Externalizable
import java.io.IOException
import java.io.InvalidObjectException
import java.io.ObjectInput
import java.io.ObjectOutput

/** Serialized form of a map, which reads resulting contents at deserialization time. */
class SerializedMap(map: Map<*, *>) : Externalizable {

    /** Underlying map, set during construction and deserialization.  */
    var map: Map<*, *> = map

    /** Creates a serialized form which stores nothing.  */
    constructor() : this(EmptyMap.INSTANCE)

    private fun readResolve(): Any {
        return map
    }

    @Throws(IOException::class, ClassNotFoundException::class)
    override fun readExternal(input: ObjectInput) {
        val flags = input.readByte()
        // Any non-zero flags byte is rejected, since writeExternal only ever writes 0.
        if (flags.toInt() != 0) {
            throw InvalidObjectException("Unsupported flags value: $flags")
        }
        val size = input.readInt()
        // The size is checked before it is used to size the builder.
        if (size < 0) {
            throw InvalidObjectException("Illegal size value: $size.")
        }
        val builder = ImmutableMapBuilder<Any?, Any?>(size)
        // Each pair is read key first, then value, which is the order writeExternal writes them.
        for (i in 0 until size) builder.put(input.readObject(), input.readObject())
        map = t_2.h(builder)
    }

    @Throws(IOException::class)
    override fun writeExternal(output: ObjectOutput) {
        output.writeByte(0)
        output.writeInt(map.size)
        for ((key, value) in map) {
            output.writeObject(key)
            output.writeObject(value)
        }
    }
}
