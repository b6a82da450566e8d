/*
 * Contract for objects that expose a UniqueId as their global identifier.
 */
package org.quametia.commons.util.globalId;

public interface IUniqueGlobalIdObject {

    UniqueId getGlobalId();
}
