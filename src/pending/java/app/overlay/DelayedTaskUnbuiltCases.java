package app.overlay;

import app.sound.TtsPlayer;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Type 1 of {@link DelayedTask}, the TtsPlayer's utterance timeout: no site in this program builds
 * it. This version's TtsPlayer schedules app.timer.TimerTaskWrapper for that timeout, and the
 * members read here (lock, timeouts, checkTts) stand nowhere in it. Moved here unchanged; this
 * file stays out of the build.
 */
final class DelayedTaskUnbuiltCases {
    final int type;
    final Object obj1;
    final Object obj2;

    DelayedTaskUnbuiltCases(int type, Object obj1, Object obj2) {
        this.type = type;
        this.obj1 = obj1;
        this.obj2 = obj2;
    }

    public final void run() {
        switch (type) {
            case 1: {
                TtsPlayer player = (TtsPlayer) obj1;
                String key = (String) obj2;
                synchronized (player.lock) {
                    player.timers.remove(key);
                }
                player.timeouts.incrementAndGet();
                AtomicInteger timeouts = player.timeouts;
                // Every third timeout triggers a TTS check and resets the counter; for example,
                // the counts 1, 2, 3 lead to a check and then back to 0.
                if (timeouts.get() >= 3) {
                    player.checkTts();
                    timeouts.set(0);
                }
                return;
            }
        }
    }
}
