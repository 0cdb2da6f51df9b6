/*
 * Holds the state of one step in a node traversal. Six values are fixed at construction, while the
 * current DOM node and a private stack change during the walk.
 */
package fr.pcsoft.wdjava.xml.classic;

import java.util.Stack;

import org.w3c.dom.Node;

/**
 * Objet de gestion de parcours d'un nœud.<br>
 *
 */
public class ParseFrame
{
	private String name = null;
	private int count = 0;
	/**
	 * The starting values of depth and index are overwritten by the only constructor.
	 */
	private int depth = 1;
	private int index = 1;
	private boolean flag = false;
	private boolean enabled = false;
	/**
	 * Raw stack created by the constructor and set to null by reset.
	 */
	private Stack stack = null;
	private Node node = null;

	public ParseFrame(String name, boolean flag, int depth, int count, boolean enabled, int index)
	{
		this.stack = new Stack();
		this.name = name;
		this.flag = flag;
		this.depth = depth;
		this.count = count;
		this.enabled = enabled;
		this.index = index;
	}

	public int getDepth()
	{
		return depth;
	}

	/**
	 * Clears only name, node and stack. Depth, count, index and both flags keep their values.
	 * After this, getStack returns null.
	 */
	public void reset()
	{
		this.name = null;
		if (this.stack != null) {
			this.stack.clear();
			this.stack = null;
		}

		this.node = null;
	}

	public String getName()
	{
		return name;
	}

	public void setFlag(boolean flag)
	{
		this.flag = flag;
	}

	public int getCount()
	{
		return count;
	}

	public int getIndex()
	{
		return index;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public Node getNode()
	{
		return node;
	}

	public boolean isFlag()
	{
		return flag;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public Stack getStack()
	{
		return stack;
	}

	public void setNode(Node node)
	{
		this.node = node;
	}
}
