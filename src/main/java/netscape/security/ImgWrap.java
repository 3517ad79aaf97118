package netscape.security;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.net.URL;
import java.util.Hashtable;

/**
 * One image per name or URL, shared by every panel; it observes its own loading so that a painter
 * can wait for it.
 */
class ImgWrap implements ImageObserver {
  /**
   * Keyed by name or by URL string. Nothing here removes an entry, so an image stays loaded once
   * asked for.
   */
  static Hashtable imgWrapHash_g = new Hashtable();
  /**
   * Any of these three states ends a wait: loaded, failed or aborted.
   */
  static final int DONE = ALLBITS | ERROR | ABORT;

  Image img_g;
  int flags_g;

  ImgWrap(Image img) {
    img_g = img;
  }

  // The package's images ship beside this class; any other name is read as a file.
  static synchronized ImgWrap getImageWrap(String s) {
    ImgWrap imgWrap = (ImgWrap) imgWrapHash_g.get(s);
    if (imgWrap == null) {
      // The name is resolved within this class's package, so "danger.gif" is found beside ImgWrap.
      URL url = ImgWrap.class.getResource(s);
      if (url != null) imgWrap = new ImgWrap(Toolkit.getDefaultToolkit().getImage(url));
      else             imgWrap = new ImgWrap(Toolkit.getDefaultToolkit().getImage(s));
      imgWrapHash_g.put(s, imgWrap);
    }
    return imgWrap;
  }

  static synchronized ImgWrap getImageWrap(URL url) {
    // This uses the same table as names, so a URL whose string equals a name shares that name's
    // entry.
    ImgWrap imgWrap = (ImgWrap) imgWrapHash_g.get(url.toString());
    if (imgWrap == null) {
      imgWrap = new ImgWrap(Toolkit.getDefaultToolkit().getImage(url));
      imgWrapHash_g.put(url.toString(), imgWrap);
    }
    return imgWrap;
  }

  Image getImage() {
    return img_g;
  }

  public synchronized boolean imageUpdate(Image img, int infoflags, int x, int y, int wd, int ht) {
    // Flags accumulate, so a later partial update cannot clear a finished state. Returning false
    // stops further updates.
    flags_g |= infoflags;
    notifyAll();
    return (flags_g & DONE) == 0;
  }

  // Waits until the image has fully loaded or failed; 0 ms waits without a limit.
  synchronized void callWait(int ms) {
    long end = System.currentTimeMillis() + ms;
    // Picks up any state reached before this object observed the image, so a finished image
    // returns at once.
    flags_g |= Toolkit.getDefaultToolkit().checkImage(img_g, -1, -1, null);
    while ((flags_g & DONE) == 0) {
      long left = end - System.currentTimeMillis();
      // With ms 300 and 120 ms already gone, the next wait is 180 ms.
      if (ms > 0 && left <= 0) return;
      try {
        wait(ms > 0 ? left : 0);
      } catch (InterruptedException e) {
        // An interrupt ends the wait early, and the image may still be unfinished.
        return;
      }
    }
  }
}
