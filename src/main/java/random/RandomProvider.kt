/*
 * Supplies ThreadLocalRandom.current() on each access, so each thread draws from its own
 * generator.
 */
package random

import app.random.JavaRandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class RandomProvider : JavaRandomSource() {
    override val random: Random
        get() = ThreadLocalRandom.current()
}
