/*
 * A checker with no state; releaseAll returns at once.
 */
package com.rentevo.nexus2.xml;

/**
 * The update checker; it holds nothing to release until one is started.
 */
public class NexusXmlChecker
{
	public void releaseAll()
	{
	}
}
