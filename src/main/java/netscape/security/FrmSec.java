/*
 * Builds the security prompt: a panel filling the frame holds hidden labels whose marked-up texts
 * it paints, a real checkbox for the remember choice, and five buttons in a row along the bottom.
 * The initial texts use the same markup as the dialog strings. Every child is placed absolutely
 * before any hint is set, so each hint keeps those first bounds as its base.
 */
package netscape.security;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;

/**
 * The security prompt: who asks, for what, at which risk, with the remember box and the buttons.
 * Laid out like FrmCert: absolute positions first, then proportional hints.
 */
class FrmSec extends Frame {
	DialogInterface dlgi_g;
	ImgPanel	imgPanelRoot;
	Label	lbSecWarn;
	Label	lbSecHeading;
	Label	lbIdentity;
	Label	lbSecDesc;
	Label	lbSecRiskLabel;
	Checkbox	cbSecRem;
	Label	lbSecRem;
	Button	btnSecDetail;
	Button	btnSecView;
	Button	btnSecHelp;
	Button	btnSecGrant;
	Button	btnSecDeny;

	FrmSec(DialogInterface dlgi) {
		dlgi_g = dlgi;
		XYLayout hXYL;
		setLayout(null);
		// Making the peer first gives insets() the real border widths, so the frame is 480 by 300
		// inside its borders and the panel sits just within them.
		addNotify();
		resize(insets().left + insets().right + 480, insets().top + insets().bottom + 300);
		setBackground(Color.lightGray);

		imgPanelRoot = new ImgPanel();
		imgPanelRoot.setLayout(null);
		imgPanelRoot.reshape(insets().left + 3, insets().top + 2, 474, 296);
		add(imgPanelRoot);

		// The label carries only an image tag and a file name, so the panel paints a picture in
		// its 40 by 40 box.
		lbSecWarn = new Label("<img> danger.gif");
		lbSecWarn.hide();
		lbSecWarn.reshape(12, 12, 40, 40);
		imgPanelRoot.add(lbSecWarn);

		lbSecHeading = new Label("Code signed by <b> XYZ Inc </b> asks for the following privilege.");
		lbSecHeading.hide();
		lbSecHeading.reshape(60, 8, 402, 48);
		lbSecHeading.setFont(new Font("TimesRoman", Font.PLAIN, 16));
		imgPanelRoot.add(lbSecHeading);

		lbIdentity = new Label("Its identity is vouched for by <i> XYZ Authority </i>");
		lbIdentity.hide();
		lbIdentity.reshape(60, 58, 402, 26);
		lbIdentity.setFont(new Font("TimesRoman", Font.PLAIN, 14));
		imgPanelRoot.add(lbIdentity);

		// When the panel parses this text, the trailing BW tag sets the description box's border
		// width to 1.
		lbSecDesc = new Label("Reading and writing files (c:\\tmp) <BW>");
		lbSecDesc.hide();
		lbSecDesc.reshape(12, 90, 450, 80);
		lbSecDesc.setFont(new Font("TimesRoman", Font.PLAIN, 16));
		imgPanelRoot.add(lbSecDesc);

		lbSecRiskLabel = new Label("Risk: <b> high </b>");
		lbSecRiskLabel.hide();
		lbSecRiskLabel.reshape(12, 178, 450, 26);
		lbSecRiskLabel.setFont(new Font("TimesRoman", Font.PLAIN, 16));
		imgPanelRoot.add(lbSecRiskLabel);

		// The remember text is painted by the panel beside a checkbox of its own.
		cbSecRem = new Checkbox();
		cbSecRem.reshape(12, 212, 20, 22);
		imgPanelRoot.add(cbSecRem);

		lbSecRem = new Label("Remember this decision");
		lbSecRem.hide();
		lbSecRem.reshape(36, 212, 426, 22);
		lbSecRem.setFont(new Font("TimesRoman", Font.PLAIN, 14));
		imgPanelRoot.add(lbSecRem);

		// The buttons run left to right with gaps of 6 pixels, and 16 between Help and Grant;
		// these gaps grow as the frame widens.
		btnSecDetail = new Button("Access Details");
		btnSecDetail.reshape(12, 258, 100, 24);
		btnSecDetail.setFont(new Font("Dialog", Font.PLAIN, 12));
		imgPanelRoot.add(btnSecDetail);

		btnSecView = new Button("View Certificate");
		btnSecView.reshape(118, 258, 116, 24);
		btnSecView.setFont(new Font("Dialog", Font.PLAIN, 12));
		imgPanelRoot.add(btnSecView);

		btnSecHelp = new Button("Help");
		btnSecHelp.reshape(240, 258, 60, 24);
		btnSecHelp.setFont(new Font("Dialog", Font.PLAIN, 12));
		imgPanelRoot.add(btnSecHelp);

		btnSecGrant = new Button("Grant");
		btnSecGrant.reshape(316, 258, 70, 24);
		btnSecGrant.setFont(new Font("Dialog", Font.PLAIN, 12));
		imgPanelRoot.add(btnSecGrant);

		btnSecDeny = new Button("Deny");
		btnSecDeny.reshape(392, 258, 70, 24);
		btnSecDeny.setFont(new Font("Dialog", Font.PLAIN, 12));
		imgPanelRoot.add(btnSecDeny);

		setTitle("Security Request");

		XYLayout xYL = new XYLayout(bounds());
		setLayout(xYL);

		xYL.setHints(imgPanelRoot, new RszHints (0,0,1,1));

		// Texts stack down the panel: heading 0 to 0.2, identity to 0.3, description to 0.7, risk
		// to 0.8, remember to 0.9; the buttons keep to the bottom edge.
		hXYL = (XYLayout)imgPanelRoot.getLayout();
		// Growing the panel by 100 each way leaves the image where it is. The heading becomes 68
		// high, ending at 76, and the identity line moves to 78. The description runs from 120 to
		// 240 and the risk starts at 248, so the texts still stack without overlap.
		hXYL.setHints(lbSecWarn, new RszHints (0,0,0,0));
		hXYL.setHints(lbSecHeading, new RszHints (0,0,1,0.2));
		hXYL.setHints(lbIdentity, new RszHints (0,0.2,1,0.1));
		hXYL.setHints(lbSecDesc, new RszHints (0,0.3,1,0.4));
		hXYL.setHints(lbSecRiskLabel, new RszHints (0,0.7,1,0.1));
		hXYL.setHints(cbSecRem, new RszHints (0,0.8,0,0));
		hXYL.setHints(lbSecRem, new RszHints (0,0.8,1,0.1));
		hXYL.setHints(btnSecDetail, new RszHints (0,1,0,0));
		// The buttons keep their widths and shift by 0, 0.25, 0.5, 0.75 and 1 of the width change;
		// 100 pixels wider puts them at 12, 143, 290, 391 and 492.
		hXYL.setHints(btnSecView, new RszHints (0.25,1,0,0));
		hXYL.setHints(btnSecHelp, new RszHints (0.5,1,0,0));
		hXYL.setHints(btnSecGrant, new RszHints (0.75,1,0,0));
		hXYL.setHints(btnSecDeny, new RszHints (1,1,0,0));

		if (GlobalCtxt.rszFnSz_g)
			setResizable(true);
		else
			setResizable(false);

		validate();
	}

    /**
     * Each showing starts again at 50, 50, even if the user moved the frame before it was hidden.
     */
    public synchronized void show() {
		move(50, 50);
		super.show();
    }

    /**
     * Closing the window only hides it; the dialog interface sees every event first.
     */
    public boolean handleEvent(Event evt) {
		if (evt.id == Event.WINDOW_DESTROY)
			hide();

		if(dlgi_g != null && dlgi_g.handleEvent(this, evt))
			return(true);

		return super.handleEvent(evt);
    }
}
