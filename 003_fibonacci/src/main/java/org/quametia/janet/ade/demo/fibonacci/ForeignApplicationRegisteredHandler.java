/*
 * Forwards foreign-application registration events to the controller passed to the constructor. An
 * event counts only when its params are ForeignApplicationRegisteredParams and their agent paths
 * include APP_NAME_1. In that case the event's node names go to registeredNode, which adds any not
 * yet listed. All other events are ignored.
 */
package org.quametia.janet.ade.demo.fibonacci;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.IEventHandler;
import org.quametia.janet.cas.handlers.ForeignApplicationRegisteredParams;
import org.quametia.janet.cas.node.AgentPath;

public class ForeignApplicationRegisteredHandler extends ViewControllerHolder implements IEventHandler {
    public ForeignApplicationRegisteredHandler() {
    }

    public ForeignApplicationRegisteredHandler(FibonacciDemoViewController controller) {
        super(controller);
    }

    public void occured(Event event) {
        if (event.getParams() instanceof ForeignApplicationRegisteredParams) {
            ForeignApplicationRegisteredParams params = (ForeignApplicationRegisteredParams) event.getParams();
            if (!AgentPath.containsApplication(params.getAgentPaths(), FibonacciUtility.APP_NAME_1)) {
                return;
            }

            controller.registeredNode(params.getNodeNames());
        }
    }
}
