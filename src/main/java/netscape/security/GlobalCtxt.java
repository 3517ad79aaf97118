package netscape.security;

import java.applet.Applet;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;

/**
 * Settings shared by every frame and panel; rszFnSz_g makes the frames resizable and lets ImgPanel
 * fit each text's fonts between minFnSz_g and maxFnSz_g.
 */
class GlobalCtxt {
  static Applet applet_g;
  /**
   * True unless changed. It makes the frames resizable and lets the fonts be fitted.
   */
  static boolean rszFnSz_g = true;
  /**
   * Both stay 0 until set. The fitting keeps each font between them.
   */
  static int minFnSz_g;
  static int maxFnSz_g;
  static String initFnNm_g;
  static Font initFn_g;

  static Applet getApplet() {
    return applet_g;
  }

  // The label's parent is the ImgPanel that paints it; its parsed text is dropped and repainted.
  static void setTxtDirty(Frame frm, Label l) {
    // Throws ClassCastException unless the label sits directly in an ImgPanel.
    ImgPanel imgPanel = (ImgPanel) l.getParent();
    imgPanel.setTxtDirty(l, true);
    imgPanel.repaint();
  }
}
