package org.quametia.janet.cas.node;

import java.io.Serializable;
import java.util.StringTokenizer;

import org.quametia.commons.util.StringUtility;

/**
 * Path for an agent local to an AES.
 */
public class LocalAgentPath extends LocalCapabilityPath implements IPath, Serializable
{
    //name of this local agent
    protected String agentName = null;

    /**
     * Leaves all three names null, and checkValidity is not run.
     */
    protected LocalAgentPath()
    {
        super();
    } // LocalAgentPath().

    /**
     * Copy constructor.
     */
    public LocalAgentPath(LocalAgentPath path)
    {
        // Goes through init, so the names are checked again and an invalid source throws
        // IllegalArgumentException.
        init(path.getApplicationName(), path.getCapabilityName(), path.getAgentName());
    } // LocalAgentPath(LocalAgentPath).

    public LocalAgentPath(AgentPath path)
    {
        init(path.getApplicationName(), path.getCapabilityName(), path.getAgentName());
    } // LocalAgentPath(AgentPath).

    /**
     * Constructor that allows assignement of paths in form <application>.<capability>.<agent>
     */
    public LocalAgentPath(String appName, String capabilityName, String agentName)
    {
        init(appName, capabilityName, agentName);
    } // LocalAgentPath( String, String, String ).

    /**
     * Constructor to allow conversion from native sring path format
     * <app name>.<capability name>.<agent name>.
     */
    public LocalAgentPath(String dottedPathString) throws IllegalArgumentException
    {
        // StringTokenizer skips empty tokens, so "A..B.C" gives A, B and C. Tokens after the third
        // are dropped: "A.B.C.D" gives agent "C".
        StringTokenizer tokenizer = new StringTokenizer(dottedPathString, ".");
        if (!tokenizer.hasMoreTokens())
        {
            throw new IllegalArgumentException(dottedPathString + " contains no application name");
        }
        String appName = tokenizer.nextToken();

        if (!tokenizer.hasMoreTokens())
        {
            throw new IllegalArgumentException(dottedPathString + " contains no capability name");
        } // if ( tokenizer.hasMoreTokens() )
        String capName = tokenizer.nextToken();

        if (!tokenizer.hasMoreTokens())
        {
            throw new IllegalArgumentException(dottedPathString + " contains no agent name");
        } // if ( tokenizer.hasMoreTokens() )
        String agentName = tokenizer.nextToken();
        init(appName, capName, agentName);
    } // LocalAgentPath( String ).

    /**
     * All three names are checked before any field is set. The super init then checks application
     * and capability again.
     */
    protected void init(String appName, String capabilityName, String agentName) throws IllegalArgumentException
    {
        checkValidity(appName, capabilityName, agentName);

        init(appName, capabilityName);
        this.agentName = agentName;
    } // init( * ).

    /**
     * Getter for agentName
     */
    public String getAgentName()
    {
        return agentName;
    } // getAgentName(..)

    public String getLocalAgentName()
    {

        // For example, application APP, capability CAP and agent AGENT give "APP.CAP.AGENT".
        return super.getQualifiedPathName() + "." + getAgentName();
    }

    public String getQualifiedPathName()
    {
        return getLocalAgentName();
    }

    /**
     * Checks the agent path's validity, throws an IllegalArgumentException if
     * being set to incorrect values.
     */
    public void checkValidity(String appName, String capabilityName, String agentName)
    {
        if (!StringUtility.isValid(appName)) throw new IllegalArgumentException("illegal application name " + appName);

        if (!StringUtility.isValid(capabilityName)) throw new IllegalArgumentException("illegal capability name " + capabilityName);

        if (!StringUtility.isValid(agentName)) throw new IllegalArgumentException("illegal agent name " + agentName);
    } // checkValidity( * ).

    public void checkValidity() throws IllegalArgumentException
    {
        checkValidity(getApplicationName(), getCapabilityName(), getAgentName());
    } // checkValidity().

    /**
     * @return 1 if the application names differ, 2 if only the application names match,
     * 3 if application and capability names match, -1 if the whole paths match.
     */
    public int comparePath(LocalAgentPath path)
    {
        // Compared with APP.CAP.A, the path APP.CAP.B gives 3, APP.X.A gives 2, OTHER.CAP.A gives
        // 1, and APP.CAP.A itself gives -1. The full match is -1, not the highest value, so
        // results cannot be ordered numerically.
        int compareLevel = 1;

        if (getApplicationName().equals(path.getApplicationName()))
        {
            compareLevel = 2;

            // Return if names are not the same
            if (!getCapabilityName().equals(path.getCapabilityName()))
            {
                return compareLevel;
            }

            compareLevel = 3;

            if (getAgentName().equals(path.getAgentName()))
            {
                compareLevel = -1;
            }

            // else return  - capability name was the same
            return compareLevel;
        }
        // else return - applications failed
        return compareLevel;
    }

    public static LocalAgentPath getLocalSystemPath()
    {
        // Fixed path SYSTEM.CORE.SYSTEM_AGENT, built fresh on each call.
        return new LocalAgentPath("SYSTEM", "CORE", "SYSTEM_AGENT");
    } // getLocalSystemPath().

	/**
	 * An agent path of this class is always local.
	 */
	public boolean isLocalTag()
	{
		return true;
	}

    /**
     * Unlike the constructors, this setter skips checkValidity and accepts null or empty names.
     */
    public void setAgentName(String name)
    {
        agentName = name;
    } // setAgentName(, String name).

    public String toString()
    {
        // The superclass is LocalCapabilityPath, which has no toString of its own. The result is
        // Object's class@hash text followed by the path, for example
        // "...LocalAgentPath@1f{APP->CAP->AGENT}".
        StringBuffer str = new StringBuffer(super.toString());
        str.append("{");
        appendDisplayPath(str);
        str.append("}");
        return str.toString();
    } //toString().

    /**
     * Helper method.
     */
    protected void appendDisplayPath(StringBuffer str)
    {
        str.append(getApplicationName() + "->");
        str.append(getCapabilityName() + "->");
        str.append(getAgentName());
    } // appendDisplayPath(, StringBuffer).

    /**
     * hashCode is inherited and hashes getQualifiedPathName, which includes the agent name, so
     * equal paths get equal hashes.
     */
    public boolean equals(Object arg)
    {
        if (this == arg)
            return true;

        if (arg != null && arg.getClass() == getClass())
        {
            LocalAgentPath path = (LocalAgentPath) arg;

            return sameAttributeValues(path);
        }

        //  else
        return false;
    } // equals( Object ).

    /**
     * Helper method. Tests to see if this agent path has same attribute values
     */
    protected boolean sameAttributeValues(LocalAgentPath path)
    {
        // The capability and application names are compared first. The agent name is only compared
        // when both match.
        if (!super.sameAttributeValues(path)) return false;

        return agentName.equals(path.getAgentName());
    } // sameAttributeValues( ,LocalAgentPath )

}
// class LocalAgentPath
