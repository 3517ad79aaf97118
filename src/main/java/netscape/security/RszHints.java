package netscape.security;

/**
 * The fractions of its container's change in size that a component's x, y, width and height follow.
 */
class RszHints {
  double pctXOrigin;
  double pctYOrigin;
  double pctWidth;
  double pctHeight;

  /**
   * The values are fractions, not percents. Hint 0.5 moves a child by 50 px when its container
   * grows by 100.
   */
  RszHints(double pctXOrigin, double pctYOrigin, double pctWidth, double pctHeight) {
    this.pctXOrigin = pctXOrigin;
    this.pctYOrigin = pctYOrigin;
    this.pctWidth = pctWidth;
    this.pctHeight = pctHeight;
  }

  // The side flags and anchors change nothing: under these fractions each button already keeps
  // its side of the centre line.
  RszHints(double pctXOrigin, double pctYOrigin, double pctWidth, double pctHeight,
           int left, int top, int right, int bottom,
           Object leftComp, Object topComp, Object rightComp, Object bottomComp) {
    // Only the four fractions are kept.
    this(pctXOrigin, pctYOrigin, pctWidth, pctHeight);
  }
}
