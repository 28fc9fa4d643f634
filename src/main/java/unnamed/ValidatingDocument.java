/*
 * Filters each insertion character by character against the limits read from its InputConstraints
 * owner, then inserts the accepted characters. The checks run in order: minus position, hex
 * digits, character class, decimal layout, length, then numeric range. The first failing character
 * ends the loop, so it and all later characters are dropped rather than skipped. Accepted letters
 * may be upper-cased according to the case mode. The owner's text, selection and caret are re-read
 * on each pass, but they describe the document before this insertion, not the characters accepted
 * so far.
 */
package unnamed;

import java.awt.Color;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A PlainDocument that applies additional validity checks to the
 * data that it stores.
 *
 * Input types: 1 signed integer, 2 letters, 3 letters or digits,
 * 4 signed decimal, 5 hex digits, 6 SQL identifier.
 * Case modes: 1 upper, 2 upper unless the text starts with a quote.
 * Range modes: 0 maximum only, 1 minimum only, 2 minimum and maximum.
 */
public class ValidatingDocument extends PlainDocument
{
  InputConstraints textField = null;

  public ValidatingDocument(InputConstraints tf)
  {
    textField = tf;
  }

  public void insertString(int offs, String str, AttributeSet a)
    throws BadLocationException
  {
    if (str == null)
      return;
    
    // Inserting any text other than "null" into a NullableTextField restores the black foreground
    // that its setText had switched to the highlight colour.
    if ((textField instanceof NullableTextField) && (str != null))
    {
      if (!"null".equals(str))
        ((NullableTextField)textField).setForeground(Color.black);
    }
    // Holds the incoming characters; letters are upper-cased in place only after passing the
    // checks below.
    char[] upper = str.toCharArray();
    StringBuffer okChars = new StringBuffer();
    // Set to 1 when a leading zero is dropped, which raises the integer-digit limit by one for the
    // remaining characters.
    int startIndex = 0;
    boolean hasMinus = false;

    char c;
    for (int i = 0; i < upper.length; i++)
    {
      c = upper[i];
      // A leading minus, whether already in the field or in the inserted string, gets one extra
      // place in the type 4 length limit.
      hasMinus = textField.getText().startsWith("-") || upper[0] == '-' ? true : false;
      int selectionSize = 0;
      try
      {
        // A selection that cannot be read counts as empty.
        selectionSize = textField.getSelectedText() == null ? 0 : textField.getSelectedText().length();
      }
      catch (IllegalArgumentException iae)
      {
        /* Assume zero */
      }

      /* Disallow inserting '-' anywhere in the TextField except at the start*/
      if (c == '-' &&
          (textField.getInputType() == 1 ||
           textField.getInputType() == 4) &&
           selectionSize != textField.getText().length() &&
           textField.getCaretPosition() > 0)
      {
        // For types 1 and 4, a minus is refused unless the caret is at 0 or the whole text is
        // selected. Pasting '1-2' after '5' therefore keeps only '1'.
        break;
      }

      // only checks that it is a hex digit
      if (textField.getInputType() == 5)
      {
        // The upper-cased copy is used only for this test. The stored character keeps its case
        // unless a case mode changes it.
        c = Character.toUpperCase(c);
        if ((c != '0') && (c != '1') && (c != '2')
            && (c != '3') && (c != '4') && (c != '5')
            && (c != '6') && (c != '7') && (c != '8')
            && (c != '9') && (c != 'A') && (c != 'B')
            && (c != 'C') && (c != 'D') && (c != 'E') && (c != 'F'))
        {
          break;
        }
      }
      // Type 6 needs a letter, $, # or @ as the first character typed at position 0; later
      // characters may also be digits or underscore.
      if(((textField.getInputType() == 1) && (!Character.isDigit(c)) && (c != '-'))
		|| ((textField.getInputType() == 2) && (!Character.isLetter(c)) && (!Character.isWhitespace(c)))
		|| ((textField.getInputType() == 3) && (!Character.isLetterOrDigit(c)) && (!Character.isWhitespace(c)))
        ||(( textField.getInputType() == 6) &&
        ((((textField.getCaretPosition() == 0) && (i == 0)) ? (!Character.isLetter(c) && (c != '$') && (c != '#') && (c != '@')) : (!Character.isLetterOrDigit(c) && (c != '$') && (c != '#') && (c != '@') && (c != '_')))
		)))
	   break;

      if((textField.getInputType() == 4) && (c != '-'))
      {
		if ((!Character.isDigit(c)) && (c != '.'))
	     break;
		  
        int dotOffset = 0;
        int decIndex = textField.getText().indexOf('.');
        // docLength is the current document length; dotOffset counts only its digits.
        int docLength = getText(0, getLength()).length();
        for(int s = 0; s < docLength; s++)
          if (Character.isDigit(getText(0, getLength()).charAt(s)))
            dotOffset++;
        
        // Refuses a second point, a point leaving more than decimalPlaces characters after it, and
        // a digit after the point once the decimals are full: with two places, text '1.23' and the
        // caret at 4, 4 - 1 = 3 > 2. Once a point exists, it also refuses any character when the
        // digits already reach maxLength.
        if(((c == '.') && (decIndex != -1)) 
		|| ((c == '.') && (docLength - textField.getCaretPosition() > textField.getDecimalPlaces())) 
		|| ((decIndex != -1) && (docLength - decIndex > textField.getDecimalPlaces()) && (textField.getCaretPosition() > decIndex))
		|| ((decIndex != -1) && (dotOffset + 1 > textField.getMaxLength())))
           break;
        
        int limit;
        // With maxLength 5 and decimalPlaces 2, '123' takes no fourth digit before a point. Once a
        // point exists or is being typed, the limit rises to maxLength + 1 to count the point.
        if((decIndex == -1) && (c != '.'))
          limit = textField.getMaxLength() - textField.getDecimalPlaces() + startIndex;
        else
          limit = textField.getMaxLength() + 1;
        
        if(docLength >= limit + (hasMinus ? 1 : 0))
          if((docLength == 0) && (textField.getMaxLength() == textField.getDecimalPlaces()) && (c == '0') && (upper.length > 1) && (i == 0))
          {
	         if(upper[i + 1] == '.')
	         {
              // a leading zero before the decimal point is dropped
              startIndex = 1;
              continue;
	         }
          } 
          else
           break;
      }
      
      // For types other than 4, stops once the existing plus accepted characters reach maxLength;
      // this check is skipped while any text is selected.
      if(((getText(0, getLength()).length() + okChars.length()) >= textField.getMaxLength()) && (textField.getSelectedText() == null) && (textField.getInputType() != 4))
         break;
      
      if((textField.getCaseMode() == 1) && 
      (Character.isLetter(upper[i])))
         upper[i] = Character.toUpperCase(upper[i]);
      
      if((textField.getCaseMode() == 2) && 
      (Character.isLetter(upper[i])))
      {
	      // Letters are kept unless the field's text, or for an empty field the inserted string,
	      // starts with a double quote.
	      if(textField.getText().length() > 0)
	      {
	        if((!textField.getText().startsWith("\"")))
		       upper[i] = Character.toUpperCase(upper[i]);
	      }
	      else
	        if(upper[0] != '"')
		      upper[i] = Character.toUpperCase(upper[i]);
      }
      
	  if ((textField.getInputType() == 1)
        || (textField.getInputType() == 4)
        )
      {
        double dbl = 0.0;

        // Tests the whole inserted string at the caret, not only the accepted characters.
        // Unparsable text such as a lone '-' counts as -1.0.
        StringBuffer sb = new StringBuffer( textField.getText() );
        sb.insert( textField.getCaretPosition(), str );
        try
        {
          dbl = new Double(sb.toString()).doubleValue();
        }
        catch (NumberFormatException ex)
        {
          dbl = -1.0;
        }

        // In mode 2 with a range of 1 to 100, typing '5' after '10' gives 105, which is refused.
        if (((textField.getRangeMode() == 0)
            && (dbl > textField.getMaxValue()))
            || ((textField.getRangeMode() == 1)
            && (dbl < textField.getMinValue()))
            || ((textField.getRangeMode() == 2)
            && ((dbl < textField.getMinValue())
            || (dbl > textField.getMaxValue()))))
        {
          break;
        }
      }
      okChars.append(upper[i]);
    }
    super.insertString(offs, new String(okChars), a);
  }
}
