package fr.pcsoft.wdjava.print;

public final class PrintType
{

	private int    type ;
	private String name ;

	public PrintType(int type, String name)
	{
		this.type = type ;
		this.name = name ;
	}

	/**
	 * Returns the type value.
	 *
	 * @return the type value.
	 */
	public final int getType()
	{
		return type ;
	}

	/**
	 * Returns the name of the type.
	 *
	 * @return the type name.
	 */
	public final String getName()
	{
		return name ;
	}
}
