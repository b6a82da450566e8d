package org.quametia.janet.cas.agents;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.quametia.commons.events.IHistorizableCallbackHandler;
import org.quametia.commons.threads.FutureResult;
import org.quametia.commons.util.AssertUtility;
import org.quametia.commons.util.StringUtility;
import org.quametia.commons.util.logging.ILoggable;
import org.quametia.janet.cas.node.AbstractApplication;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.IAgentDispatcher;
import org.quametia.janet.cas.node.IExecutorAnchor;
import org.quametia.janet.cas.node.InvalidCommandException;
import org.quametia.janet.cas.node.LocalCapabilityPath;
import org.quametia.janet.cas.node.LogEntry;
import org.quametia.janet.cas.node.Logger;
import org.quametia.janet.cas.scheduling.Acknowledge;
import org.quametia.janet.cas.scheduling.CommandAckEnvelope;
import org.quametia.janet.cas.scheduling.CommandCallbackEnvelope;
import org.quametia.janet.cas.scheduling.CommandEnvelope;
import org.quametia.janet.cas.scheduling.CommandReplyEnvelope;
import org.quametia.janet.cas.scheduling.ICommand;
import org.quametia.janet.cas.scheduling.IWorkLoadBalancingCommand;
import org.quametia.janet.cas.scheduling.IWorkLoadCommand;
import org.quametia.janet.cas.scheduling.IWorkLoadSharingCommand;
import org.quametia.janet.cas.spaces.IObjectSpace;

/**
 * Proxy for a single agent addressed by agentPath. Commands are wrapped in envelopes and handed to
 * agentDispatcher. Reply objects (FutureResult, callback handler, Acknowledge) stay in the
 * sender's application object space, keyed by a node-unique id that travels with the envelope.
 */
public class AgentProxy extends AbstractAgentProxy implements IAgentProxy, ILoggable{

    public static final String LOG_EVENT_SENT_COMMAND="SENT_COMMAND";
    public static final String LOG_EVENT_NO_ALTERNATIVE_AGENT_FOR_WORKLOAD_SHARING="NO_ALTERNATIVE_AGENT_FOR_WORKLOAD_SHARING";
    public static final String LOG_EVENT_NO_WORKLOAD_BALANCING_POSSIBLE="NO_WORKLOAD_BALANCING_POSSIBLE";
    public static final String LOG_EVENT_NO_WORLOAD_SHARING_AVAILABLE="NO_WORLOAD_SHARING_AVAILABLE";
    public static final String LOG_EVENT_NO_OBSERVER_ON_SAME_WORKSTATION="NO_OBSERVER_ON_SAME_WORKSTATION";
    
    protected AbstractApplication application=null;
    protected AgentPath agentPath=null;
    protected IAgentDispatcher agentDispatcher=null;
    
    
    protected AgentProxy(Logger logger){
        super(logger);
    }
    
    public AgentProxy(AbstractApplication application,IAgentDispatcher agentDispatcher,AgentPath agentPath,Logger logger){
        this.application=application;
        this.agentDispatcher=agentDispatcher;
        this.agentPath=agentPath;
        // originNodeName is the node this proxy was created on. Reply paths and isLocal both
        // compare against it.
        this.originNodeName=application.getNode().getName();
        setLogger(logger);
    }

    /**
     * puts a Command in a response wrapper and sends it to the respective
     * agent.
     * This version has no reply.
     * 
     * @param command
     */
    public void accept(ICommand command) throws RemoteException, InvalidCommandException {
        // -1 is neither 1 (balancing) nor 2 (sharing), so this marks a plain command.
        accept(command,-1);
    }
    
    
    /**
     * puts a Command in a response wrapper and sends it to the respective
     * agent.
     * This version has no reply.
     * 
     * @param command
     * @param kind signifies the kind of command sent: 1 balancing command, 2 sharing command
     */
    public void accept(ICommand command, int kind) throws RemoteException, InvalidCommandException {
        // The command is checked before any envelope is built, so an invalid command is never
        // logged or dispatched.
        checkValidity(command);
        CommandEnvelope env=getCommandEnvelope(agentPath,application.getNode().getName(),command);
        env.setKind(kind);
        env.aboutToBeSent();
        logSentCommand(env);
        // The send time is stamped after logging, right before dispatch, so it excludes the time
        // spent logging.
        env.setSendTime();
        agentDispatcher.accept(env);
    }
    
