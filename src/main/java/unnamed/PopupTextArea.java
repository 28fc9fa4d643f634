/*
 * Monospaced text area that installs the right-click edit popup listener in every constructor and
 * carries out the EditActions calls with JTextArea's own editing methods.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.Color;

import javax.swing.JTextArea;
import javax.swing.UIManager;

public class PopupTextArea extends JTextArea implements EditActions
{
     
	  EditPopupMenu popupMenu=null;

      public PopupTextArea(String s) {
		  super(s);
		  init();
      }

      public PopupTextArea(int i,int j)
      {
		  super(i,j);
		  init();
      }

      public PopupTextArea() {
		  init();
      }

      private void init()
      {
          installPopupListener();
          setFont(Main.getMonospacedFont());
      }

	  public void updateColors(boolean disabled)
	  {
		   // For a disabled look the background becomes the UIManager control colour; if that
		   // equals the disabled text colour, the text is brightened so it stays visible. A null
		   // control colour leaves the background as it is.
		   if(disabled)
		   {
			  Color bg=UIManager.getColor("control");
			  if(bg!=null) setBackground(bg);
			  Color dfC=getDisabledTextColor();
			  if(dfC.equals(bg)) setForeground(dfC.brighter());
		   }
		   else
		   {
		      setBackground(UIManager.getColor("TextArea.background"));
		   }
	  }

	  public void installPopupListener()
	  {
		  addMouseListener(new PopupMenuMouseListener(this));
      }


      public void cut(){super.cut();}
      public void copy(){super.copy();}
      public void paste(){super.paste();}
      public void setMessage(String s){}
	  public void selectAllText(){selectAll();}
      /**
       * Deleting replaces the selection with nothing, and only when the area is editable.
       */
      @Override
      public void delete(){if(isEditable()) replaceSelection("");}
      // the menu has no items beyond the edit items
      @Override
      public void performCommand(String command){}

    
}
