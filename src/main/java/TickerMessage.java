/**
 * A message-bar text with its font and the number of ticks it holds still.
 */
public final class TickerMessage {

    public String text;
    public BitmapFont font;
    // Ticks the message holds still.
    public int duration;

    /**
     * Defaults: Fonts.normal, held for 30 ticks.
     */
    public TickerMessage(String text) {
        this(text, Fonts.normal, 30);
    }

    public TickerMessage(String text, BitmapFont font, int duration) {
        this.text = text;
        this.font = font;
        this.duration = duration;
    }
}
