package app.pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * Builders that pair a pool from androidx.core.util.Pools with a Factory and a Resetter. The two
 * Poolable variants differ only in whether a SynchronizedPool or a SimplePool is wrapped.
 */
public final class FactoryPools {
    public interface Poolable {
    	 app.pool.StateVerifier getStateVerifier();
    }
    

    /**
     * Allows transforming an object before it enters a pool.
     *
     * @param <T> The type of object that will be reset.
     */
    public interface Resetter<T> {
        void reset(T object);
    }

    /**
     * Allows creating new instances of pooled objects.
     *
     * @param <T> The type of object that will be created.
     */
    public interface Factory<T> {
        T create();
    }

    /**
     * Holds no state, so this one instance serves every element type through the unchecked cast in
     * noOpResetter.
     */
    private static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
            // Do nothing.
        }
    };

    /**
     * Poolable objects are not reset here. FactoryPool only flags them as released on release and
     * as not released on acquire.
     */
    private static <T extends Poolable> Pools.Pool<T> wrapWithDefaultResetter(
            Pools.Pool<T> pool, Factory<T> factory) {
        return createPool(pool, factory, FactoryPools.<T>noOpResetter());
    }

    private static <T> Pools.Pool<T> createPool(Pools.Pool<T> pool,
            Factory<T> factory, Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }

    // Shares the single no-op resetter across all types.
    @SuppressWarnings("unchecked")
    private static <T> Resetter<T> noOpResetter() {
        return (Resetter<T>) NO_OP_RESETTER;
    }

    public static <T extends Poolable> Pools.Pool<T> createSynchronizedPool(int size,
            Factory<T> factory) {
        return wrapWithDefaultResetter(new Pools.SynchronizedPool<T>(size), factory);
    }

    public static <T extends Poolable> Pools.Pool<T> createLimitedPool(int size,
            Factory<T> factory) {
        return wrapWithDefaultResetter(new Pools.SimplePool<T>(size), factory);
    }

    public static <T> Pools.Pool<List<T>> createDefaultListPool() {
        return createListPool(20);
    }

    public static <T> Pools.Pool<List<T>> createListPool(int size) {
        // Lists are cleared on release, so each list taken from this pool starts empty.
        // createDefaultListPool passes a size of 20.
        return createPool(new Pools.SimplePool<List<T>>(size),
                new Factory<List<T>>() {
                    @Override
                    public List<T> create() {
                        return new ArrayList<T>();
                    }
                }, new Resetter<List<T>>() {
                    @Override
                    public void reset(List<T> object) {
                        object.clear();
                    }
                });
    }

    /**
     * Pool that creates new instances through a factory when the wrapped pool is empty
     * and resets instances when they are released.
     *
     * @param <T> The type of pooled object.
     */
    private static final class FactoryPool<T> implements Pools.Pool<T> {
        private final Factory<T> factory;
        private final Resetter<T> resetter;
        private final Pools.Pool<T> pool;

        FactoryPool(Pools.Pool<T> pool, Factory<T> factory,Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        // Marks the instance as released, resets it and hands it back to the wrapped pool.
        @Override
        public boolean release(T instance) {
            // The flag is set before the instance is handed to the wrapped pool, so an instance
            // that the wrapped pool does not keep still reads as released.
            if (instance instanceof app.pool.FactoryPools.Poolable) {
            	((app.pool.FactoryPools.Poolable) instance).getStateVerifier().setReleased(true);
            }
            resetter.reset(instance);
            return pool.release(instance);
        }

        // Takes an instance from the wrapped pool, creating a new one if it is empty.
        @Override
        public T acquire() {
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                // The level check keeps the message string from being built when verbose logging
                // is off.
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    android.util.Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // Runs for reused and newly created instances alike, so every instance handed out
            // reads as not released.
            if (result instanceof Poolable) {
            	((app.pool.FactoryPools.Poolable) result).getStateVerifier().setReleased(false);
            }
            return result;
        }
    }
}
