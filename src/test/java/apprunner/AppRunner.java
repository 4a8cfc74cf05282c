/*
 * A Robolectric runner that also loads the app's own com.sun packages into the sandbox class
 * loader. It also has a helper that runs the main looper until a condition holds, failing after
 * ten seconds.
 */
package apprunner;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.util.function.BooleanSupplier;

/**
 * Robolectric never loads com.sun.* classes into its sandbox; this runner loads the app's own
 * packages there too (the JDK's com.sun.* classes stay outside).
 */
public class AppRunner extends RobolectricTestRunner {
    /**
     * The app's com.sun subpackages are named one by one so that the JDK's own com.sun classes do
     * not match. A new app package under com.sun must be added here to load in the sandbox.
     */
    private static final String APP_PACKAGES =
            "com\\.sun\\.(langwen|recitewords|util|paiban|view|layoutmanager|hanyingcidian|index|db2)\\..*";

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        // The parent's settings are copied field by field into a subclass, so shouldAcquire is the
        // only thing that changes.
        return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
                b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
                b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
            @Override
            public boolean shouldAcquire(String name) {
                return name.matches(APP_PACKAGES) || super.shouldAcquire(name);
            }
        };
    }

    /**
     * Runs the main looper until condition holds: work from other threads reaches it only then.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs the tasks other threads have already posted, so the condition sees
            // their effects; the 20 ms sleep gives those threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
