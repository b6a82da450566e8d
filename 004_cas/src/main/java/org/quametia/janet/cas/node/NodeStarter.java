package org.quametia.janet.cas.node;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.quametia.commons.events.Event;
import org.quametia.commons.threads.FutureResult;
import org.quametia.commons.threads.TimeoutException;
import org.quametia.commons.util.FileUtility;
import org.quametia.commons.util.StringUtility;
import org.quametia.commons.util.xml.XMLParseException;
import org.quametia.janet.cas.handlers.NodeStartupEventParams;
import org.quametia.janet.cas.spaces.IObjectSpace;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * NodeStarter starts a Node if given its associated <code>NodeDescriptor</code>.
 */
public class NodeStarter {
	/**
	 * 3 minutes wait on notification of successful node startup. 
	 */
	public static final int NODE_STARTUP_TIMEOUT_PERIOD = 3 * 60 * 1000;
	protected List applicationDescriptors = new LinkedList();
	/**
	 * Set by createAndStartNode and returned by startIt; null until the node has been created.
	 */
	protected Node node = null;
	protected NodeDescriptor nodeDescriptor = null;
	protected boolean success = true;

	/**
	 * Only the static start methods and subclasses create instances, so each startup gets its own
	 * node and descriptor fields.
	 */
	protected NodeStarter() {
	//nop
	}