    protected void logSentCommand(CommandEnvelope commandEnvelope){
        if (logger.isSubscribed(LOG_EVENT_SENT_COMMAND)) LogSentCommand(commandEnvelope,logger);
    }
    
    /**
     * This is static so callers without a proxy can log a send. Unlike logSentCommand, it does not
     * check the subscription itself.
     */
    public static void LogSentCommand(CommandEnvelope commandEnvelope,Logger logger){
        LogEntry entry=(LogEntry)logger.getNewLogEntry();
        entry.setEvent(LOG_EVENT_SENT_COMMAND);
        String destination=commandEnvelope.getQualifiedDestinationAgentName();
        String origin=commandEnvelope.getOriginDestinationAgentName();
        StringBuffer buffer=new StringBuffer();
        buffer.append("{"+StringUtility.reversePackageName(commandEnvelope.getCommand().getQualifiedName()));
        buffer.append("(id:"+commandEnvelope.getGlobalId().getValue()+")}");
        buffer.append("{FROM:"+origin+"}{TO:"+destination+"}");
        
        
        entry.setArgument(buffer.toString());
        logger.info(entry);
    }
    
    /**
     * puts a Command in a response wrapper and sends it to the respective
     * agent.
     * 
     * @param command
     * @param futureResult
     * @throws InvalidCommandException thrown when an invalid Command without an asociated Capability
     * is sent to an Agent
     */
    public void accept(ICommand command,FutureResult futureResult) throws IllegalArgumentException, RemoteException, InvalidCommandException {
        checkValidity(command);
        String futureId=application.getNode().getUniqueId().getValue();
        // futureId is a fresh unique id from the local node, so concurrent requests from this
        // proxy get distinct object space keys.
        CommandReplyEnvelope env=getCommandReplyEnvelope(agentPath,application.getNode().getName(),command,futureId);
        //put this in the ObjectSpace of the sender, and send its id to the receiver
        application.getObjectSpace().put(futureId,futureResult);
        // Replies go to the reply path of this agent on the origin node, which is the local node
        // name captured in the constructor.
        env.setReplyToAgentPath(agentPath.getReplyPath(originNodeName));
       
        env.aboutToBeSent();
        logSentCommand(env);
        env.setSendTime();
        agentDispatcher.accept(env);
    }
    
    
    /**
     * An agent named by the Acknowledge takes precedence; otherwise the reply path on the origin
     * node is used. Either way the application must host that agent, or IllegalArgumentException
     * is thrown.
     */
    protected void setReplyAgentPath(Acknowledge ack,CommandAckEnvelope env)throws IllegalArgumentException{
        AgentPath ackAgentPath=ack.getAckAgent();
        if (ackAgentPath==null){
            ackAgentPath=agentPath.getReplyPath(originNodeName);
        }
        if (!application.hasAgent(ackAgentPath)){
            throw new IllegalArgumentException("application "+application.getName()+" has no such agent "+ackAgentPath);
        }
        env.setReplyToAgentPath(ackAgentPath);
    }
    
    protected  CommandAckEnvelope getCommandAckEnvelope(AgentPath sourceDestinationAgentPath,String originNodeName,ICommand command,String futureId){
        sourceDestinationAgentPath.checkValidity();
        CommandAckEnvelope env=new CommandAckEnvelope(sourceDestinationAgentPath,command,getLogger(),futureId,originNodeName);
        return env;
    }
    
    
    /**
     * Each envelope factory validates the destination path before constructing the envelope.
     */
    protected  CommandEnvelope getCommandEnvelope(AgentPath sourceDestinationAgentPath,String originNodeName,ICommand command){
        sourceDestinationAgentPath.checkValidity();
        CommandEnvelope env=new CommandEnvelope(sourceDestinationAgentPath,command,getLogger(),originNodeName);
        return env;
    }
    
