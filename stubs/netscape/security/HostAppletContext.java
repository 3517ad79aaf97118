// Stand-in for the host browser's applet context. The browser would open the page in the window
// it was asked for; this one hands both to the PrivilegeManager stand-in. Nothing here calls the
// other members, so they do nothing.
package netscape.security;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;

class HostAppletContext implements AppletContext {
  static HostAppletContext theHostAppletContext = new HostAppletContext();

  public void showDocument(URL url, String window) {
    PrivilegeManager.getPrivilegeManager().showDocument(url.toString(), window);
  }

  public void showDocument(URL url) {
  }

  public AudioClip getAudioClip(URL url) {
    return null;
  }

  public Image getImage(URL url) {
    return null;
  }

  public Applet getApplet(String name) {
    return null;
  }

  /**
   * AppletContext promises an enumeration of the page's applets; this gives null.
   */
  public Enumeration<Applet> getApplets() {
    return null;
  }

  public void showStatus(String status) {
  }

  public void setStream(String key, InputStream stream) {
  }

  public InputStream getStream(String key) {
    return null;
  }

  public Iterator<String> getStreamKeys() {
    return null;
  }
}
