/*
 * Builds a certificate window from AWT components placed at fixed pixel positions, then moves the
 * frame and its nested ImgPanel containers over to XYLayout with per-component RszHints. Most
 * labels are hidden and hold tagged text or image names rather than being shown as plain labels.
 * At run time handleEvent routes window-close and the two buttons: Close hides the frame, and Help
 * opens help.html relative to the applet's code base in a new browser window. When a
 * DialogInterface is passed to the constructor, it sees each event reaching handleEvent before the
 * frame's own handling.
 */
package netscape.security;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Scrollbar;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

class FrmCert extends Frame {
	/**
	 * Read once, when the frame is constructed; the Help button uses it for both the code base and
	 * the applet context.
	 */
	Applet applet = GlobalCtxt.getApplet();
	Vector lbVec_g;
	/**
	 * May be null; handleEvent checks before delegating to it.
	 */
	DialogInterface dlgi_g;


    	/**
    	 * Reused in the constructor to point at each nested panel's layout in turn, so every
    	 * setHints call reaches the container that really holds the component.
    	 */
    	XYLayout	hXYL;
	Label	lbHelpUrl;
	ImgPanel	imgPanelRoot;
	Button 	btnCertHelp;
	Button 	btnCertClose;
	ImgPanel	imgPnlTop;
	Label	lbCertHead;
	ImgPanel	imgPnlCert;
	Label	lbCertExpire;
	Label	lbCertImgUrl;
	Label	lbCertSerNum;
	Label	lbCertImgBottom;
	Label	lbCertImgTop;
	Label	lbCertImgLeft;
	Label	lbCertImgRight;
	Label	lbCertImgBotLeft;
	Label	lbCertImgTopLeft;
	Label	lbCertImgBotRight;
	Label	lbCertImgTopRight;
	Label	lbCertNATitle;
	Label	lbCertIBTitle;
	Label	lbCertFPrint;
	ImgPanel	imgPnlNAddr;
	Scrollbar	sbCertNAddr;
	Label	lbCertNAddr;
	ImgPanel	imgPnlCertIssuer;
	Scrollbar	sbCertIssuer;
	Label	lbCertIssuer;

    	/**
    	 * Hides instead of disposing, so the frame and its components survive and a later show()
    	 * reuses them.
    	 */
    	void btnClose_Clicked(Event evt) {
      		hide();
    	}

    void btnHelp_Clicked(Event evt) {
      try {
	// The hidden lbHelpUrl label is the only source of the page name; changing its text changes
	// where Help goes.
	String myUrl = lbHelpUrl.getText();
	// The name is appended with no separator added, so a code base of .../classes/ gives
	// .../classes/help.html. Without a code base the bare name is passed on, and new URL rejects
	// it for lacking a protocol.
	if (applet.getCodeBase() != null)
	    myUrl = applet.getCodeBase().toString()+
			     lbHelpUrl.getText() ;
	// The "_blank" target asks the applet context for a new browser window; the context is free to
	// ignore the request.
	applet.getAppletContext().showDocument(new URL(myUrl), 
                                	 new String("_blank"));
      } catch (MalformedURLException er) {
      }
	
    }


