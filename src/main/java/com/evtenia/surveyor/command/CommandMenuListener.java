/*
 * Callback interface that receives a CommandMenuEvent whenever a command menu changes.
 */
package com.evtenia.surveyor.command;

import java.util.EventListener;

import unnamed.CommandMenuEvent;

public interface CommandMenuListener extends EventListener {

	
	public void commandMenuChanged(CommandMenuEvent cme);

}
