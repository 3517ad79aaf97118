// Stand-in for the host's exception for a target that may not be asked for.
package netscape.security;

class ForbiddenTargetException extends RuntimeException {
  ForbiddenTargetException(String message) {
    super(message);
  }
}
