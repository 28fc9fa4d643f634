/*
 * Implements a four-function calculator with memory as a Swing panel: a read-only display above a
 * five-column grid of buttons. Button clicks and keystrokes both end up in actionPerformed, since
 * handleKey turns keys into clicks on the matching button. The display text is the working value:
 * each operation parses it, and the running total lives in accumulator with the operator still
 * waiting for its right operand in pendingOperator. Typed digits build up in entry until an
 * operator, sqrt, 1/x or = starts a new number.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * This class implements the calculator panel.
 * <p>
 * Codes the functionality of the calculator and determines when to
 * change a running total, add on to the number in the display, divide,
 * multiply, etc.
 **/
public class CalculatorPanel extends BasePanel implements ActionListener {
   /**
    * The order matters: handleKey and getEqualsButton reach buttons by index (3 is C, 4 is AC, 24
    * is =), and the 25 keys fill the five-column grid as five rows.
    */
   protected static final String[] KEYS = {
      "MC", "MR", "MS", "C", "AC", "7", "8", "9", "/", "sqrt",
      "4", "5", "6", "*", "%", "1", "2", "3", "-", "1/x", "0",
      "+/-", ".", "+", "="
      };

   // Stores references to 25 JButtons
   protected JButton[] buttons = null;
   protected CalcDisplay display = null;
   /**
    * Starts at 0 with pendingOperator "+", so the first operator computes 0 + display and loads
    * the first number.
    */
   protected Double accumulator = null;
   /**
    * Read by actionPerformed to tell whether the previous click was also an operator.
    */
   protected String lastCommand = null;
   protected String pendingOperator = null;
   /**
    * Digits typed since the last operator, sqrt, 1/x, C or =; an empty entry means the next digit
    * starts a new number.
    */
   protected String entry = "";
   protected Double memory = null;

   public CalculatorPanel ( ) {
      setName("Calculator");
      setLayout(new BorderLayout(0, 10));
      // createDisplay must run before clearDisplay below, which writes to the display field it
      // assigns.
      add(createDisplay(), BorderLayout.NORTH);
      add(createButtonPanel(), BorderLayout.CENTER);
      resetState();
      clearDisplay();
   }

   protected void resetState ( ) {
      // Memory is not touched here, so AC and = keep a stored value.
      accumulator = new Double("0");
      entry = "";
      pendingOperator = "+";
      lastCommand = "";
   }

   protected void clearDisplay ( ) {
      display.setText("0");
   }

   protected java.awt.Component createButtonPanel ( ) {
      JPanel panel = new JPanel();
      // Zero rows lets GridLayout add rows as needed for five columns.
      panel.setLayout(new GridLayout(0, 5, 2, 2));
      buttons = new JButton[KEYS.length];
      for ( int index = 0; index < KEYS.length; index++ ) {
         try {
            buttons[index] = createButton(KEYS[index]);
         }
         catch ( Exception ex ) {
            // The fallback button shows the plain key text, but no action command or listener is
            // set on it here.
            buttons[index] = new JButton(KEYS[index]);
         }
         panel.add(buttons[index]);
      }
      return panel;
   }
 
   private JButton createButton(String text) {
      String labelStr = "<html><body><font color=\"" + buttonColor(text) +
         "\" size=\"+1\"><b>";
      JButton button = new JButton(labelStr+text+"</b></font> </body></html>");
      button.setHorizontalAlignment(SwingConstants.CENTER);
      button.setActionCommand(text);
      button.addActionListener(this);
      button.setFocusPainted(false);
      return button;
   }

   private String buttonColor(String text) {
      // Memory, clear and operator keys get one colour, while digits, "+/-", "." and "=" get the
      // other.
      if ( ("MC".equals(text)) || ("MR".equals(text)) || ("MS".equals(text)) ||
         ("C".equals(text)) || ("AC".equals(text)) || ("/".equals(text)) ||
         ("sqrt".equals(text)) || ("*".equals(text)) || ("%".equals(text)) ||
         ("-".equals(text)) || ("1/x".equals(text)) || ("+".equals(text)) )
         return "#009933";
      else
         return "#003399";
   }

   protected java.awt.Component createDisplay ( ) {
      // The readout display will be the text field.
      display = new CalcDisplay(this);
      // Not editable, so keys reach the calculator only through handleKey.
      display.setEditable(false);
      display.setHorizontalAlignment(JTextField.RIGHT);
      display.setBackground(Color.WHITE);
      Font font = display.getFont();
      display.setFont(FontCache.getFont(font.getName(), Font.BOLD,
         font.getSize()+4));
      return display;
   }

   /**
    * This tab does contain an Equals button.
    **/
   public javax.swing.JButton getEqualsButton ( ) {
      return buttons[24];
   }

   protected void showValue(Double number) {
      // With null, the toString call below throws and is caught, leaving "0" on screen.
      if ( number == null )
         display.setText("0");

      try {
         // Double.toString gives e.g. "10.0", or "Infinity" and "NaN", which the parsing code can
         // read back.
         display.setText(number.toString());
      }
      catch ( Exception ex ) { }
   }

