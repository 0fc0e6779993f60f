/*
 * Plays short button tones through one shared ToneGenerator and gives the pause the quiz waits
 * after a right answer. Both methods are static, and neither uses its activity argument.
 */
package net.prirenia.russiancities;

import android.app.Activity;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Звуки кнопок и паузы викторины.
 */
public class Game {
    // пауза перед следующим городом после правильного ответа
    private static final int STOP_TIME_BEFORE_NEXT_QUESTION = 2000;

    /**
     * Created on the first sound and kept for every later call.
     */
    private static ToneGenerator toneGenerator;

    // короткий сигнал, свой для каждого SoundType
    public static void playButtonSound(SoundType soundType, Activity activity) {
        if (toneGenerator == null) {
            // Uses half the maximum volume on the music stream.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME / 2);
        }
        switch (soundType) {
            case RIGHT:
                toneGenerator.startTone(ToneGenerator.TONE_PROP_ACK, 200);
                break;
            case WRONG:
                toneGenerator.startTone(ToneGenerator.TONE_PROP_NACK, 300);
                break;
            default:
                // Any other SoundType gets a 50 ms beep; RIGHT gets a 200 ms acknowledge tone and
                // WRONG a 300 ms negative tone.
                toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 50);
        }
    }

    public static int getStopTimeBeforeLoadingNextQuestion(Activity activity) {
        // The value is in milliseconds, and the tests idle the main looper for this long so the
        // next question loads.
        return STOP_TIME_BEFORE_NEXT_QUESTION;
    }
}
