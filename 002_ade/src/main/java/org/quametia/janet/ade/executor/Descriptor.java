/*
 * Parses the ADE_EXECUTOR capability descriptor XML into observer timing values and a list of
 * queue size categories. create builds an instance and calls fill, which reads the delay and
 * period attributes of observerInterval. It then calls fillQueueSizeCategories, which reads the
 * logEvaluation flag and turns each queueSizeCategory element into a QueueSizeCategory. Any
 * missing or unparsable required value stops parsing with an XMLParseException. The getters return
 * the parsed values, with 3000 ms used for unset timing.
 */
package org.quametia.janet.ade.executor;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.quametia.commons.util.StringUtility;
import org.quametia.commons.util.xml.XMLParseException;
import org.jdom.Element;

public class Descriptor {

	public static final String TAG_OBSERVER_INTERVAL			= "observerInterval";
	public static final String TAG_OBSERVER_INTERVAL_DELAY		= "delay";
	public static final String TAG_OBSERVER_INTERVAL_PERIOD		= "period";
	public static final String TAG_QUEUE_SIZE_CATEGORIES		= "queueSizeCategories";
	public static final String TAG_QUEUE_SIZE_LOGEVALUATION	= "logEvaluation";
	public static final String TAG_QUEUE_SIZE_CATEGORY			= "queueSizeCategory";
	public static final String TAG_QUEUE_SIZE_CATEGORY_NAME		= "name";
	public static final String TAG_QUEUE_SIZE_CATEGORY_MAX_WAITING_COMMANDS		= "maxWaitingCommands";
	public static final String TAG_QUEUE_SIZE_CATEGORY_MAX_EXECUTING_COMMANDS	= "maxExecutingCommands";
	public static final String TAG_QUEUE_SIZE_CONCATENATION_OPERATION			= "concatenationOperator";

	/**
	 * A descriptor with fewer queueSizeCategory elements than this is rejected.
	 */
	protected static final int QUEUE_SIZE_CATETGORIES_MIN_SIZE = 3;
	
	/**
	 * -1 marks an unset value, which getDelay and getPeriod report as 3000.
	 */
	protected long delay =-1;
	protected long period =-1;
	
	protected List queueSizeCategories = new LinkedList();

	/**
	 * Package-visible; reset to false at the start of each category parse.
	 */
	boolean logEvaluation = false;
	/**
	 * Factory method
	 * @param root
	 * @return
	 * @throws XMLParseException
	 */
	public static Descriptor create( Element root ) throws XMLParseException {
		Descriptor desc = new Descriptor();
		// If fill throws part way, the exception propagates and no Descriptor is returned.
		desc.fill(root);
		return desc;
	}
	
	protected void fill(Element root) throws XMLParseException {

		// JDOM getChild returns only the first matching child, so any further observerInterval
		// elements are ignored.
		Element element = root.getChild( TAG_OBSERVER_INTERVAL );

		if ( element == null ) {
			throw new XMLParseException("Tag " + TAG_OBSERVER_INTERVAL + " not found parsing ADE_EXECUTOR capability descriptor");
		}
		
		String delayString = element.getAttributeValue(TAG_OBSERVER_INTERVAL_DELAY);

		if ( delayString == null ) {
			throw new XMLParseException("Tag " + TAG_OBSERVER_INTERVAL_DELAY + " not found parsing ADE_EXECUTOR capability descriptor");
		}
		
		Integer number = StringUtility.toInteger(delayString);
		if ( number == null ) {
			throw new XMLParseException("Invalid value " + delayString + " for tag " + TAG_OBSERVER_INTERVAL_DELAY + " found parsing ADE_EXECUTOR capability descriptor");
		} else {
			// Parsed as an int and widened to long, so values outside the int range cannot be
			// given. An explicit -1 also reads back as the 3000 default.
			delay = number.intValue();
		}

		String periodString = element.getAttributeValue( TAG_OBSERVER_INTERVAL_PERIOD);

		if ( periodString == null ) {
			throw new XMLParseException("Tag " + TAG_OBSERVER_INTERVAL_PERIOD + " not found parsing ADE_EXECUTOR capability descriptor");
		}
		
		number = StringUtility.toInteger(periodString);
		if ( number == null ) {
			throw new XMLParseException("Invalid value " + periodString + " for tag " + TAG_OBSERVER_INTERVAL_PERIOD + " found parsing ADE_EXECUTOR capability descriptor");
		} else {
			period = number.intValue();
		}
		
		// Categories are parsed only after both timing values were read successfully.
		fillQueueSizeCategories(root);
		
	}
	
