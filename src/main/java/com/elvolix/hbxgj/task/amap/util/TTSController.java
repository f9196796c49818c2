package com.elvolix.hbxgj.task.amap.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 导航语音播报 (Android TextToSpeech)
 */
public class TTSController implements TextToSpeech.OnInitListener {
    public static String appId;//H5 传来的语音 appId, 系统 TTS 不需要
    private static TTSController instance;
    private TextToSpeech tts;
    private boolean ready;

    public static TTSController getInstance(Context context) {
        if (instance == null) {
            instance = new TTSController(context.getApplicationContext());
        }
        return instance;
    }

    private TTSController(Context context) {
        tts = new TextToSpeech(context, this);
    }

    @Override
    public void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;
        if (ready) {
            tts.setLanguage(Locale.CHINESE);
        }
    }

    public void speak(String text) {
        if (ready) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    public void destroy() {
        tts.shutdown();
        instance = null;
    }
}
