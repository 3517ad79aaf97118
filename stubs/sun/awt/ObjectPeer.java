// Stand-in for the host's windowing class, which tied each window to the applet that opened it.
// No such tie exists here, so there is nothing to clear.
package sun.awt;

import java.awt.Frame;

public class ObjectPeer {
  public static void setAppletToNull(Frame frame) {
  }
}
