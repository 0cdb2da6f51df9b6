/*
 * Groups telemetry nodes under a numeric handle so that they can be started, stopped and released
 * together. start and stop act on the group itself first, then forward begin or end to each child
 * in insertion order. A group always reports no parent, and setParent throws. release tears down
 * the children list, and after that adds, removes, start and stop no longer reach any child.
 */
package fr.pcsoft.wdjava.telemetry;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

import java.util.LinkedList;

public class TelemetryGroup
		extends TelemetryNode
{
	private static final String[] stringTable = {
			decode(toKeyChars("")),
			decode(toKeyChars(""))
	};

	private long handle;
	private LinkedList<TelemetryNode> children = new LinkedList<TelemetryNode>();

	public TelemetryGroup(long thandle)
	{
		super();
		handle = thandle;
	}

	/**
	 * The group begins before its children, so a child never starts ahead of the group that owns
	 * it.
	 */
	public void start()
	{
		super.begin();
		if(children!=null)
		{
			for(TelemetryNode tn:children)
			{
				tn.begin();
			}
		}
	}

	/**
	 * This is the mirror of start: the group ends first, then each child ends in the order it was
	 * added.
	 */
	public void stop()
	{
		end();
		if(children!=null)
		{
			for(TelemetryNode tn:children)
			{
				tn.end();
			}
		}
	}

	@Override
	public void release()
	{
		// Children are released one by one before the list is dropped, so no child is left holding
		// live state after its group is gone.
		super.release();
		if(children!=null)
		{
			 for(TelemetryNode tn:children)
			{
				 tn.release();
			 }
			children.clear();
			// A null list marks the group as released; every method that touches the children
			// checks for it and then does nothing.
			children = null;
		}
		// A zero handle identifies a released group to callers of getHandle.
		handle = 0;
	}

	public final void addChild(TelemetryNode child)
	{
		// The child must not already have a parent, and the list must still exist; the null check
		// below still guards a released group.
		DebugAssertLog.assertNull(child.getParent(), stringTable[1]);
		DebugAssertLog.assertNotNull((Object) children, stringTable[0]);
		if (children != null)
		{
			children.add(child);
			// The parent link is set only after the child is in the list, so a rejected add leaves
			// the child untouched.
			child.setParent(this);
		}
	}

	public final void removeChild(TelemetryNode child)
	{
		if (children != null)
		{
			// Removal leaves the child's own parent link as it was.
			children.remove(child);
		}
	}

	// A group is always a root node
	@Override
	public TelemetryGroup getParent() {
		return null;
	}
	
	@Override
	public void setParent(TelemetryGroup parent) {
		// Any attempt to attach a group under another node fails here.
		throw new IllegalStateException();
	}

	public final long getHandle() { return handle; }

	private static String decode(char[] buffer)
	{
		int len = buffer.length;
		int idx = 0;
		final int[] xorTbl = { 81, 74, 17, 127, 72 };
		while (len > idx)
		{
			buffer[idx] = (char)(buffer[idx]^xorTbl[idx % 5]);
			idx++;
		}
		return new String(buffer).intern();
	}

	private static char[] toKeyChars(String s)
	{
		char[] tmp = s.toCharArray();
		if (tmp.length == 1) tmp[0] ^= 72;
		return tmp;
	}
}
