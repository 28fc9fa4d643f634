/*
 * Static helpers that build the dialogs' standard push buttons and the panels that hold them in a
 * centred row. Every button goes through createButton, which uses the label as the action command,
 * so one listener can serve several buttons and tell them apart by command. The named variants
 * only fix the label, and the one-argument forms also turn on a mnemonic. Button panels use
 * EqualWidthRowLayout, which sizes every button to the widest preferred size and places them side
 * by side.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonFactory {
  public static JButton createNamedButton(String buttonLabel, ActionListener actionListener) {
    return createButton(buttonLabel, actionListener, true);
  }

  public static JButton createButton(String buttonLabel, ActionListener actionListener,
      boolean useMnemonic) {
    // The label is used both as the visible text and, on the next line, as the action command, so
    // a listener shared by OK and Cancel receives "OK" or "Cancel".
    JButton button = new JButton(buttonLabel);
    button.setActionCommand(buttonLabel);
    button.addActionListener(actionListener);
    // The mnemonic is the label's first character, e.g. "Refresh" gives Alt+R, so the label must
    // not be empty when useMnemonic is true.
    if (useMnemonic) {
      button.setMnemonic(buttonLabel.charAt(0));
    }
    return button;
  }

  public static JButton createCloseButton(ActionListener actionListener) {
    return createNamedButton("Close", actionListener);
  }

  public static JButton createCloseButton(ActionListener actionListener, boolean useMnemonic) {
    return createButton("Close", actionListener, useMnemonic);
  }

  public static JButton createCancelButton(ActionListener actionListener) {
    return createNamedButton("Cancel", actionListener);
  }

  public static JButton createCancelButton(ActionListener actionListener, boolean useMnemonic) {
    return createButton("Cancel", actionListener, useMnemonic);
  }

  public static JButton createRefreshButton(ActionListener actionListener) {
    return createNamedButton("Refresh", actionListener);
  }

  public static JButton createRefreshButton(ActionListener actionListener, boolean useMnemonic) {
    return createButton("Refresh", actionListener, useMnemonic);
  }

  public static JButton createSelectButton(ActionListener actionListener) {
    return createNamedButton("Select", actionListener);
  }

  public static JButton createOkButton(ActionListener actionListener) {
    return createNamedButton("OK", actionListener);
  }

  public static JButton createOkButton(ActionListener actionListener, boolean useMnemonic) {
    return createButton("OK", actionListener, useMnemonic);
  }

  /**
   * The preferred size is set after creation; inside EqualWidthRowLayout it also widens the other
   * buttons, since every button takes the widest preferred width.
   */
  public static JButton createSizedOkButton(ActionListener actionListener, Dimension dimension) {
    JButton okButton = createOkButton(actionListener);
    okButton.setPreferredSize(dimension);
    return okButton;
  }

  public static JPanel createButtonPanel() {
    // Buttons are 5 pixels apart with 3 pixels above and below, and the row is centred in the
    // panel's width.
    return new JPanel(new EqualWidthRowLayout(5, 3));
  }

  public static JPanel createButtonPanel(JButton button1, JButton button2) {
    JPanel buttonPanel = createButtonPanel();
    buttonPanel.add(button1);
    buttonPanel.add(button2);
    return buttonPanel;
  }

  /**
   * Both buttons share the one listener, which tells them apart by the "OK" and "Cancel" commands.
   */
  public static JPanel createOkCancelPanel(ActionListener actionListener) {
    JPanel buttonPanel = createButtonPanel();
    buttonPanel.add(createOkButton(actionListener));
    buttonPanel.add(createCancelButton(actionListener));
    return buttonPanel;
  }
}
