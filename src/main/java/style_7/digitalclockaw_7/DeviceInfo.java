package style_7.digitalclockaw_7;

/**
 * Facts about the device, set by the face when its engine is created.
 */
public class DeviceInfo {
    /**
     * Set from the screen configuration in each engine's onCreate; false until then.
     */
    static boolean isRound;
}
