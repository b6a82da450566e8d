package org.quametia.janet.cas.events;

import java.io.Serializable;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.IEventHandler;
import org.quametia.janet.cas.agents.AgentProxy;
import org.quametia.janet.cas.commands.ExecuteEventHandlerCommand;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.ApplicationAccessor;
import org.quametia.janet.cas.node.Node;
import org.quametia.janet.cas.node.interpreters.ExecuteEventHandlerInterpreter;
import org.quametia.janet.cas.scheduling.CommandEnvelope;

/**
 * Esta es la clase "wrapper" que contiene un IEventHandler, 
 * junto con la informacion del Agente donde se ejecutara.
 * Al ocurrir el evento, el manejador se ejecuta en ese agente
 * mediante un ExecuteEventHandlerCommand.
 */
public class EventHandlerEnvelope 
extends AbstractEventHandlerEnvelope 
implements IEventHandler, Serializable
{
    //ApplicationAccessor se marca como transient, por lo que
    //tras serializar el EventHandlerEnvelope el campo application
    //vendria con valor null.
    protected transient ApplicationAccessor application = null;

    public ApplicationAccessor getApplication()
    {
        return application;
    }

    public void setApplication(ApplicationAccessor application)
    {
        this.application = application;
    }

    protected EventHandlerEnvelope()
	{
		super();
	}
	
	public EventHandlerEnvelope(IEventHandler handler, AgentPath agentPath)
	{
		super(handler, agentPath);
	}

	public void occured(Event event)
	{
	    getAgentPath().checkValidity();
        
        //Se crea el command que ejecuta el manejador en el agente.
        ExecuteEventHandlerCommand cmd = 
            new ExecuteEventHandlerCommand(handler, event);
       
        CommandEnvelope env = new CommandEnvelope(
                getAgentPath(), cmd, node.getLogger(), node.getName());
            
        env.setPredefinedInterpreter(new ExecuteEventHandlerInterpreter());
            
        try
        {
            AgentProxy agent = application.getCrossAgent(getAgentPath());
            agent.accept(env);
        }
        catch(Exception e)
        {
            System.out.println(e.getMessage());
            e.printStackTrace();
            node.getLogger().exception(e);
        }
	 
	}
    
    protected Node node = null;

    /**
     * @return Returns the node.
     */
    public Node getNode()
    {
        return node;
    }
    /**
     * @param node The node to set.
     */
    public void setNode(Node node)
    {
        this.node = node;
    }
}
