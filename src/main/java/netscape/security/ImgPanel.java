/*
 * Renders a panel whose child Labels act as markup: a label whose trimmed text holds "<img>" names
 * an image to draw or tile, and any other enabled label supplies styled, word-wrapped text with
 * optional font tags, a border flag and a hot link. On a dirty paint, queryLabels reads the labels
 * into the text and image tables and scrollbars are paired with text areas once. paint then draws
 * the 3D border, background, images and texts, into an off-screen image when dblBuff_g is set.
 * Font sizes can be grown or shrunk until each text fits its label box. handleEvent highlights and
 * opens hot links, and scrolls text areas by copying screen pixels and repainting only the
 * uncovered strip.
 */
package netscape.security;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

class ImgPanel extends Panel {
    /**
     * txtHash_g and imgHash_g are keyed by the Label, so each repaint finds and updates the entry
     * for the same label; sbarHash_g maps a Scrollbar to the TxtRes it scrolls and is filled only
     * by queryScrollBars.
     */
    Hashtable           txtHash_g;
    Hashtable           imgHash_g;
    Hashtable           sbarHash_g;
    /**
     * Off-screen buffer and its Graphics, created on the first paint with dblBuff_g set and kept
     * at that size; the border and inset clip are drawn into offG_g only at creation.
     */
    Image               offImg_g;
    Graphics            offG_g;
    boolean             dblBuff_g   = false;
    /**
     * Step in points by which parseStrAndResizeFonts grows or shrinks every font on each pass.
     */
    int                 fnSzDecr_g  = 1;
    /**
     * Created for the first text that carries a hot link; urltwNowShowing_g records whether the
     * tip and the XOR highlight are active, so the same rectangle can be drawn again to erase it.
     */
    URLTipWindow        urltw_g;
    boolean             urltwNowShowing_g = false;
    Applet              applet_g;
    Frame               parentFrame_g;
    /**
     * The hot-link text highlighted last, whose rectangle is XOR-drawn again to erase the
     * highlight.
     */
    TxtRes              prevTxtRes_g;
    /**
     * Copy of the first Graphics passed to paint, kept so handleEvent can draw the hot-link
     * highlight outside paint.
     */
    Graphics            gdup_g;
    /**
     * Panel-wide repaint flag; while it is false, paint only copies offImg_g to the screen.
     */
    boolean             isDirty_g   = true;
    XYLayout            hXYL;
    boolean             rszEvent_g  = false;

    /**
     * Markup tags; they are matched against the upper-cased token, so lower-case forms such as
     * "<br>" work too.
     */
    static final String FONT_SIZE_STR   = "FONT SIZE=";
    static final String END_FONT_STR    = "</FONT>";
    static final String LINE_BRK_STR    = "<BR>";
    static final String BW_STR          = "<BW>";

    /**
     * Scrollbars are paired with text areas only on the first dirty paint; later moves of labels
     * or bars are not matched again.
     */
    boolean             querySBarsNotDone   = true;
    /**
     * Last font set by paintLine, carried into the next paintLine call so a font change made on
     * one line still applies on the following lines.
     */
    Font                prevFn;

    /**
     * Installs the XYLayout through super.setLayout, because this class's own setLayout ignores
     * its argument.
     */
    ImgPanel() { 
        txtHash_g   = new Hashtable();
        imgHash_g   = new Hashtable();
        sbarHash_g  = new Hashtable();
        
        applet_g    = GlobalCtxt.getApplet();

        hXYL        = new XYLayout(null);
        super.setLayout(hXYL);

        invalidate();
    }

    /**
     * Ignores every layout manager passed in, so the XYLayout set by the constructor stays in
     * force.
     */
    public void setLayout(LayoutManager xyl) { }

    /**
     * Records an image for the label at the given bounds; a null url leaves the ImgRes without an
     * ImgWrap, and the new ImgRes replaces any earlier entry for the label.
     */
    void setImage(Label l, URL url, int x, int y, int wd, int ht, int tileRows, int tileCols) {
        ImgRes ires;
        ImgWrap imgWrap    = null;

        if(url != null)                 
            imgWrap = ImgWrap.getImageWrap(url);

        ires = new ImgRes(imgWrap, x, y, wd, ht, tileRows, tileCols);

        imgHash_g.put(l, ires);
    }

    /**
     * Same as the URL form but passes the raw string to ImgWrap.getImageWrap; queryLabels uses it
     * when the applet has no code base.
     */
    void setImage(Label l, String s, int x, int y, int wd, int ht, int tileRows, int tileCols) {
        ImgRes ires;
        ImgWrap imgWrap  = null;

        if(s != null)                 
            imgWrap = ImgWrap.getImageWrap(s);

        ires = new ImgRes(imgWrap, x, y, wd, ht, tileRows, tileCols);

        imgHash_g.put(l, ires);
    }

    /**
     * A hot link is written as text followed by "<href>url</href>"; the tag must not open the
     * string (index above 0), and the character just before it is dropped too. Example: "Docs
     * <href>a.html</href>" gives idx 5, url "a.html" and text "Docs". The first hot link also
     * looks up the enclosing Frame, which getFrameCoord later needs.
     */
    void setText(Label l, String s, int x, int y, int wd, int ht, Font fn, Color clr) {
        TxtRes tres;    // text geometry attributes
        int    idx;
        String urlstr = null;

        // see if it is a hot link
        if((idx = s.indexOf("<href>")) > 0) {
            urlstr = s.substring(idx+6, s.indexOf("</href>"));
            s = s.substring(0, idx-1);
            if(urltw_g == null)
                urltw_g = new URLTipWindow(parentFrame_g = getParentFrame());
        }

        tres = new TxtRes(s, x, y, wd, ht, fn, clr, urlstr);
        
        txtHash_g.put(l, tres);
    }

