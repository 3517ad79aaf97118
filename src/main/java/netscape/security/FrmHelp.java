/*
 * Builds the help window: a panel filling the frame holds one hidden label, whose marked-up text
 * the panel paints, and an OK button. Hints then let both follow resizing, and closing the window
 * only hides the frame.
 */
package netscape.security;

import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;

/**
 * The help frame: one text and an OK button, laid out like FrmCert.
 */
class FrmHelp extends Frame {
	DialogInterface dlgi_g;
	ImgPanel	imgPanelRoot;
	Label	lbHelpHelp;
	Button	btnHelpOK;

	FrmHelp(DialogInterface dlgi) {
		dlgi_g = dlgi;
		XYLayout hXYL;
		setLayout(null);
		// The peer is made first so that insets() reports the real border widths used to size the
		// frame and place the panel.
		addNotify();
		resize(insets().left + insets().right + 400, insets().top + insets().bottom + 300);
		setBackground(Color.lightGray);

		imgPanelRoot = new ImgPanel();
		imgPanelRoot.setLayout(null);
		imgPanelRoot.reshape(insets().left + 3, insets().top + 2, 394, 296);
		add(imgPanelRoot);

		lbHelpHelp = new Label("<b> Help </b>");
		lbHelpHelp.hide();
		lbHelpHelp.reshape(12, 12, 370, 236);
		lbHelpHelp.setFont(new Font("TimesRoman", Font.PLAIN, 16));
		imgPanelRoot.add(lbHelpHelp);

		btnHelpOK = new Button("OK");
		btnHelpOK.reshape(162, 262, 70, 24);
		btnHelpOK.setFont(new Font("Dialog", Font.PLAIN, 12));
		imgPanelRoot.add(btnHelpOK);

		setTitle("Help");

		// The layout is installed only after every child has its absolute bounds, since each hint
		// records the bounds current when it is set; widening the panel by 100 moves the OK button
		// 50 to the right while it stays 70 wide.
		XYLayout xYL = new XYLayout(bounds());
		setLayout(xYL);

		xYL.setHints(imgPanelRoot, new RszHints (0,0,1,1));

		hXYL = (XYLayout)imgPanelRoot.getLayout();
		hXYL.setHints(lbHelpHelp, new RszHints (0,0,1,1));
		hXYL.setHints(btnHelpOK, new RszHints (0.5,1,0,0));

		if (GlobalCtxt.rszFnSz_g)
			setResizable(true);
		else
			setResizable(false);

		validate();
	}

    public synchronized void show() {
		move(50, 50);
		super.show();
    }

    public boolean handleEvent(Event evt) {
		if (evt.id == Event.WINDOW_DESTROY)
			hide();

		if(dlgi_g != null && dlgi_g.handleEvent(this, evt))
			return(true);

		return super.handleEvent(evt);
    }
}
