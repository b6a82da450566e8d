/*
 * Provides a command scheduler whose queue is a PriorityQueue with five levels, and finds the
 * interpreter that handles a command envelope. init lets the superclass initialize first and then
 * replaces the queue field, so the prioritized queue is what remains. Interpreter lookup takes an
 * interpreter already fixed in the envelope if there is one. Otherwise it goes from the
 * application named in the envelope, through the node, to its named capability, and then to the
 * interpreter for the command's qualified name.
 */
package org.quametia.janet.cas.schedulers;

import org.quametia.commons.util.AssertUtility;
import org.quametia.commons.util.StringUtility;
import org.quametia.janet.cas.node.AbstractApplication;
import org.quametia.janet.cas.node.Capability;
import org.quametia.janet.cas.node.Logger;
import org.quametia.janet.cas.scheduling.CommandEnvelope;
import org.quametia.janet.cas.scheduling.IInterpreter;

//---------------------------------------------------------------------------//
/**
 * A Janet scheduler for use in applications that
 * require priorities in their schedulers.
 */
public abstract class PriorityCommandScheduler extends CommandScheduler {
    
    //---------------------------------------------------------------------------------------//
    
    public PriorityCommandScheduler() {
        super();
    }
    
    public PriorityCommandScheduler(int priority, boolean verbose) {
        super(priority, verbose);
    }
    
    public PriorityCommandScheduler(Logger logger) {
        super(logger);
    }
    
    public PriorityCommandScheduler(Logger logger, int priority) {
        super(logger,priority);
    }
    
    public PriorityCommandScheduler(Logger logger, int priority, boolean verbose) {
        super(logger, priority, verbose);
    }
    
    public PriorityCommandScheduler(int priority) {
        super(priority);
    }
    
    //---------------------------------------------------------------------------------------//
    
    protected void init() {
        super.init();
        // Any queue the superclass set in init is replaced here. With 5 levels, the valid
        // priorities are 0 to 4.
        queue = new PriorityQueue(
            getDefaultNumberOfPriorities()
        );
    }
    
    /**
     * Subclasses can override this to change the number of levels. The value is read when init
     * builds the queue.
     */
    protected int getDefaultNumberOfPriorities() {
        return 5;
    }
    
    //---------------------------------------------------------------------------------------//
    
	public IInterpreter getInterpreter(CommandEnvelope cmdEnv) {
        
        IInterpreter predefined = cmdEnv.getPredefinedInterpreter();
        if(predefined!=null) {
            return predefined;
        }
        
        String cmdName = cmdEnv.getCommand().getQualifiedName();
        // The qualified command name must be valid before any lookup, because it is the key passed
        // to the capability at the end.
        AssertUtility.assertTrue(StringUtility.isValid(cmdName));
        
        String appName =
        	cmdEnv.getApplicationName();
        AbstractApplication app =
        	getApplication(appName);
        // A missing application or capability is reported on standard output and yields null, so
        // callers must handle a null interpreter.
        if(app==null) {
                System.out.println(
                    "no application found named "+
                    StringUtility.print(appName)
                );
                return null;
        }
        
        String capName =
        	cmdEnv.getCapabilityName(); 
        Capability cap = app.getCapability(capName);
        if(cap==null) {
                System.out.println(
                    "no "+StringUtility.print(capName)+" capability "+
                    "found for application "+
                    StringUtility.print(appName)
                );
                return null;
        }
        
        return cap.getInterpreter(cmdName);
    }
    
    //---------------------------------------------------------------------------------------//
    
    protected AbstractApplication getApplication(String appName) {
        // Resolves the application through the inherited node field. Subclasses can override it to
        // change where applications come from.
        return node.getApplication(appName);
    }
    
    //---------------------------------------------------------------------------------------//
    
}
