/*
 * Builds the AWT windows that ask the user whether to grant a target to a principal, then turns
 * the answer into a Privilege. The constructor creates the main, certificate, detail and help
 * frames once, stores them in static fields and labels them. show() lets one request run at a time
 * under a static lock, fills the main frame's text and blocks on the main frame's monitor. It
 * waits until handleEvent sees Grant, Deny or a window destroy and notifies that monitor.
 * handleEvent also opens the side frames and fills their text only when the principal or target
 * differs from the one last shown. When the prompt closes without a choice, the result is
 * theBlankPrivilege.
 */
package netscape.security;

import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;

import sun.awt.ObjectPeer;

/**
 * The frames and the lock are static, so every instance shares them; the request being answered is
 * kept in instance fields.
 */
class UserAwtDialog implements DialogInterface {
  /**
   * The target and principal whose text was last written into the detail and certificate frames; a
   * match lets the setters skip refilling them. Both start null, so the first request always fills
   * them.
   */
  Target itsCurrentTarget;
  Principal itsCurrentPrin;

  /**
   * State of the request inside show(). setFrmSecDialogStrings and handleEvent read it, and
   * handleEvent writes itsPrivilege, which show() then returns.
   */
  UserTarget itsTarget;
  Principal itsPrin;
  Privilege itsPrivilege;
  Object itsData;

  /**
   * Looked up with codes (2, 1), the same pair getPrivilege produces for Deny without remember.
   * show() returns it when no button decided the outcome.
   */
  static Privilege theBlankPrivilege;

  /**
   * Each frame is built only while its field is null, so later constructions reuse the existing
   * frames and labels.
   */
  static FrmSec theFrmSecDialog = null;
  static FrmCert theFrmCertDialog = null;
  static FrmDetail theFrmDetailDialog = null;
  static FrmHelp theFrmHelpDialog = null;

  static Rectangle theFrmSecRect = UserDialogHelper.MainSecurityDialogSize();
  static Rectangle theFrmCertRect = UserDialogHelper.CertificateDialogSize();
  static Rectangle theFrmDetailRect = UserDialogHelper.DetailsDialogSize();
  static Rectangle theFrmHelpRect = UserDialogHelper.HelpDialogSize();

  /**
   * theCurrentDialog is non-null while a prompt is up. It is read and written only while holding
   * lock.
   */
  static Object lock = new Object();
  static Object theCurrentDialog = null;

