package unnamed;

/**
 * Decides whether a paste removes its sources after copying them.
 */
public enum PasteMode
{
	PASTEMODE_CUT,  //cut selected files from source browser
	PASTEMODE_COPY; //copy selected files from source browser
}
