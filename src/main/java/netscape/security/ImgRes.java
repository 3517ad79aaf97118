package netscape.security;

/**
 * A label's image as ImgPanel paints it; tile counts of -1 tile the whole panel.
 */
class ImgRes extends Geometry {
  ImgWrap imgWrap;
  /**
   * A value of -1 tiles the whole panel. In the panel test, <trows=1> gives one row.
   */
  int tileRows, tileCols;
  boolean reshape;
  /**
   * Starts dirty so that the first paint lays out the image.
   */
  boolean isDirty = true;
  boolean paintedInPrevStep;

  ImgRes(ImgWrap imgWrap, int x, int y, int wd, int ht, int tileRows, int tileCols) {
    this.imgWrap = imgWrap;
    this.x = x;
    this.y = y;
    this.wd = wd;
    this.ht = ht;
    this.tileRows = tileRows;
    this.tileCols = tileCols;
  }
}
