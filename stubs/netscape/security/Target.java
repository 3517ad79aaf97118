// Stand-in for the host's target: a privilege that code asks for, made of other targets.
package netscape.security;

import java.util.Vector;

class Target {
  String itsDescription;
  String itsRisk;
  String itsDetailDescription;
  Target[] itsTargets;

  Target(String description, String risk, String detailDescription, Target[] targets) {
    itsDescription = description;
    itsRisk = risk;
    itsDetailDescription = detailDescription;
    itsTargets = targets;
  }

  String getRisk() {
    return itsRisk;
  }

  String getDescription() {
    return itsDescription;
  }

  String getDetailDescription() {
    return itsDetailDescription;
  }

  // Every target this one is made of, each followed by its own, depth first.
  Target[] getFlattenedTargetAry() {
    Vector all = new Vector();
    flatten(all);
    Target[] ary = new Target[all.size()];
    all.copyInto(ary);
    return ary;
  }

  private void flatten(Vector all) {
    for (int i = 0; i < itsTargets.length; i++) {
      all.addElement(itsTargets[i]);
      itsTargets[i].flatten(all);
    }
  }
}
