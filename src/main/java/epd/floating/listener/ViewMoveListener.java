package epd.floating.listener;

import epd.floating.view.FloatingArea;

/**
 * Drag of the floating button: start and end with its place on screen, move with the offset
 * from the press point.
 */
public interface ViewMoveListener {
    void start(FloatingArea v, int x, int y);

    void move(FloatingArea v, int moveX, int moveY);

    void end(FloatingArea v, int x, int y);
}
