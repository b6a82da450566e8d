/*
 * Anything that exposes a name; events use it as their registry key.
 */
package org.quametia.commons;

public interface INamedObject {
	String getName();
}
