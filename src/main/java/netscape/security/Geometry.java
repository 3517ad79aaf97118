package netscape.security;

/**
 * Bounds of a painted item, its border width and its scroll origin.
 */
class Geometry {
  /**
   * The position is in the parent panel's coordinates.
   */
  int x, y, wd, ht;
  int bw;
  /**
   * The scroll origin goes negative as text scrolls. One line down gives yorg of minus one line.
   */
  int xorg, yorg;
}
