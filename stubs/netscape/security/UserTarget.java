// Stand-in for the host's target that the person is asked about.
package netscape.security;

class UserTarget extends Target {
  UserTarget(String description, String risk, String detailDescription, Target[] targets) {
    super(description, risk, detailDescription, targets);
  }

  String getDetailedInfo(Object data) {
    return (data == null) ? "" : data.toString();
  }
}