  UserAwtDialog() {
    String STR_HELP_DEFAULT = UserDialogHelper.userDialogOkay();
    String STR_BTNGRANT = UserDialogHelper.userDialogGrant();
    String STR_BTNDENY = UserDialogHelper.userDialogDeny();
    String STR_BTNHELP = UserDialogHelper.userDialogHelp();
    String STR_DIALOG_CLOSEBUTTON = UserDialogHelper.userDialogClose();

    String STR_SEC_WARNING_LABEL = new StringBuffer("<img> ").append(UserDialogHelper.dangerImage()).toString();
    String STR_BTNDETAIL = UserDialogHelper.accessDetailsLabel();
    String STR_BTNVIEW = UserDialogHelper.viewCertificateLabel();

    String STR_CERT_HEADER = UserDialogHelper.certHead1();
    String STR_CERT_NAME_ADDR_TITLE = UserDialogHelper.certCompanyNameCaption();
    String STR_CERT_ISSUER_TITLE = UserDialogHelper.certIssuedByCaption();

    String STR_CERT_IMAGE_TOP = new StringBuffer("<img> <trows=1> ").append(UserDialogHelper.topImage()).toString();
    String STR_CERT_IMAGE_BOTTOM = new StringBuffer("<img> <trows=1> ").append(UserDialogHelper.bottomImage()).toString();
    String STR_CERT_IMAGE_LEFT = new StringBuffer("<img> <tcols=1> ").append(UserDialogHelper.leftImage()).toString();
    String STR_CERT_IMAGE_RIGHT = new StringBuffer("<img> <tcols=1> ").append(UserDialogHelper.rightImage()).toString();
    String STR_CERT_IMAGE_TOP_LEFT = new StringBuffer("<img> ").append(UserDialogHelper.topleftImage()).toString();
    String STR_CERT_IMAGE_TOP_RIGHT = new StringBuffer("<img> ").append(UserDialogHelper.toprightImage()).toString();
    String STR_CERT_IMAGE_BOT_LEFT = new StringBuffer("<img> ").append(UserDialogHelper.bottomleftImage()).toString();
    String STR_CERT_IMAGE_BOT_RIGHT = new StringBuffer("<img> ").append(UserDialogHelper.bottomrightImage()).toString();

    String STR_DETAIL_DIALOG_TITLE = UserDialogHelper.targetDetailDialogTitle();
    String STR_DETAIL_DIALOG_LABEL_1 = UserDialogHelper.targetDialogCaption1();
    String STR_DET_DESC = UserDialogHelper.targetDetailDialogDescription();

    // Both privileges are enabled before the pseudo applet and any frame are created below.
    SecurityManager.enablePrivilege("UniversalFileAccess");
    SecurityManager.enablePrivilege("UniversalTopLevelWindow");
    GlobalCtxt.applet_g = new AwtPseudoApplet();

    // These global font settings are rewritten on every construction, even when the frames already
    // exist.
    GlobalCtxt.minFnSz_g = UserDialogHelper.userDialogMinFontSize();
    GlobalCtxt.maxFnSz_g = UserDialogHelper.userDialogMaxFontSize();
    GlobalCtxt.initFnNm_g = UserDialogHelper.userDialogInitialFontName();
		GlobalCtxt.initFn_g = new Font(GlobalCtxt.initFnNm_g, Font.PLAIN, UserDialogHelper.userDialogInitialFontSize());

    if (theFrmSecDialog == null) {
      theFrmSecDialog = new FrmSec(this);
			ObjectPeer.setAppletToNull(theFrmSecDialog);
      theFrmSecDialog.setTitle(UserDialogHelper.userDialogTitle());
      theFrmSecDialog.lbSecWarn.setText(STR_SEC_WARNING_LABEL);
      theFrmSecDialog.btnSecDetail.setLabel(STR_BTNDETAIL);
      theFrmSecDialog.btnSecGrant.setLabel(STR_BTNGRANT);
      theFrmSecDialog.btnSecDeny.setLabel(STR_BTNDENY);
      theFrmSecDialog.btnSecHelp.setLabel(STR_BTNHELP);
      theFrmSecDialog.btnSecView.setLabel(STR_BTNVIEW);
      theFrmSecDialog.reshape(theFrmSecRect.x, theFrmSecRect.y,
                              theFrmSecRect.width, theFrmSecRect.height);
    }

    if (theFrmCertDialog == null) {
      theFrmCertDialog = new FrmCert(this);
			ObjectPeer.setAppletToNull(theFrmCertDialog);
      theFrmCertDialog.lbCertHead.setText(STR_CERT_HEADER);
      theFrmCertDialog.lbCertImgBottom.setText(STR_CERT_IMAGE_BOTTOM);
      theFrmCertDialog.lbCertImgTop.setText(STR_CERT_IMAGE_TOP);
      theFrmCertDialog.lbCertImgLeft.setText(STR_CERT_IMAGE_LEFT);
      theFrmCertDialog.lbCertImgRight.setText(STR_CERT_IMAGE_RIGHT);
      theFrmCertDialog.lbCertImgBotLeft.setText(STR_CERT_IMAGE_BOT_LEFT);
      theFrmCertDialog.lbCertImgTopLeft.setText(STR_CERT_IMAGE_TOP_LEFT);
      theFrmCertDialog.lbCertImgBotRight.setText(STR_CERT_IMAGE_BOT_RIGHT);
      theFrmCertDialog.lbCertImgTopRight.setText(STR_CERT_IMAGE_TOP_RIGHT);
      theFrmCertDialog.lbCertNATitle.setText(STR_CERT_NAME_ADDR_TITLE);
      theFrmCertDialog.lbCertIBTitle.setText(STR_CERT_ISSUER_TITLE);
      theFrmCertDialog.btnCertClose.setLabel(STR_DIALOG_CLOSEBUTTON);
      theFrmCertDialog.btnCertHelp.setLabel(STR_BTNHELP);
      theFrmCertDialog.reshape(theFrmCertRect.x, theFrmCertRect.y,
                               theFrmCertRect.width, theFrmCertRect.height);
    }

    if (theFrmDetailDialog == null) {
      theFrmDetailDialog = new FrmDetail(this);
      ObjectPeer.setAppletToNull(theFrmDetailDialog);
      theFrmDetailDialog.setTitle(STR_DETAIL_DIALOG_TITLE);
      theFrmDetailDialog.lbDetDesc.setText(STR_DET_DESC);
      theFrmDetailDialog.lbDetConsist.setText(STR_DETAIL_DIALOG_LABEL_1);
      theFrmDetailDialog.btnDetClose.setLabel(STR_DIALOG_CLOSEBUTTON);
      theFrmDetailDialog.btnDetHelp.setLabel(STR_BTNHELP);
      theFrmDetailDialog.reshape(theFrmDetailRect.x, theFrmDetailRect.y,
                                 theFrmDetailRect.width,
                                 theFrmDetailRect.height);
    }

    if (theFrmHelpDialog ==  null) {
      theFrmHelpDialog = new FrmHelp(this);
			ObjectPeer.setAppletToNull(theFrmHelpDialog);
      theFrmHelpDialog.btnHelpOK.setLabel(STR_HELP_DEFAULT);
      theFrmHelpDialog.reshape(theFrmHelpRect.x, theFrmHelpRect.y,
                               theFrmHelpRect.width, theFrmHelpRect.height);
    }

    // Reassigned on every construction, after the frames are ready.
    theBlankPrivilege = Privilege.findPrivilege(2, 1);
  }

