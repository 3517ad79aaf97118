/*
 * Drives the real prompt end to end. Each ask starts UserAwtDialog.show on its own caller thread,
 * which blocks until the prompt is answered. Meanwhile the test thread waits for the shared
 * security frame to show, then posts clicks and window closes to the system event queue. The
 * frames and the dialog instance are static and reused across tests, so each ask must leave its
 * prompt closed before the next one begins.
 */
package netscape.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The prompt's jobs, through UserAwtDialog.show on a caller's thread, with clicks and closes posted
 * to the event queue as the windowing system posts them.
 */
public class UserAwtDialogTest {
  static UserAwtDialog dialog;
  static Target read = new Target("Reading files", "high", "", new Target[0]);
  static Target write = new Target("Writing files", "high", "", new Target[] {
      new Target("Deleting files", "high", "", new Target[0])});
  static UserTarget target = new UserTarget("Reading and writing files", "high",
      "Reads and writes your files.", new Target[] {read, write});
  static Principal signer = new Principal("XYZ Inc", "XYZ Inc, New York", "XYZ Authority",
      "02:78", "in 2027", "71:E3");
  static Principal codebase = new Principal("http://localhost/classes/");

  @BeforeClass
  public static void setUpClass() {
    // The frames keep the handler of the first instance, so every prompt goes through this one.
    dialog = new UserAwtDialog();
  }

  static void post(AWTEvent e) throws Exception {
    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
    // The empty invokeAndWait returns only after the queue has dispatched the posted event, so the
    // next check sees that event's effect.
    EventQueue.invokeAndWait(() -> { });
  }

  static void click(Button btn) throws Exception {
    post(new ActionEvent(btn, ActionEvent.ACTION_PERFORMED, btn.getLabel()));
  }

  interface Steps {
    void run(FrmSec frm) throws Exception;
  }

  /** Opens the prompt from another thread, takes the steps once it shows, and returns its answer. */
  static Privilege ask(UserTarget targ, Principal prin, Steps steps) throws Exception {
    // A one-element array lets the lambda hand its result back to this thread.
    final Privilege[] answer = new Privilege[1];
    Thread caller = new Thread(() -> answer[0] = dialog.show(targ, prin, "c:\\tmp"));
    caller.start();
    FrmSec frm = UserAwtDialog.theFrmSecDialog;
    // Waits at most 1000 polls of 10 ms, about ten seconds, for the frame to show.
    for (int i = 0; i < 1000 && !frm.isShowing(); i++) Thread.sleep(10);
    try {
      steps.run(frm);
    } finally {
      // a failed step still closes the prompt, so that the next caller is not kept waiting
      if (frm.isShowing()) post(new WindowEvent(frm, WindowEvent.WINDOW_CLOSING));
      caller.join(10000);
    }
    // A caller still alive after the ten-second join means the prompt never returned, which fails
    // the test instead of hanging it.
    assertFalse(caller.isAlive());
    return answer[0];
  }

  @Test
  public void eachAnswerGivesItsPrivilege() throws Exception {
    // Grant and Deny, each with and without the remember box, give four distinct privileges, and
    // closing the window gives the blank one.
    assertSame(Privilege.findPrivilege(1, 1), ask(target, signer, frm -> click(frm.btnSecGrant)));
    assertSame(Privilege.findPrivilege(1, 2), ask(target, signer, frm -> {
      frm.cbSecRem.setState(true);
      click(frm.btnSecGrant);
    }));
    // a prompt whose strings cannot be set gives no decision, not the one before
    assertSame(UserAwtDialog.theBlankPrivilege, dialog.show(target, null, null));
    assertSame(Privilege.findPrivilege(2, 1), ask(target, signer, frm -> click(frm.btnSecDeny)));
    assertSame(Privilege.findPrivilege(0, 2), ask(target, signer, frm -> {
      frm.cbSecRem.setState(true);
      click(frm.btnSecDeny);
    }));
    assertSame(UserAwtDialog.theBlankPrivilege, ask(target, signer,
        frm -> post(new WindowEvent(frm, WindowEvent.WINDOW_CLOSING))));
  }