    // reads the text and bounds of the enabled labels into the text and image tables
    void queryLabels() {
        Component   comps[] = this.getComponents();
        Label       l;
        int         idx, idx2, idx3;

        for(int i=0;i<countComponents();i++) {
            Component c = comps[i];
            if(c instanceof Label) {
                l   = (Label) c;
                
                // Only enabled labels are read; a disabled label keeps whatever entry it already
                // has.
                if(l.isEnabled()) {
                    String s         = l.getText().trim();
                    idx = -1;

                    // see if it is an image
                    if((idx = s.indexOf("<img>")) > -1) {
                        // An existing image entry with reshape set takes the label's current
                        // bounds; if it is not dirty as well, it is kept as is and not rebuilt
                        // from the text.
                        if(imgHash_g.containsKey(l)) {
                            ImgRes ires = (ImgRes) imgHash_g.get(l);

                            if(ires.reshape) {
                                Rectangle r = l.bounds();
                                ires.x   = r.x;
                                ires.y   = r.y;
                                ires.wd  = r.width;
                                ires.ht  = r.height;
                            }

                            if(!ires.isDirty)  
                                continue; 
                        }

                        // Parses "<img>", then an optional "<tile>" or "<trows=N>"/"<tcols=N>",
                        // then the image path; the offsets skip one character past "<img>" and
                        // "<tile>", normally a space. Example: "<img> <trows=3><tcols=2> bg.gif"
                        // gives tileRows 3, tileCols 2 and path "bg.gif". "<tile>" sets both
                        // counts to -1, which paintImage tiles over the whole panel.
                        String s2       = s.substring(idx+6).trim();
                        String imgstr;
                        int    tileRows = 0, tileCols = 0;

                        if((idx2 = s2.indexOf("<tile>")) > -1) { tileRows = tileCols = -1; s2 = s2.substring(idx2+7).trim(); }
                        else {
                            if((idx2 = s2.indexOf("<trows=")) > -1) { tileRows  = new Integer(s2.substring(idx2+7,
                                                                                               idx3=s2.indexOf(">",
                                                                                               idx2))).intValue();
                                                                                               s2 = s2.substring(idx3+1).trim(); }
                            if((idx2 = s2.indexOf("<tcols=")) > -1) { tileCols  = new Integer(s2.substring(idx2+7,
                                                                                               idx3=s2.indexOf(">",
                                                                                               idx2))).intValue();
                                                                                               s2 = s2.substring(idx3+1).trim(); }
                        }

                        imgstr = s2.trim();

                        // With a code base, the path is appended to it and loaded as a URL. A path
                        // that makes a malformed URL is skipped without notice, so the label keeps
                        // its earlier image entry or gets none.
                        int useCB    = 0;

                        try {
                            if(applet_g.getCodeBase() != null) {
                                useCB = 1;
                                imgstr = new StringBuffer(applet_g.getCodeBase().toString()).append(imgstr).toString();
                            }

                            if(useCB== 1) setImage(l, new URL(imgstr), l.location().x, l.location().y, l.size().width, l.size().height, tileRows, tileCols);
                            else          setImage(l, imgstr, l.location().x, l.location().y, l.size().width, l.size().height, tileRows, tileCols);
                            
                        } catch(MalformedURLException e) {
                        }

                    } else {        // it is a text item
                        // An existing text entry is refreshed from the label's text, bounds, font
                        // and colour only while it is dirty; a new label goes through setText,
                        // which strips any hot link.
                        Rectangle r      = l.bounds();
                        if(txtHash_g.containsKey(l)) {
                            TxtRes tres = (TxtRes) txtHash_g.get(l);
                            
                            if(tres.isDirty) {
                                tres.str  = s;
                                tres.x    = r.x;
                                tres.y    = r.y;
                                tres.wd   = r.width;
                                tres.ht   = r.height;
                                tres.fn   = l.getFont();
                                tres.clr  = l.getForeground();
                            }

                        } else setText(l, s, r.x, r.y, r.width, r.height, l.getFont(), l.getForeground());
                    }
                }
            }
        }
    }

