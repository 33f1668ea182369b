package calls;

import java.util.function.Supplier;

/**
 * Calls code that may need classes missing at run time.
 */
public final class SafeCall {
    /**
     * @return the call's result, or null when a class it needs is missing
     */
    public static <T> T call(Supplier<T> call) {
        try {
            return call.get();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