  @Test
  public void aNullTargetIsForbidden() {
    // The call runs on the test thread, so the test expects the exception before any prompt is
    // waited on.
    assertThrows(ForbiddenTargetException.class, () -> dialog.show(null, signer, null));
  }

  @Test
  public void viewCertificateShowsTheSignersCertificateAndIsHiddenForACodeBase() throws Exception {
    FrmCert cert = UserAwtDialog.theFrmCertDialog;
    ask(target, signer, frm -> {
      // The description gets the data item passed to show in brackets, followed by a BW tag.
      assertEquals("Reading and writing files (c:\\tmp) <BW>", frm.lbSecDesc.getText());
      click(frm.btnSecView);
      assertTrue(cert.isShowing());
      assertEquals("Certificate for XYZ Inc", cert.getTitle());
      // The certificate frame shows each of the signer's fields, and both its Close button and
      // closing its window hide it.
      assertEquals("XYZ Inc, New York <BW>", cert.lbCertNAddr.getText());
      assertEquals("XYZ Authority <BW>", cert.lbCertIssuer.getText());
      assertTrue(cert.lbCertSerNum.getText().endsWith("02:78"));
      assertTrue(cert.lbCertFPrint.getText().endsWith("71:E3"));
      assertTrue(cert.lbCertExpire.getText().contains("in 2027"));
      click(cert.btnCertClose);
      assertFalse(cert.isShowing());
      click(frm.btnSecView);
      post(new WindowEvent(cert, WindowEvent.WINDOW_CLOSING));
      assertFalse(cert.isShowing());
      click(frm.btnSecDeny);
    });
    ask(target, codebase, frm -> {
      // A code base alone has no certificate, so View Certificate is hidden and the identity line
      // is disabled.
      assertFalse(frm.btnSecView.isVisible());
      assertFalse(frm.lbIdentity.isEnabled());
      click(frm.btnSecDeny);
    });
  }

  @Test
  public void accessDetailsListsTheSubTargetsOnce() throws Exception {
    FrmDetail detail = UserAwtDialog.theFrmDetailDialog;
    // Each sub-target is listed as its name and risk, with the nested Deleting files first;
    // opening the details a second time must not add the entries again.
    String[] items = {"Deleting files (high)", "Writing files (high)", "Reading files (high)"};
    ask(target, signer, frm -> {
      click(frm.btnSecDetail);
      assertTrue(detail.isShowing());
      assertEquals("Reads and writes your files. <BW>", detail.lbDetDescCon.getText());
      assertEquals(Arrays.asList(items), Arrays.asList(detail.lstDetTarg.getItems()));
      click(detail.btnDetClose);
      assertFalse(detail.isShowing());
      click(frm.btnSecDetail);
      assertEquals(Arrays.asList(items), Arrays.asList(detail.lstDetTarg.getItems()));
      click(frm.btnSecDeny);
    });
  }

  @Test
  public void helpAsksThePrivilegeManagerForTheHelpPage() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream stdout = System.out;
    System.setOut(new PrintStream(out, true));
    try {
      ask(target, signer, frm -> {
        click(frm.btnSecHelp);
        click(frm.btnSecView);
        // The prompt, certificate and details frames each have a help button, and each click
        // prints one showDocument line for help.html in _self.
        click(UserAwtDialog.theFrmCertDialog.btnCertHelp);
        click(frm.btnSecDetail);
        click(UserAwtDialog.theFrmDetailDialog.btnDetHelp);
        click(frm.btnSecDeny);
      });
    } finally {
      System.setOut(stdout);
    }
    String line = "showDocument help.html in _self" + System.lineSeparator();
    assertEquals(line + line + line, out.toString());
  }
}
