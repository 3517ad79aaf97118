/*
 * Builds a permission-detail window the same way as the certificate frame: components are placed
 * at fixed pixels, then the frame, the root ImgPanel and a scrollable description panel are
 * switched to XYLayout with RszHints. A target list is filled with two items once layout is done.
 * Close hides the window, and Help opens help.html under the applet's code base in a new browser
 * window. An optional DialogInterface sees each event before those handlers do.
 */
package netscape.security;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Scrollbar;
import java.net.MalformedURLException;
import java.net.URL;

class FrmDetail extends Frame {
	Applet applet = GlobalCtxt.getApplet();
	DialogInterface dlgi_g;
	Label	lbHelpUrl;
	ImgPanel	imgPanelRoot;
	Label	lbDetHead;
	Button 	btnDetClose;
	Button 	btnDetHelp;
	java.awt.List	lstDetTarg;
	Label	lbDetConsist;
	Label	lbDetDesc;
	ImgPanel	imgPnlDetDescCon;
	Scrollbar	sbDetDescCon;
	Label	lbDetDescCon;

    void btnHelp_Clicked(Event evt) {
      try {
	// The page name comes from the hidden lbHelpUrl label, whose text is help.html.
	String myUrl = lbHelpUrl.getText();
	// The code base and the page name are joined with no separator added. Without a code base the
	// bare name has no protocol, new URL throws, and the catch makes the click do nothing.
	if (applet.getCodeBase() != null)
	    myUrl = applet.getCodeBase().toString()+
	    		 lbHelpUrl.getText() ;
	applet.getAppletContext().showDocument(new URL(myUrl), 
                                	 new String("_blank"));
      } catch (MalformedURLException er) {
      }
	
    }

    	/**
    	 * Hides rather than disposes, so show() can bring back the same window.
    	 */
    	void btnClose_Clicked(Event evt) {
      		hide();
    	}

