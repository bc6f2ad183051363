package app.pool;

/**
 * The private constructor limits subclasses to nested ones, and createDefault is the only way
 * shown here to obtain an instance.
 */
public abstract class StateVerifier {
    /**
     * Creates a new StateVerifier that can assert state for one instance.
     */
    public static StateVerifier createDefault() {
        return new DefaultStateVerifier();
    }

    /** Throws an {@link IllegalStateException} if this object has been released. */
    public abstract void throwIfReleased();

    /**
     * Set whether or not this object has been released.
     *
     * @param isRecycled True if the object has been released and false otherwise.
     */
    abstract void setReleased(boolean isRecycled);

    private StateVerifier() {
        // Creating subclasses outside of this class isn't permitted.
    }

    private static class DefaultStateVerifier extends StateVerifier {
        /**
         * volatile, so a release recorded on one thread is seen by throwIfReleased on another.
         */
        private volatile boolean isReleased;

        @Override
        public void setReleased(boolean isRecycled) {
            isReleased = isRecycled;
        }

        @Override
        public void throwIfReleased() {
            if (isReleased) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
