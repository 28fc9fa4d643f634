/*
 * StyledEditorKit whose default documents are HighlightingDocuments, all built from the one
 * SyntaxDefinition given at construction.
 */
package unnamed;

import javax.swing.text.Document;
import javax.swing.text.StyledEditorKit;

final class HighlightingEditorKit
	extends StyledEditorKit
{
	final SyntaxDefinition settings;
	HighlightingEditorKit (SyntaxDefinition parms)
	{
		super();
		this.settings = parms;
	}
	
	@Override
	public Document createDefaultDocument()
	{
		Document doc = (new HighlightingDocument(settings));
		return doc;
	}
}