  /**
   * A null target is rejected before any state changes. A null prin throws inside the try when its
   * vendor is read; the outer catch logs it, and the call returns theBlankPrivilege with all
   * frames hidden.
   */
  Privilege show(UserTarget target, Principal prin, Object data) {
    if (target == null) {
      throw new ForbiddenTargetException("no target");
    }

    synchronized(lock) {
      try {
        // Check for re-entrancy.
        while (theCurrentDialog != null) {
          try {
            lock.wait();
          } catch (InterruptedException e) {
            System.out.println("interrupted before dialog!");
            e.printStackTrace(System.out);
            return theBlankPrivilege;
          }
        }

        // The busy flag and the request fields are set before the strings are built, because
        // setFrmSecDialogStrings reads itsTarget, itsPrin and itsData.
        theCurrentDialog = theFrmSecDialog;
        itsTarget = target;
        itsPrin = prin;
        itsData = data;

        // Result if the dialog is closed without a decision
        itsPrivilege = theBlankPrivilege;

        setFrmSecDialogStrings();

        // The frame's monitor is taken before show() and released only by wait(). handleEvent's
        // notify also synchronizes on the frame, so it cannot fire in the gap between showing and
        // waiting. A single wakeup of any kind ends the prompt.
        synchronized(theFrmSecDialog) {
          theFrmSecDialog.show();
          theFrmSecDialog.toFront();
          try {
            theFrmSecDialog.wait();
          } catch (Throwable e) {
            System.out.println("interrupted during dialog!");
            e.printStackTrace(System.out);
          }
        }
      } catch (Throwable e) {
        System.out.println("interrupted during dialog!");
        e.printStackTrace(System.out);
      } finally {
        // hide all dialogs so that no window stays open
        theFrmSecDialog.hide();
        theFrmCertDialog.hide();
        theFrmDetailDialog.hide();
        theFrmHelpDialog.hide();

        theCurrentDialog = null;
        lock.notifyAll();
      }

      // Read before the lock is released, so a caller queued behind this one cannot reset it first.
      return(itsPrivilege);
    }
  }

  /**
   * The description gets the detail info in parentheses only when it is non-empty. For example,
   * description "Read files" with detail "" gives "Read files", and with detail "a.txt" gives
   * "Read files (a.txt)". The getDetailedInfo result is compared with equals, so it must not be
   * null.
   */
  private void setFrmSecDialogStrings() {
    String grantedRisk = itsTarget.getRisk();
    String detInfo = itsTarget.getDetailedInfo(itsData);
    String secDesc = new StringBuffer(String.valueOf(itsTarget.getDescription())).append( (detInfo.equals(""))?"":(new StringBuffer(" (").append(detInfo).append(")").toString())).toString();
    String vendor = itsPrin.getVendor();
    String riskLvl = UserDialogHelper.riskLabel(grantedRisk);
    String rememRisk = UserDialogHelper.rememberPrivilege();
    String heading = "";
    String ident = "";

    // A codebase principal has no certificate: the identity label is blanked with one space and
    // disabled, and the View button is hidden. A signer principal re-enables and re-shows both,
    // because the shared frame keeps whatever state the previous prompt left.
    if (itsPrin.isCodebase()) {
      // the data is Codebase
      heading = UserDialogHelper.dialogHeadingCodebase(vendor);
      theFrmSecDialog.lbIdentity.setText(" ");
      theFrmSecDialog.lbIdentity.disable();
      theFrmSecDialog.btnSecView.hide();

    } else {
      // the data is a signer
      String authority = itsPrin.getSecAuth();

			ident = UserDialogHelper.certIdentity(authority);
			heading = UserDialogHelper.dialogHeadingCert(vendor);
			theFrmSecDialog.lbIdentity.setText(ident);
      theFrmSecDialog.lbIdentity.enable();
      theFrmSecDialog.btnSecView.show();
    }

    theFrmSecDialog.lbSecDesc.setText(new StringBuffer(secDesc).append(" <BW>").toString());
    theFrmSecDialog.lbSecHeading.setText(heading);
    theFrmSecDialog.lbSecRiskLabel.setText(riskLvl);
    theFrmSecDialog.lbSecRem.setText(rememRisk);
    // The remember checkbox is cleared for every prompt, so a choice from the previous request is
    // not carried over.
    theFrmSecDialog.cbSecRem.setState(false);

    // Each label whose text was replaced above is passed to setTxtDirty along with its frame.
    GlobalCtxt.setTxtDirty(theFrmSecDialog, theFrmSecDialog.lbSecDesc);
    GlobalCtxt.setTxtDirty(theFrmSecDialog, theFrmSecDialog.lbIdentity);
    GlobalCtxt.setTxtDirty(theFrmSecDialog, theFrmSecDialog.lbSecHeading);
    GlobalCtxt.setTxtDirty(theFrmSecDialog, theFrmSecDialog.lbSecRiskLabel);
    GlobalCtxt.setTxtDirty(theFrmSecDialog, theFrmSecDialog.lbSecRem);
  }