	FrmDetail(DialogInterface dlgi) {
		dlgi_g = dlgi;
		XYLayout hXYL;
		setLayout(null);
		// Creating the peer first lets insets() return real border sizes for the 434 by 348 inner
		// size.
		addNotify();
		resize(insets().left + insets().right + 434, insets().top + insets().bottom + 348);
		setBackground(Color.lightGray);

		lbHelpUrl = new Label("help.html");
		lbHelpUrl.hide();
		lbHelpUrl.reshape(insets().left + 276, insets().top + 240, 62, 20);
		add(lbHelpUrl);

		imgPanelRoot = new ImgPanel();
		imgPanelRoot.setLayout(null);
		imgPanelRoot.reshape(insets().left + 11, insets().top + 9, 412, 326);
		add(imgPanelRoot);

		lbDetHead = new Label("<i> Limited network access </i> is a <b> medium risk access </b>");
		lbDetHead.hide();
		lbDetHead.reshape(12, 7, 386, 40);
		lbDetHead.setFont(new Font("Helvetica", Font.PLAIN, 12));
		imgPanelRoot.add(lbDetHead);


		btnDetClose = new Button("Close this dialog");
		btnDetClose.reshape(119, 296, 72, 23);
		btnDetClose.setFont(new Font("Dialog", Font.PLAIN, 12));
		imgPanelRoot.add(btnDetClose);

		btnDetHelp = new Button("Help");
		btnDetHelp.reshape(204, 295, 72, 23);
		btnDetHelp.setFont(new Font("Dialog", Font.PLAIN, 12));
		imgPanelRoot.add(btnDetHelp);

		// Ten visible rows, single selection; unlike the other components, it is added to the
		// panel before it is reshaped.
		lstDetTarg = new List(10, false);
		imgPanelRoot.add(lstDetTarg);
		lstDetTarg.reshape(32, 207, 330, 84);

		lbDetConsist = new Label("It consists of");
		lbDetConsist.hide();
		lbDetConsist.reshape(32, 184, 120, 22);
		lbDetConsist.setFont(new Font("Helvetica", Font.PLAIN, 12));
		imgPanelRoot.add(lbDetConsist);

		lbDetDesc = new Label("Description");
		lbDetDesc.hide();
		lbDetDesc.reshape(32, 43, 88, 22);
		lbDetDesc.setFont(new Font("Helvetica", Font.PLAIN, 12));
		imgPanelRoot.add(lbDetDesc);

		imgPnlDetDescCon = new ImgPanel();
		imgPnlDetDescCon.setLayout(null);
		imgPnlDetDescCon.reshape(32, 64, 330, 112);
		imgPnlDetDescCon.setBackground(Color.lightGray);
		imgPanelRoot.add(imgPnlDetDescCon);

		// The scrollbar spans x 314 to 328 and the label x 3 to 313 inside the 330-wide panel, so
		// the two abut.
		sbDetDescCon = new Scrollbar(Scrollbar.VERTICAL);
		sbDetDescCon.reshape(314, 3, 14, 105);
		sbDetDescCon.setBackground(Color.lightGray);
		imgPnlDetDescCon.add(sbDetDescCon);

		lbDetDescCon = new Label("<BW> This is the detailed description of what the resource permissions mean. This also tests whetther we wrap and scroll at the same time. This is the detailed description of what the resource permissions mean. This also tests whetther we wrap and scroll at the same time. This is the detailed description of what the resource permissions mean. This also tests whetther we wrap and scroll at the same time.");
		lbDetDescCon.hide();
		lbDetDescCon.reshape(3, 3, 310, 105);
		lbDetDescCon.setFont(new Font("TimesRoman", Font.PLAIN, 16));
		imgPnlDetDescCon.add(lbDetDescCon);

		setTitle("Untitled");	
		
		// Built after the resize, so bounds() gives the final frame size.
		XYLayout xYL = new XYLayout(bounds());	
		setLayout(xYL);

		xYL.setHints(imgPanelRoot, new RszHints (0,0,1,1));

		hXYL = (XYLayout)imgPanelRoot.getLayout();
		hXYL.setHints(lbDetHead, new RszHints (0,0,1,0.2));
		hXYL.setHints(lbDetDescCon, new RszHints (0,0.2,0,0));
		hXYL.setHints(imgPnlDetDescCon, new RszHints (0,0.2,1,0.2));
			XYLayout descLayout = (XYLayout)imgPnlDetDescCon.getLayout();
			// Label and scrollbar get the same values as the certificate frame's scroll boxes:
			// fill the panel, and hold the right edge.
			descLayout.setHints(lbDetDescCon, new RszHints (0,0,1,1));
			descLayout.setHints(sbDetDescCon, new RszHints (1,0,0,1));
		hXYL.setHints(lbDetConsist, new RszHints (0,0.4,0,0));
		hXYL.setHints(lstDetTarg, new RszHints (0,0.4,1,0.2));
		// Same button pair values as the certificate frame, but with 0.6 as the second value
		// instead of 1.
		hXYL.setHints(btnDetClose, new RszHints (0.5,0.6,0,0,1,0,0,0,null,null,null,null));
		hXYL.setHints(btnDetHelp, new RszHints (0.5,0.6,0,0,0,0,1,0,null,null,null,null));

		// The global flag is read once, when the frame is built.
		if (GlobalCtxt.rszFnSz_g)
			setResizable(true); 
		else
			setResizable(false);

		validate();

	 	// Items are added after validate(); the first one is far wider than the 330-pixel list.
	 	lstDetTarg.addItem("This is a long string to test the hscrollbar This is a long string to test the hscrollbar This is a long string to test the hscrollbar ");
	 	lstDetTarg.addItem("This is a long string to test the hscrollbar");
	}

    public synchronized void show() {
		// Each show puts the window back at 50,50.
		move(50, 50);
		super.show();
    }

    public boolean handleEvent(Event evt) {
		// Hides without returning, so the close event continues to dlgi_g and to Frame's default
		// handling.
		if (evt.id == Event.WINDOW_DESTROY) 
    		hide();
    	
	// A true result from the dialog interface ends processing, before any button handling.
	if(dlgi_g != null && dlgi_g.handleEvent(this, evt))
		return(true);

    	if (evt.target == btnDetClose) {
		if(evt.id == Event.ACTION_EVENT) {
			btnClose_Clicked(evt);
			return true;
		}
	}
	
    	if (evt.target == btnDetHelp) {
		if(evt.id == Event.ACTION_EVENT) {
			btnHelp_Clicked(evt);
			return true;
		}
	}

	// Unclaimed events fall through to Frame's default dispatch.
	return super.handleEvent(evt);
    }
}
