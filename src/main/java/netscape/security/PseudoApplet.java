package netscape.security;

import java.applet.Applet;
import java.net.URL;
import java.util.StringTokenizer;

/**
 * The applet that the system dialogs run under when no real applet exists. It has no code base,
 * so images are found by name.
 */
abstract class PseudoApplet extends Applet {
  public URL getCodeBase() {
    return null;
  }

  abstract StringTokenizer getStringTokenizer(String s);
}
