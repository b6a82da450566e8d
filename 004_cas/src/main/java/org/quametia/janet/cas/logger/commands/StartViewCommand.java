/*
 * Carries no data, so its type alone tells the receiver to start the logger view. Priority is 2
 * like the other logger commands, and clone relies on Object.clone because there are no instance
 * fields to copy.
 */
package org.quametia.janet.cas.logger.commands;

import java.io.Serializable;

import org.quametia.janet.cas.scheduling.ICommand;

/**
 * Command object used to start the logger view
 */
public class StartViewCommand implements ICommand, Serializable
{
    public static final String  QualifiedName = "org.quametia.commons.janet.cas.logger.commands.StartViewCommand";

    public StartViewCommand() { ; }
// ICommand implemetation
    public String getQualifiedName() { return StartViewCommand.QualifiedName; }

    public int    getPriority() { return 2; }

    public String toLogString() { return "StartViewCommand"; }

    public Object clone() throws CloneNotSupportedException
    {
        StartViewCommand cmd = ( StartViewCommand ) super.clone();
        return cmd;
    }    // ENDOF clone()
// ENDOF ICommand implemetation

}