  /**
   * itsCurrentPrin is updated only after every label is set. If a getter throws partway, the next
   * call sees a different principal and fills the frame again.
   */
  private void setFrmCertDialogStrings() {
    // Opt out if principal is same as the last one
    if (itsPrin.equals(itsCurrentPrin))
      return;

    String vendor = itsPrin.getVendor();

    String serial = UserDialogHelper.certSerialNo(itsPrin.getSerialNo());
    String expire = UserDialogHelper.certExpiresCaption(itsPrin.getExpDate());
    String fprint = UserDialogHelper.certFingerprint(itsPrin.getFingerPrint());

		String title = UserDialogHelper.principalDetailTitle(vendor);
    theFrmCertDialog.setTitle(title);

    theFrmCertDialog.lbCertNAddr.setText(new StringBuffer(String.valueOf(itsPrin.getCompanyName())).append(" <BW>").toString());
    theFrmCertDialog.lbCertSerNum.setText(serial);
    theFrmCertDialog.lbCertFPrint.setText(fprint);
    theFrmCertDialog.lbCertExpire.setText(expire);
    theFrmCertDialog.lbCertIssuer.setText(new StringBuffer(String.valueOf(itsPrin.getSecAuth())).append(" <BW>").toString());

    GlobalCtxt.setTxtDirty(theFrmCertDialog, theFrmCertDialog.lbCertNAddr);
    GlobalCtxt.setTxtDirty(theFrmCertDialog, theFrmCertDialog.lbCertSerNum);
    GlobalCtxt.setTxtDirty(theFrmCertDialog, theFrmCertDialog.lbCertFPrint);
    GlobalCtxt.setTxtDirty(theFrmCertDialog, theFrmCertDialog.lbCertExpire);
    GlobalCtxt.setTxtDirty(theFrmCertDialog, theFrmCertDialog.lbCertIssuer);

    itsCurrentPrin = itsPrin;
  }

  /**
   * Same caching as the certificate setter, keyed on target equality. Newlines in descriptions are
   * turned into spaces so each entry stays on one line.
   */
  private void setFrmDetailDialogStrings(Target targ) {
    // Opt out if target is same as the last one
    if (targ.equals(itsCurrentTarget))
      return;

    String sStr;

    String topLvlRisk = targ.getRisk();

    String heading = UserDialogHelper.targetDialogHeading(targ.getDescription().replace('\n', ' '), topLvlRisk);

    sStr = targ.getDetailDescription();
    sStr = sStr.replace('\n', ' ');

    Target[] subTargets;
    subTargets = targ.getFlattenedTargetAry();

    theFrmDetailDialog.lbDetDescCon.setText(new StringBuffer(sStr).append(" <BW>").toString());
    theFrmDetailDialog.lbDetHead.setText(heading);

    // The list is cleared first so entries from a previously shown target do not pile up.
    theFrmDetailDialog.lstDetTarg.clear();
    int len = subTargets.length;
    // The loop runs from the last index down, so a flattened array [A, B, C] appears as C, B, A,
    // each written as "description (risk)".
    while(len-- > 0) {
      theFrmDetailDialog.lstDetTarg.addItem(new StringBuffer(subTargets[len].getDescription().replace('\n', ' ')).append(" (").append(subTargets[len].getRisk()).append(")").toString());
    }

    GlobalCtxt.setTxtDirty(theFrmDetailDialog, theFrmDetailDialog.lbDetHead);
    GlobalCtxt.setTxtDirty(theFrmDetailDialog, theFrmDetailDialog.lbDetDescCon);

    itsCurrentTarget = targ;
  }

