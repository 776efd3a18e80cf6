package style_7.digitalclockaw_7;

/**
 * What the face shows: Options edits it, the face draws it.
 */
public class WatchSettings {
    boolean showBattery = true;
    boolean showDate = true;
    boolean backBlack = true;
    boolean showDigitalClock;
    boolean roundDial;
    /**
     * Opaque grey (alpha 0xFF), used for the dial, hour marks and hands.
     */
    int primaryColor = 0xFF808080;
}
