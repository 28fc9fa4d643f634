/*
 * Writes a coded message to a chosen file and remembers whether a write succeeded.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public abstract class MessageFileWriter
 {
    private File file = null;
    private boolean written = false;

    public void writeCodedMessage(String messageCode, String messageTxt)
     {
        MessageCode msgCode = MessageCode.fromCode(messageCode);
        // Unknown codes, or no file set, write nothing and leave the written flag unchanged.
        if ( msgCode != null && getFile() != null )
         {
            try
             {
                // Files.write with default options creates or truncates the file, so each call
                // replaces the earlier message.
                Files.write(getFile().toPath(), msgCode.formatMessage(messageTxt).getBytes());
                written = true;
             }
            catch (IOException e)
             {
                System.err.println("Error writing file in writeMonMessageError");
                e.printStackTrace();
             }
         }
     }

    public void setFile(String path)
     {
        // A null path is ignored and keeps the previously set file.
        if ( path != null )
            setFile(new File(path));
     }

    public File getFile()
     {
        return file;
     }

    public void setFile(File file)
     {
        this.file = file;
     }

    public boolean isWritten()
     {
       return written;
     }
 }
