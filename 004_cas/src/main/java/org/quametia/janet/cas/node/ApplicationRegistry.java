/*
 * Tracks the applications running on a node. Ordinary applications live in a synchronized map
 * keyed by name, while the single system application is held in its own field and is never put in
 * that map. Registration and removal change the map under its lock and log an event when the
 * logger is subscribed to it. A lookup of "SYSTEM" returns the system application and any other
 * name goes to the map; getAllApplications puts the system application first in its list.
 */
package org.quametia.janet.cas.node;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.quametia.commons.util.StringUtility;
import org.quametia.commons.util.exception.AlreadyRegisteredException;
import org.quametia.commons.util.logging.ILoggable;

public class ApplicationRegistry implements ILoggable
{
    public static final String LOG_EVENT_REGISTERED_APPLICATION = "REGISTERED_APPLICATION";

    public static final String LOG_EVENT_DEREGISTERED_APPLICATION = "DEREGISTERED_APPLICATION";

    /**
     * Every check-then-act step and every iteration also synchronizes on this map, because
     * Hashtable makes only single calls atomic.
     */
    protected Map applicationRegistry = new Hashtable(); // <String,
                                                            // Application>

    protected SystemApplication systemApplication = null;

    protected Node node = null;

    protected Logger logger = null;

    protected ApplicationRegistry()
    {
        init();
    }

    public ApplicationRegistry(Node node, Logger logger)
    {
        this.node = node;

        // Logs through a child of the given logger, and init then subscribes that logger to this
        // class's two events.
        this.logger = Logger.getChildLogger(logger);

        init();
    }

    protected void init()
    {
        logger.registerForEvents(registeredLogEvents());
    }

    protected void log(String eventName, String appName)
    {
        // Nothing is built or written unless the logger is subscribed to this event.
        if (logger.isSubscribed(eventName))
        {
            LogEntry entry = (LogEntry) logger.getNewLogEntry();

            entry.setEvent(eventName);

            entry.setArgument(appName);

            logger.info(entry);
        }
    }

    public SystemApplication getSystemApplication()
    {
        return systemApplication;
    }

    public AbstractApplication registerSystemApplication(SystemApplication sysApp)
    {
        // Replaces any earlier system application without checking for a duplicate.
        systemApplication = sysApp;
        
        log(LOG_EVENT_REGISTERED_APPLICATION, sysApp.getName());

        return sysApp;
    }

    public Application registerApplication(Application app) throws AlreadyRegisteredException, IllegalArgumentException
    {
        String name = app.getName();

        if (!StringUtility.isValid(name))
        {
            throw new IllegalArgumentException("application must have a name!");
        }

        // The duplicate check and the put happen under one lock, so two concurrent registrations
        // of the same name cannot both succeed; the later one throws AlreadyRegisteredException.
        synchronized (applicationRegistry)
        {
            if (applicationRegistry.containsKey(name))
            {
                throw new AlreadyRegisteredException("application with name " + name + " already bound with application registry");
            } else
            {
                // The application receives its logger and node before it becomes visible in the
                // map.
                app.setAndInitLogger(logger);

                app.setNode(node);

                applicationRegistry.put(name, app);

                log(LOG_EVENT_REGISTERED_APPLICATION, app.getName());
            }
        }

        return app;
    }

    public void deregisterApplication(String name) throws NoSuchElementException
    {
        synchronized (applicationRegistry)
        {
            AbstractApplication app = (AbstractApplication) applicationRegistry.get(name);

            if (app == null)
            {
                throw new NoSuchElementException("no application named " + name + " registered with application registry");
            } else
            {
                // The application is stopped while still registered and under the lock, so other
                // registry calls wait until it has stopped and been removed.
                app.stop();

                applicationRegistry.remove(name);

                log(LOG_EVENT_DEREGISTERED_APPLICATION, app.getName());
            }
        }
    }

    public AbstractApplication getApplication(String applicationName) throws NoSuchElementException
    {
        // "SYSTEM" bypasses the map and returns the field, which is null if no system application
        // has been registered.
        if (applicationName.equals("SYSTEM")) // TODO use constants
        {
            return systemApplication;
        }

        synchronized (applicationRegistry)
        {
            Application app = (Application) applicationRegistry.get(applicationName);

            if (app == null)
            {
                throw new NoSuchElementException("no such application " + applicationName + "!");
            }

            return app;
        }
    }

    public List getAllApplications()
    {
        List apps = new LinkedList();
        
        // The system application is added even when it is null, which is why getTreeDescriptors
        // skips null entries.
        apps.add(getSystemApplication());

        synchronized (applicationRegistry)
        {
            Iterator it = applicationRegistry.values().iterator();

            while (it.hasNext())
            {
                AbstractApplication app = (AbstractApplication) it.next();

                apps.add(app);
            }
        }

        return apps;
    }

    public boolean isRegistered(String applicationName)
    {
        boolean containsKey;
        
        synchronized ( applicationRegistry )
        {
            // The result is only a snapshot; the name may be registered or removed as soon as the
            // lock is released.
            containsKey = applicationRegistry.containsKey(applicationName);
        }
        
        return containsKey;
    }

    public List registeredLogEvents()
    {
        List events = new ArrayList();

        events.add(LOG_EVENT_REGISTERED_APPLICATION);

        events.add(LOG_EVENT_DEREGISTERED_APPLICATION);

        return events;
    }

    public List getAllAgentPaths()
    {
        List agentPaths;

        synchronized (applicationRegistry)
        {
            agentPaths = new ArrayList();

            Iterator it = applicationRegistry.values().iterator();

            while (it.hasNext())
            {
                Application app = (Application) it.next();

                // Ordinary applications contribute their foreign descriptors, and the system
                // application contributes only its non-core agents, which are added last.
                agentPaths.addAll(app.toForeignDescriptor());
            }

            SystemApplication sysApp = getSystemApplication();

            if (sysApp != null)
            {
                agentPaths.addAll(sysApp.getNonCoreAgents());
            }
        }

        return agentPaths;
    }

    public List getTreeDescriptors()
    {
        List appDescs = new LinkedList();
        
        Iterator it = getAllApplications().iterator();
        
        while ( it.hasNext() )
        {
            AbstractApplication app = (AbstractApplication) it.next();
            
            if (app != null)
            {
                appDescs.add(app.toTreeDescriptor());
            }
        }
        
        return appDescs;
    }

}
