/*
 * Menu action that opens the certificate manager in a dialog over the given parent component,
 * reporting any failure instead of showing the dialog.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CertificateManagerAction extends AbstractAction
{  
	private Main main = null;
	private Component parent = null; 
	
	public CertificateManagerAction (Main main, Component component)
	{    
		super ("Certificate Manager");
		this.main = main;
        this.parent = component;
	}

	@Override
	public void actionPerformed (ActionEvent event)
	{
        try
        {   
            CertificateManagerPanel panel=CertificateManagerPanel.open(main);
            // Certificates are reloaded before the panel goes into the dialog, so it opens with
            // the current store contents.
            panel.reloadCertificates();

            new PanelDialog(parent, panel, true);
        }
        catch (Exception ex)
        {
            // A store that cannot be read is reported and the dialog is not shown.
            MessageDialogs.showException(parent, ex);
        }
	}
}
