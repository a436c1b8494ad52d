package epd.module.video.playutils;

/**
 * The video module's player. Only its close event is used here: the floating button posts it on
 * the default EventBus to stop a playing video.
 */
public class FloatVideoPlayer {

    public static class CloseVideoEvent {
    }
}
