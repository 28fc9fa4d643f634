/*
 * A popup menu whose Cut, Copy, Paste, Delete and Select All items act on one target text
 * component, plus factories for Edit menus. Items built here send their events to this menu's
 * actionPerformed, which matches the action command, which defaults to the item text, and calls
 * the target. show() first retargets to the invoking text component and enables or disables items
 * through MenuFactory, based on editability and selection. Edit menus built here therefore act on
 * whatever the popup last targeted.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

public class TextContextMenu 
	extends JPopupMenu
	implements ActionListener 
{
	/**
	 * Set by the constructors, setTarget or show; actionPerformed ignores every event while it is
	 * null.
	 */
	private JTextComponent target = null;
	/**
	 * Set only by addUndoRedoItems; show enables the filter items only when it is true.
	 */
	private boolean hasUndoItems = false;

	/**
	 * Starts with no target; the first show from a text component supplies one.
	 */
	public TextContextMenu() 
	{
		super();
		addStandardItems(true);
	}

	public TextContextMenu(JTextComponent target, JMenuItem[] items) 
	{
		this(target, items, true);
	}

	/**
	 * Standard items come first, then the caller's items in order; the caller's items get no
	 * listener here.
	 */
	public TextContextMenu(JTextComponent target, JMenuItem[] items, boolean includeAccelerators) 
	{
		super();
		this.target = target;
		addStandardItems(includeAccelerators);
		if (items != null) 
		{
			for (int i = 0; i < items.length; i++) 
			{
				this.add(items[i]);
			}
		}
	}

	public TextContextMenu(JTextComponent target) 
	{
		this(target,null);
	}

	public void setTarget(JTextComponent target) 
	{
		this.target = target;
	}

	/**
	 * The three arrays are parallel and indexed together. Only Delete has a null accelerator, so
	 * it gets none.
	 */
	protected void addStandardItems(boolean includeAccelerators) 
	{
		String[] names = new String[] 
		{ "Cut", "Copy", "Paste", "Delete", "Select All" };
		char[] mnemonics = new char[] 
		{ 'T', 'C', 'P', 'D', 'A' };
		KeyStroke[] accelerators = new KeyStroke[] 
		{ 
			KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK, false),
			KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false),
			KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK, false),
			null,
			KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK, false) 
		};
		for (int i = 0; i < names.length; i++) 
		{
			// Cut and Copy are built as ContextMenuItem so they carry this menu as owner; the rest
			// are plain items.
			JMenuItem item = ("Cut".equals(names[i]) || "Copy".equals(names[i])) ? new ContextMenuItem(this, names[i]) : new JMenuItem(names[i]);
			if (mnemonics[i] != ' ') 
			{
				item.setMnemonic(mnemonics[i]);
			}
			if (includeAccelerators && accelerators[i] != null) 
			{
				item.setAccelerator(accelerators[i]);
			}
			item.addActionListener(this);
			this.add(item);
			// The separator after Delete puts Select All in its own group.
			if ("Delete".equals(item.getText())) 
			{
				this.addSeparator();
			}
		}
	}

	/**
	 * Undo, Redo and a separator are inserted at positions 0 to 2, above the standard items, and
	 * each call inserts another set.
	 */
	public void addUndoRedoItems(boolean undoRedoEnabled,
			ActionListener undoRedoListener, UndoManager undoManager) 
	{
		UndoRedoMenuItem undoItem = new UndoRedoMenuItem(undoManager, undoRedoListener, "Undo", undoRedoEnabled);
		UndoRedoMenuItem redoItem = new UndoRedoMenuItem(undoManager, undoRedoListener, "Redo", undoRedoEnabled);
		this.insert(undoItem, 0);
		this.insert(redoItem, 1);
		this.insert(new JPopupMenu.Separator(),2);
		hasUndoItems = true;
	}

	/**
	 * Appended after the existing items, and wired only to the caller's listener, not to this
	 * menu.
	 */
	public void addItem(String text, KeyStroke accelerator, ActionListener listener)
	{
		ContextMenuItem item = new ContextMenuItem(this, text);
		if (accelerator != null) 
		{
			item.setAccelerator(accelerator);
		}
		item.addActionListener(listener);
		this.add(item);
	}

	/**
	 * Static and bound to Ctrl+E, so the item is not tied to any menu instance.
	 */
	public static JMenuItem createCopyToEditorItem(ActionListener listener) 
	{
		JMenuItem item = new CopyToEditorMenuItem("Copy to Editor");
		item.setMnemonic('E');
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,
				InputEvent.CTRL_MASK, false));
		item.addActionListener(listener);
		return item;
	}

	/**
	 * When the listener is a TextContextMenu, its actionPerformed reads the checkbox state and
	 * applies it to a JTextArea target.
	 */
	public static JCheckBoxMenuItem createWordWrapItem(
			ActionListener listener, boolean defaultToWrap) 
	{
		JCheckBoxMenuItem item = new JCheckBoxMenuItem("Word Wrap",
				defaultToWrap);
		item.setMnemonic('W');
		item.addActionListener(listener);
		return item;
	}

	/**
	 * Gives Copy, Select All and Word Wrap, with no copy-to-editor item.
	 */
	public JMenu createEditMenu(boolean defaultToWrap) 
	{
		return buildEditMenu(true, defaultToWrap,null);
	}

	/**
	 * Copy and Select All go to this menu, so they act on its current target. A null
	 * copy-to-editor listener leaves out both the separator and that item.
	 */
	public JMenu buildEditMenu(boolean includeWordWrap, boolean defaultToWrap, ActionListener copyToEditorListenerを許可する) 
	{
		String[] names = new String[] 
		{ "Copy", "Select All" };
		char[] mnemonics = new char[] 
		{ 'C', 'A' };
		KeyStroke[] accelerators = new KeyStroke[] 
		{ 
			KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false),
			KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK, false) 
		};
		JMenu menu = new JMenu("Edit");
		menu.setMnemonic('E');
		for (int i = 0; i < names.length; i++) 
		{
			JMenuItem item = new JMenuItem(names[i]);
			if (mnemonics[i] != ' ') 
			{
				item.setMnemonic(mnemonics[i]);
			}
			if (accelerators[i] != null) 
			{
				item.setAccelerator(accelerators[i]);
			}
			item.addActionListener(this);
			menu.add(item);
		}
		if (includeWordWrap)
		{
			menu.add(createWordWrapItem(this, defaultToWrap));
		}
		if (copyToEditorListenerを許可する != null) 
		{
			menu.add(new JSeparator(SwingConstants.HORIZONTAL));
			menu.add(createCopyToEditorItem(copyToEditorListenerを許可する));
		}
		return menu;
	}

	// The names the IFS editor and the field editor use for the full and the read-only menus.
	public JMenu buildMenu(boolean defaultToWrap, JMenuItem[] items_copying_to, ActionListener prefsListener,
			ActionListener copyToEditorListener, ActionListener undoRedoListener)
	{
		// Same result as createEditMenu with five arguments; both pass straight through to
		// buildFullEditMenu.
		return buildFullEditMenu(defaultToWrap, items_copying_to, prefsListener, copyToEditorListener, undoRedoListener);
	}

	public JMenu createEditMenu(boolean defaultToWrap, JMenuItem[] items_copying_to, ActionListener prefsListener,
			ActionListener copyToEditorListener, ActionListener undoRedoListener)
	{
		return buildFullEditMenu(defaultToWrap, items_copying_to, prefsListener, copyToEditorListener, undoRedoListener);
	}

	public JMenu createViewerMenu(boolean defaultToWrap)
	{
		// Identical to createEditMenu(defaultToWrap).
		return createEditMenu(defaultToWrap);
	}

	public JMenu createTextMenu(boolean includeWordWrap, boolean defaultToWrap, ActionListener copyToEditorListener)
	{
		return buildEditMenu(includeWordWrap, defaultToWrap, copyToEditorListener);
	}

	/**
	 * Undo and Redo use undoRedoListener when given. Otherwise they go to this menu's
	 * actionPerformed, which has no case for them. The loop is bounded by names, so accelerator
	 * entries past the seventh are not read.
	 */
	public JMenu buildFullEditMenu(boolean defaultToWrap,
			JMenuItem[] items_copying_to,
			ActionListener prefsListener, ActionListener copyToEditorListenerを許可する,
			ActionListener undoRedoListenerを許可する) 
	{
		String[] names = new String[] 
		{ "Undo", "Redo", "Cut", "Copy", "Paste", "Delete", "Select All" };
		char[] mnemonics = new char[] 
		{ 'U', 'R', 'T', 'C', 'P', 'D', 'A' };
		KeyStroke[] accelerators = new KeyStroke[] 
		{
			KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK, false),
			KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK, false),
			KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK, false),
			KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false), 
			KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK, false), 
			null,
			KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK, false),
			null 
		};
		JMenu menu = new JMenu("Edit");
		menu.setMnemonic('E');
		for (int i = 0; i < names.length; i++) 
		{
			JMenuItem item = new JMenuItem(names[i]);
			if (mnemonics[i] != ' ') 
			{
				item.setMnemonic(mnemonics[i]);
			}
			if (accelerators[i] != null) 
			{
				item.setAccelerator(accelerators[i]);
			}
			if (("Undo".equals(names[i]) || "Redo".equals(names[i])) && undoRedoListenerを許可する != null) 
			{
				item.addActionListener(undoRedoListenerを許可する);
			}
			else 
			{
				item.addActionListener(this);
			}
			menu.add(item);
			// Separators after index 1 (Redo) and 4 (Paste) give the groups Undo/Redo,
			// Cut/Copy/Paste and Delete/Select All.
			if (i == 1 || i == 4)
			{
				menu.add(new JSeparator(SwingConstants.HORIZONTAL));
			}
		}
		menu.add(createWordWrapItem(this, defaultToWrap));
		// One shared separator precedes the copy-to-editor item and the caller's items when either
		// is present.
		if (copyToEditorListenerを許可する != null || items_copying_to != null) 
		{
			menu.add(new JSeparator(SwingConstants.HORIZONTAL));
			if (copyToEditorListenerを許可する != null)
			{
				menu.add(createCopyToEditorItem(copyToEditorListenerを許可する));
			}
			if (items_copying_to != null) 
			{
				for (int i = 0; i < items_copying_to.length; i++) 
				{
					menu.add(items_copying_to[i]);
				}
			}
		}
		if (prefsListener != null) 
		{
			menu.add(new JSeparator(SwingConstants.HORIZONTAL));
			JMenuItem item = new JMenuItem("Preferences");
			// Lower-case 'e', distinct from the Edit menu's own 'E'.
			item.setMnemonic('e');
			item.addActionListener(prefsListener);
			menu.add(item);
		}
		return menu;
	}

	/**
	 * These delegates expect a target; actionPerformed checks for null before calling them.
	 */
	public void cut() 
	{
		target.cut();
	}

	public void copy() 
	{
		target.copy();
	}

	public void paste() 
	{
		target.paste();
	}

	public void selectAll() 
	{
		target.selectAll();
	}

	/**
	 * With no selection, a JTextArea loses the one character after the caret, as the Delete key
	 * does: caret 3 in "abcdef" removes "d". Nothing happens at the end of the text. Other
	 * components only lose a selection.
	 */
	public void delete() 
	{
		if (target instanceof JTextArea) 
		{
			JTextArea jta = (JTextArea) target;
			if (jta.getSelectedText() != null) 
			{
				jta.replaceSelection("");
			} 
			else 
			{
				int offset = jta.getCaretPosition();
				int length = jta.getText().length();
				if (offset < length) 
				{
					jta.replaceRange("", offset, offset + 1);
				}
			}
		} 
		else 
		{
			if (target.getSelectedText() != null) 
			{
				target.replaceSelection("");
			}
		}
	}

	/**
	 * Commands are compared with the item texts set in the factories above, so renaming an item
	 * means changing the matching branch. Word Wrap applies only to a JTextArea target from a
	 * checkbox, setting line and word wrap together.
	 */
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		if (target == null) return;
		String s = e.getActionCommand();
		if (s.equals("Cut")) 
		{
			cut();
		} 
		else if (s.equals("Copy")) 
		{
			copy();
		} 
		else if (s.equals("Paste")) 
		{
			paste();
		} 
		else if (s.equals("Select All")) 
		{
			selectAll();
		} 
		else if (s.equals("Delete")) 
		{
			delete();
		} 
		else if (s.equals("Word Wrap")
				&& target instanceof JTextArea
				&& e.getSource() instanceof JCheckBoxMenuItem) 
		{
			boolean wordwrap = ((JCheckBoxMenuItem) e.getSource()).isSelected();
			((JTextArea) target).setLineWrap(wordwrap);
			((JTextArea) target).setWrapStyleWord(wordwrap);
		}
	}

	@Override
	public void show(Component sender, int x, int y) 
	{
		// A sender that is not a text component keeps the previous target.
		if (sender instanceof JTextComponent) 
		{
			setTarget((JTextComponent) sender);
		}

		if (target != null) 
		{
			// Read-only targets get Paste, Delete and Cut disabled, with record items enabled only
			// for a non-empty selection. Editable targets re-enable Paste and Delete, and Cut is
			// not changed in that branch.
			if (!target.isEditable()) 
			{
				MenuFactory.setPopupItemEnabledByText(this, false, "Paste");
				MenuFactory.setPopupItemEnabledByText(this, false, "Delete");
				String selectedText = target.getSelectedText();
				boolean enableをセットする = false;
				if (selectedText != null && selectedText.length() > 0)
				{
					enableをセットする = true;
				}
				MenuFactory.setRecordItemsEnabled(this, enableをセットする);
				MenuFactory.setPopupItemEnabledByText(this, false, "Cut");
			}
			else
			{
				MenuFactory.setPopupItemEnabledByText(this, true, "Paste");
				MenuFactory.setPopupItemEnabledByText(this, true, "Delete");
				String selectedText = target.getSelectedText();
				boolean enableをセットする = false;
				if (selectedText != null && selectedText.length() > 0)
				{
					enableをセットする = true;
				}
				MenuFactory.setRecordItemsEnabled(this, enableをセットする);
				if (hasUndoItems)
				{
					MenuFactory.setFilterItemsEnabled(this, true);
				}
			}
		}

		// Called last so the item states are set before the menu appears.
		super.show(sender, x, y);
	}
}
