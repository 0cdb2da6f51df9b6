/*
 * Holds top, left and right margins as plain integers, all starting at 0, behind the ChampMarges
 * getters and setters.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.ui.champs.ChampMarges;

public class InsetsHolder extends ChampMarges
{
	@Override
	public void setTop(int a)
	{
		top = a;
	}

	@Override
	public int getTop()
	{
		return top;
	}

	@Override
	public void setLeft(int a)
	{
		left = a;
	}

	@Override
	public int getLeft()
	{
		return left;
	}

	@Override
	public void setRight(int a)
	{
		right = a;
	}

	@Override
	public int getRight()
	{
		return right;
	}

	private int top;
	private int left;
	private int right;

	public InsetsHolder()
	{
		left = 0;
		right = 0;
		top = 0;
	}
}
