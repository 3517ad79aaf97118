/*
 * Exercises ImgPanel directly: parsing markup into tokens, fitting fonts, scrolling, resizing,
 * link tips and clicks, image labels, and reparsing changed text. Each test gets a fresh frame
 * with a null layout and one panel filling it, and paints offscreen, so no window is ever shown.
 */
package netscape.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;

/**
 * The panel's jobs, with its labels in a frame the way FrmCert builds them.
 */
public class ImgPanelTest {
  Frame frame;
  ImgPanel panel;
  Graphics offG = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB).getGraphics();

  /** Each test runs on the event thread, as a shown panel paints; painting from another thread can deadlock with the layout. */
  @Rule
  public TestRule onEventThread = (base, description) -> new Statement() {
    public void evaluate() throws Throwable {
      try {
        EventQueue.invokeAndWait(() -> {
          try {
            base.evaluate();
          } catch (Throwable t) {
            throw new RuntimeException(t);
          }
        });
      } catch (InvocationTargetException e) {
        // invokeAndWait wraps the RuntimeException thrown above in an InvocationTargetException,
        // so two getCause calls reach the original failure, and an assertion error reaches JUnit
        // unchanged.
        throw e.getCause().getCause();
      }
    }
  };

  @Before
  public void setUp() {
    // GlobalCtxt is static and shared, so each test resets the applet and the 8 to 18 font range
    // that fitted texts keep to.
    GlobalCtxt.applet_g = new AwtPseudoApplet();
    GlobalCtxt.minFnSz_g = 8;
    GlobalCtxt.maxFnSz_g = 18;
    frame = new Frame();
    frame.setLayout(null);
    frame.addNotify();
    frame.resize(300, 200);
    panel = new ImgPanel();
    panel.reshape(0, 0, 300, 200);
    frame.add(panel);
  }

  @After
  public void tearDown() {
    frame.dispose();
  }

  Label addLabel(String s, int x, int y, int wd, int ht) {
    Label l = new Label(s);
    l.hide();
    l.reshape(x, y, wd, ht);
    l.setFont(new Font("TimesRoman", Font.PLAIN, 12));
    panel.add(l);
    return l;
  }

  /**
   * Fonts print as their style and size, where style 0 is plain and 1 is bold; every other token
   * prints as its string.
   */
  static String render(Vector tokens) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < tokens.size(); i++) {
      Object o = tokens.elementAt(i);
      if (o instanceof Font) sb.append("[" + ((Font) o).getStyle() + "," + ((Font) o).getSize() + "]");
      else sb.append(o);
    }
    return sb.toString();
  }

  @Test
  public void markupBecomesFontsAndWords() {
    TxtRes tres = new TxtRes("", 0, 0, 100, 100, new Font("TimesRoman", Font.PLAIN, 12), Color.black, null);
    Vector tokens = panel.parseStr("a <b> bold </b> <33> big </33> <FONT SIZE=+2> up </FONT> <FONT SIZE=20> set </FONT> <BR> end <BW>", tres);
    // Tracing the tokens: b gives bold 12, and each closing tag restores plain 12. A bare number
    // sets that size, SIZE=+2 adds to 12 to make 14, and SIZE=20 sets 20. BR stays a token of its
    // own, while BW leaves no token but sets the border width to 1.
    assertEquals("[0,12]a [1,12] bold [0,12] [0,33] big [0,12] [0,14] up [0,12] [0,20] set [0,12] <BR> end ", render(tokens));
    assertEquals(1, tres.bw);
  }

  @Test
  public void fontsShrinkToTheMinimumAndGrowToTheMaximum() {
    // A 30 by 5 box shrinks every font to 9 and a 500 by 300 box grows it to 17, both inside the 8
    // to 18 range; bold text takes the same fitted size.
    TxtRes small = new TxtRes("", 0, 0, 30, 5, new Font("TimesRoman", Font.PLAIN, 12), Color.black, null);
    assertEquals("[0,9][1,9] far too long [0,9] for this box",
                 render(panel.parseStrAndResizeFonts(offG, "<b> far too long </b> for this box", small)));
    TxtRes roomy = new TxtRes("", 0, 0, 500, 300, new Font("TimesRoman", Font.PLAIN, 12), Color.black, null);
    assertEquals("[0,17]short", render(panel.parseStrAndResizeFonts(offG, "short", roomy)));
  }

  void scroll(Scrollbar sb, int type) {
    sb.dispatchEvent(new AdjustmentEvent(sb, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, type, sb.getValue()));
  }

  @Test
  public void scrollbarScrollsItsTextByLineAndPageWithinTheEnds() {
    Label l = addLabel("one <BR> two <BR> three <BR> four <BR> five <BR> six <BR> seven <BR> eight", 3, 3, 200, 40);
    Scrollbar sb = new Scrollbar(Scrollbar.VERTICAL);
    // Each bar sits next to its text, beside the tall label or below the wide one; after the first
    // paint the test expects each bar to be attached to that text.
    sb.reshape(204, 3, 14, 40);
    panel.add(sb);
    Label wide = addLabel("a line far too long for its box", 10, 60, 100, 20);
    Scrollbar hsb = new Scrollbar(Scrollbar.HORIZONTAL);
    hsb.reshape(10, 80, 100, 14);
    panel.add(hsb);
    panel.paint(offG);
    TxtRes tres = (TxtRes) panel.txtHash_g.get(l);
    assertSame(sb, tres.vsbar);
    int line = sb.getLineIncrement();

    scroll(sb, AdjustmentEvent.UNIT_INCREMENT);
    assertEquals(line, tres.vsbval);
    assertEquals(-line, tres.yorg);
    // a page up with only one line above moves by that line, then not at all
    scroll(sb, AdjustmentEvent.BLOCK_DECREMENT);
    assertEquals(0, tres.yorg);
    scroll(sb, AdjustmentEvent.BLOCK_DECREMENT);
    assertEquals(0, tres.yorg);
    assertEquals(0, tres.vsbval);

    while (tres.vsbval < sb.getMaximum()) scroll(sb, AdjustmentEvent.BLOCK_INCREMENT);
    scroll(sb, AdjustmentEvent.BLOCK_INCREMENT);
    assertEquals(sb.getMaximum(), tres.vsbval);
    assertEquals(-sb.getMaximum(), tres.yorg);

    // a horizontal bar back at zero puts its text back at its own place
    TxtRes wideRes = (TxtRes) panel.txtHash_g.get(wide);
    assertSame(hsb, wideRes.hsbar);
    // The horizontal text follows the value the event carries: 1 gives an origin of -1, and 0 puts
    // it back at 0.
    hsb.setValue(1);
    scroll(hsb, AdjustmentEvent.UNIT_INCREMENT);
    assertEquals(-1, wideRes.xorg);
    hsb.setValue(0);
    scroll(hsb, AdjustmentEvent.UNIT_DECREMENT);
    assertEquals(0, wideRes.xorg);
  }

  @Test
  public void resizeMovesHintedChildrenAndThePanelRereadsTheirBounds() {
    Label l = addLabel("moves", 10, 10, 100, 20);
    Label fixed = addLabel("stays", 10, 50, 100, 20);
    XYLayout xYL = new XYLayout(frame.bounds());
    frame.setLayout(xYL);
    xYL.setHints(panel, new RszHints(0, 0, 1, 1));
    ((XYLayout) panel.getLayout()).setHints(l, new RszHints(0.5, 1, 1, 0));
    frame.validate();
    panel.paint(offG);

    // The frame grows from 300 by 200 to 400 by 300, a change of 100 each way. The label's hint of
    // 0.5, 1, 1, 0 moves it from 10, 10 to 60, 110 and widens it from 100 to 200, while its height
    // stays 20.
    frame.reshape(0, 0, 400, 300);
    frame.validate();
    assertEquals(new Rectangle(0, 0, 400, 300), panel.bounds());
    assertEquals(new Rectangle(60, 110, 200, 20), l.bounds());
    assertEquals(new Rectangle(10, 50, 100, 20), fixed.bounds());
    panel.paint(offG);
    TxtRes tres = (TxtRes) panel.txtHash_g.get(l);
    assertEquals(l.bounds(), new Rectangle(tres.x, tres.y, tres.wd, tres.ht));
  }

  void mouse(int id, int x, int y) {
    panel.dispatchEvent(new MouseEvent(panel, id, 0, 0, x, y, 1, false));
  }

  @Test
  public void linkShowsItsUrlAndAClickOpensIt() {
    Label l = addLabel("Read more <href>http://localhost/more.html</href>", 10, 10, 200, 20);
    // Painting parses the label and splits off the href part, so the shown text keeps only the
    // words and the URL is stored apart.
    panel.paint(offG);
    TxtRes tres = (TxtRes) panel.txtHash_g.get(l);
    assertEquals("Read more", tres.str);
    assertEquals("http://localhost/more.html", tres.urlStr);

    // Moving over the link shows the tip window; pressing there hides it and opens the page in a
    // new window, which appears here as one printed line.
    mouse(MouseEvent.MOUSE_MOVED, 20, 15);
    assertTrue(panel.urltw_g.isVisible());
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream stdout = System.out;
    System.setOut(new PrintStream(out, true));
    try {
      mouse(MouseEvent.MOUSE_PRESSED, 20, 15);
    } finally {
      System.setOut(stdout);
    }
    assertFalse(panel.urltw_g.isVisible());
    assertEquals("showDocument http://localhost/more.html in _blank" + System.lineSeparator(), out.toString());
  }

  @Test
  public void imagesPaintTheirGifAndAMissingOneFailsQuietly() {
    // One tile row across the 100 by 30 box paints the gif's colour at x 100, while x 150, past
    // the box, keeps the white background; the missing gif paints nothing and throws nothing.
    addLabel("<img> <trows=1> top.gif", 10, 10, 100, 30);
    addLabel("<img> missing.gif", 10, 60, 30, 30);
    BufferedImage img = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
    panel.setBackground(Color.white);
    panel.paint(img.getGraphics());
    assertEquals(0x999999, img.getRGB(100, 35) & 0xffffff);
    assertEquals(0xffffff, img.getRGB(150, 35) & 0xffffff);
    assertEquals(0xffffff, img.getRGB(20, 70) & 0xffffff);
  }

  @Test
  public void setTxtDirtyPaintsTheLabelsNewText() {
    Label l = addLabel("old text", 10, 10, 200, 20);
    panel.paint(offG);
    // setTxtDirty drops the cached parse, so the next paint reads the new text and fits it, here
    // at size 17.
    l.setText("<b> new </b>");
    GlobalCtxt.setTxtDirty(frame, l);
    panel.paint(offG);
    assertEquals("[0,17][1,17] new [0,17]", render(((TxtRes) panel.txtHash_g.get(l)).tokens));
  }
}
