package org.quametia.janet.ade.distributor.interpreters;

import org.quametia.janet.ade.distributor.DistributorAnchor;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;

/**
 * Abstract super class for interpreters that use the
 * <code>DistributorAnchor</code>.
 */
public abstract class DistributorInterpreter implements IInterpreter {

	/**
	 * Anchor to the Distributor.
	 */
	protected DistributorAnchor anchor = null;
	
	/**
	 * Returns the distributor anchor.
	 * 
	 * @param cmdAccessor CommandAccessor
	 * @return Anchor to the distributor.
	 */
	public DistributorAnchor getDistributorAnchor(CommandAccessor cmdAccessor) {
		// The anchor is looked up once and then kept in the field, so later calls ignore the
		// accessor passed in. If the space has no entry, the field stays null and the lookup is
		// repeated on the next call.
		if (anchor == null)
			anchor = (DistributorAnchor) cmdAccessor
					.getApplicationObjectSpace().get("ADE_LOAD_DISTRIBUTOR_ANCHOR");
		return anchor;
		
	}
	
	/**
	 * @return Returns the load administrator agent.
	 */
	public IAgentProxy getLoadAdministratorAgent(CommandAccessor cmdAccessor) {
		return getDistributorAnchor(cmdAccessor).getLoadAdministratorAgent();
	}
}