    protected  CommandReplyEnvelope getCommandReplyEnvelope(AgentPath sourceDestinationAgentPath,String originNodeName,ICommand command,String futureId){
        sourceDestinationAgentPath.checkValidity();
        CommandReplyEnvelope env=new CommandReplyEnvelope(sourceDestinationAgentPath,command,getLogger(),futureId,originNodeName);
        return env;
    }
    
    protected  CommandCallbackEnvelope getCommandCallbackHandlerEnvelope(AgentPath sourceDestinationAgentPath,String originNodeName,ICommand command,String futureId){
        sourceDestinationAgentPath.checkValidity();
        CommandCallbackEnvelope env=new CommandCallbackEnvelope(sourceDestinationAgentPath,command,getLogger(),futureId,originNodeName);
        return env;
    }

    
    /**
     * @see IAgentProxy
     */
    public void accept(ICommand command,IHistorizableCallbackHandler handler) throws RemoteException, InvalidCommandException{
        checkValidity(command);
        // Callbacks return to this same agent path, rewritten to the local node name, instead of
        // going through the reply path used by the FutureResult version.
        AgentPath replyToAgentPath=replyPathSameAgent();
        replyToAgentPath.checkValidity();
        String handlerId=application.getNode().getUniqueId().getValue();
        CommandCallbackEnvelope env=getCommandCallbackHandlerEnvelope(agentPath,application.getNode().getName(),command,handlerId);
        //put this in the ObjectSpace of the sender, and send its id to the receiver
        application.getObjectSpace().put(handlerId,handler);
   
        env.setReplyToAgentPath(replyToAgentPath);
        
        env.aboutToBeSent();
        env.setSendTime();
        agentDispatcher.accept(env);
    }
    
    
    /**
     * Returns a copy of this proxy's agent path carrying the local node name.
     * @return
     */
    protected AgentPath replyPathSameAgent(){
        // setNodeName is applied to the new instance, so this proxy's own agentPath keeps its node
        // name.
        AgentPath replyAgentPath=new AgentPath(agentPath);
        replyAgentPath.setNodeName(application.getNode().getName());
        return replyAgentPath;
    }
    
     /**
     * @see ILoggable
     */
	public List registeredLogEvents(){
        List events=new ArrayList();
        events.add(LOG_EVENT_SENT_COMMAND);
        events.add(LOG_EVENT_NO_ALTERNATIVE_AGENT_FOR_WORKLOAD_SHARING);
        events.add(LOG_EVENT_NO_WORKLOAD_BALANCING_POSSIBLE);
        events.add(LOG_EVENT_NO_WORLOAD_SHARING_AVAILABLE);
        events.add(LOG_EVENT_NO_OBSERVER_ON_SAME_WORKSTATION);
        return events;
    }
    
    /**
     * @see ILoggable
     */
    public void setLogger(Logger logger){
        // Every event in registeredLogEvents is registered and subscribed on each logger set here,
        // including the one passed to the public constructor.
        super.setLogger(logger);
        getLogger().registerForEvents(registeredLogEvents());
        getLogger().subscribeForEvents(registeredLogEvents());
    }

    
    /**
     * sends a command envelope to the respective agent.
     * This version has no reply.
     * This version accepts a command envelope
     * 
     * @param env
     */
    public void accept(CommandEnvelope env) throws RemoteException, InvalidCommandException {
        checkValidity(env.getCommand());
        env.aboutToBeSent();
        logSentCommand(env);
        env.setSendTime();
        agentDispatcher.accept(env);
    }
    
    /**
     * One proxy stands for exactly one agent.
     */
    public int size(){
        return 1;
    }
    
    public LocalCapabilityPath getLocalCapabilityPath(){
        return new LocalCapabilityPath(agentPath.getApplicationName(),agentPath.getCapabilityName());
    }
    
    public String getCapabilityPath(){
        return getLocalCapabilityPath().getQualifiedPathName();
    }
    
