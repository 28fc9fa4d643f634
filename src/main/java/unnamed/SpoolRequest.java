package unnamed;

/**
 * Names one spooled file: its job, its name and its number.
 */
public class SpoolRequest implements CallArguments
{
	private final JobIdentifier job;
	private final String name;
	private final int number;

	public SpoolRequest(JobIdentifier job, String name, int number)
	{
		this.job = job;
		this.name = name;
		this.number = number;
	}

	public JobIdentifier getJob()
	{
		return job;
	}

	public String getName()
	{
		return name;
	}

	public int getNumber()
	{
		return number;
	}
}
