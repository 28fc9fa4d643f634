package unnamed;

import com.evtenia.surveyor.ObjectReferenceNew;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSFile;

import java.io.IOException;

/**
 * An IFS object as an object reference: its name, its parent folder in the library's place, and
 * *DIR or *STMF as its type. Reading the type asks the host, so building one can throw.
 */
public class IfsObjectReference extends ObjectReferenceNew
{
    private final IFSFile file;

    public IfsObjectReference(IFSFile file) throws IOException
    {
        super(file.getName(), file.getParent(), file.isDirectory() ? "*DIR" : "*STMF");
        this.file = file;
    }

    public static IfsObjectReference forPath(AS400 system, String path) throws IOException
    {
        return new IfsObjectReference(new IFSFile(system, path));
    }

    public IFSFile getFile()
    {
        return file;
    }

    /**
     * A library of the QSYS file system, such as /QSYS.LIB/MYLIB.LIB.
     */
    public boolean isLibrary()
    {
        return file.getPath().toUpperCase().endsWith(".LIB");
    }

    @Override
    public String getObjectPath()
    {
        return file.getPath();
    }
}
