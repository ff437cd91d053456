package app.random

import java.util.Random

/**
 * [RandomSource] that delegates operations to a wrapped [java.util.Random] instance.
 */
public abstract class JavaRandomSource : RandomSource() {
    public abstract val random: Random

    public override fun nextInt(): Int = random.nextInt()

    /**
     * java.util.Random throws IllegalArgumentException when until is not positive.
     */
    public override fun nextInt(until: Int): Int = random.nextInt(until)
}
