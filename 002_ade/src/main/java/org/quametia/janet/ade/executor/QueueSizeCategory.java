package org.quametia.janet.ade.executor;

/**
 * 
 * ADE commands queue size category
 * 
 */
public class QueueSizeCategory {

	/**
	 * -1 in either limit means that counter is unlimited (arbitrary).
	 */
	protected int name = -1;
	
	protected int maxWaitingCommands = -1;

	protected int maxExecutingCommands = -1;
	
	protected boolean concatenationIsOr = false;
	
	/**
	 * Default constructor
	 */
	protected QueueSizeCategory() {
		super();
	}

	/**
	 * @param name
	 * @param maxWaitingCommands
	 * @param maxExecutingCommands
	 * @param concatenationIsOr
	 */
	public QueueSizeCategory(int name, int maxWaitingCommands, int maxExecutingCommands, boolean concatenationIsOr) {
		super();
		this.name = name;
		this.maxWaitingCommands = maxWaitingCommands;
		this.maxExecutingCommands = maxExecutingCommands;
		this.concatenationIsOr = concatenationIsOr;
	}

	public int getMaxExecutingCommands() {
		return maxExecutingCommands;
	}
	public int getMaxWaitingCommands() {
		return maxWaitingCommands;
	}
	/**
	 * @return Returns the name.
	 */
	public int getName() {
		return name;
	}
	public boolean isMaxWaitingCommandsArbitrary() {
		return ( maxWaitingCommands == -1 );
	}
	public boolean isMaxExecutingCommandsArbitrary() {
		return ( maxExecutingCommands == -1 );
	} 
	/**
	 * Returns true if waiting and executing commands counters matches
	 * with this category
	 * 
	 * @param waitingCommandsCount
	 * @param executingCommandsCount
	 * @return
	 */
	public boolean match( int waitingCommandsCount, int executingCommandsCount) {
		
		// constraint related to waiting commands count
		
		boolean maxWaitingCommandsCriteriaMet = false;

		// Limits are inclusive. With maxWaiting 5 and maxExecuting 2 under "and", counts (5,2)
		// match and (6,2) do not. Under "or", (6,2) matches as well. An arbitrary limit always
		// passes, so with "or" a single arbitrary limit makes every count match.
		if ( isMaxWaitingCommandsArbitrary() ) {
			maxWaitingCommandsCriteriaMet = true;
		} else {
			maxWaitingCommandsCriteriaMet = ( waitingCommandsCount <= getMaxWaitingCommands() );
		}
		
		// constraint related to executing commands count
		
		boolean maxExecutingCommandsCriteriaMet = false;

		if ( isMaxExecutingCommandsArbitrary() ) {
			maxExecutingCommandsCriteriaMet = true;
		} else {
			maxExecutingCommandsCriteriaMet = ( executingCommandsCount <= getMaxExecutingCommands() );
		}
		
		// now concatenations
		
		if ( concatenationIsOr ) {
			return maxWaitingCommandsCriteriaMet || maxExecutingCommandsCriteriaMet;
		}
		
		return maxWaitingCommandsCriteriaMet && maxExecutingCommandsCriteriaMet;
	}
	
	/**
	 * Returns true if concatenation operator is or
	 * @return
	 */
	public boolean isConcatenationOr() {
		return concatenationIsOr;
	}

	/**
	 * Returns true if concatenation operator is and
	 * @return
	 */
	public boolean isConcatenationAnd() {
		return !concatenationIsOr;
	}
	

}
