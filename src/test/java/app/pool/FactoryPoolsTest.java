/*
 * Checks a factory-backed pool that holds at most one idle object. Acquire builds a new item when
 * the pool is empty and returns the stored one otherwise. Release is refused once the pool is
 * full. The item's verifier reports it as released only while it sits in the pool. A list pool is
 * expected to hand back the same list, emptied.
 */
package app.pool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pools;

import com.jalmenia.android.app.jalmenia.BackendTest;

import java.util.List;

import org.junit.Test;

/** Pools that create through a factory, reset on release and mark released objects. */
public class FactoryPoolsTest extends BackendTest {

    /**
     * Smallest Poolable: each instance has its own verifier for the pool to flip on release and
     * acquire.
     */
    static final class Item implements FactoryPools.Poolable {
        final StateVerifier verifier = StateVerifier.createDefault();
        @Override public StateVerifier getStateVerifier() { return verifier; }
    }

    @Test
    public void acquireCreatesOrReusesReleaseResetsAndMarksReleased() {
        // Capacity 1, so after a is released the pool is full and the next release returns false.
        Pools.Pool<Item> pool = FactoryPools.createLimitedPool(1, Item::new);
        Item a = pool.acquire();
        a.getStateVerifier().throwIfReleased();
        assertTrue(pool.release(a));
        // The method reference binds a's verifier; calling it throws because a is now inside the
        // pool.
        assertThrows(IllegalStateException.class, a.getStateVerifier()::throwIfReleased);
        assertFalse(pool.release(new Item()));
        // The stored a comes back rather than a new item, and acquiring clears its released mark.
        assertSame(a, pool.acquire());
        a.getStateVerifier().throwIfReleased();
        // The pool is empty again, so the factory builds a fresh item.
        assertNotSame(a, pool.acquire());

        Pools.Pool<List<String>> lists = FactoryPools.createDefaultListPool();
        List<String> list = lists.acquire();
        list.add("x");
        lists.release(list);
        assertSame(list, lists.acquire());
        // Release cleared the list, so the "x" added before is gone.
        assertTrue(list.isEmpty());
    }
}
