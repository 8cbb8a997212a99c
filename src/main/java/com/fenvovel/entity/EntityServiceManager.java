package com.fenvovel.entity;

/**
 * <code>EntityServiceManager</code> manages the inside entity services and provide 
 * service based on the service kind. And it has an {@link EntityServiceConfig} which
 * contains all the configuration information for entity service.
 * 
 */
public class EntityServiceManager
{
    /**
     * Eager singleton; config stays null until init() is called.
     */
    private static EntityServiceManager instance = new EntityServiceManager();
    private EntityServiceConfig config;

    private EntityServiceManager()
    {
    }

    public static EntityServiceManager getInstance()
    {
        return instance;
    }

    /**
     * Initiate entity services with {@link EntityServiceConfig} which should 
     * contains all configuration about entity services.
     * 
     * @param config  instance of {@link EntityServiceConfig} for configuration information
     * @throws EntityServiceException when do initialization.
     */
    public void init(EntityServiceConfig config) throws EntityServiceException
    {
        // Replaces any earlier config without checking it; nothing here throws.
        this.config = config;
    }

    /**
     * Get the instance of {@link EntityServiceConfig} who managed by this
     * {@link EntityServiceManager} instance.
     * 
     * @return <code>EntityServiceConfig</code> configuration information for entity service
     */
    public EntityServiceConfig getConfig()
    {
        return config;
    }

    /**
     * Get instance of pre-defined service kind when configuration has
     * been initiated.
     * 
     * @param kind {@link ServiceKind} what kind of entity service wants to create
     * @return instance of {@link EntityService}
     */
    public EntityService getService(ServiceKind kind)
    {
        EntityService result;

        // No service is handed out before init() has stored a config.
        if (config == null)
            throw new IllegalStateException(
                    "entity service configuration is null, and please init().");

        // A null kind throws NullPointerException from the enum switch. The services returned are
        // shared singletons.
        switch (kind)
        {
        case cloud:
            result = CloudEntityService.getInstance();
            break;

        case embedded:
            result = EmbeddedEntityService.getInstance();
            break;

        default:
            // Reached for hybrid, the only kind left.
            result = HybridEntityService.getInstance();
        }

        return result;
    }

    /**
     * An enumeration representing different environment in entity service.
     * 
     */
	public static enum ServiceKind
	{
		/**
		 * Create service which running in cloud
		 */
		cloud,
		/**
		 * Create embedded service
		 */
		embedded,
		
		/**
		 * Create hybrid service
		 */
		hybrid
	}
}