  private void setFrmHelpDialogStrings() {
    theFrmHelpDialog.lbHelpHelp.setText("This needs to be filled.");
    GlobalCtxt.setTxtDirty(theFrmHelpDialog, theFrmHelpDialog.lbHelpHelp);
  }

	/**
	 * Only WINDOW_DESTROY and ACTION_EVENT are handled; every other event returns false. The frame
	 * the event came from chooses the branch, and true means the event was consumed.
	 */
	public boolean handleEvent(Frame WinObject, Event event) {
    if ((event.id != Event.WINDOW_DESTROY) &&
        (event.id != Event.ACTION_EVENT)) {
      return false;
    }

    if (WinObject == theFrmSecDialog) {
      FrmSec _appPanel = (FrmSec)WinObject;

      // Grant, Deny and window destroy all wake the thread blocked in show(). Only Grant and Deny
      // replace itsPrivilege, so closing the window leaves the blank result. A destroy does not
      // hide the frame here, but the finally block in show() does.
      if ((event.id == Event.WINDOW_DESTROY) ||
          (event.target == _appPanel.btnSecGrant) ||
          (event.target == _appPanel.btnSecDeny)) {
        if ((event.target == _appPanel.btnSecGrant ) ||
            (event.target == _appPanel.btnSecDeny)) {
          itsPrivilege =
            getPrivilege(event.target == _appPanel.btnSecGrant,
                         (_appPanel.cbSecRem.getState() == true));
          _appPanel.hide();
        }

        synchronized(theFrmSecDialog) {
          theFrmSecDialog.notify();
        }
      } else if (event.target == _appPanel.btnSecView) {
        setFrmCertDialogStrings();
        theFrmCertDialog.show();
      } else if (event.target == _appPanel.btnSecDetail) {
        setFrmDetailDialogStrings(itsTarget);
        theFrmDetailDialog.show();
      } else if (event.target == _appPanel.btnSecHelp) {
        return displayHelpDialogs();
      } else {
        return false;
      }
    } else if (WinObject == theFrmCertDialog) {
      FrmCert _appPanel = (FrmCert)WinObject;

      if (event.target == _appPanel.btnCertHelp) {
        return displayHelpDialogs();
      } else if (event.target == _appPanel.btnCertClose) {
        theFrmCertDialog.hide();
      } else {
        return false;
      }
    } else if (WinObject == theFrmDetailDialog) {
      FrmDetail _appPanel = (FrmDetail)WinObject;

      if (event.target == _appPanel.btnDetHelp) {
        return displayHelpDialogs();
      } else if (event.target == _appPanel.btnDetClose) {
        theFrmDetailDialog.hide();
      } else {
        return false;
      }
    } else if (WinObject == theFrmHelpDialog) {
      FrmHelp _appPanel = (FrmHelp)WinObject;

      if (event.target == _appPanel.btnHelpOK) {
        theFrmHelpDialog.hide();
      } else {
        return false;
      }
    } else {
      return false;
    }

    return true;
  }

  /**
   * The result is true whether or not showHelp could open the page, so a Help click always counts
   * as handled.
   */
  private boolean displayHelpDialogs() {
    if (showHelp(UserDialogHelper.userDialogHelpUrl())) {
      return true;
    }
    return true;
  }

  /**
   * Codes passed to findPrivilege are (decision, lifetime). Grant gives (1, 2) with remember and
   * (1, 1) without. Deny gives (0, 2) with remember and (2, 1) without, the same pair as
   * theBlankPrivilege.
   */
  private Privilege getPrivilege(boolean grant, boolean remember) {
    int decision;
    int lifetime;

    if (grant) {
      decision = 1;
      lifetime = remember ? 2 : 1;
    } else if (remember) {
      decision = 0;
      lifetime = 2;
    } else {
      decision = 2;
      lifetime = 1;
    }
    return(Privilege.findPrivilege(decision, lifetime));
  }

  /**
   * Returns false when no PrivilegeManager is available. Otherwise it returns whatever
   * showDocument reports for opening the URL in the "_self" window.
   */
  boolean showHelp(String helpUrl) {
    PrivilegeManager pm;

    if ((pm = PrivilegeManager.getPrivilegeManager()) == null) {
      return false;
    } else {
      return pm.showDocument(helpUrl, "_self");
    }
  }
}
