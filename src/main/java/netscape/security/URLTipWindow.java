package netscape.security;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

/**
 * The small window that shows a link's URL under the link.
 */
class URLTipWindow extends Window {
  String urlStr_g = "";

  URLTipWindow(Frame owner) {
    super(owner);
    setFont(new Font("Dialog", Font.PLAIN, 12));
    setBackground(new Color(16777164));
  }

  // The window's location is taken relative to its owner frame; it is sized to the text and shown.
  void setUrlStr(String s) {
    urlStr_g = s;
    FontMetrics fm = getFontMetrics(getFont());
    Point o = getOwner().location();
    Rectangle r = bounds();
    // Padding is 8 px across and 4 px down, so a 100 px string gives a 108 px wide window.
    reshape(o.x + r.x, o.y + r.y, fm.stringWidth(s) + 8, fm.getHeight() + 4);
    show();
    repaint();
  }

  public void paint(Graphics g) {
    FontMetrics fm = g.getFontMetrics();
    g.setColor(Color.black);
    g.drawRect(0, 0, size().width - 1, size().height - 1);
    // With the baseline at 2 plus the ascent, the text sits in the middle of the 4 px of vertical
    // padding.
    g.drawString(urlStr_g, 4, 2 + fm.getAscent());
  }
}
