/*
 * Finds where the last block-opening keyword appears in a string, matching whole words without
 * regard to case. lastBlockKeywordIndex asks lastMatchIndex about each of the if, case, loop,
 * repeat and while patterns and keeps the greatest start offset, or -1 when none of them matches.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BlockKeywordScanner {
  Pattern ifPattern = Pattern.compile("\\bif\\b", Pattern.CASE_INSENSITIVE);
  Pattern forPattern = Pattern.compile("\\bfor\\b", Pattern.CASE_INSENSITIVE);
  Pattern casePattern = Pattern.compile("\\bcase\\b", Pattern.CASE_INSENSITIVE);
  Pattern loopPattern = Pattern.compile("\\bloop\\b", Pattern.CASE_INSENSITIVE);
  Pattern repeatPattern = Pattern.compile("\\brepeat\\b", Pattern.CASE_INSENSITIVE);
  Pattern whilePattern = Pattern.compile("\\bwhile\\b", Pattern.CASE_INSENSITIVE);

  public int lastBlockKeywordIndex(String w) {
    int max = -1;
    max = Math.max(max, lastMatchIndex(ifPattern, w));
    max = Math.max(max, lastMatchIndex(casePattern, w));
    max = Math.max(max, lastMatchIndex(loopPattern, w));
    max = Math.max(max, lastMatchIndex(repeatPattern, w));
    max = Math.max(max, lastMatchIndex(whilePattern, w));
    return max;
  }

  /**
   * Walks every match and keeps the start of the final one; for "IF x THEN if" with ifPattern the
   * result is 10.
   */
  private int lastMatchIndex(Pattern p, String w) {
    Matcher match = p.matcher(w);
    int lastIndex = -1;
    while (match.find()) {
      lastIndex = match.start();
    }
    return lastIndex;
  }
}
