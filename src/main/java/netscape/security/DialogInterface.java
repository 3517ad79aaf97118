package netscape.security;

import java.awt.Event;
import java.awt.Frame;

/**
 * Gets the first look at every event of the frames; true means it was handled.
 */
interface DialogInterface {
  /**
   * Called before the frame's own handling. Returning true skips that handling.
   */
  boolean handleEvent(Frame WinObject, Event event);
}
