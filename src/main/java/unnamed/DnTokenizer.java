package unnamed;

/**
* Tokenizer for LDAP distinguished names (DNs).
* Parses the specified string into tokens separated by the provided delimiter.
* Similar to StringTokenizer but handles string differently by ignoring spaces and characters escaped
* by \ and properly discerning between "a,b", "a","b" and a\,b.
*/
public class DnTokenizer {
  
  private String input;
  private int index;
  private char delimiter;
  private StringBuffer buffer = new StringBuffer();
  
  /**
  * Constructs a DnTokenizer for the specified string.
  *
  * @param	dn  the string to be parsed.
  *
  */
  public DnTokenizer(String dn) {
    this(dn, ',');
  }
  
  /**
  * Constructs a DnTokenizer for the specified string.
  *
  * @param	dn  the string to be parsed.
  * @param	separator  the separator.
  *
  */
  public DnTokenizer(String dn, char separator) {
    input = dn;
    // Index starts at -1 so the first scan begins at 0. Even an empty string yields one empty
    // token before hasMoreTokens turns false.
    index = -1;
    delimiter = separator;
  }
  
  /**
  * Returns the true if there are more tokens to be extracted.
  *
  * @return		true if there are more tokens
  */
  public boolean hasMoreTokens() {
    // This is false only after a token ended at the end of the input. For example, "a," yields "a"
    // and then "".
    return index != input.length();
  }
  
  /**
  * Returns the next token from this tokenizer.
  *
  * @return		next token from this tokenizer.
  */
  public String nextToken() {
    if (index == input.length()) return null;
    // Capture all characters up to the delimiter
    int i = index + 1;
    boolean quote = false;
    boolean escape = false;
    char ch;
    buffer.setLength(0);
    for (; i != input.length(); i++) {
      ch = input.charAt(i);
      if (ch == '"') {
        // If a quotation is preceded by a slash, then keep field
        if (escape) {
          // Test following character, if + and not using + as the separator
          // then escape it
          if (ch == '#' && buffer.charAt(buffer.length() - 1) == '=') {
            buffer.append('\\');
          } else if (ch == '+' && delimiter != '+') {
            buffer.append('\\');
          }
          buffer.append(ch);
          escape = false;
        } else {
          // Otherwise, start/stop string quotation
          quote = !quote;
        }
      } else if (escape || quote) {
        // Test following character, if + and not using + as the separator
        // then escape it
        if (ch == '#' && buffer.length() > 0 && buffer.charAt(buffer.length() - 1) == '=') {
          buffer.append('\\');
        } else if (ch == '+' && delimiter != '+') {
          buffer.append('\\');
        }
        buffer.append(ch);
        // A backslash escapes exactly one character.
        escape = false;
      } else if (ch == '\\') {
        // If is a slash, then escape and append next one
        escape = true;
      } else if (ch == delimiter) {
        // Ends as soon as the separator value is hit
        break;
      } else {
        buffer.append(ch);
      }
    }
    index = i; // Starts here as soon as possible next time around
    // Quote marks and surrounding spaces are dropped. For example, "cn=a, ou=b" gives "cn=a" then
    // "ou=b".
    return buffer.toString().trim();
  }
  
}
