/*
 * Callback interface for receiving FTPSurveyorEvent notifications through FTPEvent.
 */
package com.evtenia.surveyor.ftp;

import java.util.EventListener;

public interface FTPSurveyorEventListener extends EventListener
{
    public void FTPEvent(FTPSurveyorEvent e);
}