	public static void main(String[] args) {
		// With no argument the usage line is printed and nothing is started.
		if (args == null || args.length == 0) {
			System.out.println(
				"Usage: java [-options] org.quametia.janet.cas.node.NodeStarter <nodeDescriptorPathFileName.xml>");
			return;
		}
		String nodeDescriptorFilePathName = args[0];
		// Failures are printed to stderr and not rethrown, so main returns normally either way.
		try {
			start(nodeDescriptorFilePathName, NODE_STARTUP_TIMEOUT_PERIOD);
		} catch (DescriptorParseException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		} catch (NodeStartupException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * starts a node if given its associated <code>NodeDescriptor</code>.
	 * @return NodeAccessor which holds the Node reference.
	 * @param nodeDescriptorFilePathName java.lang.String
	 * @exception DescriptorParseException - thrown in the case of errors
	 * during descriptor parsing
	 * @exception NodeStartupException - thrown in the case of errors
	 * during the creation of the node
	 */
	public static NodeAccessor start(String nodeDescriptorFilePathName)
		throws DescriptorParseException, NodeStartupException {
		// No range check is needed here because the default of 3 * 60 * 1000 = 180000 ms is
		// positive.
		Node node = new NodeStarter().startIt(nodeDescriptorFilePathName, NODE_STARTUP_TIMEOUT_PERIOD);
		return new NodeAccessor(node);
	}
	/**
	 * starts a node, waiting at most timeoutInMillisOrZero for the
	 * notification of a successful startup  
	 * @param nodeDescriptorFilePathName String
	 * @param timeoutInMillisOrZero int
	 * @return NodeAccessor  
	 * @throws DescriptorParseException
	 * @throws NodeStartupException
	 * @throws IllegalArgumentException if timeoutInMillisOrZero is < 0
	 * 			@see NODE_STARTUP_TIMEOUT_PERIOD
	 */
	public static NodeAccessor start(String nodeDescriptorFilePathName, int timeoutInMillisOrZero)
		throws DescriptorParseException, NodeStartupException, IllegalArgumentException {
		// Zero passes this check and is handed unchanged to FutureResult.acquire.
		if (timeoutInMillisOrZero < 0) {
			throw new IllegalArgumentException("timeout period must be >= 0!");
		}

		Node node = new NodeStarter().startIt(nodeDescriptorFilePathName, timeoutInMillisOrZero);
		return new NodeAccessor(node);
	}
	/**
	 * Creates and starts the Node using the NodeDescriptor.
	 * Invoked within startNode(timeoutInMillisOrZero);
	 */
	protected void createAndStartNode() throws DescriptorParseException, NodeStartupException {
		// The field must be assigned before start, because the startup event and application
		// registration read it afterwards.
		node = createNode();
		node.start();
	}

	/**
	 * creates and returns a new, uninitialized instance
	 * @return Node
	 */
	protected Node createNode() throws DescriptorParseException, NodeStartupException {
		return new Node(nodeDescriptor);
	}
	/**
	 * parses the <code>NodeDescriptor</code>.
	 * @exception DescriptorParseException - thrown in the case of errors
	 * during descriptor parsing
	 */
	protected void parse(String nodeDescriptorFilePathName) throws DescriptorParseException {
		try {
			// Any exception from reading, parsing or visiting the descriptor, runtime ones
			// included, reaches callers as a DescriptorParseException with the original as cause.
			parseNodeDescriptor(nodeDescriptorFilePathName);
		} catch (Exception e) {
			StringBuffer msg = new StringBuffer();
			msg.append("Error parsing NodeDescriptor.xml: " + e.getMessage());
			msg.append("\n");
			msg.append("Node startup aborted!");
			throw new DescriptorParseException(msg.toString(), e);
		}
	}

	/**
	 * Parses the given xml node <code>Descriptor</code>.
	 * @param nodeDescriptorFilePathName
	 * @throws JDOMException
	 * @throws IOException
	 * @throws XMLParseException
	 */
	protected void parseNodeDescriptor(String nodeDescriptorFilePathName)
		throws JDOMException, IOException, XMLParseException {
		// A null or empty path is rejected before the file system is touched; StringUtility.print
		// renders the null case in the message.
		if (nodeDescriptorFilePathName == null || nodeDescriptorFilePathName.length() == 0) {
			throw new IOException("invalid node descriptor: " + StringUtility.print(nodeDescriptorFilePathName) + "!");
		}
		File file = new File(nodeDescriptorFilePathName);
		if (!file.exists()) {
			// The canonical path shows where a relative name was resolved against the working
			// directory.
			String absolutePath = file.getCanonicalPath();
			throw new IOException(
				"Node descriptor "
					+ nodeDescriptorFilePathName
					+ " not found! "
					+ "Startup directory: "
					+ absolutePath);
		}
		SAXBuilder builder = new SAXBuilder();
		// no resolution of external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		// Parameter entities are switched off separately, because disabling general entities alone
		// still lets DTD parameter entities load external content.
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = builder.build(file);
		Element root = doc.getRootElement();
		nodeDescriptor = NodeDescriptor.create(root);
		// Hashtable rejects null values, so a null directory throws here, and parse wraps that as
		// a DescriptorParseException.
		Map values = new Hashtable();
		values.put("DescriptorBaseDir", FileUtility.getDir(file));
		// visit runs only after the whole descriptor tree exists and receives the descriptor
		// file's directory under the key DescriptorBaseDir.
		nodeDescriptor.visit(values);
	}

	/**
	 * register all system applications and user applications on node
	 * @throws NodeStartupException
	 */
	protected void registerApplications() throws NodeStartupException {
		// System capabilities are registered before any user application.
		registerSystemApplication();
		registerUserApplications();
	}

	protected void registerSystemApplication() throws NodeStartupException {
		try {
			node.registerSystemCapabilities();
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			node.getLogger().exception(e);
			StringBuffer msg = NodeStartupException.getMessageHeader();
			msg.append(e.getMessage());
			// The message header carries no reason, and the cause passed on is the cause of e, not
			// e itself.
			throw new NodeStartupException(msg.toString(), e.getCause());
		}
	}
	/**
	 * register all currently found user applications defined for startup
	 * in the NodeDescriptor.
	 * @throws NodeStartupException
	 */
	protected void registerUserApplications() throws NodeStartupException {
		IObjectSpace objectSpace = node.getSystemApplication().getObjectSpace();
		// remove takes the list out of the object space, so a second call finds nothing; a missing
		// entry means there are no user applications to register.
		List startupApplications = (List) objectSpace.remove("StartupApplications");
		if (startupApplications == null) {
			return;
		}
		// Registration stops at the first failing application, and the rest of the list is not
		// registered.
		for (Iterator it = startupApplications.iterator(); it.hasNext();) {
			Application app = (Application) it.next();
			try {
				node.getAccessor().registerApplication(app);
			} catch (Exception e) {
				System.out.println(e.getMessage());
				e.printStackTrace();
				node.getLogger().exception(e);
				StringBuffer msg = NodeStartupException.getMessageHeader();
				msg.append(e.getMessage());
				throw new NodeStartupException(msg.toString(), e.getCause());
			}

		}
	}
	/**
	 * puts a NODE_STARTED_EVENT together and posts it to the local registry
	 * @param timeoutInMillisOrZero int
	 * @param showGUI boolean
	 * @throws NodeStartupException if the FutureResult has exception set 
	 */
	protected void sendNodeStartupEvent(int timeoutInMillisOrZero, boolean showGUI) throws NodeStartupException {
		// Handlers of EVENT_NODE_STARTED receive this future inside the event params and complete
		// it.
		FutureResult future = new FutureResult("waiting for node to startup");
		NodeStartupEventParams eventParams =
			new NodeStartupEventParams(
				future,
				node.getSystemApplication().getCentralRegistryLocation(),
				node.getSystemApplication().getLocalRegistryLocation(),
				node.getSystemApplication().getClusterSpaceDescriptors(),
				node.getSystemApplication().getClusterEventRegistryDescriptors(),
				showGUI);

		Event event = new Event("EVENT_NODE_STARTED", eventParams);
		// The event must be posted before waiting, otherwise nothing could complete the future.
		node.getSystemApplication().getEventRegistry().occured(event);
		try {
			// A timeout or an illegal argument is only logged, and startup continues to the
			// exception check below.
			future.acquire(timeoutInMillisOrZero);
		} catch (IllegalArgumentException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			node.getLogger().exception(e);
		} catch (TimeoutException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			node.getLogger().exception(e);
		}
		// Only an exception set on the future aborts startup; a plain timeout does not.
		if (future.hasException()) {
			throw new NodeStartupException(future.getException());
		}
		// The local node joins the cluster image only once the wait has ended without a startup
		// exception.
		node.getClusterImage().addLocalNode(node.getLocalAgentDispatcher(), node.getNodeLocation());

	}

	/**
	 * parses the node descriptor, then creates and starts the node, posts node started event
	 * to local registry and registers the applications
	 * @param nodeDescriptorFilePathName java.lang.String
	 * @return org.quametia.janet.cas.node.Node
	 * @exception org.quametia.janet.cas.node.NodeStartupException
	 */
	protected Node startIt(String nodeDescriptorFilePathName, int timeoutInMillisOrZero)
		throws DescriptorParseException, NodeStartupException {
		parse(nodeDescriptorFilePathName);
		startNode(timeoutInMillisOrZero);
		return node;
	}
	/**
	 * @param timeoutInMillisOrZero int
	 * @throws NodeStartupException,DescriptorParseException
	 */
	protected void startNode(int timeoutInMillisOrZero)
		throws NodeStartupException, DescriptorParseException {
		// The node must exist and be started before the event is sent, and the event must be sent
		// before applications are registered, since both later steps read the node's system
		// application.
		createAndStartNode();

		sendNodeStartupEvent(timeoutInMillisOrZero, nodeDescriptor.isShowGUI());

		registerApplications();
	}
}
