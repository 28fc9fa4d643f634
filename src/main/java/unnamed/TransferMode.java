package unnamed;

/**
 * What a TransferProgressPanel shows: the byte progress only, the from and to folders as well, or
 * also a count of the files done.
 */
public enum TransferMode {
	BYTES_ONLY, FROM_TO_FOLDER, NUMBER_OF_FILES_FOLDER;
}
