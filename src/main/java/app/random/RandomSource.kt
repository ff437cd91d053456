package app.random

import java.io.Serializable
import random.RandomProvider

/**
 * A source of random integers.
 *
 * The companion object delegates to the platform's default implementation.
 */
public abstract class RandomSource {
    /** Generates the next random integer. */
    public abstract fun nextInt(): Int

    /** Generates the next random integer from 0 up to [until], exclusive. */
    public abstract fun nextInt(until: Int): Int

    /**
     * A serializable singleton that delegates to the platform's default randomness source.
     */
    public companion object Default : RandomSource(), Serializable {

        /**
         * Resolved once when the companion initializes; every call below delegates to it.
         */
        private val defaultRandom: RandomSource = RandomProvider()

        /**
         * Serialization writes SerializedDefault instead of this object, so the platform delegate
         * is not serialized.
         */
        private fun writeReplace(): Any = SerializedDefault

        public override fun nextInt(): Int = defaultRandom.nextInt()

        public override fun nextInt(until: Int): Int = defaultRandom.nextInt(until)

        // Deserializes back to the singleton
        private object SerializedDefault : Serializable {
            private const val serialVersionUID: Long = 0

            // Deserialization returns the existing Default, so only one instance ever exists.
            private fun readResolve(): Any = Default
        }
    }
}
