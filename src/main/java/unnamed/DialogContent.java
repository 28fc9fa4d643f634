/*
 * Contract for dialog content: PanelDialog reads its title and default button, calls onActivated
 * on activation and calls release on dispose.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

/**
 * Descrittore per il dialogo
 */
public interface DialogContent {
	abstract void release();
	abstract void onActivated();
	abstract JButton getDefaultButton();
	abstract String getTitle();
	abstract boolean isDisplayable();
	abstract void handleKey(KeyEvent e,Component comp);
	abstract boolean canClose();
}
