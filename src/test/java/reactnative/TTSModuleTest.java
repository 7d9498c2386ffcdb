/*
 * Tests TTSModule and ScreenModule under Robolectric. Each test builds a module on the recorder's
 * context and starts the shadowed text-to-speech engine by hand. It then checks what the module
 * answered, what was spoken and which toast was shown.
 */
package reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import utils.CustomToast;

@RunWith(RobolectricTestRunner.class)
public class TTSModuleTest {
    /**
     * Supplies each module's context and is passed wherever a module wants a callback; answer()
     * then gives back what the module sent.
     */
    private final JsRecorder js = new JsRecorder();

    /**
     * The init listener of the engine built last is called here with SUCCESS, so this must run
     * after the module has made its engine.
     */
    private ShadowTextToSpeech startEngine() {
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return engine;
    }

    @Test
    public void setLanguageAnswersWhetherChineseIsSupported() {
        TTSModule module = new TTSModule(js.context);
        startEngine();
        // Once initialised without Chinese registered, the module already shows this toast.
        assertEquals("数据丢失或不支持", ShadowToast.getTextOfLatestToast());
        module.setLanguage(0, js);
        assertEquals("暂时不支持这种语言的朗读", js.answer());
        assertEquals("暂时不支持这种语言的朗读", ShadowToast.getTextOfLatestToast());

        // After Chinese is registered with the shadow, the same call answers the string true.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE);
        module.setLanguage(0, js);
        assertEquals("true", js.answer());
    }

    @Test
    public void speakSpeaksAndStopShutsDown() {
        TTSModule module = new TTSModule(js.context);
        ShadowTextToSpeech engine = startEngine();
        module.speak("你好");
        assertEquals("你好", engine.getLastSpokenText());
        module.stop();
        assertTrue(engine.isStopped());
        assertTrue(engine.isShutdown());
        // stop shut the old engine down, and speaking goes to a newer engine, which needs its own
        // init before speak works.
        ShadowTextToSpeech next = startEngine();
        assertTrue(!next.isShutdown());
        module.speak("再见");
        assertEquals("再见", next.getLastSpokenText());
    }

    @Test
    public void wakeUpShowsCustomToast() {
        // The wake-up toast is a CustomToast whose view is a TextView holding the text.
        new ScreenModule(js.context).wakeUp();
        CustomToast toast = (CustomToast) ShadowToast.getLatestToast();
        assertEquals("wake up", ((TextView) toast.getView()).getText().toString());
    }
}
