package org.apache.commons.logging;

import java.security.PrivilegedAction;

  /**
   * Opens the named resource as a stream, falling back to the system class loader when no loader
   * is given.
   */
  final class GetResourceAsStreamAction
    implements PrivilegedAction
  {
    private final String resourceName;
    private final ClassLoader classLoader;

    GetResourceAsStreamAction(ClassLoader classLoader, String resourceName)
    {
      this.classLoader = classLoader;
      this.resourceName = resourceName;
    }

    @Override
    public final Object run() {
      if (this.classLoader != null) {
        return this.classLoader.getResourceAsStream(this.resourceName);
      }
      return ClassLoader.getSystemResourceAsStream(this.resourceName);
    }
  }
