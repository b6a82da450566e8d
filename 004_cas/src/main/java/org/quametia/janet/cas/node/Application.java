/*
 * Starts an application by creating its agents and the schedulers they run on, one capability at a
 * time, and records how many of each were made. primStart requires the application to be marked
 * propagated. It creates the agents before starting the initial commands and only then hands over
 * to the parent's start logic. Agent names are deduplicated across all capabilities, so a name
 * that appears in two capabilities is created only for the first.
 */
package org.quametia.janet.cas.node;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.quametia.commons.util.AssertUtility;
import org.quametia.janet.cas.agents.Agent;
import org.quametia.janet.cas.schedulers.ApplicationScheduler;

public class Application extends AbstractApplication
{
    /**
     * Both counters stay -1 until primStartAgents has run.
     */
    protected int numOfCreatedAgents = -1;

    protected int numOfCreatedSchedulers = -1;

    protected boolean isPropagated = false;

    public boolean isPropagated()
    {
        return isPropagated;
    }

    public void setPropagated(boolean isPropagated)
    {
        this.isPropagated = isPropagated;
    }

    public Application()
    {
    }

    public Application(String name)
    {
        super(name);
    }

    public Application(Logger logger, Node node, String name)
    {
        super(logger, node, name);
    }

    public int getNumOfCreatedAgents()
    {
        return numOfCreatedAgents;
    }

    public int getNumOfCreatedSchedulers()
    {
        return numOfCreatedSchedulers;
    }

    protected void primStart()
    {
        AssertUtility.assertTrue(isPropagated());

        primStartAgents();

        primStartInitialCommands();

        super.primStart();
    }

    private void primStartAgents()
    {
        Iterator it = getCapabilities().iterator();
        List createdAgentNames = new ArrayList();
        int schedulersCreated = 0;
        while (it.hasNext())
        {
            Capability cap = (Capability) it.next();

            Iterator namesIt = cap.getAgentNames().iterator();
            while (namesIt.hasNext())
            {
                String agentName = (String) namesIt.next();

                // Example: a capability lists agents A, B and C, and B shares A's scheduler. A
                // gets a new scheduler and B is attached to it, then C gets a second scheduler,
                // which ends with 3 agents and 2 schedulers.
                if (!createdAgentNames.contains(agentName))
                {
                    ApplicationScheduler scheduler = cap.createApplicationScheduler();

                    cap.createAgent(agentName, scheduler);

                    // The name is recorded before the sharing list is walked, so if that list
                    // contains this agent's own name, the agent is not created a second time.
                    createdAgentNames.add(agentName);

                    Iterator sharingAgentsIt = cap.getAgentsSharingSchedulerWith(agentName).iterator();

                    while (sharingAgentsIt.hasNext())
                    {
                        String sharingAgentName = (String) sharingAgentsIt.next();

                        if (!createdAgentNames.contains(sharingAgentName))
                        {
                            Agent agent = new Agent(node, cap, scheduler, node.getLogger(), sharingAgentName);

                            getNode().getLocalAgentDispatcher().add(agent);

                            createdAgentNames.add(sharingAgentName);
                        }
                    }
                    
                    schedulersCreated++;
                }
            }
        }

        numOfCreatedAgents = createdAgentNames.size();

        numOfCreatedSchedulers = schedulersCreated;
    }
}
