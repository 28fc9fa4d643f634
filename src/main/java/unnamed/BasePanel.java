/*
 * Base panel that serves as dialog content with do-nothing defaults: no default button, always
 * displayable, always closable, and its component name as its title. It keeps the window that
 * hosts it in step with it. A new name becomes the title of a hosting JFrame or JDialog. A new
 * size resizes and repaints that window. Busy state goes to the dialog's glass pane or to the main
 * frame's busy handling. Insets are zero, so the content reaches the window edges.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class BasePanel extends JPanel implements DialogContent {
	private boolean fixedSize=false;
	public BasePanel(LayoutManager lm) {
		super(lm);
	}
	public BasePanel() {
		super();
	}
	/**
	 * Unless the size is fixed, a panel already laid out at, say, 400x300 reports 400x300, so a
	 * later pack keeps that size. Before layout, when width or height is still 0, the Swing
	 * default is used.
	 */
	public Dimension getPreferredSize() {
		if (isFixedSize()) return super.getPreferredSize();
		else if (this.getSize().width>0 && this.getSize().height>0)
			return this.getSize();
		else return super.getPreferredSize();
	}
	public JButton getDefaultButton() {
		return null;
	}
	public String getTitle() {
		return getName();
	}
	public boolean isDisplayable() {
		return true;
	}
	public void onActivated() {
	}
	public void release() {
	}
	public void handleKey(KeyEvent e,Component comp) {    /* does nothing */ }
	/**
	 * Imposta il nome
	 * @param name
	 */
	public void setName(String name) {
		super.setName(name);
		Window owner = SwingUtilities.windowForComponent(this);
		if (owner==null) return;
		if (owner instanceof JFrame) {
			((JFrame)owner).setTitle(name);
		}
		else if (owner instanceof JDialog) {
			((JDialog)owner).setTitle(name);
		}
	}
	public void setSize(int nw,int nh) {
		super.setSize(nw,nh);
		Window owner = SwingUtilities.windowForComponent(this);
		if (owner==null) return;
		owner.setSize(nw,nh);
		owner.repaint();
	}
	public Window getOwnerWindow() {
		return SwingUtilities.windowForComponent(this);
	}
	/**
	 * Does nothing before the panel is added to a window, or when the window is neither a
	 * PanelDialog nor a SurveyorFrame.
	 */
	public void setBusyState(boolean b) {
		Window owner=SwingUtilities.windowForComponent(this);
		if (owner==null) return;
		if (owner instanceof PanelDialog) ((PanelDialog)owner).setGlassVisible(b);
		else if (owner instanceof SurveyorFrame) Main.setBusy(this,b);
	}
	public Insets getInsets() {
		return new Insets(0,0,0,0);
	};
	/**
	 * Indica se puo' chiudere
	 *
	 * @return		false/true
	 */
	public boolean canClose() {
		return true;
	}
	public boolean isFixedSize() {
		return fixedSize;
	}
	public void setFixedSize(boolean fixedSize) {
		this.fixedSize = fixedSize;
	}
}
