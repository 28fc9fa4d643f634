/*
 * Holds one field's information together with a name that can be changed, a fixed alias, and the
 * FieldInfoList that created it; that list exposes these values by index.
 */
package unnamed;

import com.evtenia.surveyor.FileInformation.FieldInformation;

public class FieldEntry
{
	private FieldInformation fieldInfo;
	private String name;
	private String alias;
	final FieldInfoList owner;

	public FieldEntry (FieldInfoList fList, FieldInformation fieldInfo, String fieldName, String fieldAlias )
	{
		this.owner = fList;
		this.fieldInfo = fieldInfo;
		this.name = fieldName;
		this.alias = fieldAlias;
	}

	public FieldInformation getFieldInfo()
	{
		return fieldInfo;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getAlias()
	{
		return alias;
	}
}
