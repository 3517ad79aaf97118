// Stand-in for the host's privilege manager. The host's browser would open the page; this one
// prints the url and the window it was asked for.
package netscape.security;

class PrivilegeManager {
  static PrivilegeManager thePrivilegeManager = new PrivilegeManager();

  static PrivilegeManager getPrivilegeManager() {
    return thePrivilegeManager;
  }

  boolean showDocument(String url, String window) {
    System.out.println("showDocument " + url + " in " + window);
    return true;
  }
}
