package netscape.security;

import java.awt.Color;
import java.awt.Font;
import java.awt.Scrollbar;
import java.util.Vector;

/**
 * A label's text as ImgPanel paints it: its parsed tokens, its link and its scrollbars.
 */
class TxtRes extends Geometry {
  String str;
  Font fn;
  Color clr;
  /**
   * Set from an <href> tag, which is cut out of str, as the panel test shows.
   */
  String urlStr;
  boolean isDirty = true;
  /**
   * Holds Font and String entries in paint order. It is null until the first parse.
   */
  Vector tokens;
  Scrollbar vsbar, hsbar;
  int vsbval, hsbval;
  boolean vsbshown;

  TxtRes(String s, int x, int y, int wd, int ht, Font fn, Color clr, String urlStr) {
    this.str = s;
    this.x = x;
    this.y = y;
    this.wd = wd;
    this.ht = ht;
    this.fn = fn;
    this.clr = clr;
    this.urlStr = urlStr;
  }
}
