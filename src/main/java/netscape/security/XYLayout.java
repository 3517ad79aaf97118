package netscape.security;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.Hashtable;

/**
 * Moves and stretches each hinted child by its fractions of the container's change from the base
 * size; children without a hint stay put.
 */
class XYLayout implements LayoutManager {
  /**
   * The container size that the stored bounds belong to. Every change is measured from it.
   */
  Rectangle base_g;
  Hashtable hintHash_g = new Hashtable();
  /**
   * Bounds from setHints time are where every layout starts, so repeated layouts never drift.
   */
  Hashtable boundsHash_g = new Hashtable();
  Dimension lastSz_g;

  // A null base is taken from the container when the first hint is set.
  XYLayout(Rectangle base) {
    base_g = base;
  }

  // Remembers the hint with the component's bounds at this moment.
  void setHints(Component c, RszHints hints) {
    // Taken from the parent, so c must already have been added.
    if (base_g == null) base_g = c.getParent().bounds();
    hintHash_g.put(c, hints);
    boundsHash_g.put(c, c.bounds());
  }

  /**
   * A hint for a component of another container is never found here. When the size differs from
   * the last layout, the container gets the id -1 event, on which an ImgPanel re-reads its labels.
   */
  public void layoutContainer(Container parent) {
    Dimension sz = parent.size();
    if (base_g != null) {
      // From 300 by 200 to 400 by 300, dW and dH are both 100. Hint (0.5,1,1,0) moves bounds
      // 10,10,100,20 to 60,110,200,20.
      int dW = sz.width - base_g.width;
      int dH = sz.height - base_g.height;
      Component comps[] = parent.getComponents();
      for (int i = 0; i < comps.length; i++) {
        RszHints h = (RszHints) hintHash_g.get(comps[i]);
        if (h == null) continue;
        Rectangle r = (Rectangle) boundsHash_g.get(comps[i]);
        // The casts truncate toward zero. A shrink of 3 at 0.5 moves the child by -1, not -2.
        comps[i].reshape(r.x + (int) (h.pctXOrigin * dW), r.y + (int) (h.pctYOrigin * dH),
                         r.width + (int) (h.pctWidth * dW), r.height + (int) (h.pctHeight * dH));
      }
    }
    // lastSz_g starts null, so the first layout always posts the event.
    if (!sz.equals(lastSz_g)) {
      lastSz_g = sz;
      parent.postEvent(new Event(parent, -1, null));
    }
  }

  /**
   * Both sizes report the current size, whatever the children need.
   */
  public Dimension preferredLayoutSize(Container parent) {
    return parent.size();
  }

  public Dimension minimumLayoutSize(Container parent) {
    return parent.size();
  }

  /**
   * Hints come only through setHints, so a name given with add is ignored.
   */
  public void addLayoutComponent(String name, Component c) {
  }

  public void removeLayoutComponent(Component c) {
  }
}
