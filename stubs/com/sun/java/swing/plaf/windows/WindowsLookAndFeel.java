/*
 * Stand-in for the Windows look and feel of the Windows JDK (com.sun.java.swing.plaf.windows),
 * which the Linux JDK does not have. It is the Metal look and feel under the Windows name, with the
 * mnemonic switch that Main calls.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class WindowsLookAndFeel extends MetalLookAndFeel {

	private static boolean mnemonicHidden = true;

	public static void setMnemonicHidden(boolean hide) {
		mnemonicHidden = hide;
	}
}
