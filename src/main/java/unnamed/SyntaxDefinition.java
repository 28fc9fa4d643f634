/*
 * Abstract base holding the character classes and styles that a highlighter uses to split text
 * into tokens. The constructor calls the six init methods in a fixed order, and subclasses fill in
 * separators, quotes, styles and the styles table there. These calls run before subclass field
 * initialisers, so a value an init method stores in a subclass field that has an initialiser is
 * overwritten afterwards. The character tests are substring searches against the configured
 * strings.
 */
package unnamed;

import java.awt.Font;
import java.util.Hashtable;

import javax.swing.text.MutableAttributeSet;

/**
 * Syntax definition, not language specific
 *
 */
public abstract class SyntaxDefinition
{
  protected String separators = "";
  /**
   * Double and single quote are the defaults used by isQuote and isQuoteChar.
   */
  protected String quoteChars = "\"'";
  protected String startChars = "";
  protected String endChars = "";
  protected String escapeChars = "";
  protected String lastToken = null;
  protected int flags = 0;
  
  /**
   * Null until a subclass creates it, so getStyle and hasStyle throw NullPointerException if they
   * are called before then.
   */
  protected Hashtable styles = null;
  
  protected MutableAttributeSet keywordStyle = null;
  protected MutableAttributeSet commentStyle;
  protected MutableAttributeSet stringStyle;
  protected MutableAttributeSet numberStyle;

  /**
   * Builds the syntax definition for the language that
   * is specific to the sub-class definition.
   */
  public abstract void initKeywords();
  public abstract void initComments();
  public abstract void initStrings();
  public abstract void initNumbers();
  public abstract void initOperators();
  public abstract void initSpecial();
  public abstract void applyFont(Font f);
  
  public SyntaxDefinition()
  {
    initKeywords();
    initComments();
    initStrings();
    initNumbers();
    initOperators();
    initSpecial();
  }
  
  public MutableAttributeSet getStyle(String name)
  {
    // Returns null for an unknown name. The cast assumes that every stored value is a
    // MutableAttributeSet.
    return (MutableAttributeSet)styles.get(name);
  }
  
  public boolean hasStyle(String name)
  {
    return styles.containsKey(name);
  }
  
  /**
   *  Returns true if the given string occurs in the separator characters.
   */
  public boolean isSeparator(String c)
  {
    // A multi-character argument matches only if it appears contiguously within separators.
    return separators.indexOf(c) != -1;
  }
  
  /**
   * Returns true if the given string starts
   * a new separate token.
   *
   * @param c
   */
  protected boolean startsToken(String c)
  {
    // Only the first character is tested for whitespace or '(', while the separator test uses the
    // whole string. A zero-length argument throws StringIndexOutOfBoundsException.
    if (Character.isWhitespace(c.charAt(0))
        || isSeparator(c)
        || '(' == c.charAt(0)
       )
    {
      return true;
    }
    return false;
  }
  
  protected boolean isQuote(String c)
  {
    // A substring test like isSeparator; isQuoteChar applies the same test to a single char.
    return quoteChars.indexOf(c) != -1;
  }

  protected boolean isQuoteChar(char c)
  {
    return quoteChars.indexOf(c) != -1;
  }
  
  /**
   * @return startChars
   * @see #setStartChars
   */
  protected String getStartChars()
  {
    return startChars;
  }
  
  /**
   *  set the start characters, default <code>""</code>.
   * @see #getStartChars
   */
  public void setStartChars(String s)
  {
    startChars=s;
  }
  /**
   *  get the end characters, default <code>""</code>.
   * @see #setEndChars
   */
  public String getEndChars()
  {
    return endChars;
  }

  /**
   *  set the end characters, default <code>""</code>.
   * @see #getEndChars
   */
  public void setEndChars(String s)
  {
    endChars=s;
  }

  public String getEscapeChars()
  {
    return escapeChars;
  }
  
  public void setEscapeChars( String escapeChars )
  {
    this.escapeChars = escapeChars;
  }

  public void setSeparators(String separators)
  {
    this.separators=separators;
  }
  
  public String getLastToken()
  {
    return this.lastToken;
  }
  
  public void setLastToken(String lastToken)
  {
    this.lastToken=lastToken;
  }

  public MutableAttributeSet getKeywordStyle()
  {
    return keywordStyle;
  }
  
  public void setKeywordStyle(MutableAttributeSet keywordStyle)
  {
    this.keywordStyle=keywordStyle;
  }

  public MutableAttributeSet getCommentStyle()
  {
    return commentStyle;
  }
  
  public void setCommentStyle(MutableAttributeSet literalStyle)
  {
    this.commentStyle=literalStyle;
  }

  public MutableAttributeSet getStringStyle()
  {
    return stringStyle;
  }
  
  public void setStringStyle(MutableAttributeSet stringStyle)
  {
    this.stringStyle=stringStyle;
  }

  public MutableAttributeSet getNumberStyle()
  {
    return numberStyle;
  }
  
  public void setNumberStyle(MutableAttributeSet DigitStyle)
  {
    this.numberStyle=DigitStyle;
  }

  public int getFlags()
  {
    return flags;
  }
  
  public void setFlags(int flags)
  {
    this.flags = flags;
  }

}
