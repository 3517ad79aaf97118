// Stand-in for the host's privilege: a decision and its lifetime, one shared instance a pair.
package netscape.security;

import java.util.Hashtable;

class Privilege {
  static Hashtable thePrivileges = new Hashtable();

  int itsDecision;
  int itsLifetime;

  Privilege(int decision, int lifetime) {
    itsDecision = decision;
    itsLifetime = lifetime;
  }

  static synchronized Privilege findPrivilege(int decision, int lifetime) {
    String key = decision + "," + lifetime;
    Privilege priv = (Privilege) thePrivileges.get(key);
    if (priv == null) {
      priv = new Privilege(decision, lifetime);
      thePrivileges.put(key, priv);
    }
    return priv;
  }

  public String toString() {
    return "Privilege[decision=" + itsDecision + ", lifetime=" + itsLifetime + "]";
  }
}
