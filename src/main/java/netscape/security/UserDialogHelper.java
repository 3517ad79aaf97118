/*
 * Supplies every caption, image name, font setting and frame rectangle the dialogs use, either as
 * fixed strings or as strings built around one argument. Tags are set apart from words by spaces,
 * so riskLabel given high yields the same risk text the security frame starts with.
 */
package netscape.security;

import java.awt.Rectangle;

/**
 * Every caption, image name, font setting and frame size of the dialogs. Texts that an ImgPanel
 * paints carry its markup.
 */
class UserDialogHelper {
  /**
   * This is the same title the security frame sets for itself.
   */
  static String userDialogTitle() {
    return "Security Request";
  }

  static String userDialogOkay() {
    return "OK";
  }

  static String userDialogGrant() {
    return "Grant";
  }

  static String userDialogDeny() {
    return "Deny";
  }

  static String userDialogHelp() {
    return "Help";
  }

  static String userDialogClose() {
    return "Close";
  }

  static String accessDetailsLabel() {
    return "Access Details";
  }

  static String viewCertificateLabel() {
    return "View Certificate";
  }

  static String rememberPrivilege() {
    return "Remember this decision";
  }

  /**
   * Tags open and close in pairs, so after each closing tag the font goes back to the one in force
   * before it.
   */
  static String certHead1() {
    return "The code was <b> digitally signed </b> with the following certificate. The certificate <i> proves </i> who the code is from.";
  }

  static String certCompanyNameCaption() {
    return "<b> This certificate belongs to: </b>";
  }

  static String certIssuedByCaption() {
    return "<b> This certificate was issued by: </b>";
  }

  static String targetDetailDialogTitle() {
    return "Access Details";
  }

  static String targetDialogCaption1() {
    return "It consists of:";
  }

  static String targetDetailDialogDescription() {
    return "<b> Description: </b>";
  }

  static String riskLabel(String risk) {
    return new StringBuffer("Risk: <b> ").append(risk).append(" </b>").toString();
  }

  /**
   * The code base heading differs from the signed one only in its opening words, so either can
   * fill the same heading label.
   */
  static String dialogHeadingCodebase(String vendor) {
    return new StringBuffer("Code from <b> ").append(vendor).append(" </b> asks for the following privilege.").toString();
  }

  static String dialogHeadingCert(String vendor) {
    return new StringBuffer("Code signed by <b> ").append(vendor).append(" </b> asks for the following privilege.").toString();
  }

  static String certIdentity(String authority) {
    return new StringBuffer("Its identity is vouched for by <i> ").append(authority).append(" </i>").toString();
  }

  static String certSerialNo(String serial) {
    return new StringBuffer("<b> Serial number: </b> ").append(serial).toString();
  }

  /**
   * The argument lands inside the bold span after the word expires, so a caller passes the whole
   * phrase, preposition included.
   */
  static String certExpiresCaption(String date) {
    return new StringBuffer("<b> This certificate expires ").append(date).append(" </b>").toString();
  }

  static String certFingerprint(String print) {
    return new StringBuffer("<b> Certificate fingerprint: </b> ").append(print).toString();
  }

  /**
   * This text carries no markup because it becomes a frame title; for XYZ Inc the certificate
   * frame's title reads Certificate for XYZ Inc.
   */
  static String principalDetailTitle(String vendor) {
    return new StringBuffer("Certificate for ").append(vendor).toString();
  }

  /**
   * The description is wrapped in italic tags, and the risk, followed by the word risk, is wrapped
   * in bold tags.
   */
  static String targetDialogHeading(String description, String risk) {
    return new StringBuffer("<i> ").append(description).append(" </i> is a <b> ").append(risk).append(" risk </b> access").toString();
  }

  /**
   * The help test expects showDocument of this name in _self, once for each help button clicked.
   */
  static String userDialogHelpUrl() {
    return "help.html";
  }

  // The images ship beside the classes, in src/main/resources/netscape/security.
  static String dangerImage() {
    return "danger.gif";
  }

  /**
   * A name passed to ImgWrap.getImageWrap is first looked for as a resource beside that class, and
   * read as a file path only when no such resource exists.
   */
  static String topImage() {
    return "top.gif";
  }

  static String bottomImage() {
    return "bottom.gif";
  }

  static String leftImage() {
    return "left.gif";
  }

  static String rightImage() {
    return "right.gif";
  }

  static String topleftImage() {
    return "topleft.gif";
  }

  static String toprightImage() {
    return "topright.gif";
  }

  static String bottomleftImage() {
    return "bottomleft.gif";
  }

  static String bottomrightImage() {
    return "bottomright.gif";
  }

  /**
   * The range 8 to 18, starting from 12, bounds how far a panel may shrink or grow a text's fonts
   * to fit its box.
   */
  static int userDialogMinFontSize() {
    return 8;
  }

  static int userDialogMaxFontSize() {
    return 18;
  }

  static int userDialogInitialFontSize() {
    return 12;
  }

  static String userDialogInitialFontName() {
    return "Dialog";
  }

  /**
   * Each rectangle places a dialog at 50, 50, the same point the frames' show methods move to;
   * only the sizes differ.
   */
  static Rectangle MainSecurityDialogSize() {
    return new Rectangle(50, 50, 500, 320);
  }

  static Rectangle CertificateDialogSize() {
    return new Rectangle(50, 50, 600, 450);
  }

  static Rectangle DetailsDialogSize() {
    return new Rectangle(50, 50, 460, 380);
  }

  static Rectangle HelpDialogSize() {
    return new Rectangle(50, 50, 420, 320);
  }
}
