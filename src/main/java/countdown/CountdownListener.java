package countdown;

// Avisos de MorphCountdownTimer: modo 1 cada tick y al acabar, modo 2 al acabar la cuenta previa.
public interface CountdownListener {
    void onTimeChanged(long millisLeft);

    void onTimeUp();

    void onCountdownEnd();
}
