package netscape.security;

/**
 * Does the caller's part: asks the person about one target, first for code from a signer, then for
 * code from a code base alone, and prints each privilege that comes back.
 */
class Example {
  public static void main(String[] args) {
    // Each part has an empty array of sub-targets, so it adds nothing below itself.
    Target[] parts = {
      new Target("Reading files", "high", "Reads any file that you can read.", new Target[0]),
      new Target("Writing files", "high", "Changes or deletes any file that you can change.", new Target[0])
    };
    UserTarget target = new UserTarget("Reading and writing files", "high",
        "Lets the code read, change and delete the files that you can.", parts);
    Principal signer = new Principal("XYZ Inc",
        "XYZ Inc, <BR> 1 Main Street, <BR> New York, USA <href>http://localhost/xyz.html</href>",
        "XYZ Certification Authority", "02:78:00:03:6B:00:01", "on 31 December 2027",
        "71:E3:80:12:F8:70:A8:30:24:2F");

    // The frames keep the handler of the first instance, so one instance asks every time.
    UserAwtDialog dialog = new UserAwtDialog();
    // The first call uses a signer, so the prompt offers View Certificate. The second uses only a
    // code base, which hides that button.
    System.out.println(dialog.show(target, signer, "a data item"));
    System.out.println(dialog.show(target, new Principal("http://localhost/classes/"), "a data item"));
    // Hidden AWT frames would otherwise keep the program running after both answers print.
    System.exit(0);
  }
}