   @Override
   public void actionPerformed(ActionEvent ae) {
      final String command = ae.getActionCommand();

      if ( command.equals("AC") ) {
         resetState();
         clearDisplay();
      }
      else if ( command.equals("C") ) {
         // C clears only the current number; accumulator and pendingOperator survive, so 5 + 3 C 4
         // = shows 9.0.
         clearDisplay();
         entry = "";
      }
      else if ( command.equals("MS") ) {
         memory = new Double(display.getText());
      }
      else if ( command.equals("MR") ) {
         if ( memory != null )
            showValue(memory);
      }
      else if ( command.equals("MC") ) {
         memory = null;
      }
      else if ( command.equals("=") ) {
         applyPendingOperation();
         // The result stays on screen, so an operator pressed next computes 0 + result and the
         // chain goes on.
         resetState();
      }
      else if ( command.equals("+") || command.equals("-") ||
                      command.equals("*") || command.equals("/") ) {
         // Repeated operators only replace pendingOperator: 5 + - 2 = gives 3.0, because the
         // second click skips the calculation.
         if ( "+".equals(lastCommand) || "-".equals(lastCommand) ||
            "*".equals(lastCommand) || "/".equals(lastCommand) )
            ;
         else
         {
            // Example: 7 + 3 then "*": pendingOperator "+" gives 7 + 3 = 10.0 on screen before "*"
            // is stored.
            applyPendingOperation();
            entry = "";
         }
         pendingOperator = command;
      }
      else if ( command.equals("sqrt") ) {
         squareRoot();
         entry = "";
      }
      else if ( command.equals("1/x") ) {
         reciprocal();
         entry = "";
      }
      else if ( command.equals("+/-") ) {
         negate();
      }
      else if ( command.equals("%") ) {
         percent();
      }
      else if ( command.equals("0") || command.equals("1") ||
                      command.equals("2") || command.equals("3") ||
                      command.equals("4") || command.equals("5") ||
                      command.equals("6") || command.equals("7") ||
                      command.equals("8") || command.equals("9") ||
                      command.equals(".") ) {
         appendDigit(command);
      }

      // Set for every command, even one matching no branch.
      lastCommand = command;
   }

   @Override
   public void handleKey(KeyEvent event, Component c) {
      // Pasted characters arrive with key code 0, so they skip these checks and are looked up by
      // character.
      event.consume();   // No one else needs to handle these.
      if ( event.getKeyCode() == KeyEvent.VK_ESCAPE ) {
         // Simulate AC button press.
         buttons[4].doClick();
      }
      else if ( event.getKeyCode() == KeyEvent.VK_DELETE ) {
         // Simulate C button press.
         buttons[3].doClick();
      }
      else if ( event.getKeyCode() == KeyEvent.VK_BACK_SPACE ) {
         // Simulate C button press.
         buttons[3].doClick();
      }
      else if ( event.getKeyCode() == KeyEvent.VK_ENTER ) {
         // Simulate = button press.
         buttons[24].doClick();
      }
      else {
         // Only one-character keys can match here: digits, ".", "/", "*", "-", "+", "=" and
         // uppercase "C".
         String keyChar = "" + event.getKeyChar();
         int count = 0;
         for ( int index = 0; index < KEYS.length; index++ ) {
            if ( keyChar.equals(KEYS[index]) ) {
               if ( keyChar.equals(".") ) {
                  count++;
                  if ( count > 1 )
                     return;
               }
               buttons[index].doClick();
               return;
            }
         }
      }
   }

   protected void appendDigit(String digit) {
      if ( digit.equals(".") && entry.contains(".") )
         return;
      // A leading "." becomes "0.", so "." then "5" shows "0.5"; a second "." in the same entry is
      // dropped by the check above.
      entry = (digit.equals(".") && entry.length() == 0 ? "0" : entry) + digit;
      display.setText(entry);
   }

   protected void applyPendingOperation() {
      try {
         // A display that fails to parse throws into the catch, leaving accumulator unchanged.
         final Double operand = new Double(display.getText());
         if ( pendingOperator.equals("+") ) {
            accumulator = new Double(
               accumulator.doubleValue() + operand.doubleValue());
            showValue(accumulator);
         }
         else if ( pendingOperator.equals("-") ) {
            accumulator = new Double(
               accumulator.doubleValue() - operand.doubleValue());
            showValue(accumulator);
         }
         else if ( pendingOperator.equals("*") ) {
            accumulator = new Double(
               accumulator.doubleValue() * operand.doubleValue());
            showValue(accumulator);
         }
         else if ( pendingOperator.equals("/") ) {
            // Double division never throws: 1 / 0 yields Infinity and 0 / 0 yields NaN.
            accumulator = new Double(
               accumulator.doubleValue() / operand.doubleValue());
            showValue(accumulator);
         }
      }
      catch ( Exception ex ) { }
   }

   protected void squareRoot( ) {
      final double result =
         Math.sqrt((new Double(display.getText())).doubleValue());
      showValue(new Double(result));
   }

   protected void reciprocal( ) {
      final Double operand = new Double(display.getText());
      showValue(new Double(
         1 / operand.doubleValue()));
   }

   protected void negate( ) {
      final Double operand = new Double(display.getText());
      showValue(new Double(
         -1 * operand.doubleValue()));
   }

   protected void percent( ) {
      // The result is a percentage of the total without changing it: after 200 +, 10 % shows 20.0,
      // and = then gives 220.0.
      final Double operand = new Double(display.getText());
      showValue(new Double(
         accumulator.doubleValue() * operand.doubleValue() / 100));
   }

   @Override
   public Insets getInsets ( ) {
      // Gives a 10-pixel margin on all four sides.
      return new Insets(10, 10, 10, 10);
   }

   public void onHide ( ) { }
}
