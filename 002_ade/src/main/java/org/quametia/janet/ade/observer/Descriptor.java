package org.quametia.janet.ade.observer;

import org.quametia.commons.util.StringUtility;
import org.quametia.commons.util.xml.XMLParseException;
import org.jdom.Element;

/**
 * Descriptor object loaded from the declarative part of the anchors descriptor
 * 
 */
public class Descriptor {

  public static final String TAG_OBSERVER_INTERVAL = "interval";
  public static final String TAG_OBSERVER_PERIOD = "periodInMillis";

  public static final String TAG_LOAD_CHANGE = "loadChange";
  public static final String TAG_LOAD_CHANGE_SIGNIFICANT_WHEN_EXCEEDING = "significantWhenChangeExceedingPercentage";
  public static final String TAG_LOAD_CHANGE_EVICTION_THRESHOLD = "evictionThresholdPercentage";
  public static final String TAG_LOAD_CHANGE_SIGNIFICANT_AFTER = "afterMillis";

  /**
   * -1 marks a value that has not been loaded; getters hand it back unchanged except getPeriod,
   * which substitutes a default.
   */
  protected long period = -1;

  protected int significantWhenChangeExceeding = -1;
  protected int after = -1;
  protected int evictionThreshold = -1;

  /**
   * Factory method creating an instance and filling it with the data from the
   * passed xml element
   *
   * @param root Element
   * @return Descriptor
   * @throws XMLParseException
   */
  public static Descriptor create(Element root) throws XMLParseException {
    // The instance is returned only if every attribute parsed, so a returned Descriptor has no -1
    // left unless the XML itself held -1.
    Descriptor desc = new Descriptor();
    desc.fill(root);
    return desc;
  }

  /**
   * Fills this instance with the data from the passed element
   *
   * @param root Element
   * @throws XMLParseException
   */
  protected void fill(Element root) throws XMLParseException {
    // Expects direct children of root shaped as interval with periodInMillis, and loadChange with
    // the three percentage and millis attributes. The first missing or non-integer value throws
    // XMLParseException and stops parsing.
    Element element = root.getChild(TAG_OBSERVER_INTERVAL);

    // element is mandatory
    if(element == null) {
      throw new XMLParseException("Tag " + TAG_OBSERVER_INTERVAL + " not found parsing "
                                  + "ADE_OBSERVER capability descriptor");
    }

    String periodString = element.getAttributeValue(TAG_OBSERVER_PERIOD);
    
    // sub element is mandatory
    if(periodString == null) {
      throw new XMLParseException("Tag " + TAG_OBSERVER_PERIOD + " not found parsing "
                                  + "ADE_OBSERVER capability descriptor");
    }

    // sub element is numeric value, convert it
    Integer number = StringUtility.toInteger(periodString);
    if(number == null) {
      throw new XMLParseException("Invalid value " + periodString + " for tag "
                                  + TAG_OBSERVER_PERIOD + " found parsing "
                                  + "ADE_OBSERVER capability descriptor");
    }

    // value conversion to integer ok, assign it
    period = number.intValue();

    element = root.getChild(TAG_LOAD_CHANGE);

    // element is mandatory
    if(element == null) {
      throw new XMLParseException("Tag " + TAG_LOAD_CHANGE + " not found parsing "
                                  + "ADE_OBSERVER capability descriptor");
    }

    String significantWhenExceedingPercentageString =
    element.getAttributeValue(TAG_LOAD_CHANGE_SIGNIFICANT_WHEN_EXCEEDING);

    // sub element is mandatory
    if(significantWhenExceedingPercentageString == null) {
      throw new XMLParseException("Tag " + TAG_LOAD_CHANGE_SIGNIFICANT_WHEN_EXCEEDING
                                  + " not found parsing "
                                  + "ADE_OBSERVER capability descriptor");
    }

    // sub element is numeric value, convert it
    number = StringUtility.toInteger(significantWhenExceedingPercentageString);
    if(number == null) {
      throw new XMLParseException("Invalid value " + significantWhenExceedingPercentageString
                                  + " for tag " + TAG_LOAD_CHANGE_SIGNIFICANT_WHEN_EXCEEDING
                                  + " found parsing "
                                  + "ADE_OBSERVER capability descriptor");
    }

    // value conversion to integer ok, assign it
    significantWhenChangeExceeding = number.intValue();

    // afterMillis is required and stored, but it has no default, so a caller gets -1 only when the
    // XML says -1.
    String afterMillisString = element.getAttributeValue(TAG_LOAD_CHANGE_SIGNIFICANT_AFTER);

    // sub element is mandatory
    if(afterMillisString == null) {
      throw new XMLParseException("Tag " + TAG_LOAD_CHANGE_SIGNIFICANT_AFTER
                                  + " not found parsing "
                                  + "ADE_OBSERVER capability descriptor");
    }

    // sub element is numeric value, convert it
    number = StringUtility.toInteger(afterMillisString);
    if(number == null) {
      throw new XMLParseException("Invalid value " + afterMillisString
                                  + " for tag " + TAG_LOAD_CHANGE_SIGNIFICANT_AFTER
                                  + " found parsing "
                                  + "ADE_OBSERVER capability descriptor");
    }

    // value conversion to integer ok, assign it
    after = number.intValue();

    String evictionThresholdString =
    element.getAttributeValue(TAG_LOAD_CHANGE_EVICTION_THRESHOLD);

    // sub element is mandatory
    if(evictionThresholdString == null) {
      throw new XMLParseException("Tag " + TAG_LOAD_CHANGE_EVICTION_THRESHOLD
                                  + " not found parsing "
                                  + "ADE_OBSERVER capability descriptor");
    }

    // sub element is numeric value, convert it
    number = StringUtility.toInteger(evictionThresholdString);
    if(number == null) {
      throw new XMLParseException("Invalid value " + evictionThresholdString
                                  + " for tag " + TAG_LOAD_CHANGE_EVICTION_THRESHOLD
                                  + " found parsing "
                                  + "ADE_OBSERVER capability descriptor");
    }

    // value conversion to integer ok, assign it
    evictionThreshold = number.intValue();
  }

  /**
   * Returns the period
   *
   * @return long
   */
  public long getPeriod() {
    // A configured value of -1 cannot be told apart from an unset one; both give a period of 2000
    // ms.
    if(period == -1){
      return 2000;
    }
    else{
      return period;
    }
  }

  /**
   * Returns the after
   *
   * @return int
   */
  public int getAfter() {
    // Returns -1 when unset; no default is applied here.
    return after;
  }

  /**
   * Returns the significantWhenChangeExceeding
   *
   * @return int
   */
  public int getSignificantWhenChangeExceeding() {
    // Returns -1 when unset; ObserverAnchor replaces it with 10.
    return significantWhenChangeExceeding;
  }

  /**
   * Returns the evictionThreshold
   *
   * @return int
   */
  public int getEvictionThreshold() {
    // Returns -1 when unset; ObserverAnchor replaces it with 30.
    return evictionThreshold;
  }


}
