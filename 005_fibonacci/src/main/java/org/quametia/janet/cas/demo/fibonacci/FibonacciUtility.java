/*
 * Gathers the fixed names of the Fibonacci demo and the helpers built on them. getApplication and
 * getAgentPath combine the same application, capability and agent names, so an application built
 * here and a path built here refer to the same agent. clearRegistry is a command-line driven reset
 * of an RMI registry. displayResult turns a computed number into a short text report.
 */
package org.quametia.janet.cas.demo.fibonacci;

import java.math.BigInteger;
import java.rmi.AccessException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;

import org.quametia.commons.util.inet.RMIUtility;
import org.quametia.commons.util.logging.LoggerAccessor;
import org.quametia.commons.util.swing.JTextPaneHolder;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.Application;
import org.quametia.janet.cas.node.Capability;
import org.quametia.janet.cas.node.LogEntry;
import org.quametia.janet.cas.scheduling.CommandHistorySummary;

/**
 * FibonacciUtility
 */
public class FibonacciUtility {
	    
	public final static String NODE_NAME = "CAS.FIBONACCI Node";
	public final static String APP_NAME = "CAS_FIBONACCI";
	public final static String CAP_NAME = "CORE";
	public final static String AGENT_NAME = "CALCULATOR";

	
	/**
	 * if there is a parameter clearRegistry,
	 * all entries in the RMI registry will be cleared.
	 *
	 */
	protected static void clearRegistry( String [] args ) {
		// Nothing happens unless -clearRegistry appears, matched without regard to case; the
		// hostname and port flags alone are ignored.
		boolean clearRegistry = false;
		
		//search for the argument
		for ( int i=0; i < args.length; i++ ) {
			if (args[i].equalsIgnoreCase("-clearRegistry")) {
				clearRegistry = true;
				break;
			}
		}
		
		if (!clearRegistry)
			return;
		
		//registry location parameters
		//defaults to the registry on the local machine on port 1099
		int port = Registry.REGISTRY_PORT;
		String hostname = null;
		
		for ( int i=0; i < args.length; i++ ) {
			// The flag may appear anywhere in the argument, and the text after the first colon is
			// kept, so -hostname:alpha gives alpha; the first matching argument wins.
			if (args[i].indexOf("-hostname:") != -1) {
				String value = args[i];
				hostname = value.substring(value.indexOf(":") + 1, value.length());
				break;
			}
		}

		for ( int i=0; i < args.length; i++ ) {
			if (args[i].indexOf("-port:") != -1) {
				String value = args[i];
				value = value.substring(value.indexOf(":") + 1, value.length());
				// For -port:2000 this parses 2000; a non-numeric value makes parseInt throw
				// NumberFormatException, which is not caught here.
				port = Integer.parseInt(value);
				break;
			}
		}
		

		Registry registry = null;
		String[] list;
		
		try {
		    registry = RMIUtility.getRegistry(hostname, port);
		} catch (RemoteException e1) {
			//no registry can be found
			return;
		}

	    // If listing fails, nothing is unbound and the method returns without printing the cleared
	    // message.
	    try {
	    	list = registry.list();
        } catch (AccessException e3) {
            System.out.println(e3.getMessage());
            e3.printStackTrace();
			return;
        } catch (RemoteException e3) {
            System.out.println(e3.getMessage());
            e3.printStackTrace();
			return;
		}
			    
	    //unbind every entry
        for ( int i=0; i < list.length; i++ ) {
		    // A failed unbind is only printed, and the loop goes on with the remaining names, so
		    // the final message is printed even if some entries remain bound.
		    try {
		    	registry.unbind(list[i]);
            } catch (AccessException e2) {
                System.out.println(e2.getMessage());
                e2.printStackTrace();
            }
            catch (RemoteException e2) {
                System.out.println(e2.getMessage());
                e2.printStackTrace();
            }
            catch (NotBoundException e2) {
                System.out.println(e2.getMessage());
                e2.printStackTrace();
            }
			    
        }
        
        System.out.println("cleared registry");		
	}
	    
	public static Application getApplication() {
		Application app = new Application(APP_NAME);
		Capability cap = new Capability(app, CAP_NAME, AGENT_NAME);
		// Any failure while adding the interpreter yields null instead of an application, so
		// callers must check for null.
		try { 
		    cap.add(new FibonacciInterpreter());
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
		    return null;
        }
		return app;
	}
	
	public static AgentPath getAgentPath(String nodeName) {
		return new AgentPath(nodeName, APP_NAME, CAP_NAME, AGENT_NAME);
	}

	/**
	 * Displays the result.
	 * @param loggerOrNull
	 * @param summaryOrNull
	 * @param textPaneHolder
	 */
	public static void displayResult( int fibonacciSize, BigInteger result, LoggerAccessor loggerOrNull, CommandHistorySummary summaryOrNull, JTextPaneHolder textPaneHolder ) {
		//set the result in a readable format
		String resultString = result.toString();
		int len = resultString.length();
		StringBuffer buffer = new StringBuffer();
		buffer.append ("\nFibonacciCommand(" + fibonacciSize + "): \n");
		buffer.append( "- a number with " + len + " digits\n");
		// Math.min keeps substring within bounds for short numbers, so a result of 55 prints as
		// 55, while longer results are cut to 100 digits.
		buffer.append( "- first 100 digits are: " + resultString.substring(0, Math.min(resultString.length(), 100)) + "\n" );
		
		if (summaryOrNull != null) {
			buffer.append("- systemStayTime=" + summaryOrNull.getSystemStayTime());
			buffer.append(" / travelTime=" + summaryOrNull.getTravelTime());
			buffer.append(" / executionTime=" + summaryOrNull.getExecutionTime());
			buffer.append(" / totalTime=" + summaryOrNull.getTotalTime());
			buffer.append("\n");
		}
		
		if (textPaneHolder != null)
			textPaneHolder.addText(buffer.toString());

		// The report always goes to the text pane when one is given. It also goes either to
		// standard output or, when a logger exists, into a new log entry passed to freeText.
		if ( loggerOrNull == null )
			System.out.println(buffer.toString() );
		else {
			LogEntry entry = (LogEntry) loggerOrNull.getNewLogEntry();
			entry.setArgument( buffer.toString() );
			loggerOrNull.freeText( entry );
		}
	}
}