    /**
     * This method uses the ExecutorAnchor to:
     * <ul>
     *     <li> if the executor anchor is null, log an error message
     *          NO_WORLOAD_SHARING_AVAILABLE and send the command as a plain command
     * 
     *     <li> if the node is not connected with an observer,
     *          log an error NO_OBSERVER_ON_SAME_WORKSTATION and send
     *          the command as a plain command
     * 
     *     <li>if there is no alternative agent on another node, log a warning
     *         and send the command as a plain command
     * 
     *     <li>if there is no agent for load sharing, log an error
     *         and send the command as a plain command
     * 
     *     <li>otherwise create a workload distribution command and send it
     *         to the load sharing agent as sharing command
     * </ul>
     * 
     */
    public void accept(IWorkLoadSharingCommand sharingCommand)throws RemoteException, InvalidCommandException{
        // The anchor is read from the node object space on every call. When it is absent, the
        // command is still delivered, only as a plain command to this agent.
        IExecutorAnchor executorAnchor=(IExecutorAnchor)getNodeObjectSpace().get("EXECUTOR_ANCHOR");
        if (executorAnchor==null){
             logNoLoadSharingAvailable(sharingCommand);
             sendNoWorkLoadCommand(sharingCommand);
             return;
        }     
        if (!executorAnchor.isConnectedWithAnObserver()){
             logNoObserverOnSameWorkstation(sharingCommand);
             sendNoWorkLoadCommand(sharingCommand);
             return;
        }
        // Sharing needs the capability on at least one other node. Otherwise the command goes to
        // this agent directly.
        if (!existsAlternativeAgents()){
            logNoAlternativeForWorkloadSharingCommand(sharingCommand);
            sendNoWorkLoadCommand(sharingCommand);
            return;
        }
        IAgentProxy loadSharingAgent=getLoadSharingAgent();
        if (loadSharingAgent==null){
            logNoLoadSharingAvailable(sharingCommand);
            sendNoWorkLoadCommand(sharingCommand);
            return;
        }
        ICommand cmd=executorAnchor.getWorkloadDistributionSharingCommandEnvelope(agentPath,sharingCommand,getCapabilityPath());
        // Kind 2 marks the wrapped command as a sharing command.
        loadSharingAgent.accept(cmd,CommandEnvelope.COMMAND_TYPE_SHARING);
    }
    
    protected void logNoObserverOnSameWorkstation(IWorkLoadSharingCommand sharingCommand){
        LogEntry entry=(LogEntry)logger.getNewLogEntry();
        entry.setEvent(LOG_EVENT_NO_OBSERVER_ON_SAME_WORKSTATION);
        StringBuffer buffer=new StringBuffer();
        buffer.append("{No observer node found on local workstation or node not connected with local observer!");
        buffer.append(" Command "+sharingCommand.toLogString()+" sent to local agent "+agentPath.getQualifiedPathName()+"}");
        entry.setArgument(buffer.toString());
        logger.error(entry);
    }
    
    protected void logNoLoadSharingAvailable(IWorkLoadCommand command){
        LogEntry entry=(LogEntry)logger.getNewLogEntry();
        entry.setEvent(LOG_EVENT_NO_WORLOAD_SHARING_AVAILABLE);
        StringBuffer buffer=new StringBuffer();
        buffer.append("{Janet.AD\u00c9 agent for workload sharing not found!");
        buffer.append(" Command "+command.toLogString()+" sent to local agent "+agentPath.getQualifiedPathName()+"}");
        entry.setArgument(buffer.toString());
        logger.error(entry);
    }
    
    protected void logNoAlternativeForWorkloadSharingCommand(IWorkLoadSharingCommand sharingCommand){
        LogEntry entry=(LogEntry)logger.getNewLogEntry();
        entry.setEvent(LOG_EVENT_NO_ALTERNATIVE_AGENT_FOR_WORKLOAD_SHARING);
        StringBuffer buffer=new StringBuffer();
        buffer.append("{no alternative agent found for "+agentPath.getQualifiedPathName());
        buffer.append(" to accept command "+sharingCommand.toLogString()+"}");
        entry.setArgument(buffer.toString());
        logger.warn(entry);
    }
    
