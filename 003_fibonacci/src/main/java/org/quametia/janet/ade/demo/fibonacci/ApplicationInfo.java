/*
 * Holds one application's demo data: its name, the node it runs on, an accessor for reaching its
 * agents and the names of those agents. The controller keeps these objects in a map keyed by
 * application name. It reads the accessor to look up calculator agents and reads the agent names
 * to fill the agent selector.
 */
package org.quametia.janet.ade.demo.fibonacci;

import org.quametia.commons.util.AssertUtility;
import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.cas.node.ApplicationAccessor;

public class ApplicationInfo {
    protected String name = null;
    protected String nodeName = null;
    protected ApplicationAccessor app = null;
    protected StringVector agentNames = null;

    @SuppressWarnings("unused")
    protected ApplicationInfo() {
    }

    public ApplicationInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ApplicationAccessor getApp() {
        return app;
    }

    public void setApp(ApplicationAccessor app) {
        this.app = app;
    }

    public StringVector getAgentNames() {
        return agentNames;
    }

    public void setAgentNames(StringVector agentNames) {
        this.agentNames = agentNames;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        // Once a node name is set, every later call must pass an equal name or the assertion
        // fails. A null passed after a name was set also fails, because String.equals(null) is
        // false.
        if (this.nodeName != null)
            AssertUtility.assertTrue(this.nodeName.equals(nodeName));
        this.nodeName = nodeName;
    }


}
