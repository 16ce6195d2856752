package random;

import androidx.vectordrawable.graphics.drawable.g_2;

import b3.a_2;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Each call reads the calling thread's ThreadLocalRandom, so no Random instance is shared between
 * threads.
 */
public final class ThreadLocalRandomSource extends a_2 {
    @Override
    public final Random e() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        g_2.s(current, "current(...)");
        return current;
    }

    @Override
    public final int d(int from, int until) {
        // The result is from inclusive and until exclusive; ThreadLocalRandom throws
        // IllegalArgumentException unless from is less than until.
        return ThreadLocalRandom.current().nextInt(from, until);
    }
}
