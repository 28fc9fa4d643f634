/*
 * Checked exception whose only content is the reason string it is built with.
 */
package com.evtenia.surveyor;

public class ValidationException extends Exception
{
	private static final long serialVersionUID = 6229411088476024535L;

	public ValidationException( String reason )
	{
		super( reason );
	}
}
