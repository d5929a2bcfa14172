package adserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Tests whose ad SDKs reach the stand-in ad server through the ads.server setting, set before the
 * Application from the manifest starts AATKit.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdServerTest {
    protected static AdServer server;

    @BeforeClass
    public static void useTheStandInAdServer() throws IOException {
        server = AdServer.start();
        // Set before any test builds the Application, so AATKit reads this address when it starts.
        System.setProperty("ads.server", server.url());
    }

    @AfterClass
    public static void noAdServer() {
        // Later test classes do not inherit the address.
        System.clearProperty("ads.server");
    }

    /** Runs the main thread's tasks until done, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms make the ten seconds. A timeout returns quietly, so callers assert
        // the outcome themselves.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
