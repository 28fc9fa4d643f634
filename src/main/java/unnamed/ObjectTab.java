/*
 * Lists the tabs of an object properties view, with their labels and icons, in the order they are
 * added. isVisibleFor decides from the object's type and attribute which tabs apply.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.ImageIcon;

public enum ObjectTab
{
  /**
   * Main.resources is read when the enum is first initialised, so it must already be set by then.
   */
  Object("Object", Main.resources.objectIcon),
  General("General", Main.resources.generalIcon),
  Authority("Authority", Main.resources.authorityIcon),
  Locks("Locks", Main.resources.locksIcon), 
  Source("Source", Main.resources.sourceIcon),
  Display("Display", Main.resources.displayIcon),
  Spool("Spooled Files", Main.resources.spooledFilesIcon);

  final String label;
  ImageIcon icon = null;

  ObjectTab(String label, ImageIcon icon)
  {
    this.label = label;
    this.icon = icon;
  }
  
  public String getLabel()
  {
    return label;
  }

  public ImageIcon getIcon()
  {
    return icon;
  }

  /**
   * Return true if this tab should be visible given parameters. 
   */
  public boolean isVisibleFor(String type, String attribute)
  {
    // Source, Display, General and Spool are limited to certain types or attributes, so type and
    // attribute must be non-null for them. Object, Authority and Locks fall through to true for
    // every object; a *FILE with attribute SAVF shows Display but not Source.
    if (this == ObjectTab.Source)
    {
      if(type.equals("*PGM") || type.equals("*CMD") || type.equals("*MODULE"))
        return true;  
      if(attribute.startsWith("DSPF") || attribute.startsWith("PRTF"))
        return true;
      return false;
    }
    else if (this == ObjectTab.Display)
    {
      if(type.equals("*DTAARA") || (type.equals("*FILE") && attribute.equals("SAVF")))
        return true;
      else
        return false;
    }
    else if (this == ObjectTab.General)
    {
      if(type.equals("*CMD"))
        return true;
      else 
        return false;
    }
    else if (this == ObjectTab.Spool)
    {
      if(type.equals("*OUTQ"))
        return true;
      else 
        return false;
    }

    return true;
  }
  
}
