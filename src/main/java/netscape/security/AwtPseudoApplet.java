package netscape.security;

import java.util.StringTokenizer;

/**
 * The pseudo applet of the AWT dialogs.
 */
class AwtPseudoApplet extends PseudoApplet {
  // Hands ImgPanel.parseStr each tag whole, spaces inside too, each word, and each space alone.
  StringTokenizer getStringTokenizer(final String s) {
    return new StringTokenizer(s) {
      int pos = 0;

      public boolean hasMoreTokens() {
        return pos < s.length();
      }

      // Example: "a <b> x" gives "a", " ", "<b>", " ", "x". A '<' with no '>' takes the rest of
      // the string.
      public String nextToken() {
        int start = pos;
        // Past the end, charAt throws, so callers must check hasMoreTokens first.
        char c = s.charAt(pos++);
        if (c == '<') {
          int end = s.indexOf('>', start);
          pos = (end < 0) ? s.length() : end + 1;
        } else if (c != ' ') {
          while (pos < s.length() && s.charAt(pos) != ' ' && s.charAt(pos) != '<') pos++;
        }
        return s.substring(start, pos);
      }
    };
  }
}
