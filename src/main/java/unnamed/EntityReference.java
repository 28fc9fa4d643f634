/*
 * Wraps an ObjectNode, passing its member and description to the superclass and keeping the node
 * for getTarget.
 */
package unnamed;

import com.evtenia.surveyor.ObjectReferenceNew;

public class EntityReference extends ObjectReferenceNew
{
	static final long serialVersionUID= 165067024599136078L;
	private ObjectNode target= null;

	public EntityReference(ObjectNode node)
	{
		super(node.getMember(), node.getDescription(), "");
		target= node;
	}

	public ObjectNode getTarget()
	{
		return target;
	}
}
