package reactnative;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;

/**
 * The JavaScript side in tests: records what callbacks and promises receive and the events that
 * native code emits.
 */
public class JsRecorder implements Callback, Promise, RCTDeviceEventEmitter {
    public final BlockingQueue<Object[]> answers = new LinkedBlockingQueue<>();
    public final BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();
    public final ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());

    public JsRecorder() {
        context.setJSModule(RCTDeviceEventEmitter.class, this);
    }

    @Override public void invoke(Object... args) { answers.add(args); }
    @Override public void resolve(Object value) { answers.add(new Object[] {value}); }
    @Override public void reject(Throwable throwable) { answers.add(new Object[] {throwable}); }
    @Override public void emit(String eventName, Object data) { events.add(new Object[] {eventName, data}); }

    /** The first argument of the next answer, waiting up to 5 s while the main looper runs. */
    public Object answer() { return next(answers)[0]; }

    /** The next event as {name, data}. */
    public Object[] event() { return next(events); }

    private static Object[] next(BlockingQueue<Object[]> queue) {
        try {
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Object[] item = queue.poll(50, TimeUnit.MILLISECONDS);
                if (item != null) return item;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        fail("no answer from native code");
        return null;
    }

    /** What the su stand-in has recorded in this run. */
    public static String suLog() throws Exception {
        Path log = Paths.get(System.getenv("SU_LOG"));
        return Files.exists(log) ? new String(Files.readAllBytes(log), StandardCharsets.UTF_8) : "";
    }
}