    /**
     * This returns null when there is no anchor, or when the anchor itself has no agent to offer.
     */
    protected IAgentProxy getLoadSharingAgent(){
        IExecutorAnchor executorAnchor=(IExecutorAnchor)getNodeObjectSpace().get("EXECUTOR_ANCHOR");
        if (executorAnchor==null) return null;
        return executorAnchor.getNextLoadSharingAgent();
    }
    
    /**
     * The cast makes the call bind to accept(ICommand). Without it, overload resolution would pick
     * accept(IWorkLoadSharingCommand), which would re-enter the same fallback path it is trying to
     * leave.
     */
    protected void sendNoWorkLoadCommand(IWorkLoadSharingCommand sharingCommand)throws RemoteException, InvalidCommandException{
        ICommand command=sharingCommand;
        accept(command);
    }
    
    /**
     * As above, the cast binds to accept(ICommand) rather than accept(IWorkLoadBalancingCommand),
     * so the fallback is a plain send and not a second balancing attempt.
     */
    protected void sendNoWorkLoadCommand(IWorkLoadBalancingCommand balancingCommand)throws RemoteException, InvalidCommandException{
        ICommand command=balancingCommand;
        accept(command);
    }
    
    /**
     * The count is of distinct node names, not agents. For example, agents on nodes A, A and B
     * give {A, B}, so 2 and true; agents on A and A give {A}, so 1 and false.
     */
    protected boolean existsAlternativeAgents(){
        int number=getNumberOfAgentsWithCapability();
        return number>1;
    }
    
    protected int getNumberOfAgentsWithCapability(){
        return getAgentsNodeNamesWithCapability(agentPath.getCapabilityName()).size();
    }
    
    
    /**
     * Returns a set of all node names for nodes having an agent with the specified capability
     * of the application this agent belongs to.
     * @param capabilityName
     * @return
     */
    protected Set getAgentsNodeNamesWithCapability(String capabilityName){
        // The set removes duplicates, so several agents on one node count as one.
        Set nodeNames=new HashSet();
        List agentPaths=application.getAgentPaths(capabilityName);
        Iterator it=agentPaths.iterator();
        // This local shadows the field agentPath. Inside the loop it names the iterated path, not
        // the path of this proxy.
        AgentPath agentPath;
         while (it.hasNext())       {
            agentPath=(AgentPath)it.next();
            nodeNames.add(agentPath.getNodeName());
        }
        return nodeNames;
    }
    
    
    /**
     * This version is always assumed to be idle and returns true.
     * Subclasses may override it.
     * @return boolean
     */
    public boolean isIdle() {
        return true;
    }
    
    
    /**
     * This method uses the ExecutorAnchor to:
     * <ul>
     *     <li>if the executor anchor is null, log a warning message
     *         NO_WORKLOAD_BALANCING_POSSIBLE and send the command as a plain command
     * 
     *     <li>if the load is not above the threshold, send the balancing
     *         command to this agent for execution
     * 
     *     <li>if there is no agent for load sharing, log an error message
     *         NO_WORLOAD_SHARING_AVAILABLE and send the command as a plain command
     * 
     *     <li>otherwise ask the ExecutorAnchor for a command that shifts the balancing request
     *         to a load sharing agent 
     * </ul>
     */
    public void accept(IWorkLoadBalancingCommand command)throws RemoteException, InvalidCommandException{
        IExecutorAnchor executorAnchor=(IExecutorAnchor)getNodeObjectSpace().get("EXECUTOR_ANCHOR");
        if (executorAnchor==null){
             logNoLoadBalancingAvailable(command);
             sendNoWorkLoadCommand(command);
             return;
        }

        // When load is at or below the threshold, the balancing command is executed through this
        // agent, as kind 1.
        if (!executorAnchor.isAboveThreshold()){
           ICommand balancingCommand= executorAnchor.getExecutebalancingCommand(command,getCapabilityPath());
           accept(balancingCommand,CommandEnvelope.COMMAND_TYPE_BALANCING);
           return;
        }
        //load is too high, continue request
        IAgentProxy loadSharingAgent=getLoadSharingAgent();
        if (loadSharingAgent==null){
            logNoLoadSharingAvailable(command);
            sendNoWorkLoadCommand(command);
            return;
        }
        ICommand cmd=executorAnchor.getWorkloadDistributionBalancingCommandEnvelope(agentPath,command,getCapabilityPath());
        // Kind 1 marks the forwarded command as a balancing command.
        loadSharingAgent.accept(cmd,CommandEnvelope.COMMAND_TYPE_BALANCING);

    }
    
