// Stand-in for the host's security manager. This virtual machine has no per-call privileges, so
// enabling one does nothing.
package netscape.security;

class SecurityManager {
  static void enablePrivilege(String privilege) {
  }
}
