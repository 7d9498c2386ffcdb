/*
 * Wraps one Android TextToSpeech engine for React Native. The constructor creates the engine with
 * the module as its init listener, and onInit sets Chinese once the engine reports SUCCESS.
 * setLanguage switches between Chinese and US English, and speak reads text aloud. stop shuts the
 * engine down and builds a new one. Because each new engine calls onInit again, a stop also puts
 * the language back to Chinese, whatever setLanguage chose before.
 */
package reactnative;

import android.speech.tts.TextToSpeech;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import utils.ToastUtils;

public class TTSModule extends ReactContextBaseJavaModule implements TextToSpeech.OnInitListener {


    private TextToSpeech textToSpeech;

    ReadableMap mSettings;
    public ReactContext mContext;

    public TTSModule(ReactApplicationContext reactContext){
        super(reactContext);
        mContext = reactContext;

        // Engine setup finishes asynchronously; the language is applied later in onInit, not here.
        textToSpeech = new TextToSpeech(mContext, this);
    }

    @ReactMethod
    public void setting(ReadableMap setting) {

        mSettings = setting;
    }

    @ReactMethod
    public void setLanguage(int language,final Callback cb) {

        int result = 0;
        // Any language other than 0 or 1 leaves result at 0, so the callback still reports "true".
        if(language==0){//中文
            // setLanguage returns a status code: LANG_AVAILABLE or LANG_COUNTRY_AVAILABLE when the
            // language is usable.
            result =  textToSpeech.setLanguage(Locale.CHINA);
        }

        if(language==1){//美国英语
            result =   textToSpeech.setLanguage(Locale.US);
        }

        // Negative codes mean missing data or an unsupported language.
        if (result != TextToSpeech.LANG_COUNTRY_AVAILABLE && result != TextToSpeech.LANG_AVAILABLE) {
            ToastUtils.shwotoast(mContext, "暂时不支持这种语言的朗读");
            cb.invoke("暂时不支持这种语言的朗读");
        } else {
            cb.invoke("true");
        }


    }





    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();

        return constants;
    }


    @Override
    public void onInit(int status) {

        if (status == TextToSpeech.SUCCESS) {
            // When status is not SUCCESS, no language is set and no message is shown.
            int result =  this.textToSpeech.setLanguage(Locale.CHINA);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                ToastUtils.shwotoast(mContext, "数据丢失或不支持");
            }
        }

    }


    /**
     * @param msg  语音内容
     */
    @ReactMethod
    public void speak(String msg) {
        // A call made while the engine is still speaking is ignored, not queued.
        if (this.textToSpeech != null && !this.textToSpeech.isSpeaking()) {
            this.textToSpeech.setPitch(-1.0F);
            // QUEUE_FLUSH drops anything pending.
            this.textToSpeech.speak(msg, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * @describe 停止朗读并释放语音引擎
     */
    @ReactMethod
    public void stop() {
        // A new engine takes the shut-down one's place, so a later speak is heard.
        this.textToSpeech.stop();
        this.textToSpeech.shutdown();
        // Building the engine again calls onInit, which sets Locale.CHINA once more.
        this.textToSpeech = new TextToSpeech(mContext, this);

    }




    @Override
    public String getName() {
        return "TTSModule";
    }
}
