/*
 * Collects typed letters, digits and listed punctuation into a lower-case prefix and starts over
 * after more than a second between keys. It also carries an enabled flag that TypeAheadTable uses
 * to choose where a search starts.
 */
package unnamed;

import java.awt.event.KeyEvent;

public class TypeAheadBuffer {
  private long previousTime, lastTime;
  private String buffer;
  private boolean enabled;
  private char lastChar;
  private static String specialChars = "/*!@#$%^&*()\"{}_[]|\\?/<>,.-+='`~";

  public TypeAheadBuffer() {
    super();
    setBuffer("");
    setEnabled(true);
  }

  /**
   * Keys that are not typeable return false and leave the buffer and the times untouched.
   */
  public boolean handleKey(KeyEvent e) {
    if (isTypeable(e.getKeyChar())) {
      lastTime = System.currentTimeMillis();
      boolean reset = isTimedOut();

      // Trace of "a" then "b" typed within a second. The first key times out against previousTime
      // 0, clears the buffer and sets lastChar to 'a', and the last branch then sets the buffer to
      // "a". 'b' differs from lastChar, so it is appended, giving "ab".
      if (e.getKeyChar() != lastChar && reset) {
        setBuffer("");
        setEnabled(true);
        lastChar = e.getKeyChar();
      } else if (getBuffer().length() > 1 && reset) {
        setBuffer("" + e.getKeyChar());
      }

      previousTime = lastTime;
      if (getBuffer().length() > 1 || e.getKeyChar() != lastChar || (getBuffer().length() == 1 && e.getKeyChar() == lastChar && !reset)) {
        buffer += e.getKeyChar();
      } else setBuffer("" + e.getKeyChar());
      setBuffer(getBuffer().toLowerCase());
    } else return false;
    return true;
  }

  private boolean isTimedOut() {
    // Measured between consecutive typeable keys, since previousTime is updated on each one.
    return (lastTime - previousTime) > 1000;
  }

  private boolean isTypeable(char key) {
    return Character.isLetterOrDigit(key) || specialChars.indexOf(key) > -1;
  }

  public String getBuffer() {
    return buffer;
  }

  public void setBuffer(String buffer) {
    this.buffer = buffer;
  }

  public boolean getEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enable) {
    enabled = enable;
  }

}
