package netscape.security;

import java.applet.Applet;
import java.applet.AppletContext;
import java.net.URL;
import java.util.StringTokenizer;

/**
 * The applet that the system dialogs run under when no real applet exists. It has no code base,
 * so images are found by name, and the host's applet context shows the pages that links open.
 */
abstract class PseudoApplet extends Applet {
  /**
   * There is no code base, so images are looked up by name through ImgWrap.
   */
  public URL getCodeBase() {
    return null;
  }

  public AppletContext getAppletContext() {
    return HostAppletContext.theHostAppletContext;
  }

  /**
   * Splits marked-up text into the tokens that ImgPanel parses.
   */
  abstract StringTokenizer getStringTokenizer(String s);
}