	protected void fillQueueSizeCategories(Element root) throws XMLParseException {
		Element categoriesElement = root.getChild( TAG_QUEUE_SIZE_CATEGORIES );
		
		if ( categoriesElement == null ) {
			throw new XMLParseException("Tag " + TAG_QUEUE_SIZE_CATEGORIES + " not found parsing ADE_EXECUTOR capability descriptor");
		}
		
		// Anything other than a case-insensitive "true", including a missing attribute, leaves the
		// flag false: "TRUE" enables it, while "yes" does not.
		logEvaluation = false;
		String logEvaluationString = categoriesElement.getAttributeValue( TAG_QUEUE_SIZE_LOGEVALUATION );
		if ( logEvaluationString != null ) {
			logEvaluationString = logEvaluationString.toLowerCase();
			if ( logEvaluationString.equals( "true" ) ) {
				logEvaluation = true;
			}

		}
		
		List categoryElements = categoriesElement.getChildren( TAG_QUEUE_SIZE_CATEGORY );
		
		if ( categoryElements == null || categoryElements.isEmpty() ) {
			throw new XMLParseException("Tag " + TAG_QUEUE_SIZE_CATEGORY + " not found parsing ADE_EXECUTOR capability descriptor");
		}
		
		// Zero entries and one or two entries are reported with different messages.
		if ( categoryElements.size() < QUEUE_SIZE_CATETGORIES_MIN_SIZE ) {
			StringBuffer buffer = new StringBuffer();
			buffer.append( "Error parsing ADE_EXECUTOR capability descriptor");
			buffer.append( "Minimal number of entries for tag " + TAG_QUEUE_SIZE_CATEGORY + " is " + QUEUE_SIZE_CATETGORIES_MIN_SIZE );
			throw new XMLParseException(buffer.toString());
		}

		// Categories are collected here and added to queueSizeCategories only after every entry
		// has parsed, so a failing entry adds none of them.
		List localQueueSizeCategories = new LinkedList();

		Iterator it = categoryElements.iterator();
		while(it.hasNext()) {
			Element categoryElement = ( Element ) it.next();
			
			// name must parse as an integer; duplicate names are accepted as they are.
			String nameString = categoryElement.getAttributeValue( TAG_QUEUE_SIZE_CATEGORY_NAME );
			if ( nameString == null ) {
				throw new XMLParseException("Tag " + TAG_QUEUE_SIZE_CATEGORY_NAME + " not found in " + TAG_QUEUE_SIZE_CATEGORIES + " parsing ADE_EXECUTOR capability descriptor");
			}
			
			Integer  nameInt = StringUtility.toInteger(nameString);

			if ( nameInt == null ) {
				throw new XMLParseException("Invalid value " + nameString + " for tag " + TAG_QUEUE_SIZE_CATEGORY_NAME + " found parsing ADE_EXECUTOR capability descriptor");
			}

			int name = nameInt.intValue();

			/* max executing commands */
			String maxExecutingCommandsString = categoryElement.getAttributeValue( TAG_QUEUE_SIZE_CATEGORY_MAX_EXECUTING_COMMANDS );
			
			if ( maxExecutingCommandsString == null ) {
				throw new XMLParseException("Tag " + TAG_QUEUE_SIZE_CATEGORY_MAX_EXECUTING_COMMANDS + " not found in " + TAG_QUEUE_SIZE_CATEGORIES + " parsing ADE_EXECUTOR capability descriptor");
			}

			// -1 means no limit; QueueSizeCategory.isMaxExecutingCommandsArbitrary tests for it,
			// so an explicit -1 acts the same as an asterisk value.
			int maxExecutingCommands = -1; 
			// Values accepted by isAsterisk skip number parsing and keep -1.
			if ( !StringUtility.isAsterisk(maxExecutingCommandsString) ) {
				Integer  maxExecutingCommandsInt = StringUtility.toInteger(maxExecutingCommandsString);

				if ( maxExecutingCommandsInt == null ) {
					throw new XMLParseException("Invalid value " + maxExecutingCommandsString + " for tag " + TAG_QUEUE_SIZE_CATEGORY_MAX_EXECUTING_COMMANDS + " found parsing ADE_EXECUTOR capability descriptor");
				} 
				
				maxExecutingCommands = maxExecutingCommandsInt.intValue();
			} else {
				// right maxExecutingCommands is undefined
			}

			/* max waiting commands */
			String maxWaitingCommandsString = categoryElement.getAttributeValue( TAG_QUEUE_SIZE_CATEGORY_MAX_WAITING_COMMANDS );
			
			if ( maxWaitingCommandsString == null ) {
				throw new XMLParseException("Tag " + TAG_QUEUE_SIZE_CATEGORY_MAX_WAITING_COMMANDS + " not found in " + TAG_QUEUE_SIZE_CATEGORIES + " parsing ADE_EXECUTOR capability descriptor");
			}

			// Same rule as for executing commands: -1 means no limit on waiting commands.
			int maxWaitingCommands = -1; 

			if ( !StringUtility.isAsterisk(maxWaitingCommandsString) ) {
				Integer  maxWaitingCommandsInt = StringUtility.toInteger(maxWaitingCommandsString);

				if ( maxWaitingCommandsInt == null ) {
					throw new XMLParseException("Invalid value " + maxWaitingCommandsString + " for tag " + TAG_QUEUE_SIZE_CATEGORY_MAX_WAITING_COMMANDS + " found parsing ADE_EXECUTOR capability descriptor");
				} 
				
				maxWaitingCommands = maxWaitingCommandsInt.intValue();
			} else {
				// right maxWaitingCommands is undefined
			}
			
			/* concatenation operator */
			boolean concatenationIsOr = false;
			String concatenationOperatorString = categoryElement.getAttributeValue( TAG_QUEUE_SIZE_CONCATENATION_OPERATION );
			
			if ( concatenationOperatorString == null ) {
				throw new XMLParseException("Tag " + TAG_QUEUE_SIZE_CONCATENATION_OPERATION + " not found in " + TAG_QUEUE_SIZE_CATEGORIES + " parsing ADE_EXECUTOR capability descriptor");
			}

			boolean opFound = false;
			
			// Matching ignores case, so "OR" and "And" are accepted; any other value, such as
			// "xor", is rejected below.
			concatenationOperatorString = concatenationOperatorString.toLowerCase();
			
			if ( concatenationOperatorString.equals( "or") ) {
				concatenationIsOr = true;
				opFound = true;
			}

			if ( concatenationOperatorString.equals( "and") ) {
				concatenationIsOr = false;
				opFound = true;
			}
			
			if (! opFound) {
				throw new XMLParseException("Value of tag  " + TAG_QUEUE_SIZE_CONCATENATION_OPERATION + " in ADE_EXECUTOR capability descriptor invalid: must be \"or\" or \"and\"!");
			}

			// OJO criterios deberian validar existencia de categorias definidas
			QueueSizeCategory category = new QueueSizeCategory( name, maxWaitingCommands, maxExecutingCommands, concatenationIsOr );
			localQueueSizeCategories.add(category);
		}
		// Appends to any categories already held instead of replacing them.
		queueSizeCategories.addAll( localQueueSizeCategories );
	}

	/**
	 * Returns delay in milliseconds
	 * @return
	 */
	public long getDelay() {
		if ( delay == -1 ) {
			return 3000l;
		}
		return delay;
	}

	/**
	 * Returns period in milliseconds
	 * @return
	 */
	public long getPeriod() {
		if ( period == -1 ) {
			return 3000l;
		}
		return period;
	}

	/**
	 * @return Returns the queueSizeCategories.
	 */
	public List getQueueSizeCategories() {
		// Returns the live list, so changes made by callers are seen here as well.
		return queueSizeCategories;
	}
	
	/**
	 * @return Returns the logEvaluation.
	 */
	public boolean isLogEvaluation() {
		return logEvaluation;
	}
}