    /**
     * Pairs each enabled scrollbar with the first enabled text area it borders. A vertical bar
     * must share the text's top and height and start left of the text's right edge plus 10 pixels;
     * a horizontal bar must share the left and width and start above the bottom plus 10. Example:
     * text at x 10 with width 100 matches a vertical bar at x 105 (120 > 105) but not one at x
     * 125. Among several matches, Hashtable order decides.
     */
    void queryScrollBars() {
        Component comps[]   = this.getComponents();

        // associate each scrollbar with the text item it borders
        for(int i=0;i<countComponents();i++) {
            Component c = comps[i];
            if(c instanceof Scrollbar) {
                Scrollbar sb = (Scrollbar) c;                
                if(sb.isEnabled()) {
                    Rectangle r = sb.bounds();
                    int orientation = sb.getOrientation();
                    Enumeration E = txtHash_g.keys();

                    while(E.hasMoreElements()) {
                        Label   l = (Label) E.nextElement();
                        if(l.isEnabled()) {
                            TxtRes tres = (TxtRes) txtHash_g.get(l);
                            if(orientation == Scrollbar.VERTICAL && tres.y == r.y && tres.ht == r.height && tres.x + tres.wd + 10  > r.x) {
                                sbarHash_g.put(sb, tres);
                                tres.vsbar = sb;
                                break;
                            } else if(orientation == Scrollbar.HORIZONTAL && tres.x == r.x && tres.wd == r.width && tres.y + tres.ht + 10 > r.y) {
                                sbarHash_g.put(sb, tres);
                                tres.hsbar = sb;
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Climbs the parent chain until it reaches a Frame.
     */
    Frame getParentFrame() {
        Component c = this.getParent();
        for(;!(c instanceof Frame);c=c.getParent());
        return (Frame) c;
    }

	/**
	 * Draws a black outline, then edgewidth-2 lines in tlclr along the top and left and
	 * edgewidth-1 lines in brclr along the bottom and right, each one pixel further in. With
	 * edgewidth 3, as paint uses, that is one white line at inset 1 and black lines at insets 1
	 * and 2.
	 */
	void dr3DRect(Graphics g,int x,int y,int wd,int ht,int edgewidth,Color tlclr, Color brclr) {
		int j, k;

		g.setColor(Color.black); g.drawRect(x, y, wd, ht);

		for (j=1, k = edgewidth-2, g.setColor(tlclr); k-->0; j++) {
			g.drawLine(x+j, y+j, x+wd-j, y+j);
			g.drawLine(x+j, y+j, x+j, y+ht-j);
		}

		for (j=1, k = edgewidth-1, g.setColor(brclr); k-- > 0; j++) {
			g.drawLine(x+j, y+ht-j, x+wd-j, y+ht-j);
			g.drawLine(x+wd-j, y+j, x+wd-j, y+ht-j);
		}
	}

	/**
	 * Turns text into a Vector of Strings and Fonts, where each String is drawn with the nearest
	 * Font before it; the first element is always a copy of tres.fn. The default tokenizer splits
	 * only on tab, newline and carriage return and returns those as tokens, so a wrap unit is a
	 * whole run between them rather than a single word.
	 */
	Vector parseStr(String s, TxtRes tres) {
		Vector tokens = new Vector(0);

		Font prevfn = null; 

		int c;
		c = 0;

		StringTokenizer st;
		if(applet_g instanceof PseudoApplet) st = ((PseudoApplet) applet_g).getStringTokenizer(s);
		else                                 st = new StringTokenizer(s, "\t\n\r", true); // lets return delimiters also

		int      idx, idx2;
		idx = idx2 = -1;

		Font fn = tres.fn;
		Font newfn = new Font(fn.getName(), fn.getStyle(), fn.getSize());
		tokens.addElement(newfn);

		while(st.hasMoreTokens()) {
			String token = st.nextToken();
			if(token != null) {
                // a <BR> is kept as its own element in the tokens vector
                String tokenUp = token.toUpperCase();
                if((idx= tokenUp.indexOf(LINE_BRK_STR)) > -1) {
                    tokens.addElement(token); continue;
                } else if((idx = tokenUp.indexOf(BW_STR)) > -1) { tres.bw = 1; continue; }

				// A token that starts with '<' changes fn. 'p', 'b' and 'i' switch the style,
				// "<FONT SIZE=...>" sets a plain font of the new size, "</...>" restores prevfn,
				// and "<12>" or a name sets a size or a font name. prevfn holds only the font
				// before the latest change, so closing tags do not unwind nested changes.
				int pos = 0;
				switch(token.charAt(pos++)) {
				case '<':
					switch(token.charAt(pos++)) {
					case 'p': prevfn = fn; newfn = new Font(fn.getName(), fn.getStyle(), fn.getSize()); fn = new Font(fn.getName(), Font.PLAIN, fn.getSize()); break;
					case 'b': prevfn = fn; newfn = new Font(fn.getName(), fn.getStyle(), fn.getSize()); fn = new Font(fn.getName(), Font.BOLD, fn.getSize());  break;
					case 'i': prevfn = fn; newfn = new Font(fn.getName(), fn.getStyle(), fn.getSize()); fn = new Font(fn.getName(), Font.ITALIC, fn.getSize());  break;
					case 'f':
					case 'F':
						int idx3s;
						idx3s = -1;
						int fnsz = fn.getSize(); String tokenUpper = token.toUpperCase();
						if((idx = tokenUpper.indexOf(FONT_SIZE_STR)) > -1) {
							// "<FONT SIZE=+2>" adds 2 to the current size, "-2" subtracts 2 and "2" sets it.
							// The sign search covers the whole token, not only the part after
							// SIZE=.
							if((idx2 = tokenUpper.indexOf("+"))         > -1) fnsz += new Integer(tokenUpper.substring(idx2+1, idx3s=tokenUpper.indexOf(">"))).intValue();
							else  if((idx2 = tokenUpper.indexOf("-"))  > -1) fnsz -= new Integer(tokenUpper.substring(idx2+1, idx3s=tokenUpper.indexOf(">"))).intValue();
							else                                              fnsz  = new Integer(tokenUpper.substring(idx+FONT_SIZE_STR.length(), idx3s=tokenUpper.indexOf(">"))).intValue();
						}

						prevfn = fn; newfn = new Font(fn.getName(), fn.getStyle(), fn.getSize()); fn = new Font(fn.getName(), Font.PLAIN, fnsz);
						// Moves pos onto the '>' so that the check after the switch adds the new
						// font.
						pos += idx3s-(pos);
						break;


					// "</FONT>" jumps pos to its '>' (2 + 4 = 6); any other closing tag steps over
					// digits, so "</b>" ends with pos 3 on '>'.
					case '/':  fn = prevfn; idx2 = -1;
						if((idx2 = token.toUpperCase().indexOf(ImgPanel.END_FONT_STR)) > -1) pos += 4;
						else do { pos++; } while(token.charAt(pos) >= '0' && token.charAt(pos) <= '9'); break;
					default:
						// leading digits give the font size; otherwise the token itself is used as the font name
						c = 0; fnsz = fn.getSize(); pos--;
						while(token.charAt(pos) >= '0' && token.charAt(pos) <= '9') { c++; pos++; }

						// Example: "<14>" counts two digits and sets size 14, leaving pos on '>'.
						if(c > 0) { fnsz = new Integer(token.substring(token.indexOf("<")+1, token.indexOf(">"))).intValue(); }
						prevfn = fn; newfn = new Font(fn.getName(), fn.getStyle(), fn.getSize()); fn = new Font((c > 0) ? fn.getName() : token, fn.getStyle(), fnsz);
					}

					// A tag adds its font only when the parse ends on '>'; fn has changed either
					// way, and later tags build on it.
					if(token.charAt(pos) == '>') tokens.addElement(fn); 

					continue;

				default:  
                    // Plain text and the returned tab and line-end delimiters are kept as drawable
                    // strings.
                    tokens.addElement(token);  continue;
				}
			}
		}

		return tokens;
	}

	/**
	 * Returns the tokens, resizing fonts only when GlobalCtxt.rszFnSz_g is set. It reuses a cached
	 * tres.tokens and replaces Font elements inside that same Vector, so the sizes carry over to
	 * the next call. Each pass lays the tokens out as paintText does, to get the total height and
	 * the width at the last token. state is 0 or 1 until a pass shrinks the fonts, then -1.
	 */
	Vector parseStrAndResizeFonts(Graphics g, String s, TxtRes tres) {
        int    idx    = 0; Vector tokens; int    state   = 0;

        if((tokens = tres.tokens) == null) tokens = parseStr(s, tres); 
        if(GlobalCtxt.rszFnSz_g == false) return tokens;
        
        do {
            int lineHeight, maxAscent, x2, stringHeight, lineWidth, tokenCount, breakFound;
            breakFound= 0;
            stringHeight = x2 = lineWidth = lineHeight = tokenCount = 0;

            Font tokenFn;
            g.setFont(tres.fn);
            FontMetrics fm = g.getFontMetrics(tres.fn);
            // The first line's height is seeded from tres.fn, which resizing never changes.
            int wd         = tres.wd;
            lineHeight     = fm.getMaxAscent()+fm.getLeading();
            maxAscent      = fm.getMaxAscent();
            for(int i = 0; i < tokens.size(); i++) {
                Object token = tokens.elementAt(i);

                if(token instanceof Font) { tokenFn = (Font) token; g.setFont(tokenFn); fm = g.getFontMetrics(tokenFn); }
                else { 
                    tokenCount++; idx = -1;
                    if((idx = ((String) token).toUpperCase().indexOf(ImgPanel.LINE_BRK_STR)) > -1) breakFound = 1;
                    else                                                                           lineWidth += fm.stringWidth((String) token);

                    // we can't chop the line if this is the first token on the line. (one very long word)
                    if(breakFound == 1 || (lineWidth > wd && tokenCount != 1)) {
                        stringHeight += lineHeight;

                        x2 = lineWidth;

                        // A width overflow pushes the same token onto the next line by stepping i
                        // back.
                        if(breakFound == 0) i--;
                        tokenCount = 0; 
                        lineHeight = maxAscent = 0;
                        lineWidth   =  0; 
                        breakFound = 0;
                    } else {
                        // set to the maximum of the current font line height and the accumulated height
                        if(stringHeight == 0) { lineHeight = Math.max(lineHeight, fm.getMaxAscent()+fm.getDescent()); 
                                                maxAscent = Math.max(maxAscent, fm.getMaxAscent());
                        }  else { lineHeight    = Math.max(lineHeight, fm.getHeight());
						             	  maxAscent    = Math.max(maxAscent, fm.getAscent()+fm.getLeading());
                        }
                        x2 = lineWidth;
                      }
                  }
            }

            stringHeight += lineHeight;
            // When the text fits, every font that stays below GlobalCtxt.maxFnSz_g after one step
            // grows, and the pass repeats; when none can grow, the loop ends. After a shrink
            // (state -1), a fit returns at once, so growth that overflows is undone by one shrink
            // step. Example: fonts at 12 that first overflow at 14 settle at 13.
            if(stringHeight <= tres.ht && x2 <= wd) { 
				// it fits: grow the fonts unless they were just shrunk to make it fit
				if(state != -1) {
					int done = 1;
					for(int i = 0; i < tokens.size(); i++) {
						Object token = tokens.elementAt(i);
						if(token instanceof Font) {
							tokenFn = (Font) token;
							if(tokenFn.getSize()+fnSzDecr_g < GlobalCtxt.maxFnSz_g) {
								Font token2 = new Font(tokenFn.getName(), tokenFn.getStyle(), tokenFn.getSize()+fnSzDecr_g);
								tokens.removeElementAt(i);
								tokens.insertElementAt(token2, i);
								done = 0;
							}
						}
					} 

					if(done == 1) break;
					state = 1; continue;
				} else return tokens;
			} else { 
				// When the text overflows, each font shrinks by one step while it stays above
				// GlobalCtxt.minFnSz_g. The first font that cannot shrink ends the method, even if
				// fonts before it were already shrunk in this pass and the text still overflows.
				for(int i = 0; i < tokens.size(); i++) {
					Object token = tokens.elementAt(i);
					if(token instanceof Font) { 
						tokenFn = (Font) token;

						// prepare for the next iteration by decreasing the font size 
						
						if(tokenFn.getSize()-fnSzDecr_g > GlobalCtxt.minFnSz_g) {
							Font token2 = new Font(tokenFn.getName(), tokenFn.getStyle(), tokenFn.getSize()-fnSzDecr_g);
							tokens.removeElementAt(i);
							tokens.insertElementAt(token2, i);
							tokenFn = token2;
                        } else return tokens;
					}
				} 
			} 

			state = -1; 
        } while(true);

		return tokens;
	}

	/**
	 * Draws tokens start through end-1 as one line on a child Graphics, so the clip and font do
	 * not leak back to gdup. It starts from prevFn, so a font chosen on an earlier line carries
	 * over. x advances by each string's width, and the baseline sits line_y + maxAscent below the
	 * top, shifted by the border width and the scroll origin xorg/yorg.
	 */
	void paintLine(Graphics gdup, TxtRes tres, Vector tokens, int start, int end, int line_y, int lineHeight, int maxAscent) {
		Graphics g;
		Object   obj; 
		int      j = 0;
		g        = gdup.create();    if(prevFn != null) g.setFont(prevFn);
		FontMetrics fm = g.getFontMetrics();

        // baseline will be at the specified y location
		g.setColor(tres.clr); int bw = tres.bw;
		for(int i = start; i < end; i++) {
			obj = tokens.elementAt(i); 

			if(obj instanceof Font) { g.setFont((Font) obj); fm = g.getFontMetrics(); prevFn = (Font) obj; }
			else {
				// reset the border width everytime so that changes reflect
				bw = tres.bw;
				// recompute the clip rectangle for every token
 			    g.clipRect(tres.x+bw, tres.y+bw, tres.wd-2*bw, tres.ht-2*bw); 
				g.drawString((String) obj, tres.x + j + bw + tres.xorg, tres.y + line_y + maxAscent + bw + tres.yorg);
                
				j += fm.stringWidth((String) obj);
				// Drawing any string marks the text clean.
				tres.isDirty = false;
			}
		}
		g.dispose();
	}

    /**
     * cacheInvalid drops the token cache so the text is parsed again. An attached scrollbar is
     * reset to 0 together with both scroll origins, and vsbshown is cleared so the next paintText
     * recomputes the vertical range.
     */
    void setTxtDirty(Label l, boolean cacheInvalid) {
        TxtRes tres = (TxtRes) txtHash_g.get(l);
        if(tres != null) { 
            tres.isDirty = true;
            if(cacheInvalid) tres.tokens = null;
            isDirty_g    = true;
            tres.vsbshown = false;
            if(tres.vsbar != null) { tres.xorg = tres.yorg = 0; tres.vsbar.setValue(0); tres.vsbval = 0; }
            if(tres.hsbar != null) { tres.xorg = tres.yorg = 0; tres.hsbar.setValue(0); tres.hsbval = 0; }
        }
    }

    /**
     * Applies setTxtDirty to every text entry, enabled or not.
     */
    void setAllTxtsDirty(boolean cacheInvalid) {
        Enumeration E = txtHash_g.keys();
        while(E.hasMoreElements()) setTxtDirty((Label) E.nextElement(), cacheInvalid);
    }

	/**
	 * A line breaks at "<BR>", which is skipped, or before the token that pushes the width past
	 * wd, unless that token is first on its line. The first line is measured with max ascent plus
	 * descent and later lines with the full font height, matching the resize pass.
	 */
	void paintText(Graphics gdup, TxtRes tres) {
	    Vector   tokens = tres.tokens;
        int   lineHeight, prevLineHeight, line_y, maxAscent, stringHeight;
        int   lineWidth, start, tokenCount, breakFound;
        breakFound = tokenCount = start = line_y = stringHeight = lineWidth = 0;
        lineHeight = prevLineHeight = maxAscent = 0;

	    Font tokenFn;

        gdup.setFont(tres.fn);
        FontMetrics fm = gdup.getFontMetrics(tres.fn);
        int wd         = tres.wd;
        lineHeight     = fm.getMaxAscent()+fm.getLeading();
        maxAscent      = fm.getMaxAscent();

        // A border flag set by "<BW>" frames the box edge in black, and paintLine keeps the text
        // inside it by the border width.
        if(tres.bw > 0) { gdup.setColor(Color.black); gdup.drawRect(tres.x, tres.y, tres.wd, tres.ht); }

        for(int i = 0; i < tokens.size(); i++) {
            Object token = tokens.elementAt(i);

            if(token instanceof Font) { tokenFn = (Font) token; gdup.setFont(tokenFn); fm = gdup.getFontMetrics(tokenFn); }
            else { 
                tokenCount++; int idx = -1;
                if((idx = ((String) token).toUpperCase().indexOf(ImgPanel.LINE_BRK_STR)) > -1) breakFound = 1;
                else                                                                           lineWidth += fm.stringWidth((String) token);

                // we can't chop the line if this is the first token on the line. (one very long word)
                if(breakFound == 1 || (lineWidth > wd && tokenCount != 1)) {
                    paintLine(gdup, tres, tokens, start, i, line_y, lineHeight, maxAscent);

                    if(breakFound == 0)    { start = i;   i--;         }
                    else                     start = i+1;

                    line_y += lineHeight;
                    prevLineHeight = lineHeight;
                    tokenCount = 0; 
                    lineHeight = maxAscent = 0;
                    lineWidth   =  0; 
                    breakFound = 0;
                } else {
                    // set to the maximum of the current font line height and the accumulated height
                    if(line_y == 0) { lineHeight = Math.max(lineHeight, fm.getMaxAscent()+fm.getDescent()); 
                                                maxAscent = Math.max(maxAscent, fm.getMaxAscent());
                    }  else { lineHeight    = Math.max(lineHeight, fm.getHeight());
						maxAscent    = Math.max(maxAscent, fm.getAscent()+fm.getLeading());
                    }
                  }
            }
        }

        // for the last line
        paintLine(gdup, tres, tokens, start, tokens.size(), line_y, lineHeight, maxAscent); 
        // need the previous line height since Y has been incremented by that in the loop 
        stringHeight = line_y + prevLineHeight;

        // Sets up the vertical bar once per dirty cycle. Example: content 250 high in a box 100
        // high gets range 0 to 200, a page step of 100 and a line step equal to the height of the
        // last wrapped line.
        if(tres.vsbval == 0 && tres.vsbar != null && !tres.vsbshown) {
            if(stringHeight > tres.ht) {
                // the integer division truncates, so the maximum is rounded down to a
                // multiple of the visible height
                tres.vsbar.setValues(0, tres.ht, 0, (stringHeight/tres.ht)*tres.ht); tres.vsbar.setLineIncrement(prevLineHeight); tres.vsbar.setPageIncrement(tres.ht); tres.vsbshown = true;
            } else tres.vsbshown = true;
        }
	}

	/**
	 * Paints every enabled text; only dirty ones are parsed and resized again, and clean ones are
	 * drawn from their cached tokens.
	 */
	void paintAllTexts(Graphics gdup) {
		Enumeration E = txtHash_g.keys();
		while(E.hasMoreElements()) {
			Label l = (Label) E.nextElement();

            // disabled labels are not painted
            if(l.isEnabled()) {
                TxtRes tres            = (TxtRes) txtHash_g.get(l);
                if(tres.isDirty) tres.tokens = parseStrAndResizeFonts(gdup, tres.str, tres);
                paintText(gdup, tres);
            }
		}

        Toolkit.getDefaultToolkit().sync();
	}

    /**
     * originalPosn true marks the image to be rebuilt from its label's text by queryLabels; false
     * only sets reshape, so queryLabels copies the label's current bounds without rebuilding.
     * Either way the panel becomes dirty.
     */
    void setImgDirty(Label l, boolean originalPosn) {
        ImgRes ires = (ImgRes) imgHash_g.get(l);

        if(ires != null) {
            if(originalPosn) ires.isDirty = true;
            else             ires.reshape = true;
            isDirty_g = true;
        }
    }

    /**
     * Applies setImgDirty to every image entry.
     */
    void setAllImgsDirty(boolean originalPosn) {
        Enumeration E = imgHash_g.keys();
        while(E.hasMoreElements()) setImgDirty((Label) E.nextElement(), originalPosn);
    }

	/**
	 * Draws images in three passes, each image in at most one. Entries with both tile counts -1
	 * are tiled over the whole panel, entries with a positive tile count are tiled inside their
	 * label, and the rest are drawn once at their label origin, clipped to the label.
	 * paintedInPrevStep keeps later passes from redrawing and is reset at the end. Returns false
	 * if any drawImage reported an incomplete image, and paint then leaves the panel dirty.
	 */
	boolean paintImage(Graphics gdup) {
		ImgWrap imgWrap;
		ImgRes ires;
		Image  img;

        boolean paintSuccess = true;
        gdup                 = gdup.create();

        // images tiled over the whole panel
        Enumeration E = imgHash_g.keys();

        while(E.hasMoreElements()) {
            Label l         = (Label) E.nextElement();
            ires            = (ImgRes) imgHash_g.get(l);
            imgWrap         = ires.imgWrap;
            img             = imgWrap.getImage();
            
            if(img != null && ires.tileRows == -1 && ires.tileCols == -1) {
                prepareImage(img, imgWrap);
                imgWrap.callWait(0);

                int wd = img.getWidth(imgWrap);
                int ht = img.getHeight(imgWrap);
                // Example: for a 200x100 panel and a 64x64 image, nRows is 100/64+1 = 2 and nCols
                // is 200/64+1 = 4; the loops run one further, so 3 rows by 5 columns are drawn.
                int nRows = this.size().height / ht + 1;
                int nCols = this.size().width / wd + 1;
                Graphics loopGDup = gdup.create();
                for(int row = 0;row < nRows + 1;row++)
                    for(int col = 0;col < nCols + 1;col++)
                        if(loopGDup.drawImage(img, col*wd, row*ht, imgWrap)) { ires.isDirty = false; } else paintSuccess = false;
                loopGDup.dispose();
                ires.paintedInPrevStep = true;
            }
        }
        
        E = imgHash_g.keys();

        // images tiled inside their label
        while(E.hasMoreElements()) {
            Label l         = (Label) E.nextElement();
            ires            = (ImgRes) imgHash_g.get(l);
            imgWrap         = ires.imgWrap;
            img             = imgWrap.getImage();

            if(img != null && ires.paintedInPrevStep != true && (ires.tileRows > 0 || ires.tileCols > 0)) {
                prepareImage(img, imgWrap);
                imgWrap.callWait(0);

                int wd = img.getWidth(imgWrap);
                int ht = img.getHeight(imgWrap);
                // Example: a 100x50 label with a 30x20 image and "<trows=2>" gets nRows 2 and
                // nCols 100/30+1 = 4, and the clip trims the overhang.
                int nRows = ires.ht / ht + 1;
                int nCols = ires.wd / wd + 1;

                // explicit tile counts override the computed ones
                if(ires.tileRows > 0) nRows = ires.tileRows;
                if(ires.tileCols > 0) nCols = ires.tileCols;

                Graphics loopGDup = gdup.create();
                // Translating first lets the tiles be placed from 0,0 inside the label.
                loopGDup.translate(ires.x, ires.y);
                loopGDup.clipRect(0, 0, ires.wd, ires.ht);
                for(int row = 0;row < nRows;row++)
                    for(int col = 0;col < nCols;col++)
                        if(loopGDup.drawImage(img, col*wd, row*ht, imgWrap)) { ires.isDirty = false; } else paintSuccess = false;
                loopGDup.dispose();
                ires.paintedInPrevStep = true;
            }
        }

        E = imgHash_g.keys();

        // plain images clipped to their label
        while(E.hasMoreElements()) {
            Label l         = (Label) E.nextElement();
            ires            = (ImgRes) imgHash_g.get(l);
            imgWrap         = ires.imgWrap;
            img             = imgWrap.getImage();

            if(img != null && ires.paintedInPrevStep != true) {
                Graphics imgG = gdup.create();
                imgG.clipRect(ires.x, ires.y, ires.wd, ires.ht);
                prepareImage(img, imgWrap);
                imgWrap.callWait(0);

                if(imgG.drawImage(img, ires.x, ires.y, imgWrap)) {
                    ires.isDirty = false;
                    ires.paintedInPrevStep = true;
                } else paintSuccess = false;
                imgG.dispose();
            }
        }

        E = imgHash_g.keys();
        // Clears the pass markers so the next call sorts every image into its pass again.
        while(E.hasMoreElements()) { ((ImgRes) imgHash_g.get(E.nextElement())).paintedInPrevStep = false; }

        Toolkit.getDefaultToolkit().sync();
        gdup.dispose();

        return paintSuccess;
	}

    /**
     * Repaints from the tables when dirty and otherwise only copies the buffer to the screen.
     * isDirty_g is cleared only in the buffered branch, so without double buffering every call
     * redraws everything and the early copy never runs.
     */
    public synchronized void paint(Graphics gdup) { 
        if(gdup_g == null) gdup_g = gdup.create();

        if(isDirty_g == false) {
            gdup.drawImage(offImg_g, 0, 0, this);
            Toolkit.getDefaultToolkit().sync(); 
            return;
        }

        queryLabels();

        if(querySBarsNotDone) { queryScrollBars(); querySBarsNotDone = false; }

        // double buffer the whole transaction
        Graphics g = gdup;
        int wd = this.size().width; int ht = this.size().height; 
        Color bc = this.getBackground();

        // The 3-pixel inset matches the width of the border dr3DRect draws.
        Rectangle   r    = new Rectangle(3, 3, wd-6, ht-6);

        // The buffer is created once at the current size; the border and clip drawn into it stay
        // for later paints.
        if(dblBuff_g == true && offImg_g == null) { 
            offImg_g = this.createImage(wd, ht); 
            offG_g   = offImg_g.getGraphics(); offG_g.setColor(bc);
            offG_g.fillRect(0, 0, wd, ht);
            
            dr3DRect(offG_g, 0, 0, wd, ht, 3, Color.white, Color.black);
            
            offG_g.clipRect(r.x, r.y, r.width, r.height);
        }

        if(dblBuff_g == true) { g = offG_g; }
        else { dr3DRect(g, 0, 0, wd, ht, 3, Color.white, Color.black); g.clipRect(r.x, r.y, r.width, r.height); }

		// Fill the background
		g.setColor(bc);
        // Filled at the inset with the inset size, the whole area that the clip leaves.
        g.fillRect(r.x, r.y, r.width, r.height);

        // paint the image and the text now
        boolean paintSuccess = false;
        // Images are painted before texts so the text lies on top.
        if(imgHash_g != null && isDirty_g) { paintSuccess = paintImage(g); }
        if(txtHash_g != null && isDirty_g) { paintAllTexts(g); }

        if(dblBuff_g == true) {
            gdup.drawImage(offImg_g, 0, 0, this);  
            Toolkit.getDefaultToolkit().sync();

            // render the dirty flag false only if all the image items have been painted
            // successfully
            if(paintSuccess == false) isDirty_g = true;
            else isDirty_g = false;
        } 

        if(rszEvent_g) rszEvent_g = false; 
	}

    //
    // Check to see if the current mouse pointer is hovering 
    // over a Link by looping through the text Hashtable.
    //
    TxtRes eventInsideHotLink(Event e) {
        // Returns the first hot-link text in Hashtable order whose box holds the point, enabled or
        // not; Rectangle.inside excludes the right and bottom edges.
        Enumeration E = txtHash_g.keys();

        while(E.hasMoreElements()) {
            Label l      = (Label) E.nextElement();
            TxtRes tres  = (TxtRes) txtHash_g.get(l);
            Rectangle r  = new Rectangle(tres.x, tres.y, tres.wd, tres.ht);

            if(tres.urlStr != null) {
                if(r.inside(e.x, e.y)) return tres; 
            }
        }
        return null; 
    }

    //
    // Get the location of the current component wrt to the base frame that 
    // it parents; point is used to retrieve the base frame location.
    //
    Point getFrameCoord(int x, int y) {
        // Adds the location of each component from this panel up to, but not including,
        // parentFrame_g, so the point ends up in frame coordinates; parentFrame_g must be an
        // ancestor, as set by setText when it creates the tip window.
        Point p   = new Point(x, y);
        Component start = this;
        do {
            p.x  += start.location().x; p.y += start.location().y;
            start = start.getParent();
        } 
        while(start != parentFrame_g);

        return p;
    }

    // 
    // Display the url tip window.
    //
    void showUrlTipWindow(TxtRes tres) {
        // Acts only while the tip is hidden: it places the tip just below the link's box and
        // passes it the link, prefixed with the code base when there is one.
        if(urltw_g.isVisible() == false) { 
            String urlStr = tres.urlStr;
            Point p = getFrameCoord(tres.x, tres.y + tres.ht);

            urltw_g.reshape(p.x, p.y, 10, 10);

            if(applet_g.getCodeBase() != null) 
                urlStr = new StringBuffer(applet_g.getCodeBase().toString()).append(tres.urlStr).toString();

            urltw_g.setUrlStr(urlStr);
            urltwNowShowing_g = true;
        }
    }

	/**
	 * Events aimed at neither the panel nor a Scrollbar return false so they pass on. An event id
	 * of -1 marks all texts dirty with their token caches kept, and all images for reshaping.
	 */
	public synchronized boolean handleEvent(Event e) { 
        if(e.target != this && !(e.target instanceof Scrollbar)) return false;

        if(e.id == -1) { setAllTxtsDirty(false); setAllImgsDirty(false); return true; }

        switch(e.id) { 
		case Event.MOUSE_MOVE: case Event.MOUSE_DRAG: 
			TxtRes tres;
            // Entering a link draws an XOR rectangle once; leaving draws the same rectangle again,
            // which restores the pixels.
            if((tres = eventInsideHotLink(e)) != null) {
                if(urltwNowShowing_g == false) { gdup_g.setXORMode(Color.blue); gdup_g.setColor(Color.yellow); gdup_g.drawRect(tres.x, tres.y, tres.wd, tres.ht); }
                showUrlTipWindow(tres); prevTxtRes_g = tres;

            } else if(urltwNowShowing_g == true) {
                gdup_g.setXORMode(Color.blue); gdup_g.setColor(Color.yellow); gdup_g.drawRect(prevTxtRes_g.x, prevTxtRes_g.y, prevTxtRes_g.wd, prevTxtRes_g.ht);
                urltwNowShowing_g = false; 
            }
			break;

		case Event.MOUSE_DOWN: 
            // A click on a link removes the highlight, hides the tip and opens the link, resolved
            // against the code base, in a new window through "_blank"; a malformed link is
            // ignored.
            if((tres = eventInsideHotLink(e)) != null) {
                String urlStr;
                urlStr = tres.urlStr;

                if(urltwNowShowing_g == true) { gdup_g.setXORMode(Color.blue); gdup_g.setColor(Color.yellow); gdup_g.drawRect(prevTxtRes_g.x, prevTxtRes_g.y, prevTxtRes_g.wd, prevTxtRes_g.ht); }
                urltw_g.hide(); urltwNowShowing_g = false;
                
                try {
                    if(applet_g.getCodeBase() != null) urlStr = new StringBuffer(applet_g.getCodeBase().toString()).append(tres.urlStr).toString();
                    applet_g.getAppletContext().showDocument(new URL(urlStr), new String("_blank"));
                } catch(MalformedURLException ex) { 
                }
            } break;

        // Keeps the scroll position in tres.hsbval or vsbval and turns each scroll event into a
        // pixel delta for scrollRes, where a positive delta moves the content down or right.
        // Example with page 100 and minimum 0: page up from 30 gives -70, so delta is 30 and the
        // value becomes 0; from 0 it gives exactly -100, so nothing moves.
        case Event.SCROLL_ABSOLUTE: case Event.SCROLL_LINE_UP: case Event.SCROLL_LINE_DOWN: case Event.SCROLL_PAGE_UP: case Event.SCROLL_PAGE_DOWN: 
            if(!(e.target instanceof Scrollbar)) break;

            Scrollbar sb          = (Scrollbar) e.target;
            int       delta       = 0;
            // The bar must already be paired by queryScrollBars, or sbarHash_g holds no entry for
            // it.
            tres                  = (TxtRes) sbarHash_g.get(sb);
            int       orientation = sb.getOrientation();

            int scrollVal;
            if(orientation == Scrollbar.HORIZONTAL) scrollVal = tres.hsbval;
            else                                    scrollVal = tres.vsbval;

            if(e.id == Event.SCROLL_PAGE_UP) {
                scrollVal -= sb.getPageIncrement();
                if(scrollVal == sb.getMinimum() - sb.getPageIncrement())  { delta = 0;                         scrollVal = sb.getMinimum(); }
                else if(scrollVal < sb.getMinimum())                      { delta = scrollVal+sb.getPageIncrement(); scrollVal = sb.getMinimum(); }
                else                                                      { delta = sb.getPageIncrement();                   }

            } else if(e.id == Event.SCROLL_PAGE_DOWN) { 
                // Example with page 100 and maximum 200: page down from 150 would reach 250, so
                // delta is -(200-150) = -50 and the value stops at 200.
                scrollVal += sb.getPageIncrement();
                if(scrollVal == sb.getMaximum()+sb.getPageIncrement())  { delta = 0;                                   scrollVal = sb.getMaximum(); }
                else if(scrollVal > sb.getMaximum())                    { delta = -(sb.getMaximum()-(scrollVal-sb.getPageIncrement()));  scrollVal = sb.getMaximum(); }
                else                                                    { delta = -sb.getPageIncrement();                                }

            } else if(e.id == Event.SCROLL_LINE_UP) {
                scrollVal -= sb.getLineIncrement();
                if(scrollVal == sb.getMinimum() - sb.getLineIncrement()) { delta = 0;                                    scrollVal = sb.getMinimum(); }
                else if(scrollVal < sb.getMinimum())                     { delta = scrollVal+sb.getLineIncrement();        scrollVal = sb.getMinimum(); }
                else                                                     { delta = sb.getLineIncrement();                            }

            } else if(e.id == Event.SCROLL_LINE_DOWN) { 
                scrollVal += sb.getLineIncrement();
                if(scrollVal == sb.getMaximum()+sb.getLineIncrement())  { delta = 0;                                   scrollVal = sb.getMaximum(); }
                else if(scrollVal > sb.getMaximum())                    { delta = -(sb.getMaximum()-(scrollVal-sb.getLineIncrement()));  scrollVal = sb.getMaximum(); }
                else                                                    { delta = -sb.getLineIncrement();                                }

            }
            else if(e.id == Event.SCROLL_ABSOLUTE) {
                // A drag reports the bar's new value: delta is the old value minus the new one,
                // and the stored value becomes the bar's. Moving from 100 to 40 gives delta 60.
                int origSbVal = sb.getValue(); delta = scrollVal-origSbVal; scrollVal += origSbVal-scrollVal;
            }

            // The stored position changes only when pixels move.
            if(delta != 0) {
                scrollRes(sb, delta, tres);
                if(orientation == Scrollbar.HORIZONTAL) tres.hsbval = scrollVal;
                else                                    tres.vsbval = scrollVal;
            }

            break;

        default: break;
        }

		return true; 
	}

    /**
     * Scrolls a text box in place on screen. It copies the area inside the border by delta,
     * updates the scroll origin and narrows the clip to the strip the copy left uncovered. It then
     * fills and repaints the whole text, of which only that strip is drawn. geo must be a TxtRes,
     * since it is cast for paintText.
     */
    private void scrollRes(Scrollbar sb, int delta, Geometry geo) {
        // get the orientation of the scroll bar
        int orientation = sb .getOrientation();

        // the area inside the border of the resource
        int     bw     = geo.bw;
        Rectangle b     = new Rectangle(geo.x + bw, geo.y + bw, geo.wd - 2 * bw, geo.ht - 2 * bw);

        int xorg, yorg;
        xorg = geo.xorg;
        yorg = geo.yorg;

        // the delta applies to the axis of the scroll bar that moved
        int xDelta, yDelta; xDelta = yDelta = 0;
        if(orientation == Scrollbar.HORIZONTAL) xDelta   = delta; 
        else                                    yDelta   = delta;

        // get a handle to the screen so the pixels can be copied
        Graphics g = getGraphics();

        g.clipRect(b.x, b.y, b.width, b.height);

        // scroll according
        if(yDelta != 0) {
            g.copyArea(b.x, b.y, b.width, b.height, 0, yDelta);
            yorg += yDelta;

            // update the clip
            if(yDelta < 0) {
                // scrolling down, clip to the uncovered rows at the bottom
                g.clipRect(b.x, b.y + b.height - (0 - yDelta), b.width, 0 - yDelta);
            } else if (yDelta > 0) {
                // scrolling up, clip to the uncovered rows at the top
                g.clipRect(b.x, b.y, b.width, yDelta);
            }
        } else if(xDelta != 0) {
            // The horizontal origin stays at or left of 0 and snaps back to 0 when the bar is at
            // its start. Example: xorg -30 with delta 50 gives xDelta 30 and xorg 0.
            if(xorg + xDelta > 0) xDelta   = -xorg;
            if(sb.getValue() == 0) xDelta = -xorg;

            g.copyArea(b.x, b.y, b.width, b.height, xDelta, 0);
            xorg += xDelta;

            // update the clip
            if(xDelta < 0) {
                // scrolling right, clip to the uncovered columns at the right
                g.clipRect(b.x + b.width - (0 - xDelta), b.y, 0 - xDelta, b.height);
            } else if (xDelta > 0) {
                // scrolling left, clip to the uncovered columns at the left
                g.clipRect(b.x, b.y, xDelta, b.height);
            }
        }

        geo.xorg = xorg; geo.yorg = yorg;

        // fill up the whole resource with background and paint it up all 
        // the text lines
        g.setColor(this.getBackground());
        g.fillRect(geo.x, geo.y, geo.wd, geo.ht);
        paintText(g, (TxtRes) geo);
        g.dispose();
    }
}