    protected void logNoLoadBalancingAvailable(IWorkLoadBalancingCommand command){
        LogEntry entry=(LogEntry)logger.getNewLogEntry();
        entry.setEvent(LOG_EVENT_NO_WORKLOAD_BALANCING_POSSIBLE);
        StringBuffer buffer=new StringBuffer();
        buffer.append("{no workload balancing agent found! "+command.toLogString());
        buffer.append(" will be executed by agent "+agentPath.getQualifiedPathName()+"}");
        entry.setArgument(buffer.toString());
        logger.warn(entry);
    }
    
    /**
     * Returns true if the agent this proxy represents is executed
     * on the local node otherwise false.
     * @return
     */
    public boolean isLocal(){
        try {
            // The agent is local when its dispatcher's name equals the node this proxy was created
            // on. A RemoteException while asking counts as not local.
            return agentDispatcher.getName().equals(getOriginNodeName());
        } catch (RemoteException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
            getLogger().exception(e);
            return false;
        }
     }
     
    /**
     * Convenience method.
     * @return
     */
    protected IObjectSpace getNodeObjectSpace(){
        return application.getNodeObjectSpace();
    }
    

    /**
     * @see IAgentProxy
     */
    public void accept(ICommand command, Acknowledge ack) throws RemoteException, InvalidCommandException, IllegalArgumentException {
        checkValidity(command);
        String futureId=application.getNode().getUniqueId().getValue();
        CommandAckEnvelope env=getCommandAckEnvelope(agentPath,application.getNode().getName(),command,futureId);
        // The reply path is checked before the Acknowledge is stored, so a rejected path leaves
        // nothing in the object space.
        setReplyAgentPath(ack,env);
        
        application.getObjectSpace().put(futureId,ack);
        
        env.aboutToBeSent();
        logSentCommand(env);
        env.setSendTime();
        agentDispatcher.accept(env);
    }

    /**
     * @see IAgentProxy
     */
    public void accept(IWorkLoadSharingCommand command, Acknowledge ack) throws RemoteException, InvalidCommandException {
        AssertUtility.assertTrue("not yet implemented", false);
    }


    /**
     * @see IAgentProxy
     */
    public void accept(IWorkLoadSharingCommand command, FutureResult futureResult) throws IllegalArgumentException, RemoteException, InvalidCommandException {
        AssertUtility.assertTrue("not yet implemented", false);
    }

    /**
     * @see IAgentProxy
     */
    public void accept(IWorkLoadBalancingCommand command, IHistorizableCallbackHandler handler) throws RemoteException, InvalidCommandException {
        AssertUtility.assertTrue("not yet implemented", false);
    }

    /**
     * @see IAgentProxy
     */
    public void accept(IWorkLoadBalancingCommand command, Acknowledge ack) throws RemoteException, InvalidCommandException {
        AssertUtility.assertTrue("not yet implemented", false);
    }

    /**
     * @see IAgentProxy
     */
    public void accept(IWorkLoadBalancingCommand command, FutureResult futureResult) throws IllegalArgumentException, RemoteException, InvalidCommandException {
        AssertUtility.assertTrue("not yet implemented", false);
    }

    /**
     * @see IAgentProxy
     */
    public void accept(IWorkLoadSharingCommand command, IHistorizableCallbackHandler handler) throws RemoteException, InvalidCommandException {
        AssertUtility.assertTrue("not yet implemented", false);
    }
    
}
