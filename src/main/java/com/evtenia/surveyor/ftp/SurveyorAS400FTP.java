package com.evtenia.surveyor.ftp;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400FTP;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.event.EventListenerList;

/**
 * AS400FTP that tells FTPSurveyorEventListeners of each transfer (the command, the bytes moved so
 * far and the server's reply) and that stops the transfer under way once abort is set. Setting
 * abort ends the current file only: the next get or put starts with it cleared.
 */
public class SurveyorAS400FTP extends AS400FTP
{
    public volatile boolean abort = false;
    private final EventListenerList listeners = new EventListenerList();

    public SurveyorAS400FTP(AS400 system)
    {
        super(system);
    }

    public void addEvteniaFTPListener(FTPSurveyorEventListener listener)
    {
        listeners.add(FTPSurveyorEventListener.class, listener);
    }

    @Override
    public InputStream get(String fileName) throws IOException
    {
        abort = false;
        fire(FTPSurveyorEvent.LOG_LINE, "> RETR " + fileName);
        InputStream in = super.get(fileName);
        fire(FTPSurveyorEvent.LOG_LINE, getLastMessage());
        if (in == null)
            return null;
        return new FilterInputStream(in)
        {
            long count = 0;

            @Override
            public int read(byte[] b, int off, int len) throws IOException
            {
                // An abort ends the stream, so the caller closes it as after a full transfer.
                if (abort)
                    return -1;
                int n = super.read(b, off, len);
                if (n > 0)
                    transferred(count += n);
                return n;
            }

            @Override
            public void close() throws IOException
            {
                super.close();
                fire(FTPSurveyorEvent.LOG_LINE, getLastMessage());
            }
        };
    }

    @Override
    public OutputStream put(String fileName) throws IOException
    {
        abort = false;
        fire(FTPSurveyorEvent.LOG_LINE, "> STOR " + fileName);
        OutputStream out = super.put(fileName);
        fire(FTPSurveyorEvent.LOG_LINE, getLastMessage());
        if (out == null)
            return null;
        return new FilterOutputStream(out)
        {
            long count = 0;

            @Override
            public void write(byte[] b, int off, int len) throws IOException
            {
                // Once aborted, the rest of the data is dropped.
                if (abort)
                    return;
                out.write(b, off, len);
                transferred(count += len);
            }

            @Override
            public void close() throws IOException
            {
                super.close();
                fire(FTPSurveyorEvent.LOG_LINE, getLastMessage());
            }
        };
    }

    private void transferred(long count)
    {
        fire(FTPSurveyorEvent.BYTES_TRANSFERRED, Long.toString(count));
        fire(FTPSurveyorEvent.PROGRESS_LINE, count + " bytes transferred");
    }

    private void fire(int id, String message)
    {
        FTPSurveyorEvent event = new FTPSurveyorEvent(this, id, message);
        Object[] list = listeners.getListenerList();
        for (int i = list.length - 2; i >= 0; i -= 2)
            if (list[i] == FTPSurveyorEventListener.class)
                ((FTPSurveyorEventListener) list[i + 1]).FTPEvent(event);
    }
}
