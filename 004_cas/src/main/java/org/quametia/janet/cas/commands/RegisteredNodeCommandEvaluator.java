/*
 * Turns a list of node locations into an array once, at construction. Each get call then wraps
 * that same array in a new RegisteredNodeCommand.
 */
package org.quametia.janet.cas.commands;

import java.util.List;

import org.quametia.janet.cas.node.NodeLocation;
import org.quametia.janet.cas.scheduling.ICommand;
import org.quametia.janet.cas.scheduling.ICommandEvaluator;

/**
 * Produces a RegisteredNodeCommand carrying the given node locations.
 **/
public class RegisteredNodeCommandEvaluator implements ICommandEvaluator
{
    protected NodeLocation[] nodeLocations=null;

    protected RegisteredNodeCommandEvaluator()
    {
    }

    public RegisteredNodeCommandEvaluator(List nodeLocationList)
    {
    	fillNodeLocations(nodeLocationList);
    }

    protected void fillNodeLocations(List nodeLocationList)
	{
    	// A null list throws NullPointerException here, and an element that is not a NodeLocation
    	// throws ClassCastException in the loop. For example, a list of three locations yields a
    	// three-slot array in the same order.
    	nodeLocations = new NodeLocation[nodeLocationList.size()];
    	for(int i=0;i<nodeLocationList.size();i++)
		{
    		nodeLocations[i]=(NodeLocation)nodeLocationList.get(i);
		}
	}

	public ICommand get()
    {
		// Every command returned from here shares this one array.
		return(new RegisteredNodeCommand(nodeLocations));
    }
}
