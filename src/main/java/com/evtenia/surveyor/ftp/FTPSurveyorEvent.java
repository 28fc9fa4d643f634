package com.evtenia.surveyor.ftp;

import java.util.EventObject;

/**
 * Event sent to FTPSurveyorEventListeners during a transfer. The id says what the message holds:
 * 1 a log line, 2 a progress line, 3 the size of the file in bytes, 4 the bytes moved so far.
 */
public class FTPSurveyorEvent extends EventObject
{
    public static final int LOG_LINE = 1;
    public static final int PROGRESS_LINE = 2;
    public static final int FILE_SIZE = 3;
    public static final int BYTES_TRANSFERRED = 4;

    private final int id;
    private final String message;

    public FTPSurveyorEvent(Object source, int id, String message)
    {
        super(source);
        this.id = id;
        this.message = message;
    }

    public int getId()
    {
        return id;
    }

    public String getMessage()
    {
        return message;
    }
}
