/*
 * Runs the output-queue listing for OutputQueueChooser: doInBackground fetches the queues of one
 * library through an OutputQueueList, and execute clears the busy state and hands the result to
 * populateQueues. A listing that fails before getObjects returns leaves queues null, so execute
 * then only clears the busy state.
 */
package unnamed;

import com.ibm.as400.access.OutputQueueList;

import java.util.Enumeration;

// background task that loads the output queues of a library
class QueueLoadTask extends BackgroundTask
{

    final OutputQueueChooser owner;

    Enumeration queues = null;
    final String library;

    QueueLoadTask(OutputQueueChooser o, String lib)
    {
        owner = o;
        library = lib;
    }

    @Override
    public Object doInBackground()
    {
        try
        {
            owner.setBusyState(true);

            // Called for its side effect of filling owner.connection, which the next line reads.
            owner.getConnection();

            OutputQueueList queueList = new OutputQueueList(owner.connection);
            // Example: library "QGPL" gives the filter "/QSYS.LIB/QGPL.LIB/%ALL%.OUTQ", and
            // "%ALL%" from loadQueues gives "/QSYS.LIB/%ALL%.LIB/%ALL%.OUTQ".
            queueList.setQueueFilter("/QSYS.LIB/" + library + ".LIB/%ALL%.OUTQ");
            owner.setBusyState(true);
            try
            {
                queueList.openSynchronously();
                queues = queueList.getObjects();
            }
            finally
            {
                // The list is closed whether or not opening or reading succeeded; any exception
                // from opening, reading or closing is printed by the outer catch.
                queueList.close();
            }


        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
        return null;
    }

    @Override
    public void execute()
    {
        // hide wait cursor and progress bar
        owner.setBusyState(false);

        // show the loaded queues
        if (queues != null)
        {
            owner.populateQueues(queues);
        }
    }
}
