package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Generic message viewer.
 */
public class MessageDialog extends JDialog implements ActionListener {

	protected PopupTextArea textArea = null;
	protected JButton okButton = null;
	
	/**
	 * 
	 * @param parent
	 *          parent component which will be used to locate the dialog.
	 * @param lines
	 *          the lines to display
	 * @param title
	 *          the dialog title
	 */
	public MessageDialog(final Component parent,final ArrayList lines,final String title) {
		this(parent,"",title);
		// The text area is cleared first, so these lines replace the empty text set by the
		// delegated constructor.
		setLines(lines);
	}
	
	/**
	 * 
	 * @param parent
	 *          parent component which will be used to locate the dialog.
	 * @param text
	 *          the text to display
	 * @param title
	 *          the dialog title
	 */
	public MessageDialog(final Component parent,final String text,final String title) {
		// A parent outside any window, or a null parent, gives a null owner, and the dialog is
		// then centred on the screen.
		this((Window)SwingUtilities.getAncestorOfClass(Window.class,parent),text,title);
	}
	
	public MessageDialog(Window parent,String text,String title) {		
		super(parent,title,ModalityType.APPLICATION_MODAL);
		setSize(500,400);
		// The text area is created here, so setText must come after it or it would hit a null
		// field.
		setContentPane(new DialogContentPanel(this));
		getContentPane().setLayout(new BorderLayout(10,10));
		getContentPane().add(createTextArea(),BorderLayout.CENTER);
		getContentPane().add(createButtonPanel(),BorderLayout.SOUTH);
		setText(text);
		setLocationRelativeTo(parent);
	}
	
	public void setText(String text) {
		textArea.setText(text);
	}
	
	public void setLines(ArrayList lines) {
		textArea.setText("");
		// Lines are appended without separators, so each line must carry its own newline. Any
		// element that is not a String throws ClassCastException.
		for(String line : (ArrayList<String>)lines) {
			textArea.append(line);
		}
	}
	
	protected JScrollPane createTextArea() {
		textArea = new PopupTextArea();
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setMargin(new Insets(5,5,5,5));
		textArea.setEditable(false);
		textArea.updateColors(true);
		return new JScrollPane(textArea);
	}
	
	protected JPanel createButtonPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout());
		okButton = ButtonFactory.createCloseButton(this);
		panel.add(okButton);
		return panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Every action delivered to this listener closes the dialog.
		dispose();
	}

}
