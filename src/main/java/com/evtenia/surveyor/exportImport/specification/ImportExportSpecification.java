/*
 * Exposes the source, target and skipped field lists as untyped Vectors.
 */
package com.evtenia.surveyor.exportImport.specification;

import java.util.Vector;

public interface ImportExportSpecification
{
	Vector getSourceFields();
	Vector getTargetFields();
	Vector getFieldsToSkip();
}
