/*
 * Records and prints the decision to move one command onto a node whose QSC dropped to 1, taking
 * it from the heaviest loaded capability among the nodes still above QSC 1. The constructor passes
 * those node names to the heaviest-loaded base class, and printOnPrim prints the inherited
 * sections followed by a one-line migration summary.
 */
package org.quametia.janet.ade.distributor;

import java.util.List;

public class NodeDroppedToQSC1DecisionInformation extends
		HeaviestLoadedNodeDecisionInformation {

	protected List destinationCapabilities = null;
	
	public NodeDroppedToQSC1DecisionInformation(String nodeNameDroppedToQSC1, List aboveQSC1NodeNames) {
		super(aboveQSC1NodeNames);
		// nodeNameDroppedToQSC1 is inherited from the base class and names the destination in the
		// summary printed by printEvictionComment.
		this.nodeNameDroppedToQSC1 = nodeNameDroppedToQSC1;
	}

	public void setDestinationCapabilities(List l) {
		destinationCapabilities = l;
	}
	
	protected void printOnPrim(StringBuffer text, String tab) {
		printNodeNameDroppedToQSC1(text, tab);
		printCandidateNodeNamesWithRequiredCapabilities(text, tab);
		printCQSByCapabilityName(text, tab);
		printHeaviestLoadedNodeNameWithCapabilityName(text, tab);
		printEvictionComment(text, tab);
	}

	protected void printEvictionComment(StringBuffer text, String tab) {
		text.append(tab);
		text.append("Migrating 1 command from "+heaviestLoadedCapabilityName+" on "+heaviestLoadedNodeName+" to "+nodeNameDroppedToQSC1+".\n");
	}

	protected void printDestinationCapabilities(StringBuffer text, String tab) {
		if (destinationCapabilities.isEmpty())
			return;
		text.append(tab);
		text.append("Capabilities on "+nodeNameDroppedToQSC1+": ");
		printOnString(text, destinationCapabilities);
	}


}
