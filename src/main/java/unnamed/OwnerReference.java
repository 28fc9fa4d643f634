package unnamed;

/***
 * Provides a reference to the enclosing Panel instance.
 */
class OwnerReference {
	
	/**
	 * Fixed at construction to the panel passed in.
	 */
	final FileEditorPanel owner;
	
    OwnerReference(FileEditorPanel z) {
    	owner = z;
    }
}
