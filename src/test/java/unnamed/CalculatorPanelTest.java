/*
 * Drives CalculatorPanel by clicking, for each typed key, the button whose action command matches
 * that key, and then reads the display.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/** The calculator worked through its own buttons. */
class CalculatorPanelTest {

	static String press(String keys) {
		CalculatorPanel calculator = new CalculatorPanel();
		for (char key : keys.toCharArray()) {
			for (JButton button : calculator.buttons) {
				if (button.getActionCommand().equals(String.valueOf(key))) {
					button.doClick(0);
				}
			}
		}
		return calculator.display.getText();
	}

	@Test
	void operatorsApplyInTurnAndDivisionByZeroShowsInfinity() {
		// Operators apply left to right with no precedence: 12*3 gives 36, and adding 4 gives 40.
		assertEquals("40.0", press("12*3+4="));
		assertEquals("Infinity", press("7/0="));
	}

	@Test
	void aLoneDecimalPointCountsAsZero() {
		assertEquals("5.0", press("5+.="));
	}
}
