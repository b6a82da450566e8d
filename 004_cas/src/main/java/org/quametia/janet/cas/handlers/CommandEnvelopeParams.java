/*
 * Params for the command-arrived event, carrying one CommandEnvelope. The protected no-argument
 * constructor leaves the envelope null.
 */
package org.quametia.janet.cas.handlers;

import org.quametia.commons.events.AbstractEventParams;
import org.quametia.janet.cas.scheduling.CommandEnvelope;

public class CommandEnvelopeParams extends AbstractEventParams
{

    /**
     * Unlike the sibling params classes, this constant is named EVENT_NAME_COMMAND_ARRIVED rather
     * than EVENT_NAME.
     */
    public static final String EVENT_NAME_COMMAND_ARRIVED = "COMMAND_ARRIVED";

    protected CommandEnvelope commandEnvelope = null;

    protected CommandEnvelopeParams()
    {
    }

    public CommandEnvelopeParams( CommandEnvelope commandEnvelope )
    {
        this.commandEnvelope = commandEnvelope;
    }

    public CommandEnvelope getCommandEnvelope()
    {
        return commandEnvelope;
    }

}