	/**
	 * Every component is first placed at fixed coordinates, and only then is the XYLayout built
	 * and given hints. That order matters because the layout takes the frame's bounds after the
	 * resize below.
	 */
	FrmCert(DialogInterface dlgi) {
		dlgi_g = dlgi;
	// With no layout manager, the reshape calls below keep their exact positions while the frame
	// is being built.
	setLayout(null);
	// Creating the native peer now makes insets() report the real border sizes; before a peer
	// exists they come back as zero.
	addNotify();
	// Sizes the frame so the area inside its borders is 570 by 417 pixels.
	resize(insets().left + insets().right + 570, insets().top + insets().bottom + 417);
	setBackground(Color.lightGray);

	lbHelpUrl = new Label("help.html");
	lbHelpUrl.hide();
	lbHelpUrl.reshape(insets().left + 348, insets().top+ 348, 65, 18);
	add(lbHelpUrl);

	imgPanelRoot = new ImgPanel();
	imgPanelRoot.setLayout(null);
	// The root panel sits 3,2 inside the borders; all child coordinates below are relative to the
	// panel that contains them.
	imgPanelRoot.reshape(insets().left + 3, insets().top+ 2, 564, 411);
	add(imgPanelRoot);

		
	btnCertHelp = new Button("Help");
	btnCertHelp.reshape(296, 382, 70, 24);
	btnCertHelp.setFont(new Font("TimesRoman", Font.PLAIN, 12));
	imgPanelRoot.add(btnCertHelp);

	btnCertClose = new Button("Close this dialog");
	// Close sits at x 200, to the left of Help at x 296, even though it is added after Help.
	btnCertClose.reshape(200, 381, 70, 24);
	btnCertClose.setFont(new Font("TimesRoman", Font.PLAIN, 12));
	imgPanelRoot.add(btnCertClose);

	imgPnlTop = new ImgPanel();
	imgPnlTop.setLayout(null);
	imgPnlTop.reshape(12, 5, 535, 60);
	imgPanelRoot.add(imgPnlTop);

	// AWT never paints a hidden label, so the tags in this text are not shown as raw text.
	lbCertHead = new Label("<b> The java </b> <i> applet </i>  was <33> digitally </33>  <12> signed </12>with the following certificate. The certificate <i> proves </i> who the applet is  from. <b> (Testing  multi-font wrapped text) </b>");
	lbCertHead.hide();
	lbCertHead.reshape(12, 0, 513, 60);
	lbCertHead.setFont(new Font("TimesRoman", Font.PLAIN, 16));
	imgPnlTop.add(lbCertHead);

	imgPnlCert = new ImgPanel();
	imgPnlCert.setLayout(null);
	imgPnlCert.reshape(12, 70, 535, 306);
	// lbCertNATitle at 176 uses the same background value, so that title blends into this panel.
	imgPnlCert.setBackground(new Color(16777164));
	imgPanelRoot.add(imgPnlCert);

	lbCertExpire = new Label("<b> This Certificate expires October 1998 </b>");
	lbCertExpire.hide();
	lbCertExpire.reshape(117, 246, 375, 33);
	lbCertExpire.setFont(new Font("TimesRoman", Font.BOLD, 18));
	imgPnlCert.add(lbCertExpire);

	lbCertImgUrl = new Label("<img> <tile> cert.gif");
	lbCertImgUrl.hide();
	lbCertImgUrl.reshape(440, 266, 88, 23);
	imgPnlCert.add(lbCertImgUrl);
	// Unlike the other image labels, this one is also disabled.
	lbCertImgUrl.disable();

	lbCertSerNum = new Label("<b> Serial Number </b> :02:78:00:03:6B:00:01:02:03:04:05:06");
	lbCertSerNum.hide();
	lbCertSerNum.reshape(33, 186, 467, 34);
	lbCertSerNum.setFont(new Font("TimesRoman", Font.PLAIN, 16));
	imgPnlCert.add(lbCertSerNum);

	// Eight image labels frame a 30-pixel margin: top and bottom rows are 466 wide at x 33, left
	// and right columns are 242 tall at x 3 and x 499, and the corners are 30 by 30.
	lbCertImgBottom = new Label("<img> <trows=1> bottom.gif");
	lbCertImgBottom.hide();
	lbCertImgBottom.reshape(33, 273, 466, 30);
	imgPnlCert.add(lbCertImgBottom);

	lbCertImgTop = new Label("<img> <trows=1> top.gif");
	lbCertImgTop.hide();
	lbCertImgTop.reshape(33, 3, 466, 30);
	imgPnlCert.add(lbCertImgTop);

	lbCertImgLeft = new Label("<img> <tcols=1> left.gif");
	lbCertImgLeft.hide();
	lbCertImgLeft.reshape(3, 31, 30, 242);
	imgPnlCert.add(lbCertImgLeft);

	lbCertImgRight = new Label("<img> <tcols=1> right.gif");
	lbCertImgRight.hide();
	lbCertImgRight.reshape(499, 31, 30, 242);
	imgPnlCert.add(lbCertImgRight);

	lbCertImgBotLeft = new Label("<img> bottomleft.gif");
	lbCertImgBotLeft.hide();
	lbCertImgBotLeft.reshape(3, 273, 30, 30);
	imgPnlCert.add(lbCertImgBotLeft);

	lbCertImgTopLeft = new Label("<img> topleft.gif");
	lbCertImgTopLeft.hide();
	lbCertImgTopLeft.reshape(3, 3, 30, 30);
	imgPnlCert.add(lbCertImgTopLeft);

	lbCertImgBotRight = new Label("<img> bottomright.gif");
	lbCertImgBotRight.hide();
	lbCertImgBotRight.reshape(499, 273, 30, 30);
	imgPnlCert.add(lbCertImgBotRight);

	lbCertImgTopRight = new Label("<img> topright.gif");
	lbCertImgTopRight.hide();
	lbCertImgTopRight.reshape(499, 3, 30, 30);
	imgPnlCert.add(lbCertImgTopRight);

	lbCertNATitle = new Label("<b> This Certificate belongs to:  </b>");
	lbCertNATitle.hide();
	lbCertNATitle.reshape(33, 39, 233, 24);
	lbCertNATitle.setFont(new Font("TimesRoman", Font.PLAIN, 16));
	lbCertNATitle.setBackground(new Color(16777164));
	imgPnlCert.add(lbCertNATitle);

	lbCertIBTitle = new Label("<b> This Certificate was issued by: </b>");
	lbCertIBTitle.hide();
	lbCertIBTitle.reshape(266, 38, 233, 24);
	lbCertIBTitle.setFont(new Font("TimesRoman", Font.PLAIN, 16));
	imgPnlCert.add(lbCertIBTitle);

	lbCertFPrint = new Label("<b> Certificate fingerprint: </b> 71:E380:12:F8::70:A8:30:24:2F:E6:DE-12:A9:0F");
	lbCertFPrint.hide();
	lbCertFPrint.reshape(33, 217, 467, 36);
	lbCertFPrint.setFont(new Font("TimesRoman", Font.PLAIN, 16));
	imgPnlCert.add(lbCertFPrint);

	// Inside this 232-wide box the label spans x 3 to 215 and the scrollbar spans x 216 to 230, so
	// the two touch without overlapping.
	imgPnlNAddr = new ImgPanel();
	imgPnlNAddr.setLayout(null);
	imgPnlNAddr.reshape(33, 68, 232, 112);
	imgPnlCert.add(imgPnlNAddr);

	sbCertNAddr = new Scrollbar(Scrollbar.VERTICAL);
	sbCertNAddr.reshape(216, 3, 14, 105);
	sbCertNAddr.setBackground(Color.lightGray);
	imgPnlNAddr.add(sbCertNAddr);

	lbCertNAddr = new Label("<BW> XYZ Inc, <BR> XYZ <BR> Software New York, <BR> New York, USA <BR> This is a very long <BR>  string to <BR> test how <BR> much the <BR>  box can take. If you see <BR>  ");
	lbCertNAddr.hide();
	lbCertNAddr.reshape(3, 3, 212, 105);
	lbCertNAddr.setFont(new Font("TimesRoman", Font.PLAIN, 16));
	lbCertNAddr.setForeground(Color.black);
	imgPnlNAddr.add(lbCertNAddr);

	// Mirrors the name box at x 266, with the same internal geometry for its scrollbar and label.
	imgPnlCertIssuer = new ImgPanel();
	imgPnlCertIssuer.setLayout(null);
	imgPnlCertIssuer.reshape(266, 68, 232, 112);
	imgPnlCert.add(imgPnlCertIssuer);

	sbCertIssuer = new Scrollbar(Scrollbar.VERTICAL);
	sbCertIssuer.reshape(216, 3, 14, 105);
	sbCertIssuer.setBackground(Color.lightGray);
	imgPnlCertIssuer.add(sbCertIssuer);

	lbCertIssuer = new Label("<BW> Secure Server Certification Authority RSA Data Security, Inc. US.");
	lbCertIssuer.hide();
	lbCertIssuer.reshape(3, 3, 212, 105);
	lbCertIssuer.setFont(new Font("TimesRoman", Font.PLAIN, 16));
	imgPnlCertIssuer.add(lbCertIssuer);

	setTitle("Netscape [Certificate for ]");	// sets the title of the frame
	
	// Created from bounds() after the resize, so it receives the final frame size, insets
	// included.
	XYLayout xYL = new XYLayout(bounds());	// the storage for the hint given to each component
	setLayout(xYL);			// makes sure the display manager knows who to call to get hints

	// A child that fills its container gets 0,0,1,1, the same values used for the labels that fill
	// the scroll panels at 246 and 250.
	xYL.setHints(imgPanelRoot, new RszHints (0,0,1,1));

        	hXYL = (XYLayout)imgPanelRoot.getLayout();
	hXYL.setHints(imgPnlTop, new RszHints (0,0,1,0.2));
	hXYL.setHints(imgPnlCert, new RszHints (0,0.2,1,0.8));
	// The two buttons share the values 0.5,1 and differ only in whether the extra 1 is the fifth
	// or the seventh argument.
	hXYL.setHints(btnCertClose,new RszHints (0.5,1,0,0,1,0,0,0,null,null,null,null));
	hXYL.setHints(btnCertHelp,new RszHints (0.5,1,0,0,0,0,1,0,null,null,null,null));

        	hXYL = (XYLayout)imgPnlTop.getLayout();
	hXYL.setHints(lbCertHead,new RszHints (0,0,1,0.3));

        	hXYL = (XYLayout)imgPnlCert.getLayout();

	hXYL.setHints(lbCertNATitle, new RszHints (0,0,0.5,0.1));
	// The title pair splits at 0.5, and the right title's third value is written as 1-0.5 to
	// mirror the left title's 0.5.
	hXYL.setHints(lbCertIBTitle, new RszHints (0.5,0,1-0.5,0.1));
	hXYL.setHints(imgPnlNAddr, new RszHints (0,0.1,0.5,0.6));
		XYLayout nAddrLayout = (XYLayout) imgPnlNAddr.getLayout();
		nAddrLayout.setHints(lbCertNAddr, new RszHints (0,0,1,1));
		// Scrollbars get 1,0,0,1, the same values as lbCertImgRight, because each one sits against
		// the right edge of its container.
		nAddrLayout.setHints(sbCertNAddr, new RszHints (1,0,0,1));
	hXYL.setHints(imgPnlCertIssuer, new RszHints (0.5,0.1,1-0.5,0.6));
	XYLayout issuerLayout = (XYLayout) imgPnlCertIssuer.getLayout();
		issuerLayout.setHints(lbCertIssuer, new RszHints (0,0,1,1));
		issuerLayout.setHints(sbCertIssuer, new RszHints (1,0,0,1));
	// 0.7000000000000001 is 0.1*7; 0.7 would put the serial a pixel higher at some sizes.
	hXYL.setHints(lbCertSerNum, new RszHints (0,0.7000000000000001,1,0.1));
	hXYL.setHints(lbCertFPrint, new RszHints (0,0.8,1,0.1));
	hXYL.setHints(lbCertExpire, new RszHints (0,0.9,1,0.1));
	// For the border images, the first two values are 0 or 1 depending on the edge or corner
	// occupied. For example, lbCertImgBotRight at (499,273) gets 1,1, while lbCertImgTopLeft at
	// (3,3) gets 0,0.
	hXYL.setHints(lbCertImgTop,new RszHints (0,0,1,0));
	hXYL.setHints(lbCertImgBottom,new RszHints (0,1,1,0));
	hXYL.setHints(lbCertImgLeft,new RszHints (0,0,0,1));
	hXYL.setHints(lbCertImgRight,new RszHints (1,0,0,1));
	hXYL.setHints(lbCertImgTopLeft,new RszHints (0,0,0,0));
	hXYL.setHints(lbCertImgTopRight,new RszHints (1,0,0,0));
	hXYL.setHints(lbCertImgBotLeft,new RszHints (0,1,0,0));
	hXYL.setHints(lbCertImgBotRight,new RszHints (1,1,0,0));

	// The global flag is read only here, so changing it later does not affect a frame that already
	// exists.
	if (GlobalCtxt.rszFnSz_g)
		setResizable(true); 
	else
		setResizable(false); 

	// Lays out the container tree with the newly installed XYLayout.
	validate();

	
    }

    public synchronized void show() {
	// Moving before every show puts a reopened window back at screen point 50,50, even if it was
	// dragged elsewhere.
	move(50, 50);
	super.show();
    }


    public boolean handleEvent(Event evt) {
	// Hiding does not return, so a close request still goes on to dlgi_g and then to Frame's
	// default handling.
	if (evt.id == Event.WINDOW_DESTROY) 
 	   hide(); 

    // A true result from the dialog interface stops processing, so it can claim button clicks
    // before the handlers below run.
    if(dlgi_g != null && dlgi_g.handleEvent(this, evt))
	return(true);

    // Only ACTION_EVENT from Close is handled here; other events from the button fall through.
    if (evt.target == btnCertClose)
      if(evt.id == Event.ACTION_EVENT) {
        btnClose_Clicked(evt);
        return true;
      }

    if (evt.target == btnCertHelp)
      if(evt.id == Event.ACTION_EVENT) {
        btnHelp_Clicked(evt);
        return true;
      }


	// Any event not claimed above goes to Frame's default dispatch.
	return super.handleEvent(evt);
    }
  
}
